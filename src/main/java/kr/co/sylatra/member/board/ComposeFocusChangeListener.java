/*
 * Focus listener for the compose screen that, on gaining focus, hides the attention popup and asks
 * the input method to show the keyboard.
 */
package kr.co.sylatra.member.board;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

class ComposeFocusChangeListener implements OnFocusChangeListener
{
	final BoardComposeActivity activity;
	
	ComposeFocusChangeListener(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus) {
			activity.hideAttentionPopup();
			
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is requested for bodyEdit whichever view v gained focus; losing focus
			// does nothing.
			imm.showSoftInput(activity.bodyEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
