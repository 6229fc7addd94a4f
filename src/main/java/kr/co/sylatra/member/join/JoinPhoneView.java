/*
 * Drives the phone-number page of the join flow. It binds the terms checkbox, country row, phone
 * field and next button from the activity's layout, and half a second after setup it fills the
 * country and the phone number from the device. Country state lives on the JoinMemberActivity:
 * memberPhone holds the country name, memberId the '+'-prefixed dial code, requestToken the phone
 * number and nationCode the bare dial digits. Pressing next validates the input and calls
 * sendCertification. The reply arrives in onResponse, and the JoinStateListener callbacks update
 * views on the UI thread.
 */
package kr.co.sylatra.member.join;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntFieldsMessage;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.setting.SettingTermsPrivacyActivity;

public class JoinPhoneView implements View.OnClickListener, JoinStateListener {

	public ViewGroup agreeLayout;
	public CheckedTextView agreeCheck;
	public TextView detailText;
	public ViewGroup countryLayout;
	public TextView countryName, countryCode;
	public EditText phoneInput;
	public TextView nextButton;

	JoinMemberActivity activity;

	private String[] excludedPrefixes = {"0505"};

	public JoinPhoneView(JoinMemberActivity activity) {
		this.activity = activity;
		initViews();
	}

	private void initViews() {

		agreeLayout = (ViewGroup) activity
				.findViewById(R.id.joinTerms_UserAgreeChkLayout);
		agreeCheck = (CheckedTextView) activity
				.findViewById(R.id.joinTerms_UserAgreeChk);
		detailText = (TextView) activity.findViewById(R.id.joinTerms_detailTv);

		countryLayout = (ViewGroup) activity
				.findViewById(R.id.joinTel_CountryLayout);
		countryName = (TextView) activity.findViewById(R.id.joinTel_CountryName);
		countryCode = (TextView) activity.findViewById(R.id.joinTel_CountryCode);
		phoneInput = (EditText) activity.findViewById(R.id.joinTel_phone);
		nextButton = (TextView) activity.findViewById(R.id.joinTel_NextBtn);
		nextButton.setClickable(true);

		SpannableString textMessage = new SpannableString(
				activity.getString(R.string.detail_see));
		// Underlines the whole details text so it reads as a link.
		textMessage.setSpan(new UnderlineSpan(), 0, textMessage.length(), 0);
		detailText.setText(textMessage);

		agreeLayout.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		detailText.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

		// Posted through the country row's handler, so the lookup runs on the UI thread 500 ms
		// after initViews returns.
		countryLayout.postDelayed(new LoadCountryRunnable(this), 500l);
	}

	/**
	 * Works out the device's country and number, finds that country's row in country_code.txt and
	 * writes the name, dial code and number into the activity and the views; the asset is read on
	 * the calling thread.
	 */
	final void loadCountryFromSim() {

		TelephonyManager telephonyInfo = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Country from the network, then the SIM, then the locale.
		String getCountryCode = null;

		String code = telephonyInfo.getNetworkCountryIso();
		// A null network ISO makes toUpperCase throw, which skips the SIM and goes straight to the
		// locale.
		try {
			getCountryCode = code.toUpperCase();
			if (TextUtils.isEmpty(getCountryCode)) {
				getCountryCode = telephonyInfo.getSimCountryIso().toUpperCase();
				if (TextUtils.isEmpty(getCountryCode)) {
					getCountryCode = Locale.getDefault().getCountry();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			getCountryCode = Locale.getDefault().getCountry();
		}

		// Last fallback, so the equals check in the loop never sees a null or empty code.
		if (TextUtils.isEmpty(getCountryCode))
			getCountryCode = "KR";
		String phoneNumber = telephonyInfo.getLine1Number();

		if (phoneNumber != null && phoneNumber.length() > 0) {
			// A '+'-prefixed number keeps at most its last ten characters behind a leading 0, e.g.
			// '+821012345678' (13 chars) takes substring(3) and gives '01012345678'; Math.max(1,
			// ...) keeps a short number like '+12345' from keeping its '+', giving '012345'.
			if (phoneNumber.charAt(0) == '+') {
				phoneNumber = "0" + phoneNumber.substring(
						Math.max(1, phoneNumber.length() - 10), phoneNumber.length());
			}
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(activity
					.getAssets().open("country_code.txt"), "utf-8"));
			String countryCode;
			String name;
			String dialCode;
			int pos, pos1;
			String line;
			try {
				// Stops at end of file or as soon as the activity is finishing.
				while (((line = reader.readLine()) != null)
						&& !activity.isFinishing()) {
					line = line.trim();
					if (line.length() == 0 || line.charAt(0) == '#')
						continue;
					pos = line.indexOf('/');
					if (pos == -1)
						continue;
					countryCode = line.substring(0, pos).trim();

					if ((pos1 = line.indexOf('/', pos + 1)) == -1)
						continue;

					name = line.substring(pos + 1, pos1)
							.trim();
					dialCode = line.substring(pos1 + 1).trim();
					// Stops at the first matching row; with no match, memberPhone and memberId
					// keep the values they already had.
					if (getCountryCode
							.equals(countryCode)) {
						activity.memberPhone = name;
						activity.memberId = "+"
								+ dialCode;
						break;
					}

				}
			} catch (IOException e) {
			} finally {
				if (reader != null)
					reader.close();
			}
		} catch (IOException e) {

		}

		// The number is written even if the asset could not be read; TextView shows a null number
		// as empty.
		activity.requestToken = phoneNumber;
		phoneInput.setText(activity.requestToken);
		
		countryName.setText(activity.memberPhone);
		countryCode.setText(activity.memberId);
	}

	/**
	 * Called by the phone watcher after each edit, after a terms toggle and after each handled
	 * server reply.
	 */
	final void updateNextButton() {

		setNextEnabled(agreeCheck.isChecked() && countryName.getText().length() > 0
				&& countryCode.getText().length() > 0
				&& phoneInput.getText().toString().trim().length() > 0);
	}

	/**
	 * Disabling only changes the text color and leaves the button clickable, so onClick checks the
	 * terms and the number itself.
	 */
	private void setNextEnabled(boolean enabled) {
		if (enabled) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
            nextButton.setTextColor(Color.parseColor("#828282"));
		}
	}

