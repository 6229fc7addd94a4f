/*
 * Lets the user change or delete one registered school entry, picked by the "intent_school_type"
 * extra, by editing its school and a birth year that stands for the entrance year. onCreate finds
 * the matching school line in the shared user state, bindViews turns its year into a birth year
 * and fills the form, and the picker, search screen and dialogs update the fields. Confirming
 * sends an update or delete request through the app protocol and shows a loading state with a
 * 10-second fallback. The activity is a registered ProtocolListener, and request() routes acks
 * whose "caller" matches this screen to handlers that reset stored preferences and finish with
 * RESULT_OK.
 */
package kr.co.sylatra.member.setting.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolAck;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

public class SettingModifySchoolActivity1 extends Activity implements View.OnClickListener, ProtocolListener {

	private final String tag = "SettingModifySchoolActivity1";

	/**
	 * Delay in milliseconds before the loading fallback task runs: 10000 ms, so 10 seconds after a
	 * request with no ack.
	 */
	private final int maxCount = 10000;

	private TextView nextButton;

	private String schoolName;
	private TextView schoolNameText;

	/**
	 * Mirrors the check box; isInputValid refreshes it from the view. It starts false, so the box
	 * starts unchecked.
	 */
	boolean earlyEntranceChecked;
	private ViewGroup earlyEntranceLayout;
	private ViewGroup earlyEntranceCheckLayout;
	CheckedTextView earlyEntranceCheck;

	private TextView deleteSchoolText;

	/**
	 * Year range given to the picker; showBirthYearPicker sets both each time it opens.
	 */
	int minYear;
	int maxYear;
	/**
	 * Birth year shown in the form; 0 means none chosen, which makes the input invalid.
	 */
	int selectedYear;
	TextView birthYearText;

	private CustomerDatePickerDialog datePickerDialog;
	
	private String extraName;
	
	/**
	 * 1 to 4 select the hint texts for elementary, middle, high and university, and the matching
	 * preference keys.
	 */
	int schoolType = 1;

