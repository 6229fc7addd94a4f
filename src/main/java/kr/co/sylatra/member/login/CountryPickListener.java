/*
 * Handles a tap in the country picker dialog. The chosen country code and dial code go into the
 * login activity's shared fields and are shown on the phone-number page, and the tapped index goes
 * to a callback.
 */
package kr.co.sylatra.member.login;

import android.content.DialogInterface;

import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.join.CountryPickerDialog;

class CountryPickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Page whose activity fields and country text views are updated on each selection.
   */
  final LoginPhoneNumPage page;
  private final ResultCallback callback;

  CountryPickListener(LoginPhoneNumPage paramLoginPhoneNumPage, ResultCallback paramResultCallback)
  {
    this.page = paramLoginPhoneNumPage;
    this.callback = paramResultCallback;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog passed in must be a CountryPickerDialog, or the cast throws.
    CountryPickerDialog localCountryPickerDialog = (CountryPickerDialog)paramDialogInterface;
    // Both values are read before dismiss() so the selection is captured while the dialog is still
    // open.
    String str1 = localCountryPickerDialog.getSelectedCode();
    String str2 = localCountryPickerDialog.getSelectedDialCode();
    localCountryPickerDialog.dismiss();
    // List item taps give indexes of 0 or more; the standard dialog buttons give negative ids and
    // are ignored.
    if (paramInt >= 0)
    {
      this.callback.onResult(paramInt);
      this.page.activity.certificationCode = str1;
      // The dial code gets a plus sign, so "1" becomes "+1".
      this.page.activity.nationCode = ("+" + str2);
      this.page.countryNameText.setText(this.page.activity.certificationCode);
      this.page.countryCodeText.setText(this.page.activity.nationCode);
    }
  }
}
