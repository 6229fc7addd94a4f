/*
 * Input filter for the group name that keeps or rejects each inserted chunk of text as a whole.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class GroupSettingsRenameNameFilter implements InputFilter {
    final GroupSettingsRenameActivity activity;

    GroupSettingsRenameNameFilter(GroupSettingsRenameActivity activity) {
        this.activity = activity;
    }

    // Accepts only Hangul, Latin letters, digits and whitespace
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The pattern is anchored and tested against the whole source, not only start to end.
        // Pasting "ab!" rejects all three characters. An empty source matches, so deletions pass.
        Pattern ps = Pattern.compile("^[\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\u318d\u119e\u11a2\u2025a-zA-Z0-9\\s]*$");
        if (!ps.matcher(source).matches()) {
            // Returning "" drops the chunk. Returning null keeps the source unchanged, and the
            // length cap still applies after this filter.
            return "";
        }
        return null;
    }
}
