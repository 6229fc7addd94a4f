/*
 * Dialog button handler for leaving the app: it dismisses the dialog, moves the activity's task to
 * the back, finishes the activity, then calls AppUtils.exitApp with it.
 */
package kr.co.sylatra.member.common;

import android.content.DialogInterface;

import kr.co.valtalia.common.utils.AppUtils;

class BackClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;

    BackClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        activity.moveTaskToBack(true);
        activity.finish();
        AppUtils.exitApp(activity);

    }
}
