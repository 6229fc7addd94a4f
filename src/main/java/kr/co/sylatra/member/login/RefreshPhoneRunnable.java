/*
 * Restores the phone-number page after loading: hides the loading bar, shows the keyboard and
 * refreshes both country text views.
 */
package kr.co.sylatra.member.login;

class RefreshPhoneRunnable
  implements Runnable
{
  final LoginPhoneNumPage page;

  RefreshPhoneRunnable(LoginPhoneNumPage paramLoginPhoneNumPage)
  {
    this.page = paramLoginPhoneNumPage;
  }

  @Override
  public void run()
  {
    // 8 is View.GONE, so the bar is removed from the layout.
    this.page.activity.loadingBar.setVisibility(8);
    this.page.showKeyboard();
    // Both texts are read from the activity's shared fields, which CountryPickListener also
    // writes.
    this.page.countryNameText.setText(this.page.activity.certificationCode);
    this.page.countryCodeText.setText(this.page.activity.nationCode);
  }
}
