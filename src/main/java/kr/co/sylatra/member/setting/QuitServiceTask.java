/*
 * Clears the user's local data off the main thread after leaving the service. onPreExecute shows
 * loading, and doInBackground calls clearUserData and returns true. onPostExecute then hides
 * loading and shows a completion notice whose action exits the app.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import kr.co.sylatra.member.R;

class QuitServiceTask extends AsyncTask<Void, Void, Boolean> {
	final SettingQuitServiceActivity activity;
	
	QuitServiceTask(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.hideLoading();
	}
	
	@Override
	protected void onPreExecute() {
		activity.setLoading(true);
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		activity.clearUserData();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean complete) {
		showQuitComplete(complete);
	}
	
	protected void showQuitComplete(Boolean complete) {
		// A cancelled task shows no notice, and onCancelled hides the loading view instead.
		if(isCancelled() == false) {
			activity.hideLoading();
			
			activity.showNoticeDialog(activity.getString(R.string.notice), activity.getString(R.string.msg_quit_service_complete), new QuitCompleteRunnable(this));
		}
	}
}
