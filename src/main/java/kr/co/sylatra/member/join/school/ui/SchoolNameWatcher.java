/*
 * After every edit, keeps the school name field's selected state and the next button in step with
 * whether the field has text.
 */
package kr.co.sylatra.member.join.school.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SchoolNameWatcher implements TextWatcher {
   final RegisterSchoolAct activity;

   SchoolNameWatcher(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void afterTextChanged(Editable editable) {
      // Reads the field itself rather than the editable argument, and any nonempty text, even one
      // space, counts as entered.
      if(this.activity.nameEditText.getText().toString().length() > 0) {
         this.activity.nameEditText.setSelected(true);
         if(this.activity.isInputComplete()) {
            this.activity.updateNextButton(true);
         }
      } else {
         this.activity.nameEditText.setSelected(false);
         // Emptying the field always disables the button, while text enables it only when
         // isInputComplete also passes.
         this.activity.updateNextButton(false);
      }
   }

   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

   public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
