package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomMineClickListener.java
 *  클릭 이벤트
 * </pre>
 *
 */
class RoomMineClickListener implements View.OnClickListener {
	private final ChatRoom room;
	final RoomMineAdapter adapter;
	
	RoomMineClickListener(RoomMineAdapter adapter, ChatRoom room) {
		this.adapter = adapter;
		this.room = room;
	}
	
	@Override
	public void onClick(View v) {
		// Delegates to the adapter. adapter.holder is read at click time, not when the
		// listener was created.
		adapter.setClickEvent4Item(room, adapter.holder);
	}
}
