/*
 * Delayed step of GuestBookMoreReplyVisibilityTask that calls activity.showProgress(true) 300 ms
 * after the progress view is shown.
 */
package kr.co.sylatra.member.album;

class GuestBookMoreReplyShowTask implements Runnable {

    final GuestBookMoreReplyVisibilityTask task;


    GuestBookMoreReplyShowTask(GuestBookMoreReplyVisibilityTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        this.task.activity.showProgress(true);
    }
}
