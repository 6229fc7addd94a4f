/*
 * Ends the join activity via finishWithResult(false), reached through the phone view's activity
 * reference.
 */
package kr.co.sylatra.member.join;

class ToggleLoadingRunnable implements Runnable {
    final JoinPhoneView phoneView;

    ToggleLoadingRunnable(JoinPhoneView el) {
        this.phoneView = el;
    }

    public void run() {
        this.phoneView.activity.finishWithResult(false);
    }
}
