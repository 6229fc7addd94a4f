/*
 * Runs the phone-number step of registration: terms agreement, country and phone number, using
 * views owned by LoginRegisterActivity. Shortly after setup it fills in a country and phone number
 * guessed from the device and the country_code.txt asset, and stores them on the activity.
 * PhoneTextWatcher and the terms toggle keep the next button's colour in step with the inputs.
 * Pressing next validates the inputs, stores the normalised country code and asks the activity to
 * send a certification code. Server responses arrive through onServerResponse.
 */
package kr.co.sylatra.member.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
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
import kr.co.sylatra.member.join.CountryPickerDialog;
import kr.co.sylatra.member.join.JoinStateListener;
import kr.co.sylatra.member.setting.SettingTermsPrivacyActivity;

public class LoginPhoneNumPage implements View.OnClickListener, JoinStateListener
{
	public final String logTag = "LoginPhoneNumPage";
	LoginRegisterActivity activity;

	public ViewGroup termsCheckLayout = null; //이용약관
	public CheckedTextView termsAgreeCheck = null; //이용약관
	public TextView termsDetailText = null; //이용약관

	public ViewGroup countryLayout = null; //국가선택
	public TextView countryNameText = null; //국가명

	public TextView countryCodeText = null; //국가 코드

	public EditText phoneEditText = null; //전화번호입력

	public TextView nextButton = null; //다음버튼


	public LoginPhoneNumPage(LoginRegisterActivity activity)
	{
		this.activity = activity;
		initViews();
	}

