/*
 * Dialog button handler that closes the dialog and then runs an optional action.
 */
package kr.co.sylatra.member.notification;

import android.content.DialogInterface;

class DialogRunnableListener implements DialogInterface.OnClickListener {
    final NotificationAct activity;
    private final Runnable onConfirm;

    DialogRunnableListener(NotificationAct paramNotificationAct, Runnable paramRunnable)
    {
      this.activity = paramNotificationAct;
      this.onConfirm = paramRunnable;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // Dismissing first means the action runs after the dialog is gone, and a null action turns
      // this into a plain close button.
      paramDialogInterface.dismiss();
      if (this.onConfirm != null)
        this.onConfirm.run();
    }
  }
