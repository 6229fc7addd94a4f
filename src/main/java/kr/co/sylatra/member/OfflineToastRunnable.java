/*
 * UI-thread step of the offline timer task: shows a short offline-mode toast, then calls the
 * activity's database-and-login check.
 */
package kr.co.sylatra.member;

import android.widget.Toast;

class OfflineToastRunnable implements Runnable {
    final OfflineModeTimerTask task;

    OfflineToastRunnable(OfflineModeTimerTask timerTask) {
        task = timerTask;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, task.activity.getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
        task.activity.checkDatabaseAndLogin();
    }
}
