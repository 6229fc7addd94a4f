/*
 * One row of the add-friend list: viewType 0 is a section header with only a label in name, and
 * viewType 1 is a contact with its phone. setDetails later fills in server data, and both
 * constructors set priority to 1.
 */
package kr.co.sylatra.member.setting;

import android.graphics.Bitmap;

class AddFriendItem {
	public String name;
	public String phone;
	public String tel;
	public String email;
	public String photoUrl;
	public Bitmap photo;
	public long memberId;
	public int viewType;
	public int priority;
	public int status;
	public boolean checked;
	final SettingAddFriendListActivity activity;

	public AddFriendItem(SettingAddFriendListActivity adding, String name,
			String str) {
		this.activity = adding;
		this.name = name;
		this.phone = str;
		this.viewType = 1;
		this.priority = 1;
	}

	public AddFriendItem(SettingAddFriendListActivity adding, String str) {
		this.activity = adding;
		this.name = str;
		this.viewType = 0;
		this.priority = 1;
	}

	/**
	 * Arguments map by position: the third goes to tel, the fourth to email and the fifth to
	 * photoUrl; phone keeps the value the constructor gave it.
	 */
	public void setDetails(long id, int status, String phone, String tel,
			String str) {
		this.memberId = id;
		this.status = status;
		this.tel = phone;
		this.email = tel;
		this.photoUrl = str;
	}
}
