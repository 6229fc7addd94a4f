/*
 * Sets the send button's enabled state from a send state: disabled for ChatMessage.STATE_NONE, and
 * enabled for any other value, such as the STATE_READY that the text watcher reports. Errors are
 * only logged.
 */
package kr.co.sylatra.member.album;

import android.util.Log;

import kr.co.sylatra.member.talk.model.ChatMessage;

class GuestBookSendButtonEnableTask implements Runnable {

    private final int sendType;
    final GuestBookActivity activity;


    GuestBookSendButtonEnableTask(GuestBookActivity activity, int sendType) {
        this.activity = activity;
        this.sendType = sendType;
    }


    @Override
    public void run() {
        try {
            if (this.sendType == ChatMessage.STATE_NONE) {
                this.activity.sendButton.setEnabled(false);
            } else {
                this.activity.sendButton.setEnabled(true);
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "setEnableButtonSend()");
        }
    }
}
