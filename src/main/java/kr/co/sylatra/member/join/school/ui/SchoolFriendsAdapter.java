/*
 * List adapter for the acquaintance page that shows a Vector of ListItem rows in two layouts. Kind
 * 0 rows are border rows that show only a name; kind 1 rows show a name, a description, and either
 * a check area or a member mark. Tapping the check of an unselected row opens a QuickActionPopup,
 * and its FriendSelectCallbackImpl later marks the item selected. Tapping a selected row clears it
 * at once. After every tap, the page's totalCount is recomputed from inviteCount and the selected
 * items in activity.contactAdapter, and the page icons are refreshed.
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
import kr.co.sylatra.member.join.control.QuickActionPopup;
import kr.co.sylatra.member.join.school.data.ListItem;

/**
 * 가져온 주소록 목록을 보여주기 위한 Adapter
 */
class SchoolFriendsAdapter extends BaseAdapter implements
        View.OnClickListener {
    SchoolFriendsAdapter(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    /**
     * setItems stores the given Vector itself, and getItems returns that same Vector, so callers
     * and this adapter share one list.
     */
    private Vector items = new Vector();

    /**
     * Replaces the list and redraws at once; like any notifyDataSetChanged call, this belongs on
     * the UI thread.
     */
    public void setItems(Vector items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Out-of-range positions return null instead of throwing; getItemViewType and getView check
     * for that null.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;
        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever rows shift.
        return position;
    }

    /**
     * These references are overwritten on each getView call and point only at the row bound last;
     * they hold no per-row state.
     */
    private TextView nameTv;
    private TextView telTv;
    private ViewGroup checkLayout;
    private CheckedTextView checkTv;
    private ImageView markIv; // 이미 가입 가입자 표시
    private QuickActionPopup joinControl;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is the item's kind and must be 0 or 1 to match getViewTypeCount. ListView
        // recycles a convertView only within the same type, so a reused view already has the right
        // layout.
        int viewType = getItemViewType(position);

        ViewGroup itemLayout = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (viewType) {
            case 0:
                // attachToRoot false gives the row the parent's layout params but leaves adding
                // the view to the ListView.
                itemLayout = (ViewGroup) inflater.inflate(
                        R.layout.join_add_school_friends_list_border, parent, false);
                break;
            case 1:
                itemLayout = (ViewGroup) inflater.inflate(
                        R.layout.join_add_school_friends_list_item, parent, false);
                break;
            }
        } else {
            itemLayout = (ViewGroup) convertView;
        }

        ListItem item = (ListItem) getItem(position);
        if (item != null) {
            if (viewType == 0) {
                nameTv = (TextView) itemLayout.findViewById(R.id.nameTv);
                nameTv.setText(item.name);
            } else {
                nameTv = (TextView) itemLayout.findViewById(R.id.nameTv);
                telTv = (TextView) itemLayout.findViewById(R.id.telTv);
                checkLayout = (ViewGroup) itemLayout.findViewById(R.id.checkLayout);
                checkTv = (CheckedTextView) itemLayout.findViewById(R.id.checkTv);
                markIv = (ImageView) itemLayout.findViewById(R.id.markIv);

                nameTv.setText(item.name);
                telTv.setText(item.description);

                // Rows with visible or enabled set get a fixed, non-clickable check and no mark.
                if (item.visible || item.enabled) {
                    // 이미 가입 했거나, 화면에서 '확인'을 받은 사람
                    markIv.setVisibility(View.GONE);
                    checkLayout.setVisibility(View.VISIBLE);

                    checkTv.setChecked(item.selected);
                    // Clickability is reset on every bind because a recycled view may still be
                    // clickable from an earlier selectable row.
                    checkLayout.setClickable(false);
                    checkTv.setClickable(false);

                    if(item.enabled) {
                        checkTv.setCheckMarkDrawable(R.drawable.icon_check_on); // 화면에서 체크한 가입자
                    } else {
                        checkTv.setCheckMarkDrawable(R.drawable.icon_check_friend); // 이미 가입한 가입자
                    }
                } else {
                    // A count of 1 or -1 shows the check area. Any other count, for example 0 or
                    // 2, shows the member logo mark instead, and a tap on it only shows a toast.
                    if(item.count == 1 || item.count == -1) {
                        checkLayout.setVisibility(View.VISIBLE);
                        markIv.setVisibility(View.GONE);
                    } else {
                        checkLayout.setVisibility(View.GONE);
                        markIv.setVisibility(View.VISIBLE);
                        markIv.setImageResource(R.drawable.ico_member_logo_small);
                    }

                    // level is set by FriendSelectCallbackImpl from the popup; 1 picks
                    // icon_check_on and any other value picks icon_check_friend.
                    if (item.selected) { // 선택 상태에서도 표시 변경
                        if(item.level == 1) {
                            checkTv.setCheckMarkDrawable(R.drawable.icon_check_on); // 화면에서 체크한 가입자
                        } else {
                            checkTv.setCheckMarkDrawable(R.drawable.icon_check_friend); // 미가입이지만 선택한 사람
                        }
                    } else {
                        checkTv.setCheckMarkDrawable(R.drawable.join_option_check_selector2); // 아무 것도 선택 안한 사람
                    }

                    // The position tag is how onClick finds the item. It is set on every bind, so
                    // a recycled view never points at its old row.
                    checkLayout.setTag(position);
                    checkTv.setTag(position);
                    checkLayout.setOnClickListener(this);
                    checkTv.setOnClickListener(this);
                    markIv.setOnClickListener(this);
                    checkLayout.setClickable(true);
                    checkTv.setClickable(true);
                }
            }
        }
        return itemLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = (ListItem) getItem(position);
        // A missing item is treated as kind 1, the full row layout.
        return (listItem != null ? listItem.kind
                : 1);
    }

    @Override
    public void onClick(View v) {
        Object tag = null;
        // A tap on checkTv or on checkLayout takes the same path, so either one toggles the same
        // item.
        switch (v.getId()) {
        case R.id.checkTv:
        case R.id.checkLayout:
            tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                ListItem member = (ListItem) getItem((Integer) tag);
                if(member != null) {
                    boolean selectPopup = true;
                    // A selected item is cleared at once with level -1 and no popup. An unselected
                    // item stays unselected until the popup's callback marks it.
                    if (member.selected) {
                        selectPopup = false;
                        member.selected = false;
                        member.level = -1;
                    }

                    // This is the same count as in FriendSelectCallbackImpl; for example,
                    // inviteCount 1 and two selected items in contactAdapter give totalCount 3.
                    // After a deselect, the cleared item no longer counts.
                    int selectCount = activity.inviteCount;
                    for(int i = 0; i < activity.contactAdapter.getCount(); i++) {
                        ListItem item = (ListItem) activity.contactAdapter.getItem(i);
                        if(item.selected) selectCount++;
                    }
                    activity.totalCount = selectCount;
                    activity.refreshIcons();
                    // On the UI thread, runOnUiThread runs the refresh immediately.
                    activity.runOnUiThread(new FriendsAdapterRefresh(this));

                    if(selectPopup) {
                        // A popup still open from an earlier tap is dismissed, so only one is
                        // shown; the new popup is anchored at the tapped view.
                        if(joinControl != null) joinControl.dismiss();
                        joinControl = new QuickActionPopup(v, new FriendSelectCallbackImpl(this, member));
                        joinControl.showAtAnchor();
                    }
                }
            }
            break;
        case R.id.markIv:
            Toast.makeText(activity, activity.getString(R.string.msg_already_join_member), Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Clears the shared Vector in place, so anything holding it from getItems or setItems sees it
     * empty too.
     */
    public void clearItems() {
        items.clear();
    }

    public Vector getItems() {
        return items;
    }
}
