/*
 * List adapter that shows three sections in fixed order: search results, invited groups and
 * recommended groups, each kept in its own list with header rows (view type 0) above group rows
 * (view type 1). The setters only fill their section list; rebuildVisibleItems joins them into
 * visibleItems, the list the view actually reads, and notifies the view, so callers must call it
 * after any section change. Row buttons report join or delete through a GroupActionListener, and
 * mode picks which button shows.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.Place;
import kr.co.sylatra.member.openaddress.model.Query;

public class GroupListAdapter extends BaseAdapter {
    private String tag = GroupListAdapter.class.getSimpleName();

    /**
     * Never null: setListener replaces null with the do-nothing EMPTY listener, so click handlers
     * call it directly.
     */
    private GroupActionListener listener = EmptyGroupActionListener.EMPTY;
    /**
     * 0 shows the join button on group rows; any other value shows the delete button instead.
     */
    private int mode = 0;
    private Context context;
    private LayoutInflater inflater;

    /** 업체 매니저 그룹 추가 화면의 경우 다르게 적용해야 한다. */
    private boolean company = false;

    /**
     * Raw section lists of GroupListItem; a header item, when present, comes first and has groupId
     * -1.
     */
    private ArrayList groupItems = new ArrayList();
    private ArrayList invitedItems = new ArrayList();
    private ArrayList recommendedItems = new ArrayList();
    /**
     * Positions used by the list view index into this list only.
     */
    private ArrayList visibleItems = new ArrayList();

    public GroupListAdapter(GroupActionListener listener, boolean company) {
        // The listener must be an Activity or the cast throws; only its application context is
        // kept.
        context = ((Activity) listener).getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.company = company;
        setListener(listener);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener != null ? listener : EmptyGroupActionListener.EMPTY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 그룹 검색 결과를 어댑터에 저장한다. */
    public synchronized void setSearchResults(ArrayList queryItems, String name) {
        // The header's name holds the search text shown in its title, and results get sortType 0
        // so the search-row wording applies.
        groupItems.clear();
        GroupListItem headerItem = new GroupListItem(this);
        headerItem.name = name;
        headerItem.sortType = 0;
        headerItem.viewType = 0;
        headerItem.groupId = -1;
        groupItems.add(headerItem);
        for (Object queryItem : queryItems) {
            Query query = (Query) queryItem;
            GroupListItem item = new GroupListItem(this, query);
            item.viewType = 1;
            item.sortType = 0;
            groupItems.add(item);
        }
    }

    /**
     * Drops the search section, header included; the visible list keeps showing it until
     * rebuildVisibleItems.
     */
    public synchronized void clearSearchResults() {
        groupItems.clear();
    }

    /** 추천 그룹 목록을 어댑터에 저장한다. */
    public synchronized void setRecommendedItems(ArrayList queryItems) {
        // A header is added even for an empty list, so the count in its title is size minus one.
        recommendedItems.clear();
        GroupListItem headerItem = new GroupListItem(this);
        headerItem.sortType = 2;
        headerItem.viewType = 0;
        headerItem.groupId = -1;
        recommendedItems.add(headerItem);
        for (Object queryItem : queryItems) {
            Query query = (Query) queryItem;
            GroupListItem item = new GroupListItem(this, query);
            item.viewType = 1;
            item.sortType = 2;
            recommendedItems.add(item);
        }
    }

    /** 초대 받은 그룹 목록에 추가한다. */
    public synchronized void setInvitedItems(ArrayList places, boolean checkBoxVisible) {
        // The invited header exists only when checkBoxVisible is true; without it the invited rows
        // follow the search section directly.
        invitedItems.clear();
        if (checkBoxVisible) {
            GroupListItem headerItem = new GroupListItem(this);
            headerItem.sortType = 1;
            headerItem.viewType = 0;
            headerItem.groupId = -1;
            invitedItems.add(headerItem);
        }
        for (Object placeItem : places) {
            Place place = (Place) placeItem;
            GroupListItem item = new GroupListItem(this, place);
            item.viewType = 1;
            item.sortType = 1;
            invitedItems.add(item);
        }
    }

    /**
     * Example: a search header with 2 results, 3 invited rows without a header, and a recommended
     * header with 1 row give 8 visible rows, positions 0 to 7.
     */
    public synchronized void rebuildVisibleItems() {
        visibleItems.clear();
        for (Object groupItem : groupItems) {
            GroupListItem item = (GroupListItem) groupItem;
            visibleItems.add(item);
        }
        for (Object invitedItem : invitedItems) {
            GroupListItem item = (GroupListItem) invitedItem;
            visibleItems.add(item);
        }
        for (Object recommendedItem : recommendedItems) {
            GroupListItem item = (GroupListItem) recommendedItem;
            visibleItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the first visible item with this groupId and removes it from the invited and visible
     * lists only; a match in the search or recommended section stays there and returns on the next
     * rebuild. Passing -1 matches the first header.
     */
    public synchronized void removeGroup(long groupId) {
        GroupListItem found = null;

        for (Object listItem : visibleItems) {
            GroupListItem item = (GroupListItem) listItem;
            if (item.groupId == groupId) {
                found = item;
                break;
            } else {
                continue;
            }
        }

        if (found != null) {
            invitedItems.remove(found);
            visibleItems.remove(found);
            notifyDataSetChanged();
        }
    }

    /**
     * Index of the first visible item with this groupId; with no match it returns getCount(), one
     * past the last row.
     */
    public int positionOfGroup(long groupId) {
        int position = 0;

        for (Object listItem : visibleItems) {
            GroupListItem item = (GroupListItem) listItem;
            if (item.groupId == groupId) {
                break;
            } else {
                position++;
                continue;
            }
        }

        return position;
    }

    void onJoinClicked(GroupListItem item) {
        Log.d(tag, "item.groupId:" + item.groupId + ", item.groupName, "
                + item.name + ", item.sortGroupItemType:" + item.sortType);
        listener.onGroupJoin(item.groupId, item.iconType, item.name, item.description, item.sortType);
    }

    void onDeleteClicked(GroupListItem item) {
        listener.onGroupDelete(item.groupId, item.name);
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int id) {
        // An out-of-range position gives null instead of throwing.
        if (id >= 0 && id < visibleItems.size()) {
            return visibleItems.get(id);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, headers (viewType 0) and group rows (viewType 1); every item's viewType
        // must stay in this range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        GroupListItem item = (GroupListItem) visibleItems.get(position);
        return item != null ? item.viewType : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views only within one view type, so a reused view's tag holds a holder
        // with the fields for that type.
        View viewForReturn = convertView;
        int viewType = getItemViewType(position);
        GroupListItem item = (GroupListItem) getItem(position);
        GroupListViewHolder holder;

        if (item == null) {
            return null;

        } else if (viewForReturn == null) {
            holder = new GroupListViewHolder(this);
            if (viewType == 0) {
                viewForReturn = inflater.inflate(R.layout.oa_group_list_item_border, parent, false);
                holder.nameView = (TextView) viewForReturn.findViewById(R.id.nameTextView);
                viewForReturn.setTag(holder);

            } else if (viewType == 1) {
                viewForReturn = inflater.inflate(R.layout.oa_add_group_list_item, parent, false);
                holder.iconView = (ImageView) viewForReturn.findViewById(R.id.group_type_icon);
                holder.nameView = (TextView) viewForReturn.findViewById(R.id.groupNameTextView);
                holder.commentView = (TextView) viewForReturn.findViewById(R.id.groupCommentTextView);
                holder.hostView = (TextView) viewForReturn.findViewById(R.id.groupHostTextView);
                holder.joinButton = (Button) viewForReturn.findViewById(R.id.join_btn);
                holder.deleteButton = (Button) viewForReturn.findViewById(R.id.delete_btn);
                viewForReturn.setTag(holder);
            }

        } else {
            holder = (GroupListViewHolder) viewForReturn.getTag();
        }

        if (viewType == 0) {
            bindHeader(holder, item);

        } else if (viewType == 1) {
            // Listeners are replaced on every bind because a recycled view may now show a
            // different item.
            holder.joinButton.setTag(position);
            holder.joinButton.setOnClickListener(new JoinButtonListener(this, item));
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(new DeleteButtonListener(this, item));

            bindItem(holder, item);
            updateButtons(holder);
        }

        return viewForReturn;
    }

    /**
     * Builds the section title: label plus row count for invited and recommended, the
     * search-result string with the query and count for search. Counts leave out the header; e.g.
     * a recommended header plus 4 rows shows 4.
     */
    private void bindHeader(GroupListViewHolder holder, GroupListItem item) {
        StringBuffer sb = new StringBuffer();

        switch (item.sortType) {
            case 2:
                // The company flag picks the company wording over the group wording.
                if (company) {
                    sb.append(context.getString(R.string.oc_recommend_company));
                } else {
                    sb.append(context.getString(R.string.oc_recommend_group));
                }
                sb.append(" (");

                if (recommendedItems.size() == 0) {
                    sb.append(0);
                } else {
                    sb.append(recommendedItems.size() - 1);
                }

                sb.append(")");
                break;

            case 1:
                if (company) {
                    sb.append(context.getString(R.string.oc_invitated_company));
                } else {
                    sb.append(context.getString(R.string.oc_invitated_group));
                }
                sb.append(" (");

                if (invitedItems.size() == 0) {
                    sb.append(0);
                } else {
                    sb.append(invitedItems.size() - 1);
                }

                sb.append(")");
                break;

            case 0:
                // A search header exists only together with its section, so size minus one is the
                // result count.
                sb.append(context.getString(R.string.oc_add_group_search_result, item.name, groupItems.size() - 1));
                break;

            default:
                break;
        }

        holder.nameView.setText(sb.toString());
    }

    /**
     * Fills a group row: name, comment (default text when empty), host line by section, and icon.
     * comment must be non-null, or length() throws.
     */
    private void bindItem(GroupListViewHolder holder, GroupListItem item) {
        holder.nameView.setText(item.name);

        if (item.comment.length() == 0) {
            holder.commentView.setText(context.getString(R.string.oc_group_default_group_comment));
        } else {
            holder.commentView.setText(item.comment);
        }

        StringBuffer sb = new StringBuffer();
        switch (item.sortType) {
            case 2:
            case 0:
                // Search and recommended rows pass memberCount minus one, while invited rows show
                // memberCount as is; e.g. 5 shows as 4 here but 5 for an invited row.
                sb.append(context.getString(R.string.oc_host_member, item.host, item.memberCount - 1));
                break;

            case 1:
                sb.append(context.getString(R.string.oc_host_invitated, item.host));
                sb.append(" | ");
                sb.append(context.getString(R.string.oc_member_count, item.memberCount));
                break;

            default:
                break;
        }

        //그룹이나 회사 아이콘 이미지뷰 설정
        //1일때 아이콘 안보이게. 2일때 잠금 표시, 3일때 회사
        switch (item.iconType) {
            // An iconType outside 1 to 3 leaves the icon as a recycled view last set it.
            case 1:
                holder.iconView.setVisibility(View.GONE);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.ico_group_lock);
                holder.iconView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.ico_company);
                holder.iconView.setVisibility(View.VISIBLE);
                break;
        }

        holder.hostView.setText(sb.toString());

        // Company rows replace the comment set above with the description.
        if (item.iconType == 3) {
            holder.commentView.setText(item.description);
        }
    }

    private void updateButtons(GroupListViewHolder holder) {
        if (mode == 0) {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        }
    }
}
