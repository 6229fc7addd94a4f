package kr.co.sylatra.member.openaddress.model;

/**
 * A stored member (one wpuser_1 row) as the profile screen reads it: its member flag and its own
 * auth, join and delete flag columns (see OpenDbAgent.getMember).
 */
public class OpenAddressMember extends OpenAddressMemberInfo {

	public OpenAddressMember(OpenAddressMemberInfo row) {
		setMidKey(row.getMidKey());
		setMemberFlag(row.getMemberFlag());
		setMaxCount(row.getMaxCount());
		setMinCount(row.getMinCount());
		setMemberRole(row.getMemberRole());
	}

	public int getAuthState() { return getMaxCount(); }
	public int getSchoolAuthFlag() { return getMaxCount(); }
	public int getJoinFlag() { return getMinCount(); }
	public int getFlags() { return getMemberRole(); }
}
