/*
 * Applies the result of a sub-screen launched from the people-search main screen to its school and
 * region fields, choosing the branch by request code. A school pick stores the chosen SchoolItem
 * as the school label's tag and clears the region, and a region pick sets the region and clears
 * the school, so a successful pick of one filter resets the other. Each branch, and the switch as
 * a whole, catches exceptions and only logs them.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import kr.co.sylatra.member.join.school.data.SchoolItem;

class MainActivityResultTask implements Runnable {

	final PeopleSearchMainActivity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;

	MainActivityResultTask(PeopleSearchMainActivity activity, final int requestCode, final int resultCode, final Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			switch (this.requestCode) {
				// School selection: MainSearchClickListener later reads the school from the
				// label's tag, not from its text.
				case 4111:
					try {

						final Intent intent = this.data;

						if (this.resultCode == Activity.RESULT_OK) {
							final Parcelable parcelable = intent.getParcelableExtra("intent_sel_schoolitem");
							// If the result carries no school item, both fields are left as they
							// were.
							if (parcelable != null) {

								SchoolItem schoolItem = (SchoolItem) parcelable;

								activity.mSchoolname.setText(schoolItem.name);
								activity.mSchoolname.setTag(schoolItem);
								activity.mRegion.setText("");
							}
						} else {
							// Any non-OK result, including a cancel, clears the school label and
							// removes its tag.
							activity.mSchoolname.setText("");
							activity.mSchoolname.setTag(null);
						}

					} catch (Exception e) {
						Log.e("PeopleSearchMainActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_SCHOOL");
					}

					break;
				// Region selection: the region string arrives under the extra_school_region key
				// set by RegionItemClickListener.
				case 171:
					try {

						final Intent intent = this.data;

						if (this.resultCode == Activity.RESULT_OK) {
							final Bundle bundle = intent.getExtras();

							// With no extras bundle, neither field changes.
							if (bundle != null) {

								final String region = bundle.getString("extra_school_region");
								activity.mRegion.setText(region);

								activity.mSchoolname.setText("");
								activity.mSchoolname.setTag(null);
							}
						} else {
							activity.mRegion.setText("");
						}

					} catch (Exception e) {
						Log.e("PeopleSearchMainActivity", "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_REGION");
					}
					break;
			}

		} catch (Exception e) {
			Log.e("PeopleSearchMainActivity", "onActivityResult()");
		}
	}
}
