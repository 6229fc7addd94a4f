/*
 * Posted callback that starts the intro activity's loading task unless the app is shutting down;
 * any exception is printed and swallowed.
 */
package kr.co.sylatra.member;

class AppIntroLoginCheck implements Runnable {
    final AppIntroActivity activity;

    AppIntroLoginCheck(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!activity.app.isShuttingDown()) {
                activity.startLoadingTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
