/*
 * Runnable that empties the school result screen's name input field, logging an error instead of
 * letting any exception raised while doing so escape.
 */
package kr.co.sylatra.member.peoplesearch;

import android.util.Log;

class ClearSchoolSearchTextTask implements Runnable {

	final PeopleSearchResultSchoolActivity activity;

	ClearSchoolSearchTextTask(PeopleSearchResultSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {

			activity.nameInput.setText("");

		} catch (Exception ex) {
			Log.e("PeopleSearchResultSchoolActivity", "SchoolProtocolType.PROTOCOL_TYPE_SEARCH_ALUMNI_ACK");
		}
	}
}
