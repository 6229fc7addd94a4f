/*
 * Dialog button handler that dismisses the dialog, cancels the intro activity's loading task, and
 * then kills the app process.
 */
package kr.co.sylatra.member;

import android.content.DialogInterface;

class AppIntroRetryListener implements DialogInterface.OnClickListener {
    final AppIntroActivity activity;

    AppIntroRetryListener(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelLoadingTask();
        activity.killProcess();
    }
}
