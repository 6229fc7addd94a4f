/*
 * Input filter for the company name. An insertion is kept only if all of it is Hangul from the
 * listed Unicode ranges, one of a few other listed characters, an ASCII letter, a digit or
 * whitespace.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class KoreanNameFilter implements InputFilter {
    final OpenAddressNewCompanyActivity activity;

    KoreanNameFilter(OpenAddressNewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override   // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any other character, such as '&', makes the filter return "" and discard the whole
        // insertion.
        if (!Pattern.compile("^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2025a-zA-Z0-9\\s]*$").matcher(source).matches()) {
            return "";
        }
        return null;
    }
}
