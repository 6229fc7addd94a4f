/*
 * Main-thread handler that takes JSON strings from server replies and routes them by message code
 * to the add-group activity. Code 0 (invited groups) is handled and then triggers the next
 * group-list request. Code 1 (recommended groups) fills the list and then scrolls to a preselected
 * group. Code 2 delivers search results and code 3 a join result; other codes are ignored.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.Handler;
import android.os.Message;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;

class AddGroupHandler extends Handler {
    final OpenAddressAddGroupActivity activity;

    AddGroupHandler(OpenAddressAddGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json;

        switch (msg.what) {
            case 0:
                json = (String) msg.obj;
                activity.handleInvitedGroupList(json);
                // In company mode the request type is 1. Otherwise the type is -1 when the local
                // store has no kind-one group for the current user's mid key, and 0 when it has
                // one.
                if (activity.companyMode) {
                    activity.requestGroupListByType(1);
                } else if (OpenDbAgent.getKindOneGroup(MemberApp.getInstance().getMidKey()) == null) {
                    activity.requestGroupListByType(-1);
                } else {
                    activity.requestGroupListByType(0);
                }
                break;

            case 1:
                json = (String) msg.obj;
                activity.handleRecommendGroupList(json);
                selectGroup();
                break;

            case 2:
                json = (String) msg.obj;
                activity.handleSearchResult(json);
                break;

            case 3:
                json = (String) msg.obj;
                activity.handleJoinGroupComplete(json);
                break;
        }
    }

    /**
     * A recommendGroupId of 0 means no group was preselected, so the list keeps its position. Any
     * other id scrolls the list to the adapter position of that group.
     */
    private void selectGroup() {
        // 추천 그룹을 선택한 경우
        if (activity.recommendGroupId != 0) {
            int groupIndex = activity.groupListAdapter.positionOfGroup(activity.recommendGroupId);
            activity.groupListView.setSelection(groupIndex);
        }
    }
}
