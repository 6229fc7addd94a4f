/*
 * Action given to the missing-birthday dialog; its run performs no work.
 */
package kr.co.sylatra.member.login;

class BirthdayAlertAction implements Runnable
{
    final LoginNameBirthPage page;

    BirthdayAlertAction(LoginNameBirthPage page)
    {
        this.page = page;
    }

    @Override
    public void run() {}
}
