/*
 * Input filter for the team name field that drops each inserted chunk unless every character
 * matches the allowed character class.
 */
package kr.co.sylatra.member.openaddress.company;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TeamNameInputFilter implements InputFilter {
    final OpenAddressCompanySetTeam activity;

     TeamNameInputFilter(OpenAddressCompanySetTeam activity) {
        super();
        this.activity = activity;
    }

    // Rejects input containing anything other than Hangul, Latin letters, digits and whitespace
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2025a-zA-Z0-9\\s]*$");
        Matcher matcher = pattern.matcher(source);
        // Returning an empty string discards the insertion, and null keeps it unchanged. The whole
        // source is tested, not just the range from start to end.
        return !matcher.matches()?"":null;
    }
}
