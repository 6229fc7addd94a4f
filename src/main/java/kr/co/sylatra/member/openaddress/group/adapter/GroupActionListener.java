/*
 * Callbacks the group list adapter fires for a row's join or delete button.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

public interface GroupActionListener {
    void onGroupJoin(long groupId, int iconType, String name, String description, int sortType);

    void onGroupDelete(long groupId, String name);
}
