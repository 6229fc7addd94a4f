/*
 * Drives the certification-code step of the login flow and works on state owned by
 * LoginRegisterActivity: its views are looked up in that activity, and the activity's phoneNumber
 * and deviceIdCrc are used in what is sent. Pressing next does one of two things. It either saves
 * login settings directly, which goes on to the join request, or, when MemberApp.silent is set,
 * sends the typed number and schedules postClickTask. Server replies come in through
 * onServerResponse, which handles tid 12 and 14 and posts UI work to the activity's UI thread.
 */
package kr.co.sylatra.member.login;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import kr.co.sylatra.member.join.JoinStateListener;

public class CertifyPage implements View.OnClickListener, JoinStateListener {
	
	/****************************************************
	 * 로그용 태그
	 ***************************************************/
	public final String logTag = "LoginCertifyPage";
	
	
	/****************************************************
	 * 화면
	 ***************************************************/
	// 다음 버튼
	public TextView nextButton = null;
	
	// 인증 만료시간 출력
	public TextView expiryText = null;
	
	// 인증번호입력
	public EditText inputEdit = null;

	// 재신청버튼
	public TextView reRequestButton = null;
	
	
	/****************************************************
	 * 기타
	 ***************************************************/
	// 메인 액티비티
	LoginRegisterActivity activity = null;
	
	/**
	 * Runnable posted on nextButton after a silent-mode submit; one instance is reused so
	 * removeCallbacks can cancel the pending run before a new one is posted.
	 */
	PostClickTask postClickTask;
	
	/**
	 * Reset to false on each silent-mode submit and set to true when reply 14 arrives, whatever
	 * that reply's payload says.
	 */
	boolean verified = false; // 인증성공
	
	
	/****************************************************
	 * 생성자 &Override 함수 오버라이드 & 그외 리스너 등등
	 ***************************************************/
	public CertifyPage(LoginRegisterActivity activity) {
		this.activity = activity;
		this.postClickTask = new PostClickTask(this);
		
		initViews();
	}
	
	/**
	 * 화면 초기화
	 */
	private void initViews(){
		nextButton = (TextView)activity.findViewById(R.id.joinCertify_NextBtn);
		expiryText = (TextView)activity.findViewById(R.id.joinCertify_expTv);
		
		inputEdit = (EditText)activity.findViewById(R.id.joinCertify_InputEd);
		reRequestButton = (TextView)activity.findViewById(R.id.joinCertify_ReReqBtn);
		
		nextButton	.setBackgroundResource(R.drawable.navi_btn_selector);
		reRequestButton.setBackgroundResource(R.drawable.btn_bg_selector);
		
		nextButton	.setClickable(true);
		reRequestButton.setClickable(false);
		
		nextButton	.setOnClickListener(this);
		reRequestButton.setOnClickListener(this);
		
		inputEdit.setBackgroundResource(R.drawable.insert_bg);
		inputEdit.addTextChangedListener(new InputFieldWatcher(this));
		
		// Converts 14 dp to whole pixels for the current display density; at a density of 2.0 this
		// gives 28 px, used as left and right padding.
		int px = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
		
		inputEdit.setBackgroundResource(R.drawable.insert_bg);
		inputEdit.setPadding(px, 0, px, 0);
		
		// Starts the next button grey; the false branch only recolors it.
		setNextButtonEnabled(false);
	}
	
	/**
	 * Formats exp into the expiry message and colors characters from index 0 up to exp.length() of
	 * the formatted text; for an exp of "02:59" that is characters 0 to 4.
	 */
	void showSmsExpiry(String exp) {
		String final_txt = String.format(activity.getString(R.string.msg_wait_authentication_sms_exp), exp);
		int color_start_pos = exp.length();
		
		SpannableStringBuilder sp = new SpannableStringBuilder(final_txt);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4ea2ff")), 0, color_start_pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		expiryText.setText(sp);
	}
	
