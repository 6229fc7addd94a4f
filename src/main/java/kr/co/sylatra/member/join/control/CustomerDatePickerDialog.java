/*
 * A DatePickerDialog whose title shows the chosen year followed by the year string resource, plus
 * a factory that picks a starting date and clamps it into a year range before building the dialog.
 */
package kr.co.sylatra.member.join.control;

import android.app.Activity;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

import kr.co.sylatra.member.R;

 public class CustomerDatePickerDialog extends android.app.DatePickerDialog {
     public int maxYear;
     public int minYear;
     public Activity activity;
     public CustomerDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
         super(context, listener, year, monthOfYear, dayOfMonth);
         // activity is kept only when the context is an Activity; onDateChanged uses it to skip
         // retitling once that activity is finishing.
         if(context instanceof Activity)
            this.activity = (Activity)context;
         this.setTitle(new StringBuilder().append(year).append(this.getContext().getString(R.string.year)).toString());
     }
     public void setYearRange(int min, int max) {
         minYear = min;
         maxYear = max;
     }
     public void onDateChanged(DatePicker view, int year, int month, int day) {
         if(this.activity == null || this.activity.isFinishing() == false) {
             this.setTitle(new StringBuilder().append(year).append(this.getContext().getString(R.string.year)).toString());
         }
     }
     public static CustomerDatePickerDialog createDialog(Context context, int year, int min, int max, OnDateSetListener listener) {
         final Calendar c = Calendar.getInstance(Locale.KOREA);
         // A year equal to a bound counts as out of range and falls back to ten years before the
         // current year, or to 2000 if that is also outside; an accepted year starts on January 1.
         if(year <= min || year >= max) {
             year = c.get(Calendar.YEAR) - 10;
             if(year < min || year > max)
                 year = 2000;
             c.set(year, Calendar.JANUARY, 1);
         }
         else {
             c.set(year, Calendar.JANUARY, 1);
         }
         year = c.get(Calendar.YEAR);
         int month = c.get(Calendar.MONTH);
         int day = c.get(Calendar.DAY_OF_MONTH);
         // Inverted bounds become 1899 to 2010 only after the fallback check, so with min 2010 and
         // max 1990 any year falls back to 2000, which is then accepted.
         if(min > max) {
             min = 1899;
             max = 2010;
         }
         // A year still outside the range moves one year inside it on January 1, so with min 1950
         // and max 1990 a year of 2000 becomes 1989.
         if(year < min) {
             year = min + 1;
             month = 0;
             day = 1;
         }
         else if(year > max) {
             year = max - 1;
             month = 0;
             day = 1;
         }
         CustomerDatePickerDialog dlg = new CustomerDatePickerDialog(context, listener, year, month, day);
         dlg.setYearRange(min, max);
         return dlg;
     }
 }
