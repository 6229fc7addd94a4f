/*
 * Do-nothing GroupActionListener shared through EMPTY, which the adapter stores in place of null
 * so it can call its listener without checks.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

final class EmptyGroupActionListener implements GroupActionListener {
    public static final GroupActionListener EMPTY = new EmptyGroupActionListener();

    private EmptyGroupActionListener() {
    }

    @Override
    public void onGroupJoin(long groupId, int iconType, String name, String description, int sortType) {
    }

    @Override
    public void onGroupDelete(long groupId, String name) {
    }
}
