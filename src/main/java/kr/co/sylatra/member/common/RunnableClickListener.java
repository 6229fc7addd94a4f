/*
 * Dialog button handler that dismisses the dialog and then runs the Runnable given at
 * construction, on the same thread as the click.
 */
package kr.co.sylatra.member.common;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;

    private final Runnable action;

    RunnableClickListener(BaseActivity activity, Runnable action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        this.action.run();
    }
}
