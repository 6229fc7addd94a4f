/*
 * Backs a single-choice list of sub-groups, where each row shows a sub-group name with a member
 * count and a checkbox. setItems loads the rows and resets checkStates. filterChecked picks the
 * PhotoInfo entries whose sources getView lists under the matching rows. getView reads whatever
 * filterChecked last stored, so counts change only on a redraw. CheckBoxClickListener reads and
 * writes items, checkStates and listener directly, so these three fields stay package-visible.
 */
package kr.co.sylatra.member.openaddress.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

public class OpenAddressSubGroupListAdapter extends BaseAdapter {

    static String TAG = OpenAddressSubGroupListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Raw list of SubGroupInfo rows; index i pairs with checkStates entry i.
     */
    ArrayList items = new ArrayList();
    private android.view.LayoutInflater inflater;

    private SubGroupInfo selection = new SubGroupInfo();

    private ArrayList checkedItems = new ArrayList();

    /**
     * One Boolean per row, kept the same size as items by setItems.
     */
    ArrayList checkStates = new ArrayList();

    OnMemberSelectedListener listener;

    public OpenAddressSubGroupListAdapter(OnMemberSelectedListener listener) {
        this.listener = NoOpSelectionListener.NO_OP;
        // The listener must also be a Context, normally the hosting activity, or this cast throws
        // ClassCastException.
        this.context = (Context)listener;
        this.listener = listener;
        // Looks up the inflater through the LAYOUT_INFLATER_SERVICE name.
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    public ArrayList getCheckedItems() {
        return this.checkedItems;
    }

    /**
     * Replaces checkedItems with the entries whose getCount() (grpAuthType) is 1, or 200/201 for
     * the admin; a null list throws.
     */
    public void filterChecked(ArrayList items) {
        // Clears first, so each call replaces the earlier result instead of adding to it; view
        // counts change only after the next redraw.
        this.checkedItems.clear();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            PhotoInfo photoInfo = (PhotoInfo)iterator.next();
            if(photoInfo.getCount() == 1 || photoInfo.getCount() == 200 || photoInfo.getCount() == 201) {
                this.checkedItems.add(photoInfo);
            }
        }
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        this.checkStates.clear();
        // A null list throws, and an empty one leaves both lists empty. No notifyDataSetChanged is
        // called here.
        if(items.size() > 0) {
            this.items.addAll(items);

            for(int i = 0; i < this.items.size(); ++i) {
                this.checkStates.add(Boolean.valueOf(false));
            }
        }

    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Resets every row to unchecked without telling the listener.
     */
    public void clearChecks() {

        for(int i = 0; i < this.checkStates.size(); ++i) {
            this.checkStates.set(i, Boolean.valueOf(false));
        }

        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the row views only for new rows; recycled rows reuse the holder from
        // the tag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.oa_add_member_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.telView = (TextView) convertView.findViewById(R.id.telTextView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_contact);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubGroupInfo currentMember = (SubGroupInfo)this.items.get(position);
        // The check comes from checkStates rather than the recycled view, so a reused row never
        // keeps another row's check.
        holder.checkBox.setChecked(((Boolean)this.checkStates.get(position)).booleanValue());
        holder.checkBox.setTag(Integer.valueOf(position));
        // A fresh listener on each bind reads the position from the tag set just above.
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        StringBuilder builder = new StringBuilder();
        int count = 0;

        // Collects checked entries whose getFileSize equals this row's getSubGroupId. Example:
        // two matches with sources A and B give "A,B" and "name (2명)".
        for(int i = 0; i < this.checkedItems.size(); ++i) {
            if(currentMember.getSubGroupId() == ((PhotoInfo)this.checkedItems.get(i)).getFileSize()) {
                if(builder.toString().length() > 0) {
                    builder.append(",");
                }

                builder.append(((PhotoInfo)this.checkedItems.get(i)).getSource());
                ++count;
            }
        }

        holder.telView.setText(builder.toString());
        holder.nameView.setText(new StringBuilder(String.valueOf(currentMember.getSubGroupName())).append(" (").append(count).append("명)").toString());
        return convertView;
    }


}
