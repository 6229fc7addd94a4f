/*
 * Input filter for the group name. It rejects an inserted chunk unless every character is a Hangul
 * syllable or jamo, an ASCII letter or digit, whitespace, or one of a few specific extra code
 * points.
 */
package kr.co.sylatra.member.openaddress.group;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 특수 문자 및 이모티콘 제한

class HangulAlphanumericFilter implements InputFilter {
    final OpenAddressNewGroupActivity activity;

    HangulAlphanumericFilter(OpenAddressNewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern regex = Pattern.compile("^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2025a-zA-Z0-9\\s]*$");
        Matcher m = regex.matcher(source);
        // Returning an empty string drops the whole inserted chunk, so pasting "ab!" inserts
        // nothing at all. Returning null keeps the input unchanged, and an empty source such as a
        // deletion matches the starred pattern.
        if (!m.matches()) {
            return "";
        }
        return null;
    }
}
