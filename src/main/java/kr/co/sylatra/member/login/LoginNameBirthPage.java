/*
 * Drives the name and birth-year step of registration, using views owned by LoginRegisterActivity.
 * The name field is limited by NameInputFilter and a 10-character length filter. The birth year
 * comes from a date picker with its month and day fields hidden, and flows back through
 * BirthDateSetListener and BirthYearCallback into birthYear. Pressing next validates the name,
 * requires a year, accepts only Hangul, stores the name and a birth code in the app's user state,
 * and sends an update request; the matching acknowledgement opens photo registration. birthYear,
 * the year bounds and lastClickTime are package-visible state shared with those helpers.
 */
package kr.co.sylatra.member.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.JoinStateListener;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;

import org.json.JSONObject;

public class LoginNameBirthPage implements View.OnClickListener, JoinStateListener
{
	/**
	 * The simple class name is sent as the request's caller and compared in onUpdateMyInfoAck to
	 * recognise this page's acknowledgement.
	 */
	final String logTagSimpleName = LoginNameBirthPage.class.getSimpleName();
	final String logTag = logTagSimpleName;
	LoginRegisterActivity activity;

	private String name;
	public InputFilter nameFilter;
	private EditText nameEditText;

	private boolean earlyEntrance;
	private ViewGroup earlyEntranceLayout;
	private CheckedTextView earlyEntranceCheck;

	/**
	 * Zero means no year has been chosen; onClick blocks on it, and a failed pick resets it to
	 * zero.
	 */
	int birthYear; //생년
	TextView birthYearTextView;

	/**
	 * Set on each showBirthYearPicker call; a valid year satisfies minBirthYear < year <=
	 * maxBirthYear.
	 */
	int minBirthYear;
	int maxBirthYear;
	private CustomerDatePickerDialog birthDatePickerDialog;

	private TextView nextButton;

	public LoginNameBirthPage(LoginRegisterActivity activity)
	{
		// The filter is built before initViews because initViews installs it on the name field.
		nameFilter = new NameInputFilter(this);
		this.activity = activity;
		initViews();
	}

	private void initViews()
	{
		nextButton = (TextView) activity.findViewById(R.id.nextBtn);

		birthYearTextView = (TextView) activity.findViewById(R.id.birthYearTv);
		earlyEntranceLayout = (ViewGroup) activity.findViewById(R.id.earlyEntranceChkLayout);
		earlyEntranceCheck = (CheckedTextView) activity.findViewById(R.id.earlyEntranceChk);
		nameEditText = (EditText) activity.findViewById(R.id.nameEd);

		earlyEntranceLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		birthYearTextView.setOnTouchListener(new BirthTouchListener(this));

		// 한글및 일부특수문자 와 일부한글문자(다)만 입력.
		InputFilter[] fs = new InputFilter[1];
		fs[0] = new InputFilter.LengthFilter(10);

		// nameFilter runs before the length filter; fs[0] caps the name at 10 characters.
		nameEditText.setFilters(new InputFilter[] {nameFilter, fs[0]});
	}

	@Override
	public void onClick(View v)
	{
		// The keyboard is hidden on any click, including the early-entrance toggle.
		hideKeyboard();

		if (nextButton == v) //다음
		{
			// validateName reloads name and earlyEntrance from the views, so the checks below use
			// the current input.
			if (validateName())
			{
				if (birthYear != 0)
				{
					String birth = String.valueOf(birthYear);
					String birthCode;
					// The birth code appends one digit to the year: 1990 with early entrance gives
					// "19901", otherwise "19900", which is later parsed to the int 19901 or 19900.
					if (earlyEntrance)
						birthCode = String.valueOf(birth) + "1";
					else
						birthCode = String.valueOf(birth) + "0";

					// 한국이름 검사
					for (int i = 0; i < name.length(); i++)
					{
						char ch = name.charAt(i);
						// Each character must lie in the Hangul Syllables block (AC00–D7A3) or the
						// Hangul Compatibility Jamo range (3130–318E); the first other character,
						// such as an inner space, shows the notice and stops.
						if (!((0xAC00 <= ch && ch <= 0xD7A3) || (0x3130 <= ch && ch <= 0x318E)))
						{
							String title = activity.getString(R.string.notice);
							String msg = activity.getString(R.string.msg_permit_only_korean_profilename);
							activity.showConfirmDialog(title, msg, true, new KoreanNameAlertAction(this));
							return;
						}
					}

					// User state is set before sending because sendJoinInfo reads the name and
					// birthday back from it.
					MemberApp.getInstance().userState.setName(name);
					MemberApp.getInstance().userState.setBirthday(Integer.parseInt(birthCode));

					// 프로필 이미지 서버로 전송
					sendJoinInfo("", true);
				}
				else
				{
					String title = activity.getString(R.string.login_input_err_birthday_title);
					String msg = activity.getString(R.string.login_input_err_birthday_txt);
					activity.showConfirmDialog(title, msg, true, new BirthdayAlertAction(this));
				}
			}
		}
		else if (earlyEntranceLayout == v) //조기입학 체크
		{
			// Only the checkbox changes here; earlyEntrance picks up the new value on the next
			// validateName call.
			earlyEntranceCheck.setChecked(!earlyEntranceCheck.isChecked());
		}
	}


