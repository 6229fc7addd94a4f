package kr.co.sylatra.member.talk.general;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Logs which of the four keyboard results the input method reported; other result codes are
 * ignored.
 */
public class SoftKeyboardResultReceiver extends ResultReceiver {
	
	public SoftKeyboardResultReceiver(EditText view) {
		// getHandler() is null while the view is not attached, and ResultReceiver then runs
		// onReceiveResult on the sending thread.
		super(view.getHandler());
	} 
	
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData); 

		switch(resultCode) {
		case InputMethodManager.RESULT_HIDDEN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_HIDDEN");
		}
		break;
		case InputMethodManager.RESULT_SHOWN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_SHOWN");
		}
		break;
		case InputMethodManager.RESULT_UNCHANGED_HIDDEN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_UNCHANGED_HIDDEN");
		}
		break;
		case InputMethodManager.RESULT_UNCHANGED_SHOWN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_UNCHANGED_SHOWN");
		}
		break;
		} 
	}
	
	@Override
	public void send(int resultCode, Bundle resultData) {
		// super.send also calls onReceiveResult, so each result is logged both here and there.
		super.send(resultCode, resultData); 
		
		switch(resultCode) {
		case InputMethodManager.RESULT_HIDDEN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_HIDDEN");
		}
		break;
		case InputMethodManager.RESULT_SHOWN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_SHOWN");
		}
		break;
		case InputMethodManager.RESULT_UNCHANGED_HIDDEN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_UNCHANGED_HIDDEN");
		}
		break;
		case InputMethodManager.RESULT_UNCHANGED_SHOWN: {
			Log.d("SoftKeyboardResultReceiver", "InputMethodManager.RESULT_UNCHANGED_SHOWN");
		}
		break;
		}
	}
}
