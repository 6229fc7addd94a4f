/*
 * Opens SettingSchoolMateInviteActivity for one school type, passing that type as the
 * intent_school_type extra. School types 1 to 4 each launch it with their own number as the extra,
 * and any other value starts nothing. The launch goes through the fragment's startActivity, with
 * the host activity as the Intent context.
 */
package kr.co.sylatra.member.openaddress;

import android.content.Intent;

import kr.co.sylatra.member.setting.SettingSchoolMateInviteActivity;

class SchoolMateInviteTask implements Runnable {

	final OpenAddressFriendFragment activity;
	private final int schoolType;
	
	SchoolMateInviteTask(OpenAddressFriendFragment parent, int schoolType) {
		this.activity = parent;
		this.schoolType = schoolType;
	}
	
	@Override
	public void run() {
		// For example, a schoolType of 3 sends extra 3, while 0 or 5 matches no case and opens no
		// screen.
		switch(schoolType) {
			case 1: {
				Intent nextpage = new Intent(activity.activity, SettingSchoolMateInviteActivity.class);
				nextpage.putExtra("intent_school_type", 1);
				activity.startActivity(nextpage);
				break;
			}
	
			case 2: {
				Intent nextpage = new Intent(activity.activity, SettingSchoolMateInviteActivity.class);
				nextpage.putExtra("intent_school_type", 2);
				activity.startActivity(nextpage);
				break;
			}
			
			case 3: {
				Intent nextpage = new Intent(activity.activity, SettingSchoolMateInviteActivity.class);
				nextpage.putExtra("intent_school_type", 3);
				activity.startActivity(nextpage);
				break;
			}
			
			case 4: {
				Intent nextpage = new Intent(activity.activity, SettingSchoolMateInviteActivity.class);
				nextpage.putExtra("intent_school_type", 4);
				activity.startActivity(nextpage);
				break;
			}
		}
	}
}
