/*
 * Runs on the UI thread, posted by the picture dialog's timer task, to start the dialog's fade-out
 * on its root layout.
 */
package kr.co.sylatra.member.recfriend;

class AnimateMyPicRunnable implements Runnable {
    final DelayedAnimTask task;
    AnimateMyPicRunnable(DelayedAnimTask task) {
        this.task = task;
    }
    public void run() {
        task.dialog.rootLayout.startAnimation(task.dialog.fadeOut);
    }
}
