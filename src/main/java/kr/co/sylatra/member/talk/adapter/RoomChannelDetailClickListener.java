/*
 * Opens the room entrance screen for the bound room through the RoomAgent singleton, passing the
 * adapter's activity field as it stands when the click happens.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomChannelDetailClickListener.java
 *  
 *  채널 리스트에서 클릭하면 채널 입장 화면을 연다
 * </pre>
 *
 */
class RoomChannelDetailClickListener implements View.OnClickListener {
	private final ChatRoom room;
	final RoomChannelAdapter adapter;
	
	RoomChannelDetailClickListener(RoomChannelAdapter adapter, ChatRoom room) {
		this.adapter = adapter;
		this.room = room;
	}
	
	@Override
	public void onClick(View v) {
		RoomAgent.getInstance().openRoomEntranceOn1vsN(adapter.activity, room);
		
	}
}
