package kr.co.sylatra.member.join;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntPayloadMessage;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * Views are looked up on the activity, so this must be constructed after the activity's content
 * view is set.
 */
public class CertifyView implements View.OnClickListener, JoinStateListener {
	public TextView expireText;
	public EditText codeInput;
	public TextView nextButton;
	public TextView reRequestButton;
	DelayedClickRunnable timeoutTask;
	JoinMemberActivity activity;
	boolean verifying = false;

	public CertifyView(JoinMemberActivity activity) {
		this.activity = activity;
		timeoutTask = new DelayedClickRunnable(this);
		initViews();
	}

	private void initViews() {
		nextButton = (TextView) activity.findViewById(R.id.joinCertify_NextBtn);
		expireText = (TextView) activity.findViewById(R.id.joinCertify_expTv);
		codeInput = (EditText) activity.findViewById(R.id.joinCertify_InputEd);
		reRequestButton = (TextView) activity.findViewById(R.id.joinCertify_ReReqBtn);

		nextButton.setBackgroundResource(R.drawable.navi_btn_selector);
		reRequestButton.setBackgroundResource(R.drawable.btn_bg_selector);

		nextButton.setClickable(true);
		// Re-request stays unclickable until a code has been submitted once.
		reRequestButton.setClickable(false);

		nextButton.setOnClickListener(this);
		reRequestButton.setOnClickListener(this);
		
		codeInput.setBackgroundResource(R.drawable.insert_bg);
		codeInput.addTextChangedListener(new InputFieldWatcher(this));

		// 14 dp in pixels, e.g. 42 px at density 3.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, activity.getResources().getDisplayMetrics());

		codeInput.setBackgroundResource(R.drawable.insert_bg);
		codeInput.setPadding(padding, 0, padding, 0);
		
		setNextEnabled(false);
	}

	void showExpireMessage(String timeSubstr) {
		String expSeconds = activity.getString(R.string.msg_wait_authentication_sms_exp);
		
		expSeconds = String.format(expSeconds, timeSubstr);
		
		int formatLength = timeSubstr.length();
		SpannableStringBuilder sps = new SpannableStringBuilder(expSeconds);
		// The span colours the first timeSubstr.length() characters, so it marks the time only if
		// the format string begins with its placeholder.
		sps.setSpan(new ForegroundColorSpan(Color.parseColor("#4ea2ff")), 0, formatLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		expireText.setText(sps);
	}

	/**
	 * Disabling only greys the text; clickability is left as it was.
	 */
	final void setNextEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#828282"));
		}
	}

	public void onShow() {
		codeInput.requestFocus();
		showKeyboard();
		activity.loadingBar.setVisibility(View.GONE);
	}

	public void onHide() {
		hideKeyboard();
	}

	final void showKeyboard() {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
	}

	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		if (nextButton == view) {
			String code = codeInput.getText().toString().trim();
			
			if (code.length() == 0) {
				activity.showMessage(activity.getString(R.string.msg_input_certification_code_if_fail_retry_after_30));
				codeInput.setText("");
			} else {
				reRequestButton.setClickable(true);
				hideKeyboard();
				
				// Outside silent mode the entered code is accepted without a server check.
				if (!MemberApp.silent) {
					activity.applyAndFinish();
				} else {
					try {
						nextButton.setEnabled(false);
						
						// Non-digits or values beyond int range, such as "9999999999", throw and
						// land in the catch below.
						int cd = Integer.parseInt(code);
						
						verifying = false;
						
						// Removing first keeps a single pending timeout, restarting the 10,000 ms
						// window on each submit.
						nextButton.removeCallbacks(timeoutTask);
						nextButton.postDelayed(timeoutTask, 10000L);
						activity.sendCertRequest(activity.requestToken, cd, activity.memberSeq);
					} catch (Exception e) {
						nextButton.setEnabled(true);
						activity.showMessage(activity.getString(R.string.msg_input_valid_certification_code));
						e.printStackTrace();
					}
				}
			}
		} else if ((reRequestButton == view) && (activity.requestCertCode(true))) {
			codeInput.setText("");
			
			activity.showMessage(activity.getString(R.string.do_re_authentication_code));
		}
	}

	@Override
	public void onStateChanged(boolean connected) {
		activity.runOnUiThread(new ShowFocusRunnable(this));
	}

	@Override
	public void onError() {
		hideKeyboard();
	}

	public void onProtocolResponse(int status, int id, ProtocolMessage payload) {
		if (!activity.isFinishing()) {
			// Only statuses 12 and 14 are handled; any other status is ignored.
			switch (status) {
				case 12: {
					activity.runOnUiThread(new FiveDayRestrictionRunnable(this, payload));
					break;
				}

				case 14: {
					
					verifying = true;
					activity.runOnUiThread(new EnableButtonRunnable(this));
					
					// The payload is cast to IntPayloadMessage; a length of 1 finishes the join.
					if (1 == ((IntPayloadMessage) payload).length) {
						activity.applyAndFinish();
						break;
					}
					
					String message = activity.getString(R.string.msg_fail_certification_code);
					activity.showMessage(message);
					
					codeInput.setText("");
					break;
				}

			}
		} // if (!activity.isFinishing())
	}
}
