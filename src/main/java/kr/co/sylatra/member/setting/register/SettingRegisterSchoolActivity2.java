/*
 * Screen for entering a university record. The user picks a school and a department through
 * SettingEditSchoolSearchActivity (request codes 1 and 2), sets an entrance year in a year-only
 * date picker, and Next sends an update-school-info request built as JSON. Fields can be prefilled
 * from an invitation passed in the intent; otherwise the year comes from a stored preference or
 * the birthday. The activity is a protocol listener from onCreate to onDestroy: request() moves
 * incoming packets to the UI thread, and handleSaveResponse stores the returned line id and
 * finishes with a result intent.
 */
package kr.co.sylatra.member.setting.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.InvitedItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

// 학교 정보 – 대학교 입력
public class SettingRegisterSchoolActivity2 extends Activity implements ProtocolListener, View.OnClickListener {
	private final String tag = SettingRegisterSchoolActivity2.class.getSimpleName();
	private final int loadingTimeoutMs = 10*1000;

	/**
	 * Package-visible so the spinner and timeout runnables in this package can reach them;
	 * onDestroy removes loadingTask from loadingBar's queue.
	 */
	View loadingBar;
	Runnable loadingTask;
	
	private SchoolItem selectedSchool = null;
	private DepartmentItem selectedDepartment = null;
	
	private CustomerDatePickerDialog datePickerDialog;
	
	/**
	 * The default 4 is overwritten in onCreate by the required intent extra, and only type 4 can
	 * complete the form.
	 */
	private int schoolType = 4;
	private long schoolId;
	private String schoolName;
	private long departmentId;
	private String departmentName;
	/**
	 * startYear is the entrance year shown and sent. minYear and maxYear are set on each
	 * showDatePicker call and stay package-visible for the helper classes in this package.
	 */
	int startYear;
	int minYear;
	int maxYear;
	
	private TextView schoolNameView;
	private TextView departmentView;
	TextView entranceYearView;
	private TextView nextButton;
	
