/*
 * Reads the device's contacts off the UI thread and then uploads their numbers for the add-friend
 * screen. The loading bar is shown before the work starts. The background step stores the contacts
 * in the app's shared pendingItems, and the post-execute step reads that same list on the UI
 * thread to build the request. cancelLoad keeps both steps from doing work.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;
import android.view.View;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.ItemGroup;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFriendLoadTask extends AsyncTask<Void, Void, Void> {
	final SettingAddFriendListActivity activity;
	private boolean cancelled;

	public AddFriendLoadTask(SettingAddFriendListActivity adding) {
		this.cancelled = false;
		this.activity = adding;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	protected Void loadData(Void... items) {
		if (!cancelled && !isCancelled()) {
			try {
				// If the read throws, pendingItems keeps whatever it held before, and finishLoad
				// uploads that.
				MemberApp.getInstance().pendingItems = activity.selectionState
						.readPhoneContacts(activity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	protected void finishLoad(Void items) {
		try {
			// When refreshConnection returns false, nothing is sent and the loading bar is left as
			// it is.
			if (!cancelled && !isCancelled() && NetworkServiceManager.getInstance().refreshConnection()) {
				// The numbers go to the server, which answers 130/60 with the members among them.
				JSONArray inviteList = new JSONArray();
				for (Object obj : MemberApp.getInstance().pendingItems) {
					JSONObject invite = new JSONObject();
					invite.put("pn", ((ItemGroup) obj).key);
					inviteList.put(invite);
				}
				JSONObject data = new JSONObject();
				// The body is {"midKey": ..., "inviteList": [{"pn": key}, ...]}, with one entry
				// per pending item in list order.
				data.put("midKey", MemberApp.getInstance().getMidKey());
				data.put("inviteList", inviteList);
				JSONObject ctrl = new JSONObject();
				ctrl.put("caller", "SettingAddFriendListActivity");
				MemberApp.getInstance().protocol.sendMyFriendListUpload(data.toString(), ctrl.toString(), "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Only a failure here hides the bar; after a successful send it stays visible.
			activity.loadingBar.setVisibility(View.GONE);
		}
	}

	public void cancelLoad() {
		if (!cancelled) {
			// cancel(false) lets a running read finish, and the cancelled flag makes finishLoad
			// skip the upload.
			cancel(false);
			cancelled = true;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoad(result);
	}
}
