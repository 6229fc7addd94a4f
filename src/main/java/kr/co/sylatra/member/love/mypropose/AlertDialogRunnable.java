/*
 * Shows a non-cancelable alert with a title, a message and one OK button on the activity. Pressing
 * OK dismisses the alert and then runs the supplied callback, which may be null.
 */
package kr.co.sylatra.member.love.mypropose;

import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.R;

class AlertDialogRunnable implements Runnable {
  final MatchedProposeActivty  activity;
  
  private final String title;
  private final String message;
  private final Runnable onOk;
  
  AlertDialogRunnable(MatchedProposeActivty activity, String title, String message, Runnable onOk) {
    this.activity = activity;
    this.title    = title;
    this.message  = message;
    this.onOk     = onOk;
  }
  
  @Override
  public void run() {
    // Nothing is shown once the activity is finishing, so a late post does not open a dialog on a
    // closing window.
    if (!activity.isFinishing()) {
      new SkinAlertDialog(activity).setTitle(title)
                                   .setMessage(message).setCancelableFlag(false)
                                   .setPositiveButton(R.string.ok,
                                                      new AlertOkListener(this,
                                                                          onOk))
                                   .show();
    }
  }
  
}
