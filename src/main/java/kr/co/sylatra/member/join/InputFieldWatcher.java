/*
 * Watches the certification code field and, after each edit, swaps its background between the
 * filled and empty drawables and turns the next button on or off to match.
 */
package kr.co.sylatra.member.join;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import kr.co.sylatra.member.R;

class InputFieldWatcher implements TextWatcher {

	final CertifyView form;

    InputFieldWatcher(CertifyView certifyView) {
        this.form = certifyView;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    	
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
        		
	}
    
    @Override
    public void afterTextChanged(Editable s) {

    	// Reads the field itself rather than s; 14dp converts to pixels by density, e.g. 28px at
    	// density 2.0.
    	if (form.codeInput.getText().toString().length() > 0) {
			
			int phonePadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 14, form.activity
							.getResources().getDisplayMetrics());

			form.codeInput.setBackgroundResource(R.drawable.insert_bg_on);
			// Padding is set again after each background change, since setBackgroundResource can
			// replace the view's padding with the drawable's.
			form.codeInput.setPadding(phonePadding, 0, phonePadding, 0);
			form.setNextEnabled(true);

		} else {

			int phonePadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 14, form.activity
							.getResources().getDisplayMetrics());

			form.codeInput.setBackgroundResource(R.drawable.insert_bg);
			form.codeInput.setPadding(phonePadding, 0, phonePadding, 0);
			form.setNextEnabled(false);
		}       
    }
}
