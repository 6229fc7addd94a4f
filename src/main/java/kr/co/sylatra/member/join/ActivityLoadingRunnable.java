/*
 * Ends the join activity through finishWithResult with false whenever this runnable is executed.
 */
package kr.co.sylatra.member.join;

class ActivityLoadingRunnable implements Runnable {
    final JoinMemberActivity activity;

    ActivityLoadingRunnable(JoinMemberActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finishWithResult(false);
    }
}
