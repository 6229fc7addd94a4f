/*
 * Runnable that closes the given AddAcquaintancePageAct by calling its finish method when run.
 */
package kr.co.sylatra.member.join.school.ui;

class FinishActivityTask implements Runnable {
    final AddAcquaintancePageAct activity;

    FinishActivityTask(AddAcquaintancePageAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
