/*
 * List adapter for the add-member screen that holds MemberEntry rows in a Vector and renders two
 * row kinds, chosen by each entry's type. Type 0 is a bordered row showing only a name. Type 1 is
 * a contact row with name, detail text and an optional checkbox. Each shown checkbox carries its
 * row position as a tag and gets a CheckBoxClickListener, which writes the checked state back into
 * the entry. The view fields at the bottom are reassigned on every bind, so they refer only to the
 * row currently being bound.
 */
package kr.co.sylatra.member.openaddress.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.R;

class MemberListAdapter extends BaseAdapter {
    final OpenAddressAddMemeberToAGroupActivity activity;
    Vector items = new Vector();

    MemberListAdapter(OpenAddressAddMemeberToAGroupActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Replaces the contents instead of the Vector object, so a reference obtained from getItems
     * stays attached to the shown data.
     */
    public void setItems(Vector ary) {
        items.clear();
        items.addAll(ary);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        // Out-of-range positions return null instead of throwing; getView, getItemViewType and
        // CheckBoxClickListener all check for that null.
        return location >= 0 && location < items.size() ? items.get(location) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the list after the
     * next notify.
     */
    public Vector getItems() {
        return items;
    }

    /**
     * Does not call notifyDataSetChanged, so the list view keeps its old rows until something else
     * notifies it.
     */
    public void clearItems() {
        items.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup groupListItemLayout;
        final int type = getItemViewType(position);

        // A recycled view is reused as it is; because getViewTypeCount and getItemViewType are
        // overridden, the ListView only hands back a view of the matching row type.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case 0:
                    groupListItemLayout = (ViewGroup) inflater.inflate(R.layout.oa_group_list_item_border, parent, false);
                    break;

                case 1:
                    groupListItemLayout = (ViewGroup) inflater.inflate(R.layout.oa_add_member_list_item, parent, false);
                    break;

                default:
                    groupListItemLayout = null;
            }
        } else {
            groupListItemLayout = (ViewGroup) convertView;
        }

        final MemberEntry groupEntry = (MemberEntry) getItem(position);

        if (groupEntry != null) {
            if (type == 0) {
                nameView = (TextView) groupListItemLayout.findViewById(R.id.nameTextView);
                nameView.setText(groupEntry.name);
            } else {
                nameView = (TextView) groupListItemLayout.findViewById(R.id.nameTextView);
                telView = (TextView) groupListItemLayout.findViewById(R.id.telTextView);
                checkLayout = (ViewGroup) groupListItemLayout.findViewById(R.id.checkLayout);
                checkBox = (CheckBox) groupListItemLayout.findViewById(R.id.checkbox_contact);

                nameView.setText(groupEntry.name);
                telView.setText(groupEntry.detail);

                // Entries with visible set hide the checkbox area. Other entries show it with
                // their stored selection, and position 3, for example, gets tag 3 so a click
                // updates items.get(3).
                if (!groupEntry.visible) {
                    checkLayout.setVisibility(View.VISIBLE);
                    checkBox.setOnClickListener(new CheckBoxClickListener(this));
                    // Restoring the check from the entry matters because a recycled row would
                    // otherwise keep the previous row's checked state.
                    checkBox.setChecked(groupEntry.selected);
                    checkLayout.setTag(position);
                    checkBox.setTag(position);
                } else {
                    checkLayout.setVisibility(View.GONE);
                }
            }
        }
        return groupListItemLayout;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the distinct values getItemViewType returns, 0 and 1, so that rows are only
        // recycled into views of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final MemberEntry groupEntry = (MemberEntry) getItem(position);
        if (groupEntry != null) {
            return groupEntry.type;
        } else {
            // A missing entry is treated as a contact row, type 1.
            return 1;
        }
    }

    /**
     * Shared scratch references for the row being bound; no per-row view holder is kept.
     */
    private TextView nameView;

    private TextView telView;

    private ViewGroup checkLayout;

    private CheckBox checkBox;
}
