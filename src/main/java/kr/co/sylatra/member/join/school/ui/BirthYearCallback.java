/*
 * Receives the validity verdict for the birth year already stored in the activity and updates the
 * screen to match. A valid year is saved to preferences and shown with a suffix, while an invalid
 * one is cleared and reported with a toast.
 */
package kr.co.sylatra.member.join.school.ui;

import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class BirthYearCallback implements ResultCallback {
   final RegisterSchoolAct activity;

   BirthYearCallback(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void applyBirthYear(Boolean valid) {
      if(valid != null && valid.booleanValue()) {
         // The saved value comes from activity.birthYear, which the caller must set before
         // reporting true, as YearPickerListener does.
         PreferenceUtils.setInt(this.activity, "user_birthyear", this.activity.birthYear);
         this.activity.birthYearTextView.setText(new StringBuilder(String.valueOf(this.activity.birthYear)).append(this.activity.getString(R.string.year_birth)).toString());
         this.activity.birthYearTextView.setSelected(true);
         // The next button is enabled only when isInputComplete also passes, so a valid year alone
         // is not enough.
         if(this.activity.isInputComplete()) {
            this.activity.updateNextButton(true);
         }
      } else {
         // Resetting to 0 discards the rejected year, and requestFocus sends the user back to the
         // now empty field.
         this.activity.birthYear = 0;
         this.activity.birthYearTextView.setText("");
         this.activity.birthYearTextView.setSelected(false);
         this.activity.birthYearTextView.requestFocus();
         this.activity.updateNextButton(false);
         Toast.makeText(this.activity, this.activity.getString(R.string.msg_invalid_value), 0).show();
      }
   }

   public void onResult(Object result) {
      // A null result survives the cast and is treated as invalid, but a non-Boolean result throws
      // ClassCastException.
      this.applyBirthYear((Boolean)result);
   }
}
