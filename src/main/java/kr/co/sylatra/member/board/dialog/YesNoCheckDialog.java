/*
 * Shows a yes/no dialog with a title, a message and a checkable row, and reports the check state
 * when a button is pressed. Tapping the row toggles the checkbox. OK and Cancel forward to the
 * positive or negative listener, and the which argument carries the check state instead of the
 * button. Without a listener a button just dismisses the dialog; with one, closing is left to that
 * listener.
 */
package kr.co.sylatra.member.board.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class YesNoCheckDialog extends Dialog implements
		android.view.View.OnClickListener {
	private DialogInterface.OnClickListener positiveListener = null;
	private DialogInterface.OnClickListener negativeListener = null;
	private ViewGroup checkLayout;
	private CheckedTextView checkBox;
	
	public YesNoCheckDialog(Context context, String title, String content, String checkText) {
		super (context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_general_yesno_check);

		((TextView) findViewById(R.id.textview_talk_dialog_general_yesno_title))
				.setText(title);
		((TextView) findViewById(R.id.textview_talk_dialog_general_yesno_content)).setText(content);
		((TextView) findViewById(R.id.checktext)).setText(checkText);
		
		checkLayout = (ViewGroup) findViewById(R.id.checkLayout);
		checkBox = (CheckedTextView) findViewById(R.id.checkbox);
		// The box always starts unchecked, so a listener receives BUTTON_NEGATIVE unless the user
		// toggled the row.
		checkBox.setChecked(false);
		
		checkLayout.setOnClickListener(this);
		
		Button okButton = (Button) findViewById(R.id.button_talk_dialog_general_yesno_ok);
		Button cancelButton = (Button) findViewById(R.id.button_talk_dialog_general_yesno_cancel);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setOnNegativeClickListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The row is matched by reference, not by id, so only the layout registered above toggles
		// the box, and two taps bring it back to its starting state.
		if(checkLayout == v){
			checkBox.setChecked(!checkBox.isChecked());
		}else{
			switch (v.getId()) {
			case R.id.button_talk_dialog_general_yesno_ok:
				if (positiveListener != null) {
					if(checkBox.isChecked()){
						// Here which means check state, not button: checked sends BUTTON_POSITIVE
						// and unchecked sends BUTTON_NEGATIVE, on both OK and Cancel.
						positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
					}else{
						positiveListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
					}
				} else{
					dismiss();
				}
					
				break;

			case R.id.button_talk_dialog_general_yesno_cancel:
				if (negativeListener != null) {
					if(checkBox.isChecked()){
						negativeListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
					}else{
						negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
					}
				}
				else{
					dismiss();
				}
				break;
	
			default:
				break;
			}
		}
		
	}

}
