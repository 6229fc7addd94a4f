/*
 * Shows MyProfileActivity's loading bar and stamps it with an integer tag, which
 * UploadFailureRunnable later reads to decide how to report a failure. Exceptions are printed and
 * do not propagate.
 */
package kr.co.sylatra.member.profile;

class DelayedTagRunnable implements Runnable {
    final MyProfileActivity activity;
    private final boolean autoHide;
    private final int tagValue;

    DelayedTagRunnable(final MyProfileActivity activity, final int tagValue, final boolean autoHide) {
        this.activity = activity;
        this.tagValue = tagValue;
        this.autoHide = autoHide;
    }

    @Override
    public void run() {
        try {
            if (this.activity.loadingBar != null) {
                this.activity.loadingBar.setVisibility(0);
                this.activity.loadingBar.setTag((Object) this.tagValue);
                // With autoHide, any pending hideLoadingTask is cancelled and a new one is posted
                // for 10 seconds later, so only the latest show sets the timeout.
                if (this.autoHide) {
                    this.activity.loadingBar.removeCallbacks(this.activity.hideLoadingTask);
                    this.activity.loadingBar.postDelayed(this.activity.hideLoadingTask, 10000L);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
