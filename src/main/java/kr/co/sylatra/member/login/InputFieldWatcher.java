/*
 * Restyles the code input field on every edit and ties the next button to whether any text is
 * present. Non-empty text gives the "on" background and an enabled button, and empty text gives
 * the plain background and a disabled button.
 */
package kr.co.sylatra.member.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import kr.co.sylatra.member.R;

/** Watches the Code Input Field for Changes */
class InputFieldWatcher implements TextWatcher {
   final CertifyPage owner;
   InputFieldWatcher(CertifyPage owner) { this.owner = owner; }
   @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
   @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
   @Override public void afterTextChanged(Editable s) {
      if ( owner.inputEdit.getText().toString().length() > 0 ) {
         // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 14dp in pixels; for example, at
         // density 3.0 it gives 42.
         int PIXEL_LOTATE_CALCULATE = (int) TypedValue.applyDimension(1, 14, owner.activity.getResources().getDisplayMetrics());
         owner.inputEdit.setBackgroundResource(R.drawable.insert_bg_on);
         // The padding is set again after the background changes because a new background drawable
         // can replace the view's padding.
         owner.inputEdit.setPadding(PIXEL_LOTATE_CALCULATE, 0, PIXEL_LOTATE_CALCULATE, 0);
         // A single character is enough to enable the button; the length is not checked further
         // here.
         owner.setNextButtonEnabled(true);
      } else {
         // The same 14dp value is used on both branches, so the text stays in the same place when
         // the background switches.
         int PIXEL_LOTATE_CALCULATE = (int) TypedValue.applyDimension(1, 14, owner.activity.getResources().getDisplayMetrics());
         owner.inputEdit.setBackgroundResource(R.drawable.insert_bg);
         owner.inputEdit.setPadding(PIXEL_LOTATE_CALCULATE, 0, PIXEL_LOTATE_CALCULATE, 0);
         owner.setNextButtonEnabled(false);
      }
   }
}
