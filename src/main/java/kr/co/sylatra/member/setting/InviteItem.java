/*
 * One row of the invite list: viewType 0 is a section header built from a name alone, and viewType
 * 1 is a contact with name and phone; mode and contactId are set later through setIdAndMode.
 */
package kr.co.sylatra.member.setting;

class InviteItem
{
	public int viewType;
	public int mode;
	public String name;
	public String tel;
	public int weight;
	public boolean checked;
	public long contactId;
	final SettingSchoolMateInviteActivity activity;
	
	public InviteItem(SettingSchoolMateInviteActivity activity, String name, String tel)
	{
		this.activity = activity;
		this.name = name;
		this.tel = tel;
		viewType = 1;
		weight = 1;
	}
	
	public InviteItem(SettingSchoolMateInviteActivity activity, String name)
	{
		this.activity = activity;
		this.name = name;
		viewType = 0;
		weight = 1;
	}

	public void setIdAndMode(long contactId, int mode)
	{
		this.contactId = contactId;
		this.mode = mode;
	}
}
