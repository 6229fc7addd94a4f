/*
 * Action that kills the app process through the intro activity held by its load task.
 */
package kr.co.sylatra.member;

class RetryLoadRunnable implements Runnable {
    final AppIntroLoadTask task;

    RetryLoadRunnable(AppIntroLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.killProcess();
    }
}
