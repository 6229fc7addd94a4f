/*
 * Ends the login activity by calling finishWithResult(false) on the page's activity.
 */
package kr.co.sylatra.member.login;

class HideProgressRunnable
  implements Runnable
{
  final LoginPhoneNumPage page;

  HideProgressRunnable(LoginPhoneNumPage paramLoginPhoneNumPage)
  {
    this.page = paramLoginPhoneNumPage;
  }

  @Override
  public void run()
  {
    this.page.activity.finishWithResult(false);
  }
}
