/*
 * Rejects typed or pasted text unless every one of its characters is in a fixed set of Hangul and
 * punctuation characters.
 */
package kr.co.sylatra.member.login;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NameInputFilter implements InputFilter
{
    final LoginNameBirthPage activity;

    NameInputFilter(LoginNameBirthPage activity)
    {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // The whole inserted source must match. Returning an empty string drops the entire
        // insertion, so pasting "가a" adds nothing; null keeps the input as typed. An empty source,
        // as in a deletion, matches and passes.
        String allowStr = "^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2025]*$";
        Pattern pattern = Pattern.compile(allowStr);
        Matcher matcher = pattern.matcher(source);
        if (!matcher.matches())
            return "";

        return null;
    }
}
