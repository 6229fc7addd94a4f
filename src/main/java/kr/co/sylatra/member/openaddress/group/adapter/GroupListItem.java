/*
 * Row model for the group list, built blank for a section header or from a Query or Place whose
 * fields are copied into group terms.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

import kr.co.sylatra.member.openaddress.model.Place;
import kr.co.sylatra.member.openaddress.model.Query;

class GroupListItem {
    final GroupListAdapter adapter;

    public String name;
    public String description;
    public String comment;
    public String host;

    public long groupId;

    public int memberCount;
    public int status;
    public int kind;
    public int iconType;
    public int sortType;
    public int viewType;

    public GroupListItem(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Query getters map onto differently named fields, e.g. getTotal to groupId, getRadius to
     * memberCount, getPage to iconType.
     */
    public GroupListItem(GroupListAdapter adapter, Query query) {
        this.adapter = adapter;
        name = query.getExtra();
        comment = query.getToken();
        memberCount = query.getRadius();
        host = query.getRoadName();
        groupId = query.getTotal();
        status = query.getCategory();
        iconType = query.getPage();
        kind = query.getLimit();
        description = query.getDetailAddress();
    }

    public GroupListItem(GroupListAdapter adapter, Place place) {
        this.adapter = adapter;
        name = place.getRoad();
        comment = place.getJibun();
        memberCount = place.getType();
        host = place.getZip();
        groupId = place.getZoneId();
        status = place.getLevel();

        // Place status sets kind and iconType: 1 is a plain group (icon hidden), 2 locked, 3
        // company with kind 1. Any other status leaves both at 0, which no case in the adapter's
        // icon switch handles.
        switch (place.getStatus()) {
            case 1:
                kind = 0;
                iconType = 1;
                break;
            case 2://lock
                kind = 0;
                iconType = 2;
                break;
            case 3://company
                kind = 1;
                iconType = 3;
                break;
        }

        description=place.getName();

    }
}
