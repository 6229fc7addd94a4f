/*
 * Replaces the explanation text with a colored notice in normal style, enables the next button and
 * redraws the root layout. All of this is skipped if the activity is finishing.
 */
package kr.co.sylatra.member.join.school.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import kr.co.sylatra.member.R;

class MandatoryNoticeTask implements Runnable {
   final JoinPhotoRegisterAct activity;

   MandatoryNoticeTask(JoinPhotoRegisterAct activity) {
      this.activity = activity;
   }

   public void run() {
      try {
         if(!this.activity.isFinishing()) {
            String text = this.activity.getString(R.string.photo_register_mandatory_after);
            int length = text.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly positions 0
            // to length and does not grow with text inserted at either end.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#735A46")), 0, length, 33);
            // StyleSpan(0) applies Typeface.NORMAL.
            builder.setSpan(new StyleSpan(0), 0, length, 33);
            this.activity.expTextView.setText(builder);
            JoinPhotoRegisterAct.callSetNextButtonActive(this.activity, true);
            this.activity.rootLayout.invalidate();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
