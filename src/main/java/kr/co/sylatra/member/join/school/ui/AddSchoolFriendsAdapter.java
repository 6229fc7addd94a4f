/*
 * Backs a list of school friends that mixes kind 0 rows, which show only a name, with kind 1 rows,
 * which show a name, a description and a check or mark. Tapping a check toggles the item's
 * selected flag, recounts the activity's candidates and redraws the list. The backing Vector is
 * held by reference, so setItems, clearItems and getItems all act on the caller's own vector.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.ListItem;

class AddSchoolFriendsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Starts empty, so before setItems is called the list shows no rows.
     */
    private Vector items = new Vector();

    /**
     * Overwritten by every getView call, so these only point at the row bound last.
     */
    private TextView nameView;
    private CheckedTextView checkView;
    private TextView	telView;
    private ViewGroup   checkLayout;
    private ImageView   markView;

    AddSchoolFriendsAdapter(AddSchoolFriendsPageAct act) {
        super();
        activity = act;
    }

    public void setItems(Vector vec) {
        items = vec;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions yield null instead of throwing; getView and getItemViewType rely on
     * that null to skip a row or fall back to a default.
     */
    public Object getItem(int position) {
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View coveredView, ViewGroup parent) {
        View view = null;
        int kind = getItemViewType(position);
        if (coveredView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (kind) {
                case 0:
                    view = (ViewGroup) inflater.inflate(R.layout.join_add_school_friends_list_border, parent, false);
                    break;
                case 1:
                    view = (ViewGroup) inflater.inflate(R.layout.join_add_school_friends_list_item, parent, false);
                    break;
            }
        } else
            view = (ViewGroup) coveredView;

        ListItem li = (ListItem) getItem(position);
        if (li != null) {
            if (kind == 0) {
                nameView = (TextView) view.findViewById(R.id.nameTv);
                nameView.setText(li.name);
            } else {
                nameView = (TextView) view.findViewById(R.id.nameTv);
                telView = (TextView) view.findViewById(R.id.telTv);
                checkLayout = (ViewGroup) view.findViewById(R.id.checkLayout);
                checkView = (CheckedTextView) view.findViewById(R.id.checkTv);
                markView = (ImageView) view.findViewById(R.id.markIv);

                nameView.setText(li.name);
                telView.setText(li.description);
                // Rows flagged visible or enabled show a check that cannot be tapped: enabled
                // draws icon_check_on, otherwise icon_check_friend, and the mark image is hidden.
                if (li.visible || li.enabled) {
                    markView.setVisibility(View.GONE);
                    checkLayout.setVisibility(View.VISIBLE);
                    checkView.setChecked(li.selected);
                    checkLayout.setClickable(false);
                    checkView.setClickable(false);
                    if (li.enabled)
                        checkView.setCheckMarkDrawable(R.drawable.icon_check_on);
                    else
                        checkView.setCheckMarkDrawable(R.drawable.icon_check_friend);
                } else {

                    // Otherwise a count of 1 or -1 shows a tappable check; any other count, e.g.
                    // 0, shows the logo mark instead, and onClick answers a tap on it with a
                    // toast.
                    if (li.count == 1 || li.count == -1) {
                        checkLayout.setVisibility(View.VISIBLE);
                        markView.setVisibility(View.GONE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                        markView.setVisibility(View.VISIBLE);
                        markView.setImageResource(R.drawable.ico_member_logo_small);
                    }

                    checkView.setChecked(li.selected);
                    checkView.setCheckMarkDrawable(R.drawable.join_option_check_selector);
                    // Position tags let onClick find the ListItem from the tapped view.
                    checkLayout.setTag(Integer.valueOf(position));
                    checkView.setTag(Integer.valueOf(position));
                    checkLayout.setOnClickListener(this);
                    checkView.setOnClickListener(this);
                    markView.setOnClickListener(this);
                    checkLayout.setClickable(true);
                    checkView.setClickable(true);
                }
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem li = (ListItem) getItem(position);
        // Returns the item's kind, which must be 0 or 1 to fit getViewTypeCount; a missing item
        // counts as kind 1.
        return (li != null) ? li.kind : 1;
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.checkLayout:
            case R.id.checkTv: {
                Object obj = v.getTag();
                // Views without an Integer tag change neither the selection nor the count.
                if (obj != null && obj instanceof Integer) {
                    ListItem li = (ListItem) getItem(((Integer) obj).intValue());
                    if (li != null)
                        li.selected = !li.selected;

                    // 후보자 수를 새로 점검한다.
                    int candidatecount = activity.invitedCount;
                    // Counting walks the activity's friendsAdapter, not this adapter; search
                    // results hold the same ListItem objects, so a toggle made in the search list
                    // is counted too. Example: invitedCount 3 and two selected items give
                    // candidateCount 5.
                    for (int i = 0; i < activity.friendsAdapter.getCount(); i++) {
                        ListItem item = (ListItem) activity.friendsAdapter.getItem(i);
                        if (item.selected)
                            candidatecount++;
                    }

                    activity.candidateCount = candidatecount;
                    activity.updatePossibilityDisplay();
                    // Called from a click on the UI thread, this runs at once and redraws the
                    // toggled check.
                    activity.runOnUiThread(new AdapterRefresher(this));
                }
            }
            break;

            case R.id.markIv:
                Toast.makeText(activity, activity.getString(R.string.msg_already_join_member), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Empties the shared vector in place and does not notify the list.
     */
    public void clearItems() {
        items.clear();
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Counts selected items in this adapter only, reading every row including kind 0 rows.
     */
    public int getCheckedCount() {
        int checkedCount = 0;
        for (int i = 0; i < getCount(); i++) {
            ListItem item = (ListItem) getItem(i);
            if (item.selected == true)
                checkedCount++;
        }
        return checkedCount;
    }

    final AddSchoolFriendsPageAct activity;
}
