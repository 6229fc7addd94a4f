/*
 * Hands a long press on a room row to the adapter's setLongClickEvent with the bound room and the
 * adapter's holder field read at press time; returning true consumes the press.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_RoomMineLongClickListener.java
 *  
 *  길게 클릭
 * </pre>
 *
 */
class RoomMineLongClickListener implements View.OnLongClickListener {
	private final ChatRoom room;
	final RoomMineAdapter adapter;

	RoomMineLongClickListener(RoomMineAdapter adapter, ChatRoom room) {
		this.adapter = adapter;
		this.room = room;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.setLongClickEvent(room, adapter.holder);
		return true;
	}
}
