/*
 * Confirms leaving the app from MyProfileActivity. The dialog is dismissed first, then the task
 * moves to the background and the activity finishes, and only after that is AppUtils.exitApp
 * called with it.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

import kr.co.valtalia.common.utils.AppUtils;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    ExitConfirmListener(final MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.activity.moveTaskToBack(true);
        this.activity.finish();
        AppUtils.exitApp(this.activity);
    }
}
