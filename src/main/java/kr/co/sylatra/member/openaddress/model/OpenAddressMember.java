package kr.co.sylatra.member.openaddress.model;

/**
 * A stored member (one wpuser_1 row) as the profile screen reads it: its member flag and its own
 * auth, join and delete flag columns (see OpenDbAgent.getMember).
 */
public class OpenAddressMember extends OpenAddressMemberInfo {

	public OpenAddressMember(OpenAddressMemberInfo row) {
		setMidKey(row.getMidKey());
		setMemberFlag(row.getMemberFlag());
		setAuthFlag(row.getAuthFlag());
		setJoinFlag(row.getJoinFlag());
		setDeleteFlag(row.getDeleteFlag());
	}

	public int getAuthState() { return getAuthFlag(); }
	public int getSchoolAuthFlag() { return getAuthFlag(); }
	public int getFlags() { return getDeleteFlag(); }
}
