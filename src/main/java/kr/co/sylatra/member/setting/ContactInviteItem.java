/*
 * One row of the contact-invite list: viewType 0 is a section header with only a label in name,
 * and viewType 1 is a contact with a phone number. setDetails later stores the member id and a
 * selectable code.
 */
package kr.co.sylatra.member.setting;

class ContactInviteItem {
	public long memberId;
	public String name;
	public String phone;
	public int viewType;
	public int rank;
	public int selectable;
	public boolean checked;
	final SettingContactInviteActivity activity;

	public ContactInviteItem(SettingContactInviteActivity adding, String name,
			String str) {
		this.activity = adding;
		this.name = name;
		this.phone = str;
		this.viewType = 1;
		this.rank = 0;
	}

	public ContactInviteItem(SettingContactInviteActivity adding, String str) {
		this.activity = adding;
		this.name = str;
		this.viewType = 0;
		this.rank = 0;
	}

	public void setDetails(long id, int selectable) {
		this.memberId = id;
		this.selectable = selectable;
	}
}
