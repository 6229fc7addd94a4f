/*
 * EditText that, when placed in a RoomEntryActivity, tells that activity about the back key before
 * the soft keyboard handles it, then lets normal handling continue.
 */
package kr.co.sylatra.member.talk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import kr.co.sylatra.member.talk.RoomEntryActivity;

public class EditTextEx extends EditText {

	private RoomEntryActivity activity = null;

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor, the one layout inflation uses, links the activity; the other two
		// leave it null, so back presses are not forwarded.
		if (context instanceof RoomEntryActivity) {
			activity = (RoomEntryActivity)context;
		}
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
           if (activity != null) {
           	activity.onBackKeyPreIme();
           }
        }

        return super.onKeyPreIme(keyCode, event);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
