/*
 * Clears the reply input for the touch listener: it drops the reply target tag, empties the text
 * and disables the send button.
 */
package kr.co.sylatra.member.album;

class GuestBookInputResetTask implements Runnable {

    final GuestBookSendMsgTouchListener task;


    GuestBookInputResetTask(GuestBookSendMsgTouchListener task) {
        this.task = task;
    }


    @Override
    public void run() {
        this.task.activity.inputEdit.setTag(null);
        this.task.activity.inputEdit.setText("");
        this.task.activity.sendButton.setEnabled(false);
    }
}