	/**
	 * Stays null until the search screen returns a school; ApplyModifyRunnable then sends its id
	 * instead of the current one.
	 */
	SchoolItem selectedSchool = null;
	/**
	 * Current school line of schoolType, found in onCreate; its map id and line id go into every
	 * request.
	 */
	OpenAddressDetail schoolInfo;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removing the pending fallback task keeps it from running on a destroyed activity.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			if(loadingBar!=null){
				loadingBar.removeCallbacks(loadingRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is set before the checks below, so an early finish still has a content view.
		setContentView(R.layout.setting_modify_school_regist1);
		if(MemberApp.getInstance()!=null && MemberApp.getInstance().isShuttingDown()){
			finish(); return; 
		}
		if (!AppUtils.restartAppIfNeeded(SettingModifySchoolActivity1.this, true)) {
			return;
		}

		Intent intent = getIntent();

		if (intent == null) {
			finish();
			return;
		} else if (!intent.hasExtra("intent_school_type")) {
			finish();
			return;
		} else {
			try {
				schoolType = intent.getIntExtra("intent_school_type", 0);

				// The school lines are read under MemberInfo.lock, and only the first line with
				// the matching type is kept. If none matches, schoolInfo stays null, bindViews
				// throws on it, and the catch below finishes the activity.
				synchronized (MemberInfo.lock) {
					for(OpenAddressDetail info : (Vector<OpenAddressDetail>) MemberApp.getInstance().userState.getSchoolLines()){
						if(info.getSchoolType() ==schoolType){
							schoolInfo = info;
							break;
						}
					}
				}

				bindViews();

				createLoadingRunnable();

				// The listener is added only after binding succeeds, so a failed start registers
				// nothing.
				MemberApp.getInstance().listenerRegistry.addListener(this);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
				return;
			}
		}
	}

	Runnable loadingRunnable;
	View loadingBar;

	private void createLoadingRunnable() {
		loadingRunnable = new ModifySchoolLoadFailTask();
	}

	/**
	 * Runs when a request got no ack within maxCount: it toasts a network error if the device is
	 * offline, then restores the button.
	 */
	private class ModifySchoolLoadFailTask implements Runnable {
		@Override
		public void run() {
			if (NetworkManager.isNetworkAvailable(SettingModifySchoolActivity1.this) == false) {
				CharSequence message = getString(R.string.network_connect_error);
				if (!isFinishing()) {
					Toast.makeText(SettingModifySchoolActivity1.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			refreshView();
		}
	};

	private void bindViews() {
		
		nextButton = (TextView) findViewById(R.id.nextBtn);
		schoolNameText = (TextView) findViewById(R.id.schoolNameTv);
		birthYearText = (TextView) findViewById(R.id.birthYearTv);
		earlyEntranceLayout = (ViewGroup) findViewById(R.id.earlyEntranceLayout);
		earlyEntranceCheckLayout = (ViewGroup) findViewById(R.id.earlyEntranceChkLayout);
		earlyEntranceCheck = (CheckedTextView) findViewById(R.id.earlyEntranceChck);
		deleteSchoolText = (TextView) findViewById(R.id.deleteSchoolTv);
		loadingBar = findViewById(R.id.loadingBar);
		
		nextButton.setOnClickListener(SettingModifySchoolActivity1.this);
		schoolNameText.setOnClickListener(SettingModifySchoolActivity1.this);
		birthYearText.setOnClickListener(SettingModifySchoolActivity1.this);
		earlyEntranceCheckLayout.setOnClickListener(SettingModifySchoolActivity1.this);
		deleteSchoolText.setOnClickListener(SettingModifySchoolActivity1.this);

		// Type 4 only changes the hint; the year conversion below leaves its year unchanged.
		switch (schoolType) {
			case 1: {
				schoolNameText.setHint(R.string.question_my_elementary);
				break;
			}
			case 2: {
				schoolNameText.setHint(R.string.question_my_middle);
				break;
			}
			case 3: {
				schoolNameText.setHint(R.string.question_my_high);
				break;
			}
			case 4: {
				schoolNameText.setHint(R.string.question_my_university);
				break;
			}
		}

		// Cases fall through to turn the school year into a birth year.
		selectedYear = schoolInfo.getYear();
		// Example: high school year 2010 gives 2010 - 3 - 6 - 7 = 1994; middle 2007 and elementary
		// 2001 also give 1994.
		switch (schoolType) {
			case 3: {
				selectedYear -= 3;
			}
			case 2: {
				selectedYear -= 6;
			}
			case 1: {
				selectedYear -= 6+1;
				break;
			}
		}

		// A year of 0 or less leaves the birth year text empty.
		if (selectedYear > 0) {
			birthYearText.setText("" + selectedYear + getString(R.string.year_birth));
		}

		earlyEntranceCheck.setChecked(earlyEntranceChecked);
		schoolNameText.setText(schoolInfo.getSchoolName());

		// Enables the button when the loaded data already passes validation; otherwise the
		// layout's initial state remains.
		if (isInputValid()) {
			updateNextButton(true);
		}
	}

	void updateNextButton(boolean enabled) {
		if (enabled) {
			// Blue with clicks on when enabled, grey with clicks off when disabled.
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
			nextButton.setClickable(true);
		} else {
			nextButton.setTextColor(Color.parseColor("#c8c8c8"));
			nextButton.setClickable(false);
		}
	}

	/**
	 * Also copies the school name text and the check state into their fields, which later code
	 * reads.
	 */
	final boolean isInputValid() {
		schoolName = schoolNameText.getText().toString();
		earlyEntranceChecked = earlyEntranceCheck.isChecked();

		// University entries also need extraName to be non-empty.
		if (schoolType == 4) {
			return (selectedYear > 0 && schoolName.length() > 0 && extraName.length() > 0);
		} else {
			return (selectedYear > 0 && schoolName.length() > 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (earlyEntranceCheckLayout == v) {
			// Inverts the check state; the checkbox itself has no listener, so its surrounding
			// layout takes the tap.
			earlyEntranceCheck.setChecked(earlyEntranceCheck.isChecked()?false:true);
		} else if (schoolNameText == v) {
			// Opens the school search with request code 1, which onActivityResult matches.
			Intent i = new Intent(SettingModifySchoolActivity1.this, SettingEditSchoolSearchActivity.class);

			i.putExtra("intent_school_type", schoolType);
			i.putExtra("intent_search_type", 0);

			startActivityForResult(i, 1);
		} else if (birthYearText == v) {
			showBirthYearPicker(new ModifyBirthYearCallback());
		} else if (v == nextButton) {
			// The change runs only after the user confirms; cancel just closes the dialog.
			showConfirmDialog(getString(R.string.notice), getString(R.string.msg_caution_change_school_info),
					getString(R.string.ok), new ApplyModifyRunnable(), getString(R.string.cancel), null);
		} else if (v == deleteSchoolText) {
			// Deleting is refused while only one school line is registered, so at least one always
			// remains.
			if(MemberApp.getInstance().userState.getSchoolLines().size() == 1){
				showAlert(getString(R.string.notice), "최소 하나의 학교가 등록되어 있어야 합니다.",
						null);
			} else {
				showConfirmDialog(getString(R.string.notice), getString(R.string.msg_caution_delete_school_info),
						getString(R.string.ok), new LoadModifyRequestRunnable(), getString(R.string.cancel), null);
			}
		}
	}

	/**
	 * Deletes the current school line, found by its map id, type and line id.
	 */
	private class LoadModifyRequestRunnable implements Runnable  {
		@Override
		public void run() {
			requestDeleteSchool(schoolInfo.getMapId(), schoolType, schoolInfo.getLineId());
		}
	}

	private void showBirthYearPicker(final ResultCallback callback) {

		final Calendar currentDate = Calendar.getInstance();
		int year;
		// The picker opens at the current birth year, which may be 0 if none is set.
		year = selectedYear;

		Date maxDate = null;
		// University uses 1950 to 3000 and also caps the picker with maxDate; other types allow
		// 1899 through the current year minus 5.
		if (schoolType == 4) {
			minYear = 1950;
			maxYear = 3000;
			maxDate = new Date(maxYear, 0, 1);
		} else {
			minYear = 1899;
			maxYear = currentDate.get(Calendar.YEAR) - 5;
		}
		
		// The listener writes the chosen year into selectedYear and then calls the callback.
		datePickerDialog = CustomerDatePickerDialog.createDialog(SettingModifySchoolActivity1.this, year, minYear, maxYear, new ModifyBirthDateListener(SettingModifySchoolActivity1.this, callback));

		datePickerDialog.show();

		// The DatePicker is searched for only after show(), once the dialog's views exist.
		DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
		if (datePicker != null) {
			// setMaxDate is only available from Honeycomb on, so older devices get no cap.
			if (maxDate != null && BuildCompat.hasHoneycomb()) {
				datePicker.setMaxDate(maxDate.getTime());
			}

			// Hide the month and day spinners so only the year can be picked.
			try {
				Field[] fields = datePicker.getClass().getDeclaredFields();
				for (Field f : fields) {
					if (f.getName().equals("mMonthPicker") || f.getName().equals("mMonthSpinner")) {
						f.setAccessible(true);
						Object monthPicker = new Object();
						monthPicker = f.get(datePicker);
						((View) monthPicker).setVisibility(View.GONE);
					} else if (f.getName().equals("mDayPicker") || f.getName().equals("mDaySpinner")) {
						f.setAccessible(true);
						Object dayPicker = new Object();
						dayPicker = f.get(datePicker);
						((View) dayPicker).setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Searches the view tree depth-first and returns the first DatePicker it meets, or null if
	 * there is none.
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

	/**
	 * Passes the UI change to the main thread through ShowModifyProgressRunnable.
	 */
	private void setLoading(boolean loading) {
		runOnUiThread(new ShowModifyProgressRunnable(loading));
	}
	
	private class ShowModifyProgressRunnable implements Runnable {

		boolean visible;
		
		public ShowModifyProgressRunnable(boolean loading) {
			visible = loading;
		}

		@Override
		public void run() {
			// On start, any earlier fallback is removed before a new one is posted, so at most one
			// is pending; on stop, it is cancelled.
			if (visible) {
				nextButton.setText(R.string.modifying);
				updateNextButton(false);
				if(loadingBar!=null){
					loadingBar.removeCallbacks(loadingRunnable);
					loadingBar.postDelayed(loadingRunnable, maxCount);
				}
			} else {
				if(loadingBar!=null){
					loadingBar.removeCallbacks(loadingRunnable);
				}
				nextButton.setText(R.string.change);
				updateNextButton(true);
			}
		}
	};
	
	/**
	 * Restores the button label and enables it, leaving any pending fallback task in place.
	 */
	private class HideModifyProgressRunnable implements Runnable {

		public HideModifyProgressRunnable(){
			
		}

		@Override
		public void run() {
			nextButton.setText(R.string.change);
			updateNextButton(true);
		}
	};

	/**
	 * Called after every ack, even one that is not handled, so the button is always restored.
	 */
	final void refreshView() {
		runOnUiThread(new HideModifyProgressRunnable());
	}
	
	private class ModifyBirthYearCallback implements ResultCallback {
		@Override
		public void onResult(Object cancelled) {
			// A TRUE result clears the year to 0; the date listener always passes false.
			if (Boolean.TRUE.equals(cancelled)) {
				selectedYear = 0;
			}

			birthYearText.setText(selectedYear+getString(R.string.year_birth));

			// Only enables the button; an invalid result leaves it as it was.
			if (isInputValid()) {
				updateNextButton(true);
			}
		}
		
	}

	/**
	 * The alert can't be cancelled, so OK is the only way out; nothing is shown if the activity is
	 * finishing.
	 */
	public void showAlert(String title, String message, final Runnable onOK) {
		if (!isFinishing()) {
			new SkinAlertDialog(this).setTitle(title).setMessage(message).setCancelableFlag(false)
					.setPositiveButton(R.string.ok, new ModifyActionDialogListener(onOK)).show();
		}
	}

	private class ModifyActionDialogListener implements DialogInterface.OnClickListener {
		Runnable onOK;
		public ModifyActionDialogListener(Runnable onOK) {
			this.onOK = onOK;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// onOK runs after the dialog closes, on the UI thread.
			if (onOK != null) {
				runOnUiThread(onOK);
			}
		}
	}

	/**
	 * The positive button runs okLoadRunnable; the negative button only closes the dialog.
	 */
	public void showConfirmDialog(String title, String message, String onOK, final Runnable okLoadRunnable, String onCancel, final Runnable onCancelRunnable) {
		new SkinAlertDialog(this).setTitle(title).setMessage(message).setPositiveButton(onOK, new ModifyOptionalListener(okLoadRunnable))
			.setNegativeButton(onCancel, new ModifyDismissListener()).show();
	}

	private class ModifyDismissListener implements DialogInterface.OnClickListener {
		
		public ModifyDismissListener() {
			
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
	}

	private class ModifyOptionalListener implements DialogInterface.OnClickListener {
		Runnable okLoadRunnable;

		public ModifyOptionalListener(Runnable okLoadRunnable) {
			this.okLoadRunnable = okLoadRunnable;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Dialog clicks already arrive on the UI thread, so this runs the action right away.
			runOnUiThread(okLoadRunnable);
		}
	}

	/**
	 * The context argument is not kept; only the callback is stored.
	 */
	private class ModifyBirthDateListener implements DatePickerDialog.OnDateSetListener {
		ResultCallback callback;

		public ModifyBirthDateListener(Context context, ResultCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// Before Honeycomb the callback is never called, so the selection is not applied.
			if (BuildCompat.hasHoneycomb()) {
				selectedYear = year;
				callback.onResult(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the school search (request code 1) that returned RESULT_OK are
		// handled.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Parcelable parcel = data.getParcelableExtra("intent_sel_schoolitem");

			// A missing school item leaves the current selection and name unchanged.
			if (parcel != null) {
				selectedSchool = (SchoolItem) parcel;

				String selSchName = selectedSchool.name;

				schoolNameText.setText(selSchName);

				if (isInputValid()) {
					updateNextButton(true);
				}
			}
		}
	}

	/**
	 * Sends the change only while the service is connected, and returns true only if the send call
	 * completes without an exception. If building or sending fails after setLoading(true), the
	 * button stays in the loading state until the fallback task runs.
	 */
	final synchronized boolean requestChangeSchool(long schNewMapId,long schoolOldMapId, int schoolType, int schoolYear, long deptId, long lineId,boolean serviceInit) {
		boolean loaded = false;

		if (NetworkServiceManager.getInstance().isConnected()) {
			setLoading(true);
			
			try {
				JSONObject header = new JSONObject();
				JSONObject body = new JSONObject();

				header.put("midKey", MemberApp.getInstance().getMidKey());
				// All request fields go in the header JSON; the body carries only "caller".
				header.put("schOldMapId", schoolOldMapId);
				header.put("schId", schNewMapId);
				header.put("schType", schoolType);
				header.put("schYear", schoolYear);
				header.put("schDeptId", deptId);
				header.put("lineId", lineId);
				header.put("serviceInit", serviceInit ? 1 : 0);
				header.put("inviteFlag", 0);

				// overrideMaxChange is sent only when MemberApp.silent is false.
				if(!MemberApp.silent){
					header.put("overrideMaxChange", 1);
				}
				
				// The ack echoes this caller name back, and the handlers act only on acks that
				// carry it.
				body.put("caller", "SettingModifySchoolActivity1");

				MemberApp.getInstance().protocol.sendUpdateSchoolInfo(header.toString(), body.toString(), "");

				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(MemberApp.silent == false){
			// Offline in non-silent mode only a toast is shown, and no loading state starts.
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}

		return loaded;
	}
	
	/**
	 * Works like requestChangeSchool but sends only the old map id, type and line id.
	 */
	synchronized boolean requestDeleteSchool(long schoolOldMapId, int schoolType, long lineId) {
		boolean loaded = false;

		if (NetworkServiceManager.getInstance().isConnected()) {
			setLoading(true);
			
			try {
				JSONObject header = new JSONObject();
				JSONObject body = new JSONObject();

				header.put("midKey", MemberApp.getInstance().getMidKey());
				header.put("schOldMapId", schoolOldMapId);
				header.put("schType", schoolType);
				header.put("lineId", lineId);
				
				body.put("caller", "SettingModifySchoolActivity1");

				MemberApp.getInstance().protocol.sendDeleteSchool(header.toString(), body.toString(), "");

				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(MemberApp.silent == false){
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}

		return loaded;
	}

	@Override
	public int getStatus(Header2 header,int rewardId) {
		// 처리상태를 넘겨라
		int responseStatus = 0;
		switch (header.type) {
			case 6:
			case 30: {
				// Only headers of type 6 or 30 whose category is exactly 128 + 2 report status 2.
				// Every other header, including the 128 + 6 form, reports 0.
				if(header.category == 128 + 2){
					responseStatus = 2;
				}
				break;
			}
		}
		return responseStatus;
	}

	@Override
	public void request(Header2 header,final int rewardId,PacketHistory history) {
		// findPacket may return null; ModifyResponseRunnable then skips handling but still
		// refreshes the view.
		ProtocolMessage message = history.findPacket(header);
		runOnUiThread(new ModifyResponseRunnable(message));
	}

	private class ModifyResponseRunnable implements Runnable {
		
		ProtocolMessage message;
		
		public ModifyResponseRunnable(ProtocolMessage message) {
			this.message = message;
		}

		public void run() {
			try {
				if (message != null) {
				// getStatus claims only group 128 + 2: command 6 is the change result, 30 the delete
				// result.
				switch (message.header.type) {
					case 6: {
						handleChangeResponse((UpdateSchoolInfoAck) message);
						break;
					}
					case 30: {
						handleDeleteResponse((DeleteSchoolAck) message);
						break;
					}
				}
				}
			} finally {
				refreshView();
			}
		}
	}

	/**
	 * A count of 1 is success, and 512 means the change limit was reached; any other count changes
	 * nothing here except the button restore in refreshView. The second part holds the echoed
	 * caller and the first part holds the result fields.
	 */
	synchronized void handleChangeResponse(UpdateSchoolInfoAck changeResponse) {

		if (1 == changeResponse.count) {
			try {
				JSONObject json = new JSONObject(changeResponse.second.getString());
				SafeJsonObject header = new SafeJsonObject(json);
				String caller = header.getStringOr("caller", "");

				// Acks started by other screens reach every listener, so the caller name filters
				// them out.
				if ("SettingModifySchoolActivity1".equalsIgnoreCase(caller)) {
					
					String strResponseBody = changeResponse.first.getString();
					JSONObject json2 = new JSONObject(strResponseBody);
					SafeJsonObject body = new SafeJsonObject(json2);

					long midKey = body.getLongOr("midKey", 0L);

					long schoolId = body.getLongOr("schId", 0L);

					// This local schoolType is the one from the ack and hides the field of the
					// same name.
					int schoolType = body.getIntOr("schType", 0);

					int schoolYear = body.getIntOr("schYear", 0);

					long schoolDeptId = body.getLongOr("schDeptId", 0L);

					long lineId = body.getLongOr("lineId", 0L);

					long schMapId = body.getLongOr("schMapId", 0L);

					int maxChangeCnt = body.getIntOr("maxChangeCnt", 0);
					int changeCnt = body.getIntOr("changeCnt", 0);
					
					// Stores the new line id for the type and sets its last timestamp to 0.
					switch (schoolType) {
					case 1: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_elementary_lineid", lineId);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_elementary_last_timestamp", 0L);
						break;
					}
					case 2: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_middle_lineid", lineId);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_middle_last_timestamp", 0L);
						break;
					}
					case 3: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_high_lineid", lineId);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_high_last_timestamp", 0L);
						break;
					}
					case 4: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_university_lineid", lineId);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_university_last_timestamp", 0L);
						break;
					}
					}

					
					SchoolItem temSchool = MemberApp.getInstance().schoolDb.findSchool(schoolId);
					
					String schoolName = "";
					
					// If schoolDb does not know the returned school id, an empty name is sent
					// back.
					if(temSchool!=null){
						schoolName = temSchool.name;
					}
					
					// The caller gets the type, name, map id and school id of the new entry.
					Intent i = new Intent();
					i.putExtra("intent_school_type", schoolType);
					i.putExtra("intent_school_name", schoolName);
					i.putExtra("intent_school_mapid", schMapId);
					i.putExtra("intent_school_id", schoolId);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (512 == changeResponse.count) {
			// After the user taps OK on the over-limit alert, the activity closes without a
			// result.
			showAlert(getString(R.string.notice), getString(R.string.msg_failed_over_count_change_school_info), new FinishModifyRunnable());
		}
	}

	private class FinishModifyRunnable implements Runnable {
		@Override
		public void run() {
			finish();
		}
	}

	private class ApplyModifyRunnable implements Runnable {
		@Override
		public void run() {
			// The birth year becomes the entrance year (+7 elementary, +13 middle, +16 high, one
			// less for an early entrant); a newly picked school replaces the current one.
			int year = selectedYear + (schoolType == 1 ? 7 : schoolType == 2 ? 13 : 16) - (earlyEntranceCheck.isChecked() ? 1 : 0);
			// deptId is always 0 and serviceInit always false here; the old map id and line id
			// come from the current entry.
			requestChangeSchool(selectedSchool != null ? selectedSchool.schoolId : schoolInfo.getSchoolId(), schoolInfo.getMapId(), schoolType, year, 0, schoolInfo.getLineId(), false);
		}
	}

	/**
	 * Only a count of 1 is handled; the body is parsed when present, but no value from it is used.
	 */
	synchronized void handleDeleteResponse(DeleteSchoolAck deleteResponse) {
		if (1 == deleteResponse.count) {
			try {
				JSONObject json = new JSONObject(deleteResponse.second.getString());
				SafeJsonObject header = new SafeJsonObject(json);
				String caller = header.getStringOr("caller", "");

				if ("SettingModifySchoolActivity1".equalsIgnoreCase(caller)) {
					
					String strResponseBody = deleteResponse.first.getString();
					
					if(!TextUtils.isEmpty(strResponseBody)){
						JSONObject json2 = new JSONObject(strResponseBody);
						SafeJsonObject body = new SafeJsonObject(json2);
					}
					
					// Uses the activity's schoolType field, since the ack's body is not read, and
					// sets that type's line id and timestamp to 0.
					switch (schoolType) {
					case 1: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_elementary_lineid", 0L);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_elementary_last_timestamp", 0L);
						break;
					}
					case 2: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_middle_lineid", 0L);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_middle_last_timestamp", 0L);
						break;
					}
					case 3: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_high_lineid", 0L);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_high_last_timestamp", 0L);
						break;
					}
					case 4: {
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_university_lineid", 0L);
						PreferenceUtils.setLong(SettingModifySchoolActivity1.this, "pref_university_last_timestamp", 0L);
						break;
					}
					}
					
					Intent i = new Intent();
					i.putExtra("intent_school_type", schoolType);
					// The result is RESULT_OK, and the intent built above is not attached to it.
					setResult(Activity.RESULT_OK);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
