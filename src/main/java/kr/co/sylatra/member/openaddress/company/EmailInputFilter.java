/*
 * Input filter for the company email that keeps an insertion only if it consists of ASCII letters,
 * digits, '@', dot, underscore or hyphen.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class EmailInputFilter implements InputFilter {
    final OpenAddressNewCompanyActivity activity;

    EmailInputFilter(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override   // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!Pattern.compile("^[a-zA-Z0-9@._-]*$").matcher(source).matches()) {
            return "";
        }
        return null;
    }
}
