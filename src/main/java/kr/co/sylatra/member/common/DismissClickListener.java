/*
 * Dialog button handler whose click only dismisses the dialog, leaving the activity it holds
 * running.
 */
package kr.co.sylatra.member.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;

    DismissClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

    }
}