	/**
	 * True makes the button blue and clickable; false turns the text grey and leaves clickability
	 * as it was.
	 */
	final void setNextButtonEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#828282"));
		}
	}
	
	/**
	 * Called from the activity's onResume while child 1 is shown: focuses the input, raises the
	 * keyboard and hides the activity's loading bar.
	 */
	public void showPage() {
		
		inputEdit.requestFocus();
		showKeyboard();
		
		activity.loadingBar.setVisibility(View.GONE);
	}
	
	public void dismissKeyboard() {
		hideKeyboard();
	}
	
	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}
	
	/** 클릭 리스너*/
	@Override
	public void onClick(View v) {
		// Empty or whitespace-only input is rejected with a message and the field is cleared; any
		// other input hides the keyboard and is handled by mode.
		if (nextButton == v) {
			String body = inputEdit.getText().toString().trim();
			
			if ( body.length() == 0 ) {
				String msg = activity.getString(R.string.msg_input_certification_code_if_fail_retry_after_30);
				activity.showMessage(msg);
				inputEdit.setText("");
			} else {
				reRequestButton.setClickable(true);
				hideKeyboard();
				
				// Outside silent mode the typed code is not sent; login settings are saved and the
				// join request goes out at once.
				if (!MemberApp.silent) {
					activity.saveLoginSettings();
				} else {
					try {
						// Disabled before sending so repeat taps cannot send twice; the catch
						// below re-enables it on a parse failure.
						nextButton.setEnabled(false);
						
						// Throws for input such as "12a" or a value past int range such as
						// "3000000000", which lands in the catch with a message.
						int authenticationNumber = Integer.parseInt(body);
						verified = false;
						// Cancelling before posting keeps at most one scheduled postClickTask, due
						// 10 s (10 * 1000 ms) after the latest submit.
						nextButton.removeCallbacks(postClickTask);// 이전 예약 취소
						nextButton.postDelayed(postClickTask, 10 * 1000);
						activity.resendCertificationCode(activity.phoneNumber, authenticationNumber, activity.deviceIdCrc);
					} catch (Exception e) {
						nextButton.setEnabled(true);
						String msg = activity.getString(R.string.msg_input_valid_certification_code);
						activity.showMessage(msg);
						e.printStackTrace();
					}
				}
			}
		} else if (reRequestButton == v) {
			
			// requestCertification returns false when the 30-second throttle, a missing phone
			// number or a zero device CRC blocks the send, so the field is cleared only after a
			// request actually goes out.
			if(activity.requestCertification(true)){
				inputEdit.setText("");
				String msg = activity.getString(R.string.do_re_authentication_code);
				activity.showMessage(msg);
			}
		}
		
	}
	
	@Override
	public void onStateChanged(boolean shown) {
		// Ignores shown; the refresh always runs as ShowLoginInfoTask on the UI thread.
		activity.runOnUiThread(new ShowLoginInfoTask(this));
	}
	
	@Override
	public void onError() {
		// The activity's onDestroy calls this on its current page; here it only closes the
		// keyboard.
		hideKeyboard();
	}
	
	/**
	 * Only tid 12 and 14 are handled; any other tid is ignored, and nothing happens once the
	 * activity is finishing.
	 */
	public void onServerResponse(int tid, int packetType, ProtocolMessage msg) {
		if (activity.isFinishing())
			return;
		
		switch (tid) {
		case 12:
			activity.runOnUiThread(new CannotJoinTask(this, msg));
			
			break;
		case 14:
			// 성공여부
			verified = true;
			activity.runOnUiThread(new EnableButtonTask(this));
			
			// A length of exactly 1 counts as success and continues to the join request; any other
			// length hides the loading bar, shows the failure message and clears the input.
			IntPayloadMessage imsg = (IntPayloadMessage)msg;
			if (1 == imsg.length) {
				activity.saveLoginSettings();
			} else {
				activity.loadingBar.setVisibility(View.GONE);
				String fail_msg = activity.getString(R.string.msg_fail_certification_code);
				activity.showMessage(fail_msg);
				inputEdit.setText("");
			}
			
			break;
		}
	}
}
