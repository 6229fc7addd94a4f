/*
 * Applies a child screen's result to the name-search result activity. It runs as a Runnable that
 * carries the request code, result code and intent. Region picks (171) set or clear the region,
 * blank the school field and regroup the results already held. School picks (4111) set or clear
 * the school, blank the region and send a new search. Department picks (4112) are only logged.
 * Each case catches its own exceptions, so a bad intent is logged without reaching the outer
 * handler.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class ResultNameActivityResultHandler implements Runnable {
    final PeopleSearchResultNameActivity activity;

	/**
	 * The three result values are captured at construction, so run can apply them later.
	 */
	private final int requestCode;
	private final int resultCode;
	private final Intent data;
	
	//	----------------------------------------------------------------------------------------------------------------------------------
	ResultNameActivityResultHandler(PeopleSearchResultNameActivity activity, int requestCode, int resultCode, Intent data) {
		this.activity = activity;
		
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	//	----------------------------------------------------------------------------------------------------------------------------------
	/* (non-Javadoc)
	 **	@see java.lang.Runnable#run()
	 **/
	@Override
	public void run() {
		try {
			
			switch (requestCode) {
				
				// ----- 지역 선택
				case 171 :
					try {
						if (resultCode == Activity.RESULT_OK) {
							// An OK result with no extras returns at once and skips the regrouping
							// below.
							Bundle extra = data.getExtras();
							if (extra == null)
								return;
							
							// The chosen region string serves as both the stored address code and
							// the visible label.
							activity.m_strAddressCode = extra.getString("extra_school_region");
							activity.m_pTextviewRegion.setText(activity.m_strAddressCode);
							activity.m_pTextviewSchool.setText("");
							// Clearing the tag drops the SchoolItem attached by the 4111 case,
							// along with the school text.
							activity.m_pTextviewSchool.setTag(null);
						}
						else {
							// Any result other than RESULT_OK, such as a cancel, clears the region
							// code and its label.
							activity.m_strAddressCode = "";
							activity.m_pTextviewRegion.setText("");
						}
						// This runs on both branches and uses the result list the activity already
						// holds.
						activity.groupResults(activity.m_alResults);
					} 
					catch (Exception e) {
						Log.e("PeopleSearchResultNameActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_REGION");
					}
				
					break;
					
				// ----- 동창 찿기 및 다른 지역 선택 
				case 4111 :
					try {
						if (resultCode == Activity.RESULT_OK) {
							// A missing parcel returns before the new search is sent, so the
							// earlier school stays in place.
							Parcelable temp = data.getParcelableExtra("intent_sel_schoolitem");
							if (temp == null) {
								return;
							}
							
							SchoolItem schoolItem = (SchoolItem)temp;
							activity.m_strSchName = schoolItem.name;
							activity.m_lSchCode = schoolItem.schoolId;
							
							activity.m_pTextviewSchool.setText(schoolItem.name);
							// The whole SchoolItem is kept as the view's tag, next to the name and
							// id copied into activity fields.
							activity.m_pTextviewSchool.setTag(schoolItem);
							
							// Picking a school clears the region, so the search below goes out
							// with an empty address code.
							activity.m_strAddressCode = "";
							activity.m_pTextviewRegion.setText("");
						}
						else {
							// A non-OK result resets the school to an empty name and code 0 before
							// the search runs.
							activity.m_strSchName = "";
							activity.m_lSchCode = 0;
							activity.m_pTextviewSchool.setText("");
							activity.m_pTextviewSchool.setTag(null);
						}
						
						// The search runs on both branches, using the current name, birth year and
						// the region and school values just updated.
						activity.requestSearch(activity.m_strName, activity.m_nBirthYear, activity.m_strAddressCode, activity.m_strSchName, activity.m_lSchCode);
					}
					catch (Exception e) {
						Log.e("PeopleSearchResultNameActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_SCHOOL");
					}
					
					break;
				
				// ----- 학과 선택 
				case 4112 :
					try {
						if (resultCode == Activity.RESULT_OK) {
							Parcelable temp = data.getParcelableExtra("intent_sel_departitem"); 
							// A missing department parcel returns without logging anything.
							if (temp == null) return;
							
							DepartmentItem departItem = (DepartmentItem)temp;
							// Only the department name is logged; no activity state or view
							// changes here.
							Log.d("PeopleSearchResultNameActivity", departItem.name);
						}
					}
					catch (Exception e) {
						Log.e("PeopleSearchResultNameActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_DEPARTMENT");
					}
				
					break;
			}
		}
		catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "onActivityResult()");
		}
		
	}
	
} // end class.
