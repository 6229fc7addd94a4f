/*
 * OK-button handler for the alert built by AlertDialogRunnable: it dismisses the dialog first,
 * then runs the stored callback only if one was given.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
  final AlertDialogRunnable parent;
  
  private final Runnable onDismiss;
  
  AlertOkListener(AlertDialogRunnable parent, Runnable onOk) {
    this.parent = parent;
    onDismiss   = onOk;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (onDismiss != null) {
      onDismiss.run();
    }
  }
}
