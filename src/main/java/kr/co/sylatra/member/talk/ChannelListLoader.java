/*
 * Binds the channel list of a ChannelSelectActivity to its search result list by creating a
 * ChannelSelectAdapter over activity.channels, refreshing it, and installing a
 * ChannelItemClickListener; any exception is logged instead of thrown.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class ChannelListLoader implements Runnable {
	final ChannelSelectActivity activity;
	
	ChannelListLoader(ChannelSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			// A new adapter is built on every run, so the list shows whatever activity.channels
			// holds at that moment.
			activity.adapter = new ChannelSelectAdapter(activity, activity.channels);
			activity.searchResultList.setAdapter(activity.adapter);
	        activity.adapter.notifyDataSetChanged();
	        activity.searchResultList.setOnItemClickListener(new ChannelItemClickListener(this));
		}catch(Exception e) {
			Log.e("ChannelSelectActivity", "loadSchoolList()");
		}
	}
}
