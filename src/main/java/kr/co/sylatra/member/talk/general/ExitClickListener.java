package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.DialogInterface;

import kr.co.valtalia.common.utils.AppUtils;

/**
 * Order matters: close the dialog, send the task back, finish the activity, then exit the app.
 */
class ExitClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExitClickListener(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dismissed first so its window is not left attached to the finishing activity.
        dialog.dismiss();

        activity.moveTaskToBack(true);
        activity.finish();

        AppUtils.exitApp(activity);
    }
}
