/*
 * Detaches the channel list's adapter, clears the shared channelAdapter field, and then refreshes
 * the empty-page view, logging any failure.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class ClearAdapterRunnable implements Runnable {

	final RoomGroupActivity activity;

	ClearAdapterRunnable(RoomGroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.channelAdapter = null;
			activity.channelList.setAdapter(null);
			activity.updateChannelEmptyPage();
		} catch (Exception e) {
			Log.e("RoomGroupActivity",
					"TalkProtocolType.TALK_ROOMS_IN_CHANNEL_ACK");
		}
	}
}
