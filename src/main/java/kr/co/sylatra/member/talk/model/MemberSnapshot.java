/*
 * Extends OpenAddressMemberInfo with a version number and a note, and can be built from an
 * existing info object.
 */
package kr.co.sylatra.member.talk.model;

import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;

public class MemberSnapshot extends OpenAddressMemberInfo
{
	private int		version = 0;
	private String	note = "";

	public MemberSnapshot()
	{
	}
	/**
	 * Copies each value the source's getters return into this object through the inherited
	 * setters; the phone goes from getPhone to setPhoneNumber. Version and note keep their
	 * defaults. A null source throws NullPointerException on the first getter call.
	 */
	public MemberSnapshot(OpenAddressMemberInfo tp)
	{
		setEntryType(tp.getEntryType());
		setMidKey(tp.getMidKey());
		setName(tp.getName());
		setTalk(tp.getTalk());
		setBirthYear(tp.getBirthYear());
		setPhoneNumber(tp.getPhone());
		setProfileJson(tp.getProfileJson());
		setMemberFlag(tp.getMemberFlag());

		setLineId(tp.getLineId());
		setFriendType(tp.getFriendType());
		setDeleteFlag(tp.getDeleteFlag());
		setAuthFlag(tp.getAuthFlag());
		setJoinFlag(tp.getJoinFlag());
		setReqFlag(tp.getReqFlag());
		setResFlag(tp.getResFlag());
		setInviteFlag(tp.getInviteFlag());
		setPhoneOpenFlag(tp.getPhoneOpenFlag());

		setCountyNumber(tp.getCountyNumber());
		setSchoolList(tp.getSchoolList());
		setGroupList(tp.getGroupList());
		setInsertTime(tp.getInsertTime());
		setUpdateTime(tp.getUpdateTime());
		setAlbumUpdateTime(tp.getAlbumUpdateTime());

		setOptions(tp.getOptions());
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int tp) {
		this.version = tp;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String tp) {
		this.note = (tp != null ? tp : "");
	}
}
