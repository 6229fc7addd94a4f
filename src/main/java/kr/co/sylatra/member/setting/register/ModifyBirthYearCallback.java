/*
 * Applies the result of the birth-year check. On success it saves selectedYear under
 * user_birthyear, shows it with a year suffix, and enables the next button if the form is valid.
 * On failure it clears the year and the field, disables the button and shows an invalid-value
 * toast.
 */
package kr.co.sylatra.member.setting.register;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ModifyBirthYearCallback implements ResultCallback { 
    
    final SettingModifySchoolActivity1 activity;

    ModifyBirthYearCallback(SettingModifySchoolActivity1 paramActivity) {
        activity = paramActivity;
    }

    @Override
    public void onResult(final Object result) {
        // A non-Boolean result throws ClassCastException; null is passed through and treated as
        // failure.
        onBirthYearSelected((Boolean) result);
    }

    public void onBirthYearSelected(final Boolean result) {
        if (result != null && result.booleanValue()) {
            PreferenceUtils.setInt(activity, "user_birthyear", activity.selectedYear);
            activity.birthYearText.setText(String.valueOf(activity.selectedYear) + activity.getString(R.string.year_birth));
            activity.birthYearText.setSelected(true);

            // The button is only enabled on this path; if other inputs are incomplete, it keeps
            // whatever state it had.
            if (activity.isInputValid()) {
                activity.updateNextButton(true);
            }
        } else {
            // Resetting to 0 discards the rejected value, since the date listener does not change
            // selectedYear on failure.
            activity.selectedYear = 0;
            activity.birthYearText.setText("");
            activity.birthYearText.setSelected(false);
            activity.birthYearText.requestFocus();
            activity.updateNextButton(false);
            Toast.makeText(activity, activity.getString(R.string.msg_invalid_value), Toast.LENGTH_SHORT).show();
        }
    } 
}
