/*
 * Forwards a row click to the adapter's setClickEvent4Item with the room bound at construction and
 * the adapter's holder field, which is read at click time and not when the listener was built.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomChannelClickListener.java
 *  
 *  채널 리스트에서 클릭 리스너 
 * </pre>
 *
 */
class RoomChannelClickListener implements View.OnClickListener {
	private final ChatRoom room;
	final RoomChannelAdapter adapter;
	
	RoomChannelClickListener(RoomChannelAdapter adapter, ChatRoom room) {
		this.adapter = adapter;
		this.room = room;
	}
	
	@Override
	public void onClick(View v) {
		adapter.setClickEvent4Item(room, adapter.holder);
	}
}
