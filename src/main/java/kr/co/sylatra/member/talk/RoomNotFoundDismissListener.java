/*
 * Dismiss listener for the status-0 notice shown by RoomSplashCheckTask: when the dialog closes,
 * it dismisses the splash loading dialog if present and finishes the splash activity.
 */
package kr.co.sylatra.member.talk;

import android.content.DialogInterface;

class RoomNotFoundDismissListener implements DialogInterface.OnDismissListener {

    final RoomSplashCheckTask task;

    RoomNotFoundDismissListener(RoomSplashCheckTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.activity.loadingDialog != null) task.activity.loadingDialog.dismiss();
        task.activity.finish();
    }
}
