/*
 * Handles results returned to the university result screen, choosing the branch by request code. A
 * school result reruns the search with the current schoolYear and departmentCode. An OK department
 * result stores the department's name and id on the activity, reruns the search with them, and
 * shows the name with the item as the label's tag. Exceptions are caught and logged in each branch
 * and around the switch.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class UniversityActivityResultTask implements Runnable {

	final PeopleSearchResultUniversityActivity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	UniversityActivityResultTask(PeopleSearchResultUniversityActivity activity, final int requestCode, final int resultCode, final Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			switch (this.requestCode) {
				case 4111:
					try {

						if (this.resultCode == Activity.RESULT_OK) {
							final Parcelable parcelable = this.data.getParcelableExtra("intent_sel_schoolitem");
							if (parcelable == null) {
								// This break exits the switch, so an OK result with no school item
								// starts no search.
								break;
							}

							SchoolItem schoolItem = (SchoolItem) parcelable;
							Log.d("PeopleSearchResultUniversityActivity", schoolItem.name);
						}

						// This line also runs for non-OK results, repeating the search with
						// unchanged year and department.
						activity.requestSearch(activity.schoolYear, activity.departmentCode);

					} catch (Exception e) {
						Log.e("PeopleSearchResultUniversityActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_SCHOOL");
					}

					break;
				case 4112:
					try {

						if (this.resultCode == Activity.RESULT_OK) {

							final Parcelable parcelable = this.data.getParcelableExtra("intent_sel_departitem");
							if (parcelable == null) {
								break;
							}

							final DepartmentItem myItem = (DepartmentItem) parcelable;
							Log.d("PeopleSearchResultUniversityActivity", myItem.name);

							// The name and id are stored before requestSearch, so this search and
							// later ones, such as from UniversityYearSelectedTask, use the new
							// department.
							activity.department = myItem.name;
							activity.departmentCode = myItem.departmentId;
							activity.requestSearch(activity.schoolYear, activity.departmentCode);

							// The label changes only on an OK result; a cancelled department pick
							// leaves the label and the stored department as they were.
							activity.departmentView.setText(activity.department);
							activity.departmentView.setTag(myItem);
						}

					} catch (Exception e) {
						Log.e("PeopleSearchResultUniversityActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_DEPARTMENT");
					}
					break;
			}

		} catch (Exception e) {
			Log.e("PeopleSearchResultUniversityActivity", "onActivityResult()");
		}
	}
}
