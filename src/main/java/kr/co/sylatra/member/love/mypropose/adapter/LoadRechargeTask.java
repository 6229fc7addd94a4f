/*
 * Rebuilds a RechargeListAdapter's rows on a background thread, then hands the member ids it found
 * to the adapter's callback.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.os.AsyncTask;

import java.util.ArrayList;

class LoadRechargeTask extends AsyncTask<Void, Void, ArrayList> {

	final RechargeListAdapter adapter;

	LoadRechargeTask(RechargeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadRechargeIds(params);
	}

	/**
	 * Rebuilds the adapter's items with no filter, then keeps the ids of rows with non-zero
	 * seniority, which skips the letter header rows; returns null instead of an empty list.
	 */
	protected ArrayList loadRechargeIds(Void... params) {
		adapter.buildFriendEntries("");
		ArrayList ids = new ArrayList();
		for (RechargeItem recharger : (ArrayList<RechargeItem>) adapter.items) {
			if(recharger.talkFriend.getSeniority() != 0){
				ids.add(recharger.talkFriend.getMemberId());
			}
		}
		return ids.size() > 0 ? ids : null;
	}

	@Override
	protected void onPostExecute(ArrayList ids) {
		onPostResult(ids);
	}

	protected void onPostResult(ArrayList ids) {
		// Neither a cancelled task nor a null result reaches the callback.
		if (isCancelled()) return;

		if (ids != null) {
			adapter.callback.onRechargeListLoaded(ids);
		}
	}

}
