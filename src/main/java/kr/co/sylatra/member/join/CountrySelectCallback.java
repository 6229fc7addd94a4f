/*
 * Result callback bound to a JoinPhoneView that casts any result to Integer and hands it to
 * onCountrySelected, whose body is empty.
 */
package kr.co.sylatra.member.join;

import kr.co.sylatra.member.common.callback.ResultCallback;

class CountrySelectCallback implements ResultCallback
{
    @Override
    public void onResult(Object obj) {
        onCountrySelected((Integer)obj);
    }
    
    final JoinPhoneView owner;
    
    CountrySelectCallback(JoinPhoneView owner) { this.owner = owner; }

    public void onCountrySelected(Integer selection) { }
};
