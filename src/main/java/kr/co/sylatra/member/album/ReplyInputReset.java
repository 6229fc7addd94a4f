/*
 * Empties the reply input, clearing its tag first, and disables the send button;
 * ReplyTouchListener posts it after showing the friend request dialog.
 */
package kr.co.sylatra.member.album;

class ReplyInputReset implements Runnable {
    final ReplyTouchListener owner;

    ReplyInputReset(ReplyTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.replyInput.setTag(null);
        owner.activity.replyInput.setText("");
        owner.activity.sendButton.setEnabled(false);
    }
}
