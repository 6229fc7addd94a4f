/*
 * Builds a new channel adapter from a room list, or clears the list when there is nothing to show.
 * It stores the adapter in the shared channelAdapter field, which the channel refresh runnable
 * later reads.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.adapter.RoomChannelAdapter;

class RoomChannelAdapterRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final ArrayList roomList;

	RoomChannelAdapterRunnable(RoomGroupActivity activity, ArrayList roomList) {
		this.activity = activity;
		this.roomList = roomList;
	}

	// 채팅방 목록을 Adapter 와 함께 ListView에 출력합니다.
	public void run() {
		try {
			// A null list and an empty list are treated alike, so both leave the adapter null and
			// the list detached.
			if (roomList == null) {
				activity.channelAdapter = null;
				activity.channelList.setAdapter(null);
			} else if (roomList.size() < 1) {
				activity.channelAdapter = null;
				activity.channelList.setAdapter(null);
			} else {
				activity.channelAdapter = new RoomChannelAdapter(
						activity, roomList);
				activity.channelList.setAdapter(activity.channelAdapter);
				activity.channelAdapter.notifyDataSetChanged();
			}
			// Runs on both branches, so the empty page matches the result.
			activity.updateChannelEmptyPage();
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "notifyChanged4RequestAdapter()");
		}
	}
}
