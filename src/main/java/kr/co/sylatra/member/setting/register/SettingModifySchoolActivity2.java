/*
 * Lets the user change or delete one of their school entries, picked by a school type passed in
 * the launching intent, and reports the outcome to the caller through setResult once the server
 * replies. onCreate takes the first matching school line from the user state under
 * MemberInfo.lock, binds the views and registers the activity as a protocol listener; onDestroy
 * removes it. The name and department fields open a search screen whose result fills the field,
 * and the year field opens a year-only date picker. The next and delete buttons each go through a
 * confirm dialog whose positive action runs a helper runnable. Server packets come in through
 * getStatus and request, and the two handle methods act only on replies whose header caller equals
 * TAG.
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

import java.util.Calendar;
import java.util.Date;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolAck;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

// 설정 > 학교 변경 (2)
public class SettingModifySchoolActivity2 extends Activity implements View.OnClickListener, ProtocolListener {

    /**
     * Sent as the "caller" header value with each request and compared, ignoring case, on each
     * reply, so only replies to this screen's own requests are acted on.
     */
    private final String TAG = "SettingModifySchoolActivity2";

    private final int maxValue = 10000;

    /**
     * Added to the first four digits of the user's birthday when neither the school line nor the
     * preferences give a start year; see bindViews for a worked case.
     */
    private final static int startingYearOffset = 19;

    private TextView schoolNameView;
    private TextView departmentView;
    private TextView nextButton;
    private TextView deleteSchoolView;

    /**
     * Set only in onActivityResult from the search screens and null until the user picks something
     * there.
     */
    SchoolItem selectedSchool = null;
    DepartmentItem selectedDepartment = null;

    /**
     * The default is replaced in onCreate by the intent extra; values 1 to 4 choose the hint in
     * bindViews, and isFormValid passes only for 4.
     */
    int schoolType = 4;

    private String schoolName;
    private String departmentName;

    /**
     * Stays null when no school line has the requested type, so bindViews throws inside onCreate's
     * try and the activity finishes.
     */
    kr.co.sylatra.member.openaddress.model.OpenAddressDetail schoolDetail; // userState.getSchoolLines() 중 schoolType 에 해당하는 항목

    TextView entranceYearView;
    private CustomerDatePickerDialog datePickerDialog;
    /**
     * minYear and maxYear are recomputed on every showDatePicker call; startYear is the year
     * shown, and 0 or less means none is known yet.
     */
    int maxYear, minYear, startYear;

    /**
     * onDestroy removes loadFailedRunnable from this view's queue, so a pending failure callback
     * does not fire after the screen is gone.
     */
    View loadingBar;

    Runnable loadFailedRunnable;

    /**
     * Closes at once when the app is shutting down or the intent lacks a school type; otherwise it
     * sets up the screen in the order the later steps need.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.setting_modify_school_regist2);

        if (null != MemberApp.getInstance() && MemberApp.getInstance().isShuttingDown()) {
            finish();
            return;
        }

        // Everything below runs only when restartAppIfNeeded returns true; otherwise the layout
        // stays with no views bound and no listener registered.
        if (AppUtils.restartAppIfNeeded(SettingModifySchoolActivity2.this, true)) {
            Intent i = getIntent();
            if (null == i) {
                finish();
                return;
            }

            // Without this extra there is no school line to pick, so the screen closes.
            if (!i.hasExtra("intent_school_type")) {
                finish();
                return;
            }

            try {
                schoolType = i.getIntExtra("intent_school_type", 0);

                // The school lines are read under MemberInfo.lock, and the first line with a
                // matching type wins.
                synchronized (kr.co.valtalia.data.MemberInfo.lock) {
                    for (kr.co.sylatra.member.openaddress.model.OpenAddressDetail oad : (java.util.Vector<kr.co.sylatra.member.openaddress.model.OpenAddressDetail>) MemberApp.getInstance().userState.getSchoolLines()) {
                        if (oad.getSchoolType() == schoolType) {
                            schoolDetail = oad;
                            break;
                        }
                    }
                }

                // bindViews reads schoolDetail, so it must run after the lookup above; the
                // listener is added last, so replies arrive only after the views exist.
                bindViews();
                initLoadFailedRunnable();
                MemberApp.getInstance().listenerRegistry.addListener(this);
            } catch (Exception e) {
                // Any failure here, including a null schoolDetail in bindViews, closes the screen
                // instead of leaving it half set up.
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Undoes the listener registration from onCreate so packets are no longer routed to a
     * destroyed activity; the try also covers the early-exit cases.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            MemberApp.getInstance().listenerRegistry.removeListener(this);
            // loadingBar is still null when onCreate returned before bindViews.
            if (null != loadingBar) {
                loadingBar.removeCallbacks(loadFailedRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, routes every click to onClick, sets the hint for the school type, works out
     * the start year and fills the fields from schoolDetail.
     */
    private void bindViews() {
        schoolNameView = (TextView) findViewById(R.id.schoolNameTv);
        departmentView = (TextView) findViewById(R.id.departmentTv);
        nextButton = (TextView) findViewById(R.id.nextBtn);
        entranceYearView = (TextView) findViewById(R.id.entranceYearTv);
        deleteSchoolView = (TextView) findViewById(R.id.deleteSchoolTv);
        loadingBar = findViewById(R.id.loadingBar);

        nextButton.setOnClickListener(this);
        schoolNameView.setOnClickListener(this);
        departmentView.setOnClickListener(this);

        entranceYearView.setOnClickListener(this);
        deleteSchoolView.setOnClickListener(this);

        // A type outside 1 to 4 keeps whatever hint the layout defines.
        switch (schoolType) {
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
        }

        // The start year is resolved in order: the school line's access level, then the
        // "user_start_college_year" preference, then the birthday; each later source is used only
        // while the value is still 0 or less.
        startYear = schoolDetail.getAccessLevel();
        if (0 >= startYear) {
            startYear = PreferenceUtils.getIntWithDefault(SettingModifySchoolActivity2.this, "user_start_college_year", 0);
            if (0 >= startYear) {
                // For birthday 19951105 the string is longer than four characters and its fifth
                // character is '1', so mon is 1, firstNum becomes "1995" and startYear is 1995 +
                // 19 - 1 = 2013; for 19950312 the fifth character is '0', giving 2014.
                String firstNum = String.valueOf(MemberApp.getInstance().userState.birthday);
                // A birthday string shorter than four characters leaves startYear at 0 or less, so
                // the year field stays empty.
                if (firstNum.length() >= 4) {
                    int mon = 0;
                    if (firstNum.length() > 4) {
                        mon = firstNum.charAt(4) == '1' ? 1 : 0;
                        firstNum = firstNum.substring(0, 4);
                    }

                    startYear = Integer.parseInt(firstNum) + startingYearOffset;
                    if (0 < mon) {
                        startYear = startYear - 1;
                    }
                }
            }
        }

        // With no positive year the field is left blank, which also keeps isFormValid false.
        if (0 < startYear) {
            entranceYearView.setText(new StringBuilder(String.valueOf(startYear)).append(getString(R.string.start_college_year)));
        }

        schoolNameView.setText(schoolDetail.getSchoolName());
        departmentView.setText(schoolDetail.getNickname());

        // The button is only ever enabled here; when the form is not valid it keeps the state set
        // by the layout.
        if (isFormValid()) {
            setNextEnabled(true);
        }
    }

    private void initLoadFailedRunnable() {
        loadFailedRunnable = new ModifyLoadFailedRunnable(this);
    }

    /**
     * Colour and clickability change together, so a greyed button also ignores taps.
     */
    void setNextEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setTextColor(Color.parseColor("#4ea2ff"));
            nextButton.setClickable(true);
        } else {
            nextButton.setTextColor(Color.parseColor("#c8c8c8"));
            nextButton.setClickable(false);
        }
    }

    /**
     * Also caches the current field texts in schoolName and departmentName; passes only for school
     * type 4 with a positive start year and non-empty name and department, so types 1 to 3 never
     * pass.
     */
    final boolean isFormValid() {
        schoolName = schoolNameView.getText().toString();
        departmentName = departmentView.getText().toString();

        return 4 == schoolType && 0 < startYear && (0 < schoolName.length()) && (0 < departmentName.length());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Request codes 1 and 2 tell onActivityResult which field the returned item fills; search
        // type 0 asks for schools and 1 for departments of the same school type.
        if (schoolNameView == v) {
            Intent i = new Intent(SettingModifySchoolActivity2.this, SettingEditSchoolSearchActivity.class);
            i.putExtra("intent_school_type", schoolType);
            i.putExtra("intent_search_type", 0);
            startActivityForResult(i, 1);
        } else if (departmentView == v) {
            Intent i = new Intent(SettingModifySchoolActivity2.this, SettingEditSchoolSearchActivity.class);
            i.putExtra("intent_school_type", schoolType);
            i.putExtra("intent_search_type", 1);
            startActivityForResult(i, 2);
        } else if (entranceYearView == v) {
            // The chosen year comes back through ModifyStartYearCallback, wrapped in the dialog's
            // date listener.
            showDatePicker(new ModifyStartYearCallback(SettingModifySchoolActivity2.this));
        } else if (nextButton == v) {
            showConfirm(getString(R.string.notice), getString(R.string.msg_caution_change_school_info), getString(R.string.ok),
                    new ApplyModifySchoolRunnable(SettingModifySchoolActivity2.this), getString(R.string.cancel), null);
        } else if (deleteSchoolView == v) {
            // Deletion is refused while exactly one school line is left; with more, the user must
            // confirm before LoadModifySchoolRequestRunnable runs.
            int schoolCount = MemberApp.getInstance().userState.getSchoolLines().size();
            if (1 == schoolCount) {
                showMessage(getString(R.string.notice), "최소 하나의 학교가 등록되어 있어야 합니다.", null);
            } else {
                showConfirm(getString(R.string.notice), getString(R.string.msg_caution_delete_school_info), getString(R.string.ok), new LoadModifySchoolRequestRunnable(SettingModifySchoolActivity2.this), getString(R.string.cancel), null);
            }
        }
    }

    /**
     * Sets the year range for the school type, shows the dialog starting at startYear, then trims
     * the picker down to a year selector.
     */
    private void showDatePicker(kr.co.sylatra.member.common.callback.ResultCallback resultCallback) {
        Calendar cal = Calendar.getInstance();
        Date maxDate = null;

        // University allows 1950 to 3000 and also gets a max date; other types allow 1899 up to
        // five years before the current calendar year.
        if (4 == schoolType) {
            minYear = 1950;
            maxYear = 3000;
            maxDate = new Date(maxYear, 0, 1);
        } else {
            minYear = 1899;
            maxYear = cal.get(Calendar.YEAR) - 5;
        }

        datePickerDialog = CustomerDatePickerDialog.createDialog(SettingModifySchoolActivity2.this, startYear, minYear, maxYear,
                new ModifyStartYearDateListener(SettingModifySchoolActivity2.this, resultCallback));
        datePickerDialog.show();

        // The picker is searched for in the dialog's view tree after show(), so the dialog's
        // content views are in place.
        DatePicker dp = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (null != dp) {
            // DatePicker.setMaxDate exists only from API level 11, hence the version check;
            // without a max date only the year range applies.
            if (null != maxDate && BuildCompat.hasHoneycomb()) {
                dp.setMaxDate(maxDate.getTime());
            }
            // 연도만 고를 수 있도록 월/일 선택기를 숨긴다
            try {
                // getDeclaredFields sees only fields declared on the picker's own runtime class;
                // both field spellings are checked because platform versions name them
                // differently, and if none match, nothing is hidden.
                java.lang.reflect.Field[] f = dp.getClass().getDeclaredFields();
                for (java.lang.reflect.Field field : f) {
                    if (field.getName().equals("mMonthPicker") || field.getName().equals("mMonthSpinner")) {
                        field.setAccessible(true);
                        Object monthPicker = new Object();
                        monthPicker = field.get(dp);
                        ((View) monthPicker).setVisibility(View.GONE);
                    } else if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner")) {
                        field.setAccessible(true);
                        Object dayPicker = new Object();
                        dayPicker = field.get(dp);
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any reflection failure leaves the full date picker visible rather than closing
                // the dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search that returns the first DatePicker in child order; a null group, or a tree
     * without one, gives null.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (null != group) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (null != result) {
                        return result;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 스피너를 보여준다.
     */
    private void showSpinner(boolean delay) {
        // Posted through runOnUiThread so the network request methods can call it from any thread;
        // the delay flag is passed on to the runnable as is.
        runOnUiThread(new ShowModifySpinnerRunnable(SettingModifySchoolActivity2.this, delay));
    }

    /**
     * 스피너를 숨긴다.
     */
    final void hideSpinner() {
        runOnUiThread(new HideModifySpinnerRunnable(SettingModifySchoolActivity2.this));
    }

    public void showMessage(String title, String message, Runnable okRunnable) {
        // No dialog is shown once the activity is finishing; the dialog cannot be cancelled, so it
        // closes only through OK, which hands okRunnable, possibly null, to the listener.
        if (!isFinishing()) {
            SkinAlertDialog alert = new SkinAlertDialog(SettingModifySchoolActivity2.this);
            alert.setTitle(title).setMessage((CharSequence) message).setCancelableFlag(false).setPositiveButton(R.string.ok, new ModifyOptionalDialogListener(SettingModifySchoolActivity2.this, okRunnable)).show();
        }
    }

    /**
     * The positive button runs posRunnable through ModifyConfirmListener; the negative button only
     * dismisses the dialog.
     */
    public void showConfirm(String title, String message, String posBtn, Runnable posRunnable, String negBtn, Runnable negRunnable) {
        SkinAlertDialog alert = new SkinAlertDialog(SettingModifySchoolActivity2.this);
        alert.setTitle(title).setMessage((CharSequence) message).setPositiveButton(posBtn, new ModifyConfirmListener(SettingModifySchoolActivity2.this, posRunnable)).setNegativeButton(negBtn, new ModifyDismissOnlyListener(SettingModifySchoolActivity2.this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled search leaves both fields and the button state as they were.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (1 == requestCode) {
            // A missing extra leaves the field unchanged; a returned item's name replaces the
            // field text and may enable the button, but nothing here disables it.
            Parcelable schoolItem = intent.getParcelableExtra("intent_sel_schoolitem");
            if (null != schoolItem) {
                selectedSchool = (SchoolItem) schoolItem;
                schoolNameView.setText(selectedSchool.name);
                if (isFormValid()) {
                    setNextEnabled(true);
                }
            }
        } else if (2 == requestCode) {
            Parcelable departItem = intent.getParcelableExtra("intent_sel_departitem");
            if (null != departItem) {
                selectedDepartment = (DepartmentItem) departItem;
                departmentView.setText(selectedDepartment.name);
                if (isFormValid()) {
                    setNextEnabled(true);
                }
            }
        }
    }

    /**
     * Synchronized on the activity; the parameters shadow the schoolType and startYear fields, and
     * the values sent are the parameters. Returns true only when the send call returns without an
     * exception, and false when there is no connection or building the body fails.
     */
    final synchronized boolean requestModifySchool(final long schoolId, final long oldMapId, final int schoolType, final int startYear, final long departmentId, final long lineId, final boolean isServiceIn) {
        boolean result = false;
        // With no connection nothing is sent; a toast asks the user to retry unless the app is in
        // silent mode.
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            showSpinner(true);

            try {
                JSONObject jBody = new JSONObject();
                JSONObject jHeader = new JSONObject();

                jBody.put("midKey", MemberApp.getInstance().getMidKey());
                jBody.put("schOldMapId", oldMapId);
                jBody.put("schId", schoolId);
                jBody.put("schType", schoolType);
                jBody.put("schYear", startYear);
                jBody.put("schDeptId", departmentId);
                jBody.put("lineId", lineId);
                jBody.put("serviceInit", (isServiceIn ? 1 : 0));
                jBody.put("inviteFlag", 0); // 초대/기가입 필드
                // overrideMaxChange is added only when the app is not in silent mode.
                if (!MemberApp.getInstance().silent) {
                    jBody.put("overrideMaxChange", 1); // 최대 전환횟수 강제 실행 플래그 추가
                }

                jHeader.put("caller", TAG);

                MemberApp.getInstance().protocol.sendUpdateSchoolInfo(jBody.toString(), jHeader.toString(), "");
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(SettingModifySchoolActivity2.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * Same flow as requestModifySchool with a smaller body; result starts true and becomes false
     * when there is no connection or an exception is thrown.
     */
    synchronized boolean requestDeleteSchool(final long oldMapId, final int schoolType, final long lineId) {
        boolean result = true;
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            showSpinner(true);

            try {
                JSONObject jBody = new JSONObject();
                JSONObject jHeader = new JSONObject();

                jBody.put("midKey", MemberApp.getInstance().getMidKey());
                jBody.put("schOldMapId", oldMapId);
                jBody.put("schType", schoolType);
                jBody.put("lineId", lineId);

                jHeader.put("caller", TAG);

                MemberApp.getInstance().protocol.sendDeleteSchool(jBody.toString(), jHeader.toString(), "");
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(SettingModifySchoolActivity2.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }
            result = false;
        }

        return result;
    }

    /**
     * Acts only on count 1 with a matching caller header, or on count 512; any other count is
     * ignored without a message.
     */
    synchronized void handleModifySchoolResult(UpdateSchoolInfoAck rewardInfo) {
        if (1 == rewardInfo.count) {
            try {
                JSONObject jHeader = new JSONObject(rewardInfo.second.getString());
                // The header is read from second and the body from first; a reply meant for
                // another caller is ignored.
                if (TAG.equalsIgnoreCase(new SafeJsonObject(jHeader).getStringOr("caller", ""))) {

                    String body = rewardInfo.first.getString();
                    JSONObject jo = new JSONObject(body);
                    SafeJsonObject job = new SafeJsonObject(jo);

                    // Keys missing from the reply fall back to 0 through the SafeJsonObject
                    // getters.
                    long outUserId = job.getLongOr("midKey", 0L);
                    final long insertedSchoolId = job.getLongOr("schId", 0L);
                    final int insertedSchoolType = job.getIntOr("schType", 0);
                    final int insertedYear = job.getIntOr("schYear", 0);
                    final long insertedDepartId = job.getLongOr("schDeptId", 0L);
                    final long insertedLineId = job.getLongOr("lineId", 0L);
                    final long insertedSchoolMapId = job.getLongOr("schMapId", 0L);

                    // For the returned type, the new line id is stored and that type's last
                    // timestamp is reset to 0; a type outside 1 to 4 writes nothing.
                    switch (insertedSchoolType) {
                        case 1:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_elementary_lineid", insertedLineId);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_elementary_last_timestamp", 0L);
                            break;
                        case 2:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_middle_lineid", insertedLineId);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_middle_last_timestamp", 0L);
                            break;
                        case 3:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_high_lineid", insertedLineId);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_high_last_timestamp", 0L);
                            break;
                        case 4:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_university_lineid", insertedLineId);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_university_last_timestamp", 0L);
                            break;
                    }

                    // If schoolDb does not know the school id, the name falls back to an empty
                    // string.
                    SchoolItem s = MemberApp.getInstance().schoolDb.findSchool(insertedSchoolId);
                    String insertedSchoolName = (null != s ? s.name : "");

                    // The caller receives type, name, map id and school id, then the screen
                    // closes.
                    Intent i = new Intent();
                    i.putExtra("intent_school_type", insertedSchoolType);
                    i.putExtra("intent_school_name", insertedSchoolName);
                    i.putExtra("intent_school_mapid", insertedSchoolMapId);
                    i.putExtra("intent_school_id", insertedSchoolId);
                    setResult(RESULT_OK, i);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (512 == rewardInfo.count) {
            // The over-count message cannot be cancelled, and its OK runs ExitModifyRunnable.
            showMessage(getString(R.string.notice), getString(R.string.msg_failed_over_count_change_school_info), new ExitModifyRunnable(SettingModifySchoolActivity2.this));
        }
    }

    /**
     * Acts only on count 1 with a matching caller header; other counts are ignored without a
     * message.
     */
    synchronized void handleDeleteSchoolResult(DeleteSchoolAck row) {
        if (1 == row.count) {
            try {
                JSONObject jHeader = new JSONObject(row.second.getString());
                if (TAG.equalsIgnoreCase(new SafeJsonObject(jHeader).getStringOr("caller", ""))) {

                    String body = row.first.getString();
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jo = new JSONObject(body);
                        SafeJsonObject job = new SafeJsonObject(jo);
                    }

                    // Uses this screen's schoolType, not a value from the reply, and resets both
                    // the line id and the last timestamp of that type to 0.
                    switch (schoolType) {
                        case 1:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_elementary_lineid", 0L);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_elementary_last_timestamp", 0L);
                            break;
                        case 2:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_middle_lineid", 0L);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_middle_last_timestamp", 0L);
                            break;
                        case 3:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_high_lineid", 0L);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_high_last_timestamp", 0L);
                            break;
                        case 4:
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_university_lineid", 0L);
                            PreferenceUtils.setLong(SettingModifySchoolActivity2.this, "pref_university_last_timestamp", 0L);
                            break;
                    }

                    Intent i = new Intent();
                    i.putExtra("intent_school_type", schoolType);
                    setResult(RESULT_OK);
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a header of category 130 with type 6 or 30 gets status 2. Every other header, and any
     * other type in that category, gets 0.
     */
    @Override
    public int getStatus(Header2 header, int from) {
        final short peekType = header.type;

        // The from argument plays no part in the decision.
        if (130 == header.category) {
            switch (peekType) {
                case 6:
                case 30:
                    return 2;
            }
        }

        return 0;
    }

    @Override
    public void request(Header2 header, int from, PacketHistory ph) {
        // The packet matching the header is taken from history and handled in
        // ModifyServerResponseRunnable on the UI thread, not on the caller's thread.
        final ProtocolMessage pm = ph.findPacket(header);
        runOnUiThread(new ModifyServerResponseRunnable(SettingModifySchoolActivity2.this, pm));
    }
}
