/*
 * Action given to the Korean-only name dialog; its run performs no work.
 */
package kr.co.sylatra.member.login;

class KoreanNameAlertAction implements Runnable
{
    final LoginNameBirthPage page;

    KoreanNameAlertAction(LoginNameBirthPage page)
    {
        this.page = page;
    }

    @Override
    public void run() {}
}
