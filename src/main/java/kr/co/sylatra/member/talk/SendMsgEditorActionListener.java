/*
 * Sends the current message when the keyboard's send action fires, and leaves every other editor
 * action to default handling.
 */
package kr.co.sylatra.member.talk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendMsgEditorActionListener implements
		TextView.OnEditorActionListener {

	final RoomEntryActivity activity;

	SendMsgEditorActionListener(RoomEntryActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		boolean handled = false;

		// Focus is requested first, so the field is focused whatever action arrived.
		if (!textView.isFocused()) {
			textView.requestFocus();
		}

		if (actionId == EditorInfo.IME_ACTION_SEND) {
			// The send button's click handler runs first, and then sendCurrentMessage is called.
			activity.sendButton.performClick();
			activity.sendCurrentMessage();
			// Only the send action reports handled.
			handled = true;
		}
		return handled;
	}
}
