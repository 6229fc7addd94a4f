/*
 * Shows FriendProfileActivity's loading bar. With autoHide it also cancels any pending refreshTask
 * and posts it again 10 seconds later, so repeated shows keep a single timer. Errors are printed
 * rather than thrown.
 */
package kr.co.sylatra.member.profile;

class ShowAndAutoHideRunnable implements Runnable {
    final FriendProfileActivity activity;
    private final boolean autoHide;

    ShowAndAutoHideRunnable(final FriendProfileActivity activity, final boolean autoHide) {
        this.activity = activity;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loadingBar != null) {
                this.activity.loadingBar.setVisibility(0);
                if (this.autoHide) {
                    this.activity.loadingBar.removeCallbacks(this.activity.refreshTask);
                    this.activity.loadingBar.postDelayed(this.activity.refreshTask, 10000L);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
