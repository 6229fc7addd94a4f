/*
 * Passes a long press on a channel row to the adapter's setClickOnLongEvent4Item with the bound
 * room and the adapter's holder field as read at press time.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomChannelLongClickListener.java
 *  
 * Desc :채팅방 길게 클릭
 * </pre>
 *
 */
class RoomChannelLongClickListener implements View.OnLongClickListener {
	private final ChatRoom room;
	final RoomChannelAdapter adapter;

	RoomChannelLongClickListener(RoomChannelAdapter adapter, ChatRoom room) {
		this.adapter = adapter;
		this.room = room;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.setClickOnLongEvent4Item(room, adapter.holder);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