	/**
	 * Time guard for sendJoinInfo: a call less than 1000 ms after the last accepted one returns
	 * false without sending.
	 */
	private long lastRequestTime = 0;
	private synchronized boolean sendJoinInfo(String imageName, boolean setFlag)
	{
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - lastRequestTime;
		if (diff >= 1000)
		{
			// The time is recorded before the connection check, so a call that fails for lack of
			// connection still blocks another call for one second.
			lastRequestTime = System.currentTimeMillis();
		}
		else
		{
			return false;
		}

		boolean ret = true;
		// When refreshConnection reports false, a toast is shown unless MemberApp.silent is set,
		// and false is returned.
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			// The loading bar is shown here; HideProgressAction and hideLoading are the page's
			// ways to hide it again.
			activity.loadingBar.setVisibility(View.VISIBLE);

			String image = "face/and/delegateImg.jpg";
			String thImage = "face_th/and/delegateImg.jpg";

			JSONObject retObj = new JSONObject();
			try
			{
				JSONObject headerObj = new JSONObject();
				JSONObject joinServiceObj = new JSONObject();

				try
				{
					headerObj.put("caller", logTagSimpleName);
					headerObj.put("imageName", imageName);

					joinServiceObj.put("memberName", MemberApp.getInstance().userState.name);
					joinServiceObj.put("birthday", MemberApp.getInstance().userState.birthday);
					// imageName is JSON text nested as a string, e.g.
					// {"image":"face/and/delegateImg.jpg","thImage":"face_th/and/delegateImg.jpg"}
					// followed by a newline.
					joinServiceObj.put("imageName", String.format("{\"image\":\"%s\",\"thImage\":\"%s\"}\n", image, thImage));
					if (setFlag) joinServiceObj.put("setFlag", 1);
					retObj.put("midKey", MemberApp.getInstance().getMidKey());
					retObj.put("joinService", joinServiceObj);
					retObj.put("serviceComplete", 1);

				}
				catch (Exception e)
				{
					// A failed put is only logged; the request is still sent with whatever fields
					// were added.
					e.printStackTrace();
				}

				// Only an exception from the send itself makes the method return false.
				MemberApp.getInstance().protocol.sendUpdateMyInfo(retObj.toString(), headerObj.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ret = false;
			}
		}
		else
		{
			if (!MemberApp.silent)
				Toast.makeText(activity, activity.getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();

			ret = false;
		}

		return ret;
	}


	/**
	 * Uses the same instance lock as sendJoinInfo. Only an ack with count 1 is handled: first is
	 * parsed as header JSON and second as the result JSON, whose caller must equal this class's
	 * simple name.
	 */
	public synchronized void onUpdateMyInfoAck(UpdateMyInfoAck packet)
	{
		if (1 == packet.count)
		{
			String resultMidKey = packet.first.getString();
			Log.e(logTag, "UpdateMyInfoAck result = " + resultMidKey);

			try
			{
				JSONObject headerObj = new JSONObject(resultMidKey);

				SafeJsonObject safeHeaderObj = new SafeJsonObject(headerObj);

				String retValue = packet.second.getString();
				JSONObject retObj = new JSONObject(retValue);
				SafeJsonObject safeRetObj = new SafeJsonObject(retObj);

				String caller = safeRetObj.getStringOr("caller", "");
				if (caller.equals(logTagSimpleName))
				{
					String imageName = safeRetObj.getStringOr("imageName", "");
					// The result's imageName, or an empty string when it is absent, becomes the
					// user's image path before the next screen opens.
					MemberApp.getInstance().userState.setImagePath(imageName);

					// 프로필 사진 등록 화면으로
					Intent i = new Intent(activity, LoginPhotoRegisterAct.class);
					activity.startActivityForResult(i, 10);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Stores the trimmed name and the early-entrance state in fields that onClick reads
	 * afterwards. Returns false only for an empty trimmed name and then shows the name-required
	 * dialog; "  " trims to empty and fails.
	 */
	final boolean validateName()
	{
		boolean result = true;

		name = nameEditText.getText().toString().trim();
		earlyEntrance = earlyEntranceCheck.isChecked();

		if (name.length() <= 0)
		{
			result = false;

			if (name.length() == 0)
			{
				String title = activity.getString(R.string.login_input_err_name_title);
				String message = activity.getString(R.string.login_input_err_name_txt);
				activity.showConfirmDialog(title, message, true, new NameRequiredAlertAction(this));
			}
		}

		return result;
	}


	/**
	 * Enabling turns the text blue and makes the button clickable; disabling only greys the text
	 * and leaves clickability as it was.
	 */
	final void setNextButtonEnabled(boolean enabled)
	{
		if (enabled)
		{
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		}
		else
		{
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
		}
	}

	public void hideLoading()
	{
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onError()
	{
		hideKeyboard();
	}

	@Override
	public void onStateChanged(boolean open)
	{
		// The open flag is ignored; any state change hides the loading bar on the UI thread.
		activity.runOnUiThread(new HideProgressAction(this));
	}

	public void dismissKeyboard()
	{
		hideKeyboard();
	}


	/**
	 * Time of the last accepted press on the birth-year field; BirthTouchListener reads and writes
	 * it.
	 */
	long lastClickTime = 0;
	void showBirthYearPicker(ResultCallback callback)
    {
        // 달력 객체 생성
        Calendar cal = Calendar.getInstance(Locale.KOREA);

        // With calendar year Y, the exclusive lower bound makes the selectable years 1900 through
        // Y−5.
        minBirthYear = 1899;
        maxBirthYear = cal.get(Calendar.YEAR) - 5;

        // The dialog opens at the current birthYear, which is 0 before the first successful pick.
        birthDatePickerDialog = CustomerDatePickerDialog.createDialog(activity, birthYear, minBirthYear, maxBirthYear, new BirthDateSetListener(this, callback));
        birthDatePickerDialog.show();

    	// The picker is searched for in the shown dialog's window view tree so its internal month
    	// and day fields can be hidden.
    	DatePicker dp = findDatePicker((ViewGroup) birthDatePickerDialog.getWindow().getDecorView());

    	try
		{
    		if(dp != null)
			{
				// Month and day fields are matched by name under both the mMonthPicker/mDayPicker
				// and mMonthSpinner/mDaySpinner namings, which leaves only the year visible.
				Field[] dpFields = dp.getClass().getDeclaredFields();
	            for (Field datePickerField : dpFields)
				{
	                if(datePickerField.getName().equals("mMonthPicker") || datePickerField.getName().equals("mMonthSpinner"))
					{
	                    datePickerField.setAccessible(true);
	                    Object monthPicker = new Object();
	                    monthPicker = datePickerField.get(dp);
	                    ((View) monthPicker).setVisibility(View.GONE);
	                }

	                if(datePickerField.getName().equals("mDayPicker") || datePickerField.getName().equals("mDaySpinner"))
					{
	                    datePickerField.setAccessible(true);
	                    Object dayPicker = new Object();
	                    dayPicker = datePickerField.get(dp);
	                    ((View) dayPicker).setVisibility(View.GONE);
	                }

	                if(datePickerField.getName().equals("mDelegate"))
					{
	                	try
	                	{
	                		// On API 21 and later the same fields are hidden inside the picker's
	                		// delegate; the method then returns and stops scanning the picker's
	                		// fields.
	                		if(Build.VERSION.SDK_INT>=21)
	                		{
	                			datePickerField.setAccessible(true);
	                			Object datepickerDelegate = new Object();
	                			datepickerDelegate = datePickerField.get(dp);
	                			Field[] dpDelegateFields = datepickerDelegate.getClass().getDeclaredFields();
	        					for (Field delegateField : dpDelegateFields)
	        					{
	        						if(delegateField.getName().equals("mMonthPicker") || delegateField.getName().equals("mMonthSpinner"))
			                    	{
	        							delegateField.setAccessible(true);
			                    		Object monthPicker = new Object();
			                    		monthPicker = delegateField.get(datepickerDelegate);
			                    		((View) monthPicker).setVisibility(View.GONE);
			                    	}

	        						if(delegateField.getName().equals("mDayPicker") || delegateField.getName().equals("mDaySpinner"))
									{
	        							delegateField.setAccessible(true);
										Object dayPicker = new Object();
										dayPicker = delegateField.get(datepickerDelegate);
										((View) dayPicker).setVisibility(View.GONE);
									}
	        					}
	        					return;
	                		}
	        			}
	        			catch (Exception e)
	        			{
	        				e.printStackTrace();
	        			}
	                }
	            }
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }


    /**
     * Depth-first search that returns the first DatePicker found, or null for a null group or when
     * none exists.
     */
    private DatePicker findDatePicker(ViewGroup group)
    {
        if (group != null)
        {
            for(int i = 0, j = group.getChildCount(); i < j; i++)
            {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker)
                    return (DatePicker) child;
                else if(child instanceof ViewGroup)
                {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }


	private void hideKeyboard()
	{
		try
		{
			InputMethodManager inputMethodService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodService.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
