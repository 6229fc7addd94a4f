package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

/**
 * Handles returns from region (171), school (4111) and department (4112) selection for the name
 * result screen.
 */
class ResultNameActivityResultHandler implements Runnable {
    final PeopleSearchResultNameActivity activity;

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
							// A null intent here throws; the exception is caught below and only
							// logged.
							Bundle extra = data.getExtras();
							// Missing extras leave every field unchanged and skip regrouping.
							if (extra == null)
								return;
							
							activity.regionCode = extra.getString("extra_school_region");
							activity.regionView.setText(activity.regionCode);
							// Choosing a region clears the school view's text and tag.
							activity.schoolView.setText("");
							activity.schoolView.setTag(null);
						}
						else {
							// Cancel or any other result clears the region.
							activity.regionCode = "";
							activity.regionView.setText("");
						}
						// Region changes regroup the current results without a new search.
						activity.groupResults(activity.results);
					} 
					catch (Exception e) {
						Log.e("PeopleSearchResultNameActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_REGION");
					}
				
					break;
					
				// ----- 동창 찿기 및 다른 지역 선택 
				case 4111 :
					try {
						if (resultCode == Activity.RESULT_OK) {
							Parcelable temp = data.getParcelableExtra("intent_sel_schoolitem");
							// No item returned means no field changes and no new search.
							if (temp == null) {
								return;
							}
							
							SchoolItem schoolItem = (SchoolItem)temp;
							activity.schoolName = schoolItem.name;
							activity.schoolId = schoolItem.schoolId;
							
							activity.schoolView.setText(schoolItem.name);
							activity.schoolView.setTag(schoolItem);
							
							// Choosing a school clears the region, mirroring the region case.
							activity.regionCode = "";
							activity.regionView.setText("");
						}
						else {
							// On cancel the school is reset to id 0.
							activity.schoolName = "";
							activity.schoolId = 0;
							activity.schoolView.setText("");
							activity.schoolView.setTag(null);
						}
						
						// Runs in both branches, so cancelling also searches again.
						activity.requestSearch(activity.searchName, activity.birthYear, activity.regionCode, activity.schoolName, activity.schoolId);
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
							if (temp == null) return;
							
							DepartmentItem departItem = (DepartmentItem)temp;
							// The department pick is only logged; no state changes.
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