	private InvitedItem invitedItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_edit_school_regist2);

		// If the app is shutting down, the screen closes before any setup.
		if(MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown())
		{
			finish();
			return;
		}

		// When restartAppIfNeeded reports false, the method returns with nothing initialised and
		// no listener registered; onDestroy copes through its null check and try block.
		if((AppUtils.restartAppIfNeeded(this, true) == false)) return;

		try
		{
			Intent intent = getIntent();
			if(intent == null)
			{
				finish();
				return;
			}

			// The school type extra is required, and without it the screen closes at once.
			if (intent.hasExtra("intent_school_type") == false)
			{
				finish();
				return;
			}
			schoolType = intent.getIntExtra("intent_school_type", 0);
			// Optional. When present, initViews prefills the school, department and year from it,
			// and Next sends the invite flag.
			invitedItem = intent.getParcelableExtra("intent_sel_inviteditem");

			// Order matters: schoolType and invitedItem must be read before initViews uses them,
			// and the listener is added last so callbacks only come once the views exist.
			initViews();
			initLoadingTask();
			MemberApp.getInstance().listenerRegistry.addListener(this);
		}
		catch (Exception e)
		{
			// Any failure during setup, including a non-numeric birthday in initViews, logs the
			// trace and closes the screen.
			e.printStackTrace();
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops protocol callbacks from reaching a destroyed activity, and removing
		// loadingTask keeps the timeout from firing afterwards.
		super.onDestroy();
		
		try {
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			if(loadingBar != null)
				loadingBar.removeCallbacks(loadingTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews()
	{
		// ui
        schoolNameView = (TextView)findViewById(R.id.schoolNameTv);
        departmentView = (TextView)findViewById(R.id.departmentTv);
        nextButton = (TextView) findViewById(R.id.nextBtn);
		entranceYearView = (TextView) findViewById(R.id.entranceYearTv);
        loadingBar = findViewById(R.id.loadingBar);

		nextButton.setOnClickListener(this);
		schoolNameView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
		entranceYearView.setOnClickListener(this);

		// hint 문구 변경
		switch (schoolType)
		{
		// Types 1 to 4 each get their own hint; any other value keeps the layout's hint.
		case 1: schoolNameView.setHint(R.string.question_my_elementary); break;
		case 2: schoolNameView.setHint(R.string.question_my_middle); break;
		case 3: schoolNameView.setHint(R.string.question_my_high); break;
		case 4: schoolNameView.setHint(R.string.question_my_university); break;
		}

		if (invitedItem != null)
		{
			// An invitation supplies the year, school and department, so Next can save without any
			// search; departmentId is copied so the request uses it directly.
			startYear = invitedItem.schoolYear;
			selectedSchool = new SchoolItem(0, invitedItem.schoolName);
			selectedSchool.schoolId = invitedItem.schoolId;
			selectedSchool.mapId = invitedItem.schoolMapId;
			schoolNameView.setText(selectedSchool.name);
			schoolId = selectedSchool.schoolId;
			selectedDepartment = new DepartmentItem(1, schoolId, invitedItem.departmentId, invitedItem.departmentName, invitedItem.departmentSub, "");
			departmentId = selectedDepartment.departmentId;
			schoolNameView.setText(selectedSchool.name);
			departmentView.setText(selectedDepartment.name);
		}

		int birthDate = MemberApp.getInstance().userState.birthday;
		// startYear is resolved in order from the invitation year, then the saved
		// user_start_college_year preference, then the birthday; 0 or less means not yet known.
		if (startYear <= 0) {
			startYear = PreferenceUtils.getIntWithDefault(this, "user_start_college_year", 0);
		}
		if (startYear <= 0) {
			// 생년월일로 입학 연도 지정
			String birth = String.valueOf(birthDate);
			int nextYear = 0;
			// The first four digits plus 19 give the year, minus one when the fifth digit is '1':
			// 19950315 gives 2014 and 19951105 gives 2013. With fewer than four digits, startYear
			// stays 0.
			if (birth.length() >= 4) {
				boolean isMonth4Over = false;
				if (birth.length() > 4) {
					isMonth4Over = (birth.charAt(4) == '1');
					birth = birth.substring(0, 4);
				}
				nextYear = Integer.parseInt(birth)+19;
				if (isMonth4Over) {
					nextYear--;
				}
				startYear = nextYear;
			}
		}

		// Without a known year, the view keeps its hint and the form cannot complete.
		if (startYear > 0) {
			entranceYearView.setText(startYear + getString(R.string.start_college_year));
		}
	}
	
	private void initLoadingTask()
	{
		// This is the runnable removed from loadingBar in onDestroy.
		loadingTask = new RegisterLoadFailedRunnable(this);
	}

	void setNextButtonEnabled(boolean enabled)
	{
		// Enabled sets one text colour and makes the button clickable; disabled sets the other
		// colour and makes it not clickable, so taps on a disabled Next never reach onClick.
		if(enabled)
		{
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		}
		else
		{
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}

	//폼 완성 체크
	final boolean isFormComplete() {
		// The form is complete only when the type is 4, startYear is positive and both the school
		// and department texts are non-empty; for example type 4, year 2014 and both texts set
		// gives true. It also caches both texts in fields, and on failure it marks the year view
		// selected only when a year exists.
		boolean result = true;
		schoolName = schoolNameView.getText().toString();
		departmentName = departmentView.getText().toString();

		if (schoolType != 4 || startYear <= 0 || schoolName.length() <= 0 || departmentName.length() <= 0) {
			if (startYear > 0) {
				entranceYearView.setSelected(true);
			} else {
				entranceYearView.setSelected(false);
			}
			result = false;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		// Search type 0 picks a school and 1 a department; request codes 1 and 2 route the answer
		// back through onActivityResult.
		if (schoolNameView == v) {
			Intent intent = new Intent(this, SettingEditSchoolSearchActivity.class);
			intent.putExtra("intent_school_type", schoolType);
			intent.putExtra("intent_search_type", 0);
			startActivityForResult(intent, 1);
		} else if (departmentView == v) {
			Intent intent = new Intent(this, SettingEditSchoolSearchActivity.class);
			intent.putExtra("intent_school_type", schoolType);
			intent.putExtra("intent_search_type", 1);
			startActivityForResult(intent, 2);
		} else if (entranceYearView == v) {
			// The callback receives the picker's verdict on the chosen year.
			showDatePicker(new RegisterStartYearCallback(this));
		} else if (nextButton == v) {
			// 등록하기 버튼
			if (selectedSchool != null && selectedDepartment != null)
			{
				int schoolYear = 0;
				if (schoolType == 4) {
					schoolYear = startYear;
				}
				boolean isInvited = invitedItem == null ? false : true;

				// The old map id and line id are sent as 0, and the service-init flag as false.
				requestSchoolSave(schoolId, 0, schoolType, schoolYear, departmentId, 0, false/*setSchCode*/, isInvited);
			}
		}
	}

	// 연도 선택창 호출
	private void showDatePicker(kr.co.sylatra.member.common.callback.ResultCallback resultCallback)
	{
		// Bounds depend on the type: entrance years run from 1950 to 3000, with a max date also
		// set, while birth years run from 1899 to five years before the current year. minYear and
		// maxYear are overwritten on each call.
		Date maxDate = null;
        Calendar calendar = Calendar.getInstance();
		if (schoolType == 4) {
			// 입학연도
			minYear = 1950;
			maxYear = 3000;
			maxDate = new Date(3000, 0, 1);
		} else {
			// 생년
			minYear = 1899;
			maxYear = calendar.get(Calendar.YEAR) - 5;
		}

		// The dialog opens on startYear, and its listener wraps the caller's callback.
		datePickerDialog = CustomerDatePickerDialog.createDialog(this, startYear, minYear, maxYear,
				new RegisterStartYearDateListener(this, resultCallback));
		datePickerDialog.show();
		
		// hide month and day
		DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
		if (datePicker != null)
		{
			try {
				// setMaxDate is applied only when a max date exists and the platform is Honeycomb
				// or newer; a missing method is caught and logged.
				if (maxDate != null && BuildCompat.hasHoneycomb()) {
					datePicker.setMaxDate(maxDate.getTime());
				}
			} catch (NoSuchMethodError noSuchMethodError){
				noSuchMethodError.printStackTrace();
			}

			try {
				// Month and day spinners are hidden by reading DatePicker's internal fields
				// through reflection, checking both known name pairs; any reflective failure is
				// logged and leaves them shown.
				Field f[] = datePicker.getClass().getDeclaredFields();
				for (Field field : f) {
					if (field.getName().equals("mMonthPicker") || field.getName().equals("mMonthSpinner")) {
						field.setAccessible(true);
						Object dayPicker = new Object();
						dayPicker = field.get(datePicker);

						((View) dayPicker).setVisibility(View.GONE);
					} else if (field.getName().equals("mDayPicker") ||
							field.getName().equals("mDaySpinner")) {
						field.setAccessible(true);
						Object dayPicker = new Object();
						dayPicker = field.get(datePicker);

						((View) dayPicker).setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Depth-first search that returns the first DatePicker found, or null when the group is null
	 * or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group)
	{
		if (group != null)
		{
			for (int i = 0, j = group.getChildCount(); i < j; i++)
			{
				View child = group.getChildAt(i);
				if (child instanceof DatePicker)
				{
					return (DatePicker) child;
				}
				else if (child instanceof ViewGroup)
				{
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	private void setLoading(boolean isLoading)
	{
		// Posted to the UI thread, so it can be called from any thread.
		runOnUiThread(new ShowRegisterSpinnerRunnable(this, isLoading));
	}
	final void hideLoadingBar()
	{
		runOnUiThread(new HideRegisterSpinnerRunnable(this));
	}
	
	/**
	 * Shows a non-cancelable dialog with only an OK button, whose listener receives task; does
	 * nothing once the activity is finishing.
	 */
	public void showConfirmDialog(String title, String message, Runnable task)
	{
		if(isFinishing()) return;
		
		SkinAlertDialog dialog = new SkinAlertDialog(this);
		dialog.setTitle(title)
			.setMessage(message)
			.setCancelableFlag(false)
			.setPositiveButton(R.string.ok, new RegisterDismissListener(this, task))
			.show();
	}

	//request 전송
	public synchronized boolean requestSchoolSave(long schoolId, long schoolOldMapId, int schoolType, int schoolYear, long schoolDeptId, long lineId, boolean setSchCode, boolean isInvite)
	{
		// Returns true only when the connection refresh succeeds and sending does not throw; the
		// loading state is set before the request is built.
		boolean result = false;
		if(NetworkServiceManager.getInstance().refreshConnection())
		{
			setLoading(true);

			try 
			{
				JSONObject protocolElement = new JSONObject();
				JSONObject param = new JSONObject();
				
				protocolElement.put("midKey", MemberApp.getInstance().getMidKey());
				protocolElement.put("schOldMapId", schoolOldMapId);
				protocolElement.put("schId", schoolId);
				protocolElement.put("schType", schoolType);
				protocolElement.put("schYear", schoolYear);
				protocolElement.put("schDeptId", schoolDeptId);
				protocolElement.put("lineId", lineId);
				protocolElement.put("serviceInit", (setSchCode ? 1 : 0));
                protocolElement.put("inviteFlag", (isInvite ? 1 : 0));
				
				// overrideMaxChange is added only outside silent mode.
				if (!MemberApp.getInstance().silent)
				{
					protocolElement.put("overrideMaxChange", 1);
				}

				// handleSaveResponse accepts an acknowledgement only if its options carry this
				// same caller name, so answers to other screens' requests are skipped.
				param.put("caller", SettingRegisterSchoolActivity2.class.getSimpleName());

				MemberApp.getInstance().protocol.sendUpdateSchoolInfo(protocolElement.toString(), param.toString(), "");
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// When offline, a retry toast is shown unless silent, and false is returned without
			// showing loading.
			if (!MemberApp.getInstance().silent)
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK answers are used, so a cancelled search keeps the current selection.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 1)
			{
				Parcelable obj = data.getParcelableExtra("intent_sel_schoolitem");
				if(obj != null)
				{
					selectedSchool = (SchoolItem)obj;

					// The selected state follows whether the name is non-empty; Next is enabled
					// when the form completes but never disabled here.
					schoolNameView.setText(selectedSchool.name);
					if (!TextUtils.isEmpty(selectedSchool.name)) {
						schoolNameView.setSelected(true);
					} else {
						schoolNameView.setSelected(false);
					}
					
					// This id field feeds the save request, so it must follow the selection.
					schoolId = selectedSchool.schoolId;
	
					if(isFormComplete())
						setNextButtonEnabled(true);
				}
			}
			else if (requestCode == 2)
			{
				Parcelable obj = data.getParcelableExtra("intent_sel_departitem");
				if(obj != null)
				{
					selectedDepartment = (DepartmentItem)obj;
					departmentView.setText(selectedDepartment.name);
					if (!TextUtils.isEmpty(selectedDepartment.name)) {
						departmentView.setSelected(true);
					} else {
						departmentView.setSelected(false);
					}
					
					departmentId = selectedDepartment.departmentId;
	
					if(isFormComplete())
						setNextButtonEnabled(true);
				}
			}
		}
	}

	/**
	 * Count 1 is success. Count 512 means the change limit was reached and shows a notice whose OK
	 * runs ExitRegisterRunnable. Any other count is ignored.
	 */
	synchronized void handleSaveResponse(UpdateSchoolInfoAck response)
	{
		if(1 == response.count) {
			try {
				// Options are parsed from the second part of the response; parse errors are caught
				// and logged, leaving the screen open.
				JSONObject options = new JSONObject(response.second.readString());
				SafeJsonObject sjo = new SafeJsonObject(options);
				String caller = sjo.getStringOr("caller", "");
				
				if (SettingRegisterSchoolActivity2.class.getSimpleName().equalsIgnoreCase(caller)) {
					//스트링 형태로 Body 데이터 저장
					String body = response.first.getString();
					
					// 메세지 파싱
					JSONObject item = new JSONObject(body);
					sjo = new SafeJsonObject(item);
					
					long midKey = sjo.getLongOr("midKey", 0L);
					long schoolId = sjo.getLongOr("schId", 0L);
					int schoolType = sjo.getIntOr("schType", 0);
					long schDeptId = sjo.getLongOr("schDeptId", 0L);
					long lineId = sjo.getLongOr("lineId", 0L);
					int schYear = sjo.getIntOr("schYear", 0);
					long schMapId = sjo.getLongOr("schMapId", 0L);

					// The line id is stored per school type, and that type's last timestamp is
					// reset to 0; an unknown type stores nothing.
					switch (schoolType) {
					case 1:
						PreferenceUtils.setLong(this, "pref_elementary_lineid", lineId);
						PreferenceUtils.setLong(this, "pref_elementary_last_timestamp", 0L);
						break;
					case 2:
						PreferenceUtils.setLong(this, "pref_middle_lineid", lineId);
						PreferenceUtils.setLong(this, "pref_middle_last_timestamp", 0L);
						break;
					case 3:
						PreferenceUtils.setLong(this, "pref_high_lineid", lineId);
						PreferenceUtils.setLong(this, "pref_high_last_timestamp", 0L);
						break;
					case 4:
						PreferenceUtils.setLong(this, "pref_university_lineid", lineId);
						PreferenceUtils.setLong(this, "pref_university_last_timestamp", 0L);
						break;
					}

					String schoolName = "";
					// The school name is empty when schoolDb does not know the school.
					SchoolItem schoolItem = MemberApp.getInstance().schoolDb.findSchool(schoolId);
					if (schoolItem != null) {
						schoolName = schoolItem.name;
					}

					// The result carries the type, name, map id and school id from the server
					// body, not from the local selection, and is set before finishing.
					Intent data = new Intent();
					data.putExtra("intent_school_type", schoolType);
					data.putExtra("intent_school_name", schoolName);
					data.putExtra("intent_school_mapid", schMapId);
					data.putExtra("intent_school_id", schoolId);
					setResult(Activity.RESULT_OK, data);

					finish();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(512 == response.count)
		{
			showConfirmDialog(getString(R.string.notice), getString(R.string.msg_failed_over_count_change_school_info), new ExitRegisterRunnable(this));
		}
	}
	
	/**
	 * Returns 2 only for headers of category 130 and type 6; everything else gets 0.
	 */
	@Override
	public int getStatus(Header2 header, int responseCount) {
		int status = 0;

		short type = header.type;
		if (header.category == 130) {
			if (type == 6) {
				return 2;
			}
		}

		return status;
	}

	@Override
	public void request(Header2 header, int responseCount,
			PacketHistory packetHistory) {
		// The matching packet is taken from the history and handed to
		// RegisterServerResponseRunnable on the UI thread.
		ProtocolMessage response = packetHistory.findPacket(header);
		runOnUiThread(new RegisterServerResponseRunnable(this, response));
	}
}
