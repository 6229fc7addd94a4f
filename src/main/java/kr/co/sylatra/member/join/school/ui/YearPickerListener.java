/*
 * Checks the year picked in a date dialog against the activity's allowed range, stores it in
 * birthYear when accepted, and reports true or false to the callback. Month and day are ignored.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kr.co.sylatra.member.common.callback.ResultCallback;

class YearPickerListener implements DatePickerDialog.OnDateSetListener {
   final RegisterSchoolAct activity;
   private final ResultCallback callback;

   YearPickerListener(RegisterSchoolAct activity, ResultCallback callback) {
      this.activity = activity;
      this.callback = callback;
   }

   public void onDateSet(DatePicker picker, int year, int month, int day) {
      // The lower bound is exclusive and the upper inclusive: with bounds 1950 and 2000, 1950 is
      // rejected and 2000 accepted.
      if(year > this.activity.minBirthYear && year <= this.activity.maxBirthYear) {
         this.activity.birthYear = year;
         this.callback.onResult(true);
      } else {
         // On rejection birthYear keeps its old value here; callbacks such as BirthYearCallback
         // then reset it.
         this.callback.onResult(false);
      }
   }
}
