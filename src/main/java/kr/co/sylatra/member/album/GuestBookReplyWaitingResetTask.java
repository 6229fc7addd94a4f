/*
 * Ends the reply send lock by setting isSending back to false, 3000 ms after
 * GuestBookReplyWaitingTask set it.
 */
package kr.co.sylatra.member.album;

class GuestBookReplyWaitingResetTask implements Runnable {

    final GuestBookReplyWaitingTask task;


    GuestBookReplyWaitingResetTask(GuestBookReplyWaitingTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        this.task.activity.isSending = false;
    }
}
