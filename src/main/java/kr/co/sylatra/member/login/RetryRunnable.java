/*
 * Hides the page keyboard, but only while the activity is not finishing.
 */
package kr.co.sylatra.member.login;

class RetryRunnable
  implements Runnable
{
  final LoginPhoneNumPage page;

  RetryRunnable(LoginPhoneNumPage paramLoginPhoneNumPage)
  {
    this.page = paramLoginPhoneNumPage;
  }

  @Override
  public void run()
  {
    if (!this.page.activity.isFinishing())
      this.page.hideKeyboard();
  }
}
