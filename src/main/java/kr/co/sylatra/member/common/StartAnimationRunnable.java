/*
 * Runs on the UI thread to start the dialog's fade-out animation on its root layout.
 */
package kr.co.sylatra.member.common;

class StartAnimationRunnable implements Runnable {
    final DismissTimerTask task;

    StartAnimationRunnable(DismissTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.rootLayout.startAnimation(task.dialog.fadeOut);
    }
}
