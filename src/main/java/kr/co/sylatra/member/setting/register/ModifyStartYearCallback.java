/*
 * Applies the result of the entrance-year check on SettingModifySchoolActivity2. On success it
 * saves startYear under user_start_college_year, shows it with a suffix, and enables the next
 * button if the form is valid. On failure it clears the year and the field, disables the button
 * and shows an invalid-value toast.
 */
package kr.co.sylatra.member.setting.register;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ModifyStartYearCallback implements ResultCallback { 
    
    final SettingModifySchoolActivity2 activity;

    ModifyStartYearCallback(SettingModifySchoolActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Object result) {
        // A non-Boolean result throws ClassCastException; null is treated as failure.
        onModifyStartYearSelected((Boolean) result);
    }

    public void onModifyStartYearSelected(final Boolean result) {
        if (result != null && result.booleanValue()) {
            PreferenceUtils.setInt(activity, "user_start_college_year", activity.startYear);
            activity.entranceYearView.setText(String.valueOf(activity.startYear) + activity.getString(R.string.start_college_year));
            activity.entranceYearView.setSelected(true);

            // The button is only enabled here; an incomplete form leaves it as it was.
            if (activity.isFormValid()) {
                activity.setNextEnabled(true);
            }
        } else {
            // Resetting to 0 discards the rejected year, since the date listener leaves startYear
            // untouched on failure.
            activity.startYear = 0;
            activity.entranceYearView.setText("");
            activity.entranceYearView.setSelected(false);
            activity.entranceYearView.requestFocus();
            activity.setNextEnabled(false);
            Toast.makeText(activity, activity.getString(R.string.msg_invalid_value), Toast.LENGTH_SHORT).show();
        }
    } 
}
