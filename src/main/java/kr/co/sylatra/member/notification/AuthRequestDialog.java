/*
 * Dialog that collects an optional message for a group authorization request and reports the
 * outcome to its listener. The listener must also be an Activity, because the dialog is built on
 * it. OK sends the stored group id, user id and auth type with the trimmed text to
 * onAuthRequested. Cancel calls onCancel, and both buttons then dismiss.
 */
package kr.co.sylatra.member.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class AuthRequestDialog extends Dialog  implements View.OnClickListener {
	private AuthRequestListener listener;
	
	private long groupId;
	private long userId;
	private int authType;
	
	private EditText messageEdit;
	
	public AuthRequestDialog(AuthRequestListener _listener, long _groupId, long _userId, int _authType, String groupName) {
		// The cast throws ClassCastException when the listener is not an Activity.
		super((Activity)_listener);
		
		Context applicationContext = ((Activity) _listener).getApplicationContext();
		listener = _listener;
		
		groupId = _groupId;
		userId = _userId;
		authType = _authType;
		
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.oa_dialog_group_request_auth);

		// Clearing these flags lets the EditText take focus, so the soft keyboard set on the next
		// line can open with the dialog.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		// title
		TextView titleTextView = ((TextView)findViewById(R.id.dialog_title_textview));
		titleTextView.setText(applicationContext.getString(R.string.oc_dialog_group_request_auth_title, groupName));
		
		messageEdit = (EditText)findViewById(R.id.dialog_edittext);		
		
		TextView okBtn = ((TextView)findViewById(R.id.dialog_btn_ok));
		TextView cancelBtn= ((TextView)findViewById(R.id.dialog_btn_cancel));
		
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialog_btn_ok:
			if(listener != null) {
				// Blank input is sent as an empty string, not as null.
				String message = messageEdit.getText().toString().trim();
				listener.onAuthRequested(groupId, userId, authType, message);
			}
			
			// The dialog closes even when no listener is set.
			dismiss();
			break;
		case R.id.dialog_btn_cancel:
			if(listener != null) {
				listener.onCancel();
			}
			
			dismiss();
			break;
		}
	}
}
