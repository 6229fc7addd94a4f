/*
 * Turns a ResultCallback result into navigation: a Boolean true opens RecFriendSelectSchoolAct
 * with the stored school type as intent_school_type, and false or null does nothing.
 */
package kr.co.sylatra.member.openaddress;

import android.content.Intent;

import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.recfriend.RecFriendSelectSchoolAct;

class SchoolSelectCallback implements ResultCallback {

	final OpenAddressFriendFragment activity;
	private final int schoolType;
	
	SchoolSelectCallback(OpenAddressFriendFragment parent, int schoolType) {
		this.activity = parent;
		this.schoolType = schoolType;
	}
	
	@Override
	public void onResult(Object obj) {
		// A non-Boolean result throws ClassCastException here; null passes the cast and is
		// rejected in openSchoolSelect.
		openSchoolSelect((Boolean) obj);
	}

	public void openSchoolSelect(Boolean  isCheck) {
		if(isCheck !=null && isCheck) {
			Intent gotoSchoolSearch = new Intent(activity.activity, RecFriendSelectSchoolAct.class);				
			gotoSchoolSearch.putExtra("intent_school_type", schoolType);
			activity.startActivity(gotoSchoolSearch);
		}
	}
}
