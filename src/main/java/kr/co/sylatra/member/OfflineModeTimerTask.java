package kr.co.sylatra.member;

import java.util.TimerTask;

/**
 * activity must be set before scheduling. The toast shows only while main is not started and
 * joinStep is non-zero.
 */
class OfflineModeTimerTask extends TimerTask {

    AppIntroActivity activity;

    @Override
    public void run() {
        if (!activity.mainStarted && !activity.isFinishing() && activity.app.joinStep != 0) {
            activity.runOnUiThread(new OfflineToastRunnable(this));
        }
    }
}
