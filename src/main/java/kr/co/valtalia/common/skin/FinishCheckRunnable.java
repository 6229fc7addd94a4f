/*
 * Asks whether the activity is finishing and returns either way; an exception from that check is
 * printed rather than rethrown.
 */
package kr.co.valtalia.common.skin;

class FinishCheckRunnable implements Runnable {
    final SkinReportDialogAct activity;
    FinishCheckRunnable(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void run() {
        try {
            if (this.activity.isFinishing()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
