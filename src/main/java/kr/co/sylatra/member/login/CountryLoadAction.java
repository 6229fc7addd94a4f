/*
 * Runnable that calls the phone page's loadCountryCode; the page posts it with a 500 ms delay.
 */
package kr.co.sylatra.member.login;

class CountryLoadAction implements Runnable
{
    final LoginPhoneNumPage page;

    CountryLoadAction(LoginPhoneNumPage page)
    {
        this.page = page;
    }

    @Override
    public void run()
    {
        page.loadCountryCode();
    }
}
