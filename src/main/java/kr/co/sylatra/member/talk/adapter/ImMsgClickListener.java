/*
 * Hands one chat message to the adapter's image viewer when its view is tapped; the message is
 * fixed when the listener is built.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatMessage;

class ImMsgClickListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
	private final ChatMessage msg;
	
	ImMsgClickListener(final ImMsgAdapter adapter, final ChatMessage msg) {
	    this.adapter = adapter;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		adapter.openImageViewer(msg);
	}
}
