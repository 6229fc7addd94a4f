/*
 * Action given to the name-required dialog by validateName; its run performs no work.
 */
package kr.co.sylatra.member.login;

class NameRequiredAlertAction implements Runnable
{
    final LoginNameBirthPage page;

    NameRequiredAlertAction(LoginNameBirthPage page)
    {
        this.page = page;
    }

    @Override
    public void run() {}
}
