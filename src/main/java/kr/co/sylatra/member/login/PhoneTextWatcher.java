/*
 * Recomputes the phone page's next button after every edit of the phone field; the before-change
 * and during-change callbacks do nothing.
 */
package kr.co.sylatra.member.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher
{
    final LoginPhoneNumPage page;

    PhoneTextWatcher(LoginPhoneNumPage page)
    {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void afterTextChanged(Editable paramEditable)
    {
        // This also runs when loadCountryCode sets the field's text, because setText notifies text
        // watchers.
        page.updateNextButtonState();
    }
}
