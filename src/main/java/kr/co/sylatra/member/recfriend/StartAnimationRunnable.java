/*
 * Runs on the UI thread, posted by DismissTask, to start the banner dialog's fade-out on its root
 * layout.
 */
package kr.co.sylatra.member.recfriend;

class StartAnimationRunnable implements Runnable {
    final DismissTask task;
    StartAnimationRunnable(DismissTask task) {
        this.task = task;
    }
    public void run() {
        task.dialog.rootLayout.startAnimation(task.dialog.fadeOut);
    }
}
