/*
 * Closes the activity; the exit confirmation shown on back press runs it from its positive button.
 */
package kr.co.sylatra.member.join.school;

class FinishRunnable implements Runnable {
    final JoinInputProfileAct activity;

    FinishRunnable(JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
