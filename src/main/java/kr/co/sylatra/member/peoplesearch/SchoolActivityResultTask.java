/*
 * Handles results returned to the school result screen, choosing the branch by request code. After
 * a school pick it reruns the search with the screen's current schoolYear; after a department pick
 * it only logs the department name. Exceptions in either branch, or in the dispatch itself, are
 * caught and logged.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class SchoolActivityResultTask implements Runnable {

	final PeopleSearchResultSchoolActivity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	SchoolActivityResultTask(PeopleSearchResultSchoolActivity activity, final int requestCode, final int resultCode, final Intent data) {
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
								// This break leaves the switch, so an OK result without a school
								// item skips the repeated search.
								break;
							}

							// The returned school is only logged; the search below uses only the
							// activity's schoolYear.
							SchoolItem schoolItem = (SchoolItem) parcelable;
							Log.d("PeopleSearchResultSchoolActivity", schoolItem.name);
						}

						// This line is reached for non-OK results too, so a cancelled school pick
						// also repeats the search.
						activity.requestSearch(activity.schoolYear);

					} catch (Exception e) {
						Log.e("PeopleSearchResultSchoolActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_SCHOOL");
					}

					break;
				// Department pick: apart from reading the item, its name is only written to the
				// log.
				case 4112:
					try {

						if (this.resultCode == Activity.RESULT_OK) {

							final Parcelable parcelable = this.data.getParcelableExtra("intent_sel_departitem");
							if (parcelable == null) {
								break;
							}

							final DepartmentItem myItem = (DepartmentItem) parcelable;
							Log.d("PeopleSearchResultSchoolActivity", myItem.name);
						}

					} catch (Exception e) {
						Log.e("PeopleSearchResultSchoolActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_DEPARTMENT");
					}
					break;
			}

		} catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "onActivityResult()");
		}
	}
}
