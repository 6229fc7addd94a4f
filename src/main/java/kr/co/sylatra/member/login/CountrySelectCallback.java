/*
 * Receives the country picker's result as an Integer index and hands it to onCountrySelected,
 * whose body is empty.
 */
package kr.co.sylatra.member.login;

import kr.co.sylatra.member.common.callback.ResultCallback;

class CountrySelectCallback implements ResultCallback
{
    final LoginPhoneNumPage page;

    CountrySelectCallback(LoginPhoneNumPage page)
    {
        this.page = page;
    }

    @Override
    public void onResult(Object o)
    {
        // A result that is not an Integer throws ClassCastException here.
        onCountrySelected((Integer)o);
    }

    public void onCountrySelected(Integer selectIdx)
    {
    }
}