	@Override
	public void onClick(View v) {

		if (nextButton == v) {

			if (!agreeCheck.isChecked()) {
				activity.showMessage(activity.getString(R.string.msg_please_agree_with_terms));
				return;
			}

			String phone = phoneInput.getText().toString().trim();

			if (phone == null || phone.length() == 0) {
				activity.showMessage(activity.getString(R.string.msg_noinput_yourphone));
				return;
			}

			// Accepts 7 to 15 characters after trimming, so inputs of 6 or 16 characters are
			// rejected.
			if (phone.length() < 7 || phone.length() > 15) {
				activity.showMessage(activity.getString(R.string.msg_invalid_phone_number));
				return;
			}

			
			hideKeyboard();
			
			activity.requestToken = phone;
			String code = activity.memberId;
			// memberId must be non-empty here or charAt throws; e.g. '+82' becomes '82' before
			// spaces are stripped into nationCode.
			if (code.charAt(0) == '+') {
				code = code.substring(1).trim();

			}
			activity.nationCode = TextEncodingUtils.replaceAll(code, " ", "");

			if (!MemberApp.silent)
				activity.showPage(1, false);

			if (!NetworkServiceManager.getInstance().checkFeature(10)) {
				Toast.makeText(activity, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 본인인증을 전송합니다.
			if (!activity.sendCertification(activity.requestToken, activity.nationCode, activity.memberSeq) ) {
				return;
			}
			setNextEnabled(false);

		}
		// These checks are not chained to the next-button branch with else; they cannot match the
		// next button, so after that branch nothing more happens.
		if (agreeLayout == v || agreeCheck == v) {
			agreeCheck.setChecked(!agreeCheck.isChecked());
			updateNextButton();
		} else if (detailText == v) {
			
			hideKeyboard();
			 Intent intent = new Intent(activity, SettingTermsPrivacyActivity.class);
	         activity.startActivity(intent);

		} else if (countryLayout == v) {
			// The choice made in the picker comes back through CountryCodeSelectListener, which
			// gets this view and the callback.
			showCountryPicker(activity.getString(R.string.country_num),
					new CountrySelectCallback(this));
		}
	}

	private void showCountryPicker(String title, final ResultCallback callback) {
		CountryPickerDialog dialog = new CountryPickerDialog(activity);
		// The setters run before show(), because the dialog reads them while it creates its views.
		dialog.setTitleText(title)
		.setCancelableFlag(true)
		.setOnItemSelectListener(new CountryCodeSelectListener(this, callback))
		.show();
	}

	@Override
	public void onStateChanged(boolean success) {
		// View updates are posted with runOnUiThread, so this callback may be called from any
		// thread.
		activity.runOnUiThread(new ResetViewsRunnable(this));
	}

	public void onEnter() {		
		
        phoneInput.requestFocus();
        showKeyboard();
        activity.loadingBar.setVisibility(View.GONE);
	}
	
	public void onLeave() {
		hideKeyboard();
	}

	final void showKeyboard() {
		InputMethodManager service = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		service.showSoftInput(phoneInput, InputMethodManager.SHOW_FORCED);
	}
	
	final void hideKeyboard() {
		InputMethodManager service = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		service.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
	}


	@Override
	public void onError() {
		activity.runOnUiThread(new ShowIfAliveRunnable(this));
	}

	/**
	 * Only command 18 is handled, and the reply's length field picks the branch: 9 asks for the
	 * certification code and shows page 1, 520 shows a fixed message before running
	 * ToggleLoadingRunnable, and any other value opens the already-in-use confirmation with id 1.
	 */
	public void onResponse(int command, int length, ProtocolMessage response) {
		switch(command) {
		case 18:
	        IntFieldsMessage msg = (IntFieldsMessage) response;
	        switch(msg.length) {
	        case 9:
	            activity.requestCertCode(false);
	            activity.showPage(1, false);	            
	            break;
	        case 520:
	        	activity.showMessageThen("\uc2e0\uace0\ub41c \uc720\uc800 \uc785\ub2c8\ub2e4.", new ToggleLoadingRunnable(this));
	           
	            break;
	        default:
				String memberPhone = activity.memberId;
				if (memberPhone.charAt(0) == '+') {
					memberPhone = memberPhone.substring(1).trim();
				}

				final String title = activity.getString(R.string.msg_title_already_use_phone_number);

				// The format string receives the app_name_kr string three times.
				final String message = String.format(activity.getString(R.string.msg_content_already_use_phone_number), activity.getString(R.string.app_name_kr),
											activity.getString(R.string.app_name_kr), activity.getString(R.string.app_name_kr));
				
				activity.showConfirm(title, message, 1);
	        }
	        // Each handled reply stores its length field as memberType and re-evaluates the next
	        // button.
	        activity.memberType = msg.length;
			updateNextButton();
			break;
		}
	}
}
