package kr.co.sylatra.member.album;

import android.util.Log;

import kr.co.sylatra.member.talk.model.ChatMessage;

/**
 * Disables the photo screen's send button for STATE_NONE and enables it for every other state
 * value given at construction; errors such as a null button are logged.
 */
class SetSendButtonEnabledRunnable implements Runnable {

	final AlbumPhotoActivity owner;
	private final int sendState;
	
	SetSendButtonEnabledRunnable(AlbumPhotoActivity activity, int state) {
		this.owner = activity;
		this.sendState = state;
	}

	@Override
	public void run() {
		try {
			if (sendState == ChatMessage.STATE_NONE)
				owner.sendButton.setEnabled(false);
			else
				owner.sendButton.setEnabled(true);
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "setEnableButtonSend()");
		}
	}

}
