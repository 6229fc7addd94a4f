/*
 * Redraws the channel list if it still has an adapter, then always updates the channel empty page.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class NotifyRoomChannelRunnable implements Runnable {

	final RoomGroupActivity activity;

	NotifyRoomChannelRunnable(RoomGroupActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// The adapter can be null after the list was cleared or filled with an empty result.
			if (activity.channelAdapter != null) {
				activity.channelAdapter.notifyDataSetChanged();
			}
			activity.updateChannelEmptyPage();
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "notifyChanged4RoomChannelAdapter()");
		}
	}
}
