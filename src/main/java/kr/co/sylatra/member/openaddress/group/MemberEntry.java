/*
 * One row of the member list: either an initial header (type 0, whose name holds the grouping key)
 * or a member (type 1) with name and detail text.
 */
package kr.co.sylatra.member.openaddress.group;

class MemberEntry {
    final OpenAddressAddMemeberToAGroupActivity owner;
    public String name;
    public String detail;
    public boolean visible;
    public boolean selected;
    // 0: initial header, 1: member
    public int type;

    public MemberEntry(OpenAddressAddMemeberToAGroupActivity owner, String name, String detail) {
        this.owner = owner;
        this.name = name;
        this.detail = detail;
        type = 1;
    }

    public MemberEntry(OpenAddressAddMemeberToAGroupActivity owner, String key) {
        this.owner = owner;
        name = key;
        type = 0;
    }
}
