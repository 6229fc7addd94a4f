/*
 * Routes messages on this handler's thread by what code. Codes 0, 1 and 2 wrap msg.obj in
 * DBSaveTask, DBSaveGroupTask or DBUpdateSchoolTask and start it. Code 4 refreshes badges, 5 posts
 * a tab update, 6 requests a banner once the member flag is set, and 7 refreshes the list adapter.
 * Codes 0–2 do nothing for a null obj, and a code with no case, such as 3, only reaches the base
 * handler.
 */
package kr.co.sylatra.member.openaddress;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.valtalia.data.BannerInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.address.banner.BannerRequestTask;
import kr.co.sylatra.member.openaddress.database.DBLoadParams;
import kr.co.sylatra.member.openaddress.database.DBSaveGroupTask;
import kr.co.sylatra.member.openaddress.database.DBSaveParams;
import kr.co.sylatra.member.openaddress.database.DBSaveTask;
import kr.co.sylatra.member.openaddress.database.DBUpdateSchoolTask;
import kr.co.sylatra.member.utils.BuildCompat;

@SuppressLint("HandlerLeak")
class OpenAddressHandler extends Handler {

	final OpenAddressFriendFragment activity;
	
	OpenAddressHandler(OpenAddressFriendFragment parent) {
		this.activity = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.e(activity.tag,"handleMessage = "+msg.what);
		
		switch(msg.what) {
		case 0:
			if (msg.obj != null) {
				// obj must be a DBLoadParams for codes 0 and 2 and a DBSaveParams for code 1; any
				// other class throws ClassCastException.
				final DBSaveTask task = new DBSaveTask((DBLoadParams) msg.obj);
				if (BuildCompat.hasHoneycomb()) {
					// From Honeycomb on, execute() runs AsyncTasks one at a time, so
					// THREAD_POOL_EXECUTOR lets this save run alongside them; older releases use
					// plain execute().
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
				} else {
					task.execute((Void) null);
				}
			}
			break;
			
		case 1:
			if (msg.obj != null) {
				final DBSaveGroupTask task = new DBSaveGroupTask((DBSaveParams) msg.obj);
				if (BuildCompat.hasHoneycomb()) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
				} else {
					task.execute((Void) null);
				}
			}
			break;
			
		case 2:
			if (msg.obj != null) {
				DBLoadParams params = (DBLoadParams) msg.obj;
				DBUpdateSchoolTask task = new DBUpdateSchoolTask(params);
				if (BuildCompat.hasHoneycomb()) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
				} else {
					task.execute((Void) null);
				}
			}
			break;
			
		case 4:
			activity.refreshBadges();
			break;

		case 5:
			// obj must be a non-null Integer, because it is unboxed for the update of tab 0.
			MemberApp.getInstance().getMainTab().postTabUpdate(0, (Integer)msg.obj);
			break;

		case 6:
			// retry later until the user state has been set
			if(MemberApp.getInstance().userState.memberFlag == 0) {
				// Polls every 500 ms with a fresh what=6 message until memberFlag is nonzero, and
				// nothing caps the number of retries.
				msg = new Message();
				msg.what = 6;
				activity.uiHandler.sendMessageDelayed(msg, 500);
			} else {
				BannerInfo bannerInfo	= MemberApp.getInstance().bannerInfo;
				BannerRequestTask task = new BannerRequestTask();
				task.requestBanner(activity.activity, MemberApp.getInstance().getMidKey(), 2, MemberApp.getInstance().userState.memberFlag);
				bannerInfo.launchedFlag.set(true);
			}
			break;
			
		case 7:
			// obj only labels the caller in the log; the adapter refresh is the same for every
			// caller.
			final String caller = (String) msg.obj;
			Log.e(activity.tag, "MSG_REFRESH_LIST_ITEMS caller :"+caller);
			activity.getAdapter().notifyDataSetChanged();
			break;
			
		}
		
		super.handleMessage(msg);
	}

}
