/*
 * Reports the activity's backEnabled flag to the current page, then clears the flag.
 */
package kr.co.sylatra.member.join;

class FlagResetRunnable implements Runnable {
    final JoinMemberActivity activity;

    FlagResetRunnable(JoinMemberActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The flag must be read before the reset; swapping these lines would always report false.
        this.activity.currentPage.onStateChanged(this.activity.backEnabled);
        this.activity.backEnabled = false;
    }
}