	private void initViews()
	{
		termsCheckLayout = (ViewGroup) activity.findViewById(R.id.joinTerms_UserAgreeChkLayout);
		termsAgreeCheck = (CheckedTextView) activity.findViewById(R.id.joinTerms_UserAgreeChk);
		termsDetailText = (TextView) activity.findViewById(R.id.joinTerms_detailTv);
		countryLayout = (ViewGroup) activity.findViewById(R.id.joinTel_CountryLayout);
		countryNameText = (TextView) activity.findViewById(R.id.joinTel_CountryName);
		countryCodeText = (TextView) activity.findViewById(R.id.joinTel_CountryCode);
		phoneEditText = (EditText) activity.findViewById(R.id.joinTel_phone);
		nextButton = (TextView) activity.findViewById(R.id.joinTel_NextBtn);
		nextButton.setClickable(true);

		SpannableString underlinedStr = new SpannableString(activity.getString(R.string.detail_see));
		underlinedStr.setSpan(new UnderlineSpan(), 0, underlinedStr.length(), 0);
		termsDetailText.setText(underlinedStr);

		termsCheckLayout.setOnClickListener(this);
		termsAgreeCheck.setOnClickListener(this);
		termsDetailText.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));

		// Loading is posted 500 ms later on the country layout, so it runs on the UI thread after
		// setup has returned.
		countryLayout.postDelayed(new CountryLoadAction(this), 500);
	}

	/**
	 * Resolves the country in this order: network ISO, SIM ISO, the default locale's country, then
	 * "KR". An exception, such as from a null ISO value, falls straight to the locale.
	 */
	final void loadCountryCode()
	{
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String networkCountryIso = telManager.getNetworkCountryIso();

		String localCountryCode = "";
		try {

			localCountryCode = networkCountryIso.toUpperCase();

			if (TextUtils.isEmpty(localCountryCode))
			{
				localCountryCode = telManager.getSimCountryIso().toUpperCase();
				if (TextUtils.isEmpty(localCountryCode))
				{
					Locale current = Locale.getDefault();
					localCountryCode = current.getCountry();
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Locale current = Locale.getDefault();
			localCountryCode = current.getCountry();
		}

		if (TextUtils.isEmpty(localCountryCode))
			localCountryCode = "KR";

		String phoneNumber = telManager.getLine1Number();
		// An international number is made local by keeping its last ten characters (all after the
		// '+' when fewer) and prefixing 0. For example, "+82" plus ten digits becomes "0" plus
		// those ten digits.
		if (phoneNumber != null && phoneNumber.length() > 0 && phoneNumber.charAt(0) == '+')
			phoneNumber = "0" + phoneNumber.substring(Math.max(1, phoneNumber.length() - 10), phoneNumber.length());

		BufferedReader reader = null;
		try
		{
			// Each usable line has the form code/certification/nation. For example, "XX / Name /
			// 99" gives countryCode "XX", certificationCode "Name" and nationCode "+99". Blank
			// lines, lines starting with # and lines with fewer than two slashes are skipped.
			reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("country_code.txt"), "utf-8"));

			String mLine;
			// Reading stops at the first matching country or once the activity is finishing.
			while ((mLine = reader.readLine()) != null && !activity.isFinishing())
			{
				mLine = mLine.trim();
				if (mLine.length() == 0)
					continue;

				if (mLine.charAt(0) == '#')
					continue;

				int idx0 = mLine.indexOf('/');
				if (idx0 == -1)
					continue;

				String countryCode = mLine.substring(0, idx0).trim();
				int idx1 = mLine.indexOf('/', idx0 + 1);
				if (idx1 == -1)
					continue;

				String certificationCode = mLine.substring(idx0 + 1, idx1).trim();
				String nationCode = mLine.substring(idx1 + 1).trim();
				// Only the first line whose code equals the resolved country is used; if none
				// matches, the activity's existing codes are kept and shown below.
				if (localCountryCode.equals(countryCode))
				{
					activity.certificationCode = certificationCode;
					activity.nationCode = "+" + nationCode;
					break;
				}
			}
		}
		catch (IOException e) {}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e) {}
			}
		}

		// The device number replaces activity.phoneNumber and the field's text even when it is
		// null, which leaves the field empty.
		activity.phoneNumber = phoneNumber;
		phoneEditText.setText(activity.phoneNumber);
		countryNameText.setText(activity.certificationCode);
		countryCodeText.setText(activity.nationCode);
	}


	/**
	 * Next shows as enabled only when the terms are agreed and the country name, the country code
	 * and the trimmed phone number are all non-empty.
	 */
	final void updateNextButtonState()
	{
		boolean enabled = termsAgreeCheck.isChecked() && countryNameText.getText().length() > 0 &&
						 countryCodeText.getText().length() > 0 &&
						 phoneEditText.getText().toString().trim().length() > 0;
		setNextButtonEnabled(enabled);
	}

	/**
	 * Disabling only greys the text and the button stays clickable, so onClick repeats its own
	 * checks.
	 */
	private void setNextButtonEnabled(boolean enabled)
	{
		if (enabled)
		{
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		}
		else
		{
			nextButton.setTextColor(Color.parseColor("#828282"));
		}
	}


	@Override
	public void onClick(View v)
	{
		if (nextButton == v) //다음
		{
			if (!termsAgreeCheck.isChecked())
			{
				activity.showMessage(activity.getString(R.string.msg_please_agree_with_terms));
				return;
			}

			String phoneNumber = phoneEditText.getText().toString().trim();
			if (phoneNumber == null || phoneNumber.length() == 0)
			{
				activity.showMessage(activity.getString(R.string.msg_noinput_yourphone));
				return;
			}

			// Length is counted after trimming and must be 7 to 15 characters, so "123456" is
			// refused and "1234567" passes.
			if(phoneNumber.length() < 7 || phoneNumber.length() > 15){
				activity.showMessage(activity.getString(R.string.msg_invalid_phone_number));
				return;
			}

			hideKeyboard();

			activity.phoneNumber = phoneNumber;

			// nationCode must be non-empty here because charAt(0) is read. "+1 684" becomes "1
			// 684" after the prefix is removed and trimmed, then "1684" once spaces are removed.
			String countryCode = activity.nationCode;
			if (countryCode.charAt(0) == '+')
				countryCode = countryCode.substring(1).trim();

			countryCode = TextEncodingUtils.replaceAll(countryCode, " ", "");

			activity.countryCode = countryCode;

			boolean silent = MemberApp.silent;
			// If the network manager lacks feature 10, a retry toast is shown and nothing is sent.
			if(!NetworkServiceManager.getInstance().checkFeature(10)) {
				Toast.makeText(activity, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
				return;
			}
			// The button is greyed only after the activity accepts the send; a false return leaves
			// it unchanged.
			if(!activity.sendCertificationCode(activity.phoneNumber, activity.countryCode, activity.deviceIdCrc)) return;
			setNextButtonEnabled(false);
		}
		else if (termsCheckLayout == v || termsAgreeCheck == v) //이용약관
	    {
	    	// Clicks on the layout and on the checkbox both flip the check and then recompute the
	    	// next button.
	    	termsAgreeCheck.setChecked(!termsAgreeCheck.isChecked());
			updateNextButtonState();
	    }
		else if (termsDetailText == v) //이용약관 자세히
		{
			hideKeyboard();
			Intent intent = new Intent(activity, SettingTermsPrivacyActivity.class);
	        activity.startActivity(intent);
		}
		else if (countryLayout == v) //국가선택
		{
			String title = activity.getString(R.string.country_num);
			CountrySelectCallback callback = new CountrySelectCallback(this);
			showCountryPicker(title, callback);
		}
	}


	private void showCountryPicker(String title, ResultCallback callback)
	{
		new CountryPickerDialog(activity)
				.setTitleText(title)
				.setCancelableFlag(true)
				.setOnItemSelectListener(new CountryPickListener(this, callback))
				.show();
	}

	@Override
	public void onStateChanged(boolean open)
	{
		// The open flag is not used; RefreshPhoneRunnable is queued on the UI thread.
		activity.runOnUiThread(new RefreshPhoneRunnable(this));
	}



	/**
	 * Focuses the phone field, forces the soft keyboard up for it and hides the loading bar.
	 */
	public void onShow()
	{
		phoneEditText.requestFocus();
		showKeyboard();

		activity.loadingBar.setVisibility(View.GONE);
	}


	final void showKeyboard()
	{
		InputMethodManager inputMethodService = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodService.showSoftInput(phoneEditText, InputMethodManager.SHOW_FORCED);
	}


	public void hideKeyboardAndClose()
	{
		hideKeyboard();
	}

	final void hideKeyboard()
	{
		InputMethodManager inputMethodService = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodService.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
	}


	@Override
	public void onError()
	{
		activity.runOnUiThread(new RetryRunnable(this));
	}


	/**
	 * Opcode 12 is handed to the UI thread as ExSmsAckRunnable, opcode 18 is handled on the
	 * calling thread, and all other opcodes are ignored.
	 */
	public void onServerResponse(int opcode, int fieldCount, ProtocolMessage packet)
	{
		switch (opcode)
		{
			case 12:
			{
				activity.runOnUiThread(new ExSmsAckRunnable(this, packet));
			}
			break;

			case 18: //ExJoinAuthAck
			{
				IntFieldsMessage msg = (IntFieldsMessage) packet;
				String message1 = msg.header2.getString();
				Log.e(logTag, "ExJoinAuthAck resultMsg = " + message1 + " |OpCode = " + msg.length);

				// msg.length carries the result code: 9 requests certification with false, 520
				// shows a fixed message followed by HideProgressRunnable, and any other value
				// shows the number-already-in-use dialog.
				if (9 == msg.length)
				{
					activity.requestCertification(false);
				}
				else if (520 == msg.length)
				{
					activity.showMessage("\uc2e0\uace0\ub41c \uc720\uc800 \uc785\ub2c8\ub2e4.", new HideProgressRunnable(this));
				}
				else
				{
					String countryCode = activity.nationCode;
					if (countryCode.charAt(0) == '+')
						countryCode = countryCode.substring(1).trim();

					String title = activity.getString(R.string.msg_title_already_use_phone_number);
					// The app name fills all three placeholders of the message format.
					String message = String.format(activity.getString(R.string.msg_content_already_use_phone_number), activity.getString(R.string.app_name_kr), activity.getString(R.string.app_name_kr), activity.getString(R.string.app_name_kr));

					activity.showConfirmDialog(title, message, 1);
				}

				// 서버 응답 코드 저장
				activity.settingValue = msg.length;
				// Recomputes the next button, which onClick greyed when the request was sent.
				updateNextButtonState();
			}
			break;

			default:
				break;
		}
	}

}
