/*
 * Input filter that keeps an edit only if every inserted character is an ASCII letter, digit, dot,
 * underscore or hyphen.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class DomainNameFilter implements InputFilter {
    final OpenAddressChangeCompanyActivity activity;

    DomainNameFilter(OpenAddressChangeCompanyActivity activity) {
        this.activity = activity;
    }

    @Override   // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the whole insertion and null keeps it unchanged. For example, pasting
        // "ab#c" adds nothing at all.
        if (!Pattern.compile("^[a-zA-Z0-9._-]*$").matcher(source).matches()) {
            return "";
        }
        return null;
    }
}
