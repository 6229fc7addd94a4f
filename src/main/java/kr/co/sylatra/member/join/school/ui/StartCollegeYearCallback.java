/*
 * Applies the validity verdict for the college entrance year, taking the year from the activity's
 * birthYear field. A valid year is saved under user_start_college_year and shown with a suffix on
 * the entrance year label. An invalid one clears the label and triggers a toast.
 */
package kr.co.sylatra.member.join.school.ui;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class StartCollegeYearCallback implements ResultCallback {
   final RegisterSchoolAct activity;

   StartCollegeYearCallback(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void applyStartCollegeYear(Boolean valid) {
      if(valid != null && valid.booleanValue()) {
         // The stored value is birthYear, the field YearPickerListener writes, so the picker must
         // set it just before this callback runs.
         PreferenceUtils.setInt(this.activity, "user_start_college_year", this.activity.birthYear);
         this.activity.entranceYearTextView.setText(new StringBuilder(String.valueOf(this.activity.birthYear)).append(this.activity.getString(R.string.start_college_year)).toString());
         this.activity.entranceYearTextView.setSelected(true);
         // The button is enabled only when isInputComplete also passes.
         if(this.activity.isInputComplete()) {
            this.activity.updateNextButton(true);
         }
      } else {
         // On rejection birthYear is reset to 0, the same field BirthYearCallback uses.
         this.activity.birthYear = 0;
         this.activity.entranceYearTextView.setText("");
         this.activity.entranceYearTextView.setSelected(false);
         this.activity.entranceYearTextView.requestFocus();
         this.activity.updateNextButton(false);
         Toast.makeText(this.activity, this.activity.getString(R.string.msg_invalid_value), 0).show();
      }
   }

   public void onResult(Object result) {
      // A null result is treated as invalid, and a non-Boolean result throws ClassCastException.
      this.applyStartCollegeYear((Boolean)result);
   }
}
