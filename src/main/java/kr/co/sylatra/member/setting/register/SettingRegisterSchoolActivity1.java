/*
 * Collects a school, a birth year and an early-entrance flag, sends them as a school-info update,
 * and returns the server's result to the caller. onCreate reads the school type and an optional
 * InvitedItem from the intent, fills the views and registers on the shared listenerRegistry, which
 * onDestroy undoes. The school comes from SettingEditSchoolSearchActivity and the year from a
 * year-only picker; each change re-runs isInputValid. Next turns the birth year into a school year
 * and sends it tagged with this screen's tag, which handleRegisterResponse matches before storing
 * the line id and finishing.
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
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.join.school.data.InvitedItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

public class SettingRegisterSchoolActivity1 extends Activity implements View.OnClickListener, ProtocolListener {

	/**
	 * Sent as the "caller" extra with each request and compared, ignoring case, against the echoed
	 * value in handleRegisterResponse, so changing it changes which acknowledgements this screen
	 * acts on.
	 */
	private final String tag = "SettingRegisterSchoolActivity1";
	private final int changeLimit = 10000;

	//1:초등 2:중등 3:고등 4:대학
	private int schoolType = 1;

	/* 선택한 학교정보 */
	private SchoolItem selectedSchool = null;
	/**
	 * Set only when the intent carried "intent_sel_inviteditem"; it pre-fills school and birth
	 * year and makes the request go out with inviteFlag 1.
	 */
	private InvitedItem invitedItem = null;

	private TextView schoolNameView, nextButton;
	private ViewGroup earlyEntranceLayout, earlyEntranceCheckLayout;
	private String memberId = null;

	View loadingBar;
	Runnable loadingRunnable;

	/**
	 * Sent as schId in the request; it is assigned from the selected school's schoolId, both in
	 * initViews and in onActivityResult.
	 */
	private long schoolMapId;
	private String schoolName;
	private String departmentName;
	private boolean earlyEntrance;

	TextView birthYearView;
	/**
	 * Holds a plain year once initViews has run; a stored value of five or more digits carrying
	 * the early-entrance digit is split there.
	 */
	int birthYear;
	int maxYear;
	int minYear;
	private CustomerDatePickerDialog datePickerDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_edit_school_regist1);

		// Bails out while the app is shutting down, before views are wired or the listener is
		// registered.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
			return;
		}

		// When restartAppIfNeeded returns false the method returns without finishing, wiring views
		// or registering the listener.
		if (!AppUtils.restartAppIfNeeded(this, true)) {
			return;
		}

		try {

			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}

			// The school type is required; hasExtra is checked because getIntExtra would fall back
			// to 0, which matches no school type case.
			if (!intent.hasExtra("intent_school_type")) {
				finish();
				return;
			}

			schoolType = intent.getIntExtra("intent_school_type", 0);
			invitedItem = (InvitedItem) intent.getParcelableExtra("intent_sel_inviteditem");

			memberId = MemberApp.getInstance().getUserToken();
			initViews();
			createLoadingRunnable();

			// Registered only after the views and loading runnable exist.
			MemberApp.getInstance().listenerRegistry.addListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregisters from the shared registry and drops any loadingRunnable still pending on
			// loadingBar, so neither runs against a destroyed activity.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			if (loadingBar != null) {
				loadingBar.removeCallbacks(loadingRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		schoolNameView = (TextView) findViewById(R.id.schoolNameTv);
		nextButton = (TextView) findViewById(R.id.nextBtn);
		birthYearView = (TextView) findViewById(R.id.birthYearTv);
		earlyEntranceLayout = (ViewGroup) findViewById(R.id.earlyEntranceLayout);
		earlyEntranceCheckLayout = (ViewGroup) findViewById(R.id.earlyEntranceChkLayout);
		earlyEntranceCheck = (CheckedTextView) findViewById(R.id.earlyEntranceChck);
		loadingBar = findViewById(R.id.loadingBar);

		nextButton.setOnClickListener(this);
		schoolNameView.setOnClickListener(this);
		birthYearView.setOnClickListener(this);
		earlyEntranceCheckLayout.setOnClickListener(this);

		// Only the hint depends on the school type; a value outside 1 to 4 keeps the layout's own
		// hint.
		switch(schoolType){
		case 1:
			schoolNameView.setHint(R.string.question_my_elementary);
			break;
		case 2:
			schoolNameView.setHint(R.string.question_my_middle);
			break;
		case 3:
			schoolNameView.setHint(R.string.question_my_high);
			break;
		case 4:
			schoolNameView.setHint(R.string.question_my_university);
			break;
		default:
			break;
		}

		// For an invitation the school is built from the invitation rather than a search result,
		// so next can be used without opening the search screen.
		if (invitedItem != null) {
			birthYear = invitedItem.birthYear;
			selectedSchool = new SchoolItem(0, invitedItem.schoolName);
			selectedSchool.mapId = invitedItem.schoolMapId;
			selectedSchool.schoolId = invitedItem.schoolId;
			selectedSchool.address = invitedItem.address;
			schoolNameView.setText(selectedSchool.name);
			schoolMapId = selectedSchool.schoolId;
			schoolNameView.setText(selectedSchool.name);
		}

		// Birth year sources are tried in order: invitation, userState.birthday, then the
		// "user_birthyear" preference; each later one is used only while the value is still 0 or
		// less.
		if (birthYear <= 0) {
			birthYear = MemberApp.getInstance().userState.birthday;
		}

		if (birthYear <= 0) {
			birthYear = PreferenceUtils.getIntWithDefault(this, "user_birthyear", 0);
		}

		if(birthYear > 0) {
			// Five or more digits mean the last digit is the early-entrance flag: 20071 becomes
			// birth year 2007 with earlyEntrance true, while 20070 gives 2007 and leaves the flag
			// unset. Smaller values are the plain year and clear the flag.
			if((birthYear / 10000) > 0) {
				String birthYearStr = String.valueOf(birthYear);
				birthYear = Integer.parseInt(birthYearStr.substring(0, birthYearStr.length() - 1));	// 끝자리(조기입학 여부) 제거
				if(birthYearStr.charAt(birthYearStr.length() - 1) == '1') {
					earlyEntrance = true;
				}
			}else{
				earlyEntrance = false;
			}
		}

		if (birthYear > 0) {
			birthYearView.setText(new StringBuilder().append(birthYear).append(getString(R.string.year_birth)).toString());
		}

		earlyEntranceCheck.setChecked(earlyEntrance);

		// Enables next up front only when the pre-filled school and birth year already pass
		// validation.
		if (this.isInputValid()) {
			setNextEnabled(true);
		}
	}

	private void createLoadingRunnable() {
		loadingRunnable = new SchoolLoadFailTask(this);
	}

	/**
	 * Changes both colour and clickability; while not clickable, taps on the button are not
	 * delivered to onClick.
	 */
	void setNextEnabled(boolean enable) {
		if (enable) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}

	/**
	 * Besides validating, this refreshes the schoolName and earlyEntrance fields from the views.
	 * Universities also need a non-empty departmentName. On failure birthYearView is marked
	 * selected only when the birth year itself is set.
	 */
	final boolean isInputValid() {
		boolean valid = true;
		schoolName = schoolNameView.getText().toString();
		earlyEntrance = earlyEntranceCheck.isChecked();

		if (schoolType == 4 ) // 대학
		{
			if (birthYear<=0 || (schoolName.length()<=0) || departmentName == null || (departmentName.length()<=0) ) {
				if (birthYear>0){
					birthYearView.setSelected(true);
				} else {
					birthYearView.setSelected(false);
				}
				valid = false;
			}
		}
		else // 대학 외
		{
			if (birthYear<=0 || (schoolName.length()<=0) ) {
				if (birthYear>0){
					birthYearView.setSelected(true);
				} else {
					birthYearView.setSelected(false);
				}
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public void onClick(View view) {
		// The click lands on the surrounding layout, so the check mark is flipped by hand.
		if (earlyEntranceCheckLayout == view) {
			earlyEntranceCheck.setChecked(earlyEntranceCheck.isChecked()?false:true);
		} else if (schoolNameView == view) {
			Intent intent = new Intent(this, SettingEditSchoolSearchActivity.class);
			intent.putExtra("intent_school_type", schoolType);
			intent.putExtra("intent_search_type", 0);
			// Request code 1 is the one onActivityResult reads the chosen SchoolItem back for.
			startActivityForResult(intent, 1);
		} else if (birthYearView == view) {
			showBirthYearPicker(new BirthYearCallback(this));
		} else if (nextButton == view) {
			// Without a school from an invitation or a search result, nothing is sent.
			if (selectedSchool == null) {
				return;
			}

			// Universities send schoolYear 0. Otherwise case 3 runs on into case 2, so a birth
			// year of 2000 gives 2007 for elementary, 2013 for middle (2000+6+7) and 2016 for high
			// (2000+3+6+7).
			int schoolYear = 0;
			if(schoolType != 4) {
				schoolYear = birthYear;
				switch (schoolType) {
				case 1:   // 초등
					schoolYear += 7;
					break;
				case 3: // 고등
					schoolYear += 3;
				case 2: // 중등
					schoolYear += 6;
					schoolYear += 7;
					break;
				default:
					break;
				}
			}

			// earlyEntrance is re-read from the checkbox here. An early entrant is registered one
			// year earlier, e.g. 2007 becomes 2006.
			earlyEntrance = earlyEntranceCheck.isChecked();
			if (earlyEntrance) {
				schoolYear--;
			}

			// Old map id, department id and line id are sent as 0 and serviceInit as false; only
			// the invite flag varies between calls.
			boolean isInviteRegister = invitedItem != null;
			sendSchoolRegisterRequest(schoolMapId, 0, schoolType, schoolYear, 0, 0, false, isInviteRegister);
		}
	}

	private void showBirthYearPicker(final ResultCallback callback) {
		Calendar calendar = Calendar.getInstance(Locale.KOREA);
		Date maxDate = null;
		// 대학.. 1950년부터
		if (schoolType == 4) {
			minYear = 1950;
			maxYear = 3000;
			maxDate = new Date(3000, 0, 1);
		}
		else { // 대학 외.. 1899년부터 5년 전까지
			minYear = 1899;
			maxYear = calendar.get(calendar.YEAR) - 5;
		}

		// The picker starts at the current birthYear, and the given callback is wrapped in a
		// DatePickedListener.
		datePickerDialog = CustomerDatePickerDialog.createDialog(this, birthYear, minYear, maxYear, new DatePickedListener(this, callback));
		datePickerDialog.show();
		// The dialog is shown first so its decor view exists to be searched for the DatePicker.
		View decor = datePickerDialog.getWindow().getDecorView();
		DatePicker picker = findDatePicker((ViewGroup) decor);
		if (picker != null) {
			if (maxDate != null) {
				// DatePicker.setMaxDate exists only from API 11, hence the version check.
				if (BuildCompat.hasHoneycomb()) {
					picker.setMaxDate(maxDate.getTime());
				}
			}

			// 월, 일 선택 영역을 숨겨 연도만 고르게 함
			try {
				// Month and day columns are hidden by reading the picker's private fields by name,
				// covering both the picker and spinner field names; any reflection or cast failure
				// is caught and leaves them visible.
				Field[] pickerFields = picker.getClass().getDeclaredFields();
				for (Field pf : pickerFields) {
					if (pf.getName().equals("mMonthPicker") ||
						pf.getName().equals("mMonthSpinner") ) {
						pf.setAccessible(true);
						Object value = new Object();
						((View)pf.get(picker)).setVisibility(View.GONE);
					} else if (pf.getName().equals("mDayPicker") ||
							   pf.getName().equals("mDaySpinner") ) {
						pf.setAccessible(true);
						Object value = new Object();
						((View)pf.get(picker)).setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first search returning the first DatePicker in child order, or null when group is null
	 * or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	private void setLoadingVisible(boolean visible) {
		// Posted with runOnUiThread so it can be called from any thread.
		runOnUiThread(new ShowRegisterProgressRunnable(this, visible));
	}

	final void refreshUi() {
		// Uses the same posting pattern as setLoadingVisible, with HideRegisterProgressRunnable.
		runOnUiThread(new HideRegisterProgressRunnable(this));
	}

	public void showAlert(String title, String msg, Runnable runnable) {
		// Skipped once the activity is finishing; the dialog cannot be cancelled, so the user must
		// press OK, wired through RegisterConfirmListener with the given runnable.
		if (isFinishing()) {
			return;
		}
		new SkinAlertDialog(this).setTitle(title)
				.setMessage(msg)
				.setCancelableFlag(false)
				.setPositiveButton(R.string.ok, new RegisterConfirmListener(this, runnable))
				.show();
	}

	/**
	 * Returns true only after the request was handed to the protocol; false when there is no
	 * connection or building or sending threw.
	 */
	public synchronized boolean sendSchoolRegisterRequest(long schId, long oldMapId, int schType,
														  int schYear, long schDepId, long lineId, boolean serviceInit, boolean inviteFlag)
	{
		boolean ret = false;

		// The loading indicator appears only once the connection refresh succeeds; otherwise a
		// short toast asks to retry unless the app is silent, and nothing is sent.
		boolean connected = NetworkServiceManager.getInstance().refreshConnection();
		if ( connected ) {
			setLoadingVisible(true);
		} else {
			if (!MemberApp.silent) {
				android.widget.Toast.makeText(this, getString(R.string.retry_after_connecting), 0).show();
			}
			return ret;
		}

		try {

			JSONObject jData = new JSONObject();
			JSONObject jExtras = new JSONObject();
			jData.put("midKey", MemberApp.getInstance().getMidKey());
			jData.put("schOldMapId", oldMapId);
			jData.put("schId", schId);
			jData.put("schType", schType);
			jData.put("schYear", schYear);
			jData.put("schDeptId", schDepId);
			jData.put("lineId", lineId);
			// Booleans go out as 1 or 0.
			jData.put("serviceInit", serviceInit ? 1 : 0);
			jData.put("inviteFlag", inviteFlag ? 1 : 0);

			MemberApp.getInstance();
			// overrideMaxChange is added only when the app is not silent.
			if (!MemberApp.silent) {
				jData.put("overrideMaxChange", 1);
			}

			jExtras.put("caller", tag);  // 응답에서 이 화면의 요청인지 구분하기 위한 tag
			// Payload and extras go as separate JSON strings; handleRegisterResponse reads caller
			// from the acknowledgement's second part.
			MemberApp.getInstance().protocol.sendUpdateSchoolInfo(jData.toString(), jExtras.toString(),"");
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results for request code 1 are handled; a cancelled search keeps the
		// previous school.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: { // 학교 선택
					Parcelable parcelable = data.getParcelableExtra("intent_sel_schoolitem");
					if (parcelable != null) {
						selectedSchool = (SchoolItem) parcelable;
						schoolNameView.setText(selectedSchool.name);
						if (!TextUtils.isEmpty(selectedSchool.name)) {
							schoolNameView.setSelected(true);
						} else {
							schoolNameView.setSelected(false);
						}
						// Re-validating here lets next become enabled as soon as both school and
						// birth year are set.
						schoolMapId = selectedSchool.schoolId;

						if (this.isInputValid()) {
							setNextEnabled(true);
						}
					}
				} break;
			}
		}
	}

	private CheckedTextView earlyEntranceCheck;

	synchronized void handleRegisterResponse(UpdateSchoolInfoAck rewardInfo) {
		// Count 1 leads to the caller check and result handling, count 512 to the change-limit
		// alert; other counts are ignored.
		if (1 == rewardInfo.count) {
			try {
				JSONObject js = new JSONObject(rewardInfo.second.getString());
				SafeJsonObject safeJson = new SafeJsonObject(js);
				String caller = safeJson.getStringOr("caller", "");
				// The listener is registered on the shared listenerRegistry, so responses to requests
				// from other screens arrive here too. Only a response whose echoed "caller" equals
				// this screen's tag is acted on.
				if ( tag.equalsIgnoreCase(caller) ) {
					// caller is match with tag.
					String text = rewardInfo.first.getString();
					// Missing keys fall back to 0, so a schType outside 1 to 4 skips the
					// preference switch below.
					js = new JSONObject(text);
					safeJson = new SafeJsonObject(js);
					long uid = safeJson.getLongOr("midKey", 0L);
					long schId = safeJson.getLongOr("schId", 0L);
					int schType = safeJson.getIntOr("schType", 0);
					int schYear = safeJson.getIntOr("schYear", 0);
					long schDepId = safeJson.getLongOr("schDeptId", 0L);
					long lineId = safeJson.getLongOr("lineId", 0L);
					long schMapId = safeJson.getLongOr("schMapId", 0L);

					// Stores the new line id for the registered school type and resets that type's
					// last timestamp to 0.
					switch (schType) {
						case 1: // 초등학교
							PreferenceUtils.setLong(this, "pref_elementary_lineid", lineId);
							PreferenceUtils.setLong(this, "pref_elementary_last_timestamp", 0L);
							break;
						case 2:  // 중학교
							PreferenceUtils.setLong(this, "pref_middle_lineid", lineId);
							PreferenceUtils.setLong(this, "pref_middle_last_timestamp", 0L);
							break;
						case 3: // 고등학교
							PreferenceUtils.setLong(this, "pref_high_lineid", lineId);
							PreferenceUtils.setLong(this, "pref_high_last_timestamp", 0L);
							break;
						case 4: // 대학교
							PreferenceUtils.setLong(this, "pref_university_lineid", lineId);
							PreferenceUtils.setLong(this, "pref_university_last_timestamp", 0L);
							break;
					}

					// The name comes from the local schoolDb and is empty when the id is not found
					// there.
					SchoolItem schItem = MemberApp.getInstance().schoolDb.findSchool(schId);
					String schName = (schItem != null)?schItem.name: "";
					Intent intent = new Intent();
					intent.putExtra("intent_school_type", schType);
					intent.putExtra("intent_school_name", schName);
					intent.putExtra("intent_school_mapid", schMapId);
					intent.putExtra("intent_school_id", schId);
					setResult(RESULT_OK, intent);

					// finish follows setResult so the caller receives these extras.
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (512 == rewardInfo.count) {
			// The alert runs FinishRegisterRunnable through its OK button.
			showAlert(
					getString(R.string.notice),
					getString(R.string.msg_failed_over_count_change_school_info),
					new FinishRegisterRunnable(this)
			);
		}
	}

	@Override
	public int getStatus(Header2 header, int packetOffset) {
		short signature = header.type;
		// Only packets with header category 130 and type 6 are claimed with status 2. Everything
		// else returns 0.
		if (header.category == 130) {
			switch (signature) {
				case 6:
					return 2;
				default:
					break;
			}
		}
		return 0;
	}

	@Override
	public void request(Header2 h, int packetOffset, PacketHistory reqPacketHistory) {
		// The ProtocolMessage matching this header is looked up in the request history, and
		// runOnUiThread moves its handling onto the UI thread.
		final ProtocolMessage packet = reqPacketHistory.findPacket(h);
		runOnUiThread(new RegisterResponseRunnable(this, packet));
	}
}
