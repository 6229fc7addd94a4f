/*
 * Two-button confirmation dialog with a caller-supplied title and content. Each button forwards to
 * its optional DialogInterface listener, passing BUTTON_POSITIVE or BUTTON_NEGATIVE. When the
 * matching listener is not set, the button just dismisses the dialog. The setters only need to be
 * called before the user clicks.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class GeneralYesNoDialog extends Dialog implements OnClickListener {
	/**
	 * A null listener means the matching button falls back to plain dismiss.
	 */
	private DialogInterface.OnClickListener positiveListener = null;
	private DialogInterface.OnClickListener negativeListener = null;

	public GeneralYesNoDialog(Context context, String title, String content) {
        super(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_general_yesno);
        
        TextView titleText = (TextView) findViewById(R.id.textview_talk_dialog_general_yesno_title);
        TextView contentText = (TextView) findViewById(R.id.textview_talk_dialog_general_yesno_content);
        Button okButton = (Button) findViewById(R.id.button_talk_dialog_general_yesno_ok);
        Button cancelButton = (Button) findViewById(R.id.button_talk_dialog_general_yesno_cancel);
        
        titleText.setText(title);
        contentText.setText(content);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
	}
	
	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}
	
	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.button_talk_dialog_general_yesno_ok:
			// When a listener is set, the dialog does not dismiss itself; the listener has to call
			// dismiss on the DialogInterface it receives.
			if(positiveListener != null) {
				// The dialog passes itself as the DialogInterface, so the listener can close it or
				// tell which dialog fired.
				positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
			break;
		case R.id.button_talk_dialog_general_yesno_cancel:
			if(negativeListener != null) {
				negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			} else {
				dismiss();
			}
			break;
		}
	}
}
