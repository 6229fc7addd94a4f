/*
 * Runs a join screen where the user enters a name, a school and a birth year (or, for school type
 * 4, a department and a college entrance year), then registers that school with the server.
 * onCreate reads the school type and an optional invitation from the intent, and refreshViews
 * fills the form from earlier input, the app's stored address and user state, or the invitation.
 * The school and department fields open SettingEditSchoolSearchActivity, and its results return
 * through onActivityResult. The next button validates the form and sends a school-info update
 * through saveSchoolInfo. Responses arrive through the ProtocolListener methods, are matched on a
 * "caller" tag, and may trigger a member-detail update before finishWithResult returns the entered
 * data to the caller.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import java.util.Date;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.control.CustomerDatePickerDialog;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.InvitedItem;
import kr.co.sylatra.member.join.school.data.MyInputSchoolData;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.utils.BuildCompat;

import org.json.JSONObject;

public class RegisterSchoolAct extends Activity implements View.OnClickListener, ProtocolListener {

    /**
     * Log tag for this screen.
     */
    final String TAG = "RegisterSchoolAct";

    /**
     * Tag put under "caller" in every outgoing request's extra JSON; the response handlers compare
     * against it to ignore replies meant for other screens.
     */
    final String CALLER = "RegisterSchoolAct";

    private final int REQUEST_CODE_SCHOOL = 1;

    private final int REQUEST_CODE_DEPARTMENT = 2;

    private final int REQUEST_CODE_EXTRA = 3;

    private final int SEARCH_TYPE_SCHOOL = 1;

    private final int SEARCH_TYPE_DEPARTMENT = 2;

    private final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * School category 1 to 4; the preference keys chosen below map 1 to elementary, 2 to middle, 3
     * to high and 4 to university. Type 4 switches the form to department plus entrance year.
     */
    private int schoolType = SEARCH_TYPE_SCHOOL;

    /**
     * Sent to the search screen as "intent_search_type": 0 when picking a school, 1 when picking a
     * department.
     */
    private int searchType = 0;

    /**
     * Copy of the last school-update request body, built in saveSchoolInfo and handed back to the
     * caller in finishWithResult.
     */
    private String updateSchoolInfoJson = "";

    /**
     * Member-detail request prepared in onClick when the user has a profile image; an empty value
     * means the flow finishes right after the school update succeeds.
     */
    private String pendingMemberDetailJson = "";

    private TextView nextButton;

    private TextView schoolNameTextView;

    private TextView departmentTextView;

    private TextView inputExpTextView;

    private ViewGroup birthYearLayout;

    /**
     * For school type 4 this text view shows the entrance year, which is also stored in birthYear.
     */
    TextView birthYearTextView;

    TextView entranceYearTextView;

    private ViewGroup earlyEntranceLayout;

    private ViewGroup earlyEntranceCheckLayout;

    private CheckedTextView earlyEntranceCheckBox;

    EditText nameEditText;

    private ViewGroup explainLayout1;

    private ViewGroup explainLayout2;

    /**
     * Set from the school search result or from the stored address detail; refreshViews prefers it
     * over the empty defaults.
     */
    private SchoolItem selectedSchool = null;

    private DepartmentItem selectedDepartment = null;

    public View loadingBar;

    Runnable loadingRunnable;

    private String schoolName;

    private long schoolId;

    private String departmentName;

    private long departmentId;

    private String userName;

    private boolean earlyEntrance;

    private CustomerDatePickerDialog birthDatePickerDialog;

    /**
     * Holds the birth year for types 1 to 3, but the college entrance year for type 4. Zero means
     * not chosen, which keeps the form incomplete.
     */
    int birthYear;

    int minBirthYear;

    int maxBirthYear;

    /**
     * Snapshot of the form taken by captureInputs or onSaveInstanceState; when non-null,
     * loadInputState restores from it instead of from app state.
     */
    private MyInputSchoolData myInputSchoolData;

    public InvitedItem invitedItem = null;

    /**
     * Set only when a matching member-info response for the current midKey is parsed.
     */
    private boolean memberInfoSaved = false;

    /**
     * True when the form was filled from an invitation; sent as "inviteFlag".
     */
    private boolean fromInvitation;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_join_register_school);
        // Finishes immediately if the app is shutting down, so no views or listeners are set up.
        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
            finish();
        } else {
            initViews();
            initLoadingRunnable();
            // Setup continues only when restartAppIfNeeded returns true; otherwise the activity is
            // left as it is.
            if (AppUtils.restartAppIfNeeded(this, true)) {
                Intent intent = getIntent();
                if (!(intent == null || !intent.hasExtra("intent_school_type"))) {
                    // The school type defaults to 1 when the extra is present but not an int. The
                    // invitation item may be null, which makes refreshViews use the normal
                    // sources.
                    this.schoolType = intent.getIntExtra("intent_school_type", 1);
                    this.invitedItem = (InvitedItem) intent.getParcelableExtra("intent_sel_inviteditem");
                    refreshViews();
                    // The listener is registered only on this path, and onDestroy removes it
                    // again. The return skips the finish() below, which runs when the intent lacks
                    // a school type.
                    MemberApp.getInstance().listenerRegistry.addListener(this);
                    return;
                }
                finish();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters so protocol responses stop reaching a destroyed activity, and drops any
            // pending loading-hide callback posted on loadingBar.
            MemberApp.getInstance().listenerRegistry.removeListener(this);
            if (this.loadingBar != null) {
                this.loadingBar.removeCallbacks(this.loadingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.nextButton = (TextView) findViewById(R.id.nextBtn);
        this.schoolNameTextView = (TextView) findViewById(R.id.schoolNameTv);
        this.departmentTextView = (TextView) findViewById(R.id.departmentTv);
        this.inputExpTextView = (TextView) findViewById(R.id.inputExpTv);
        this.birthYearLayout = (ViewGroup) findViewById(R.id.birthYearLayout);
        this.birthYearTextView = (TextView) findViewById(R.id.birthYearTv);
        this.entranceYearTextView = (TextView) findViewById(R.id.entranceYearTv);
        this.earlyEntranceLayout = (ViewGroup) findViewById(R.id.earlyEntranceLayout);
        this.earlyEntranceCheckLayout = (ViewGroup) findViewById(R.id.earlyEntranceChkLayout);
        this.earlyEntranceCheckBox = (CheckedTextView) findViewById(R.id.earlyEntranceChck);
        this.nameEditText = (EditText) findViewById(R.id.nameEd);
        this.explainLayout1 = (ViewGroup) findViewById(R.id.subRegisterExplainLayout1);
        this.explainLayout2 = (ViewGroup) findViewById(R.id.subRegisterExplainLayout2);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.nextButton.setOnClickListener(this);
        this.schoolNameTextView.setOnClickListener(this);
        this.departmentTextView.setOnClickListener(this);
        this.birthYearTextView.setOnClickListener(this);
        this.entranceYearTextView.setOnClickListener(this);
        this.earlyEntranceCheckLayout.setOnClickListener(this);
        // Every name edit re-evaluates whether the next button can be enabled.
        this.nameEditText.addTextChangedListener(new NameTextWatcher());
    }

    private void initLoadingRunnable() {
        // This task is posted on and removed from loadingBar; onDestroy cancels it.
        this.loadingRunnable = new HideRegisterLoadingTask(this);
    }

    class NameTextWatcher implements TextWatcher {
        NameTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // An empty edit leaves userName unchanged here, but isInputComplete re-reads and trims
            // it from the view anyway.
            if (s != null && s.length() > 0) {
                RegisterSchoolAct.this.userName = RegisterSchoolAct.this.nameEditText.getText().toString();
            }
            RegisterSchoolAct.this.updateNextButton(RegisterSchoolAct.this.isInputComplete());
        }
    }

    final void updateNextButton(boolean on) {
        // The enabled state is both a colour change and clickability. onClick still re-checks
        // isInputComplete before sending.
        if (on) {
            this.nextButton.setTextColor(Color.parseColor("#4ea2ff"));
            this.nextButton.setClickable(true);
            return;
        }
        this.nextButton.setTextColor(Color.parseColor("#c8c8c8"));
        this.nextButton.setClickable(false);
    }

    final boolean isInputComplete() {
        // Refreshes the name, school, department and early-entrance fields from the views on every
        // call, so callers rely on this side effect before using them. The name is trimmed, so a
        // name of only spaces counts as empty.
        this.userName = this.nameEditText.getText().toString().trim();
        this.schoolName = this.schoolNameTextView.getText().toString();
        this.departmentName = this.departmentTextView.getText().toString();
        this.earlyEntrance = this.earlyEntranceCheckBox.isChecked();
        // Type 4 also requires a department. Other types ignore the department, and all types
        // require a positive birthYear, a name and a school name.
        if (this.schoolType == 4) {
            if (this.birthYear <= 0 || this.userName.length() <= 0 || this.schoolName.length() <= 0 || this.departmentName.length() <= 0) {
                return false;
            }
            return true;
        } else if (this.birthYear <= 0 || this.userName.length() <= 0 || this.schoolName.length() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Pulls the current view values into the fields before they are saved.
        isInputComplete();
        if (this.schoolType == 4) {
            // The type 4 snapshot carries department data; the other types carry the
            // early-entrance flag instead.
            this.myInputSchoolData = new MyInputSchoolData(this.userName, this.schoolName, this.schoolId, this.departmentName, this.departmentId, this.birthYear);
        } else {
            this.myInputSchoolData = new MyInputSchoolData(this.userName, this.schoolName, this.schoolId, this.birthYear, this.earlyEntrance);
        }
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("schoolType", this.schoolType);
        outState.putString("name", this.userName);
        outState.putString("schoolName", this.schoolName);
        outState.putLong("schoolId", this.schoolId);
        outState.putString("departName", this.departmentName);
        outState.putLong("departId", this.departmentId);
        outState.putInt("birthYear", this.birthYear);
        outState.putBoolean("earlyEntrance", this.earlyEntrance);
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Unlike the intent path, a missing school type restores as 0, not 1.
        this.schoolType = savedInstanceState.getInt("schoolType", 0);
        this.userName = savedInstanceState.getString("name", "");
        this.schoolName = savedInstanceState.getString("schoolName", "");
        this.schoolId = savedInstanceState.getLong("schoolId", 0);
        this.departmentName = savedInstanceState.getString("departName", "");
        this.departmentId = savedInstanceState.getLong("departId", 0);
        this.birthYear = savedInstanceState.getInt("birthYear", 0);
        this.earlyEntrance = savedInstanceState.getBoolean("earlyEntrance", false);
    }

    /**
     * Syncs the fields from the views and stores them in myInputSchoolData. This runs before
     * leaving for the search screen so loadInputState can restore the form, and before sending so
     * handleSchoolUpdateResult can add the returned map id.
     */
    private void captureInputs() {
        isInputComplete();
        if (this.schoolType == 4) {
            this.myInputSchoolData = new MyInputSchoolData(this.userName, this.schoolName, this.schoolId, this.departmentName, this.departmentId, this.birthYear);
        } else {
            this.myInputSchoolData = new MyInputSchoolData(this.userName, this.schoolName, this.schoolId, this.birthYear, this.earlyEntrance);
        }
    }

    /**
     * Restores the form fields, first from a saved snapshot; with no snapshot, it resets to empty
     * and then fills from the app's stored address and user state.
     */
    private void loadInputState() {
        if (this.myInputSchoolData != null) {
            // The snapshot's differently named fields are mapped back onto the form fields here.
            this.schoolName = this.myInputSchoolData.region;
            this.schoolId = this.myInputSchoolData.id;
            this.departmentName = this.myInputSchoolData.title;
            this.departmentId = this.myInputSchoolData.since;
            this.userName = this.myInputSchoolData.name;
            if (this.schoolType == 4) {
                // Type 4 reads its year from the snapshot's year field; the other types read it
                // from grade.
                this.birthYear = this.myInputSchoolData.year;
            } else {
                this.birthYear = this.myInputSchoolData.grade;
            }
            this.earlyEntrance = this.myInputSchoolData.checked;
            return;
        }
        String tmpStr;
        this.schoolName = "";
        this.schoolId = 0;
        this.departmentName = "";
        this.departmentId = 0;
        this.userName = "";
        this.birthYear = 0;
        this.earlyEntrance = false;
        if (this.schoolType > 0) {
            // The stored address detail looked up with the school type pre-selects the school and
            // department and rebuilds selectedSchool and selectedDepartment so refreshViews can
            // show them.
            OpenAddressDetail detail = MemberApp.getInstance().getAddressById(this.schoolType);
            if (detail != null) {
                this.schoolName = detail.getSchoolName();
                this.schoolId = detail.getSchoolId();
                this.departmentName = detail.getNickname();
                this.departmentId = detail.getJoinTime();
                this.selectedSchool = new SchoolItem(0, this.schoolName);
                this.selectedSchool.schoolId = this.schoolId;
                this.selectedDepartment = new DepartmentItem(1, this.schoolId, this.departmentId, this.departmentName, "", "");
            }
        }
        // The name reset above is overwritten with MemberApp's getUserToken value.
        this.userName = MemberApp.getInstance().getUserToken();
        // birthday is stored as the birth year optionally followed by an early-entrance digit
        String birthNumber = String.valueOf(MemberApp.getInstance().userState.birthday);
        // Example: a stored value of 20051 gives birthYear 2005 with early entrance on; a value of
        // 2005 gives 2005 with it off. A value shorter than four digits, such as 0, leaves
        // birthYear at 0.
        if (birthNumber.length() >= 4) {
            tmpStr = birthNumber;
            if (birthNumber.length() > 4) {
                if (birthNumber.charAt(4) == '1') {
                    this.earlyEntrance = true;
                }
                tmpStr = birthNumber.substring(0, 4);
            }
            this.birthYear = Integer.parseInt(tmpStr);
        }
    }

    /**
     * Shows a year-only picker whose range depends on the school type. The chosen value reaches
     * the form through resultCallback, wrapped in YearPickerListener.
     */
    private void showBirthDatePicker(ResultCallback resultCallback) {
        Calendar today = Calendar.getInstance();
        Date startDate = null;
        if (this.schoolType == 4) {
            // Type 4 allows years 1950 to 3000 and also gets a maximum date on the picker.
            this.minBirthYear = 1950;
            this.maxBirthYear = 3000;
            startDate = new Date(3000, 0, 1);
        } else {
            this.minBirthYear = 1899;
            // today.get(1) is Calendar.YEAR, so the latest selectable birth year is five years
            // before the current one.
            this.maxBirthYear = today.get(1) - 5;
        }
        this.birthDatePickerDialog = CustomerDatePickerDialog.createDialog(this, this.birthYear, this.minBirthYear, this.maxBirthYear, new YearPickerListener(this, resultCallback));
        this.birthDatePickerDialog.show();
        // The view tree is searched after show(), once the dialog's views have been created.
        DatePicker picker = findDatePicker((ViewGroup) this.birthDatePickerDialog.getWindow().getDecorView());
        if (picker != null) {
            try {
                // setMaxDate is applied only for type 4 (the only case with a startDate) and only
                // when BuildCompat reports Honeycomb or later.
                if (startDate != null && BuildCompat.hasHoneycomb()) {
                    picker.setMaxDate(startDate.getTime());
                }
            } catch (NoSuchFieldError nsfEx) {
                nsfEx.printStackTrace();
            }
            // hide the month and day columns so that only the year can be picked
            try {
                Field[] fields = picker.getClass().getDeclaredFields();
                Field[] fieldArray = fields;
                int fieldCount = fields.length;
                for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                    Field field = fieldArray[fieldIndex];
                    // DatePicker's private field names differ by implementation, so both the
                    // "Picker" and "Spinner" names are tried; 8 is View.GONE.
                    if (field.getName().equals("mMonthPicker") || field.getName().equals("mMonthSpinner")) {
                        field.setAccessible(true);
                        Object pickerField = new Object();
                        pickerField = field.get(picker);
                        ((View) pickerField).setVisibility(8);
                    } else if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner")) {
                        field.setAccessible(true);
                        Object pickerField = new Object();
                        pickerField = field.get(picker);
                        ((View) pickerField).setVisibility(8);
                    }
                }
            } catch (Exception e) {
                // If reflection fails, the picker still works but keeps its month and day columns.
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search that returns the first DatePicker under group, or null when group is null
     * or holds none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                }
                if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    private void showProgress(boolean hideKeyboard, int type) {
        // Posted to the UI thread because it may be called from protocol callbacks. Callers pass
        // type 2 for the school update and 3 for the member-detail update.
        runOnUiThread(new ShowRegisterLoadingTask(this, type, hideKeyboard));
    }

    final void hideProgress() {
        runOnUiThread(new CancelRegisterLoadingTask(this));
    }

    private void hideKeyboard() {
        // "input_method" is the InputMethodManager service name; the keyboard is hidden using the
        // name field's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.nameEditText.getWindowToken(), 0);
    }

    private void applyFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Always sets RESULT_OK (-1); the success flag travels in the "result" extra, together with
     * the school type, the input snapshot and the last school-update request.
     */
    public void finishWithResult(boolean registerSuccess) {
        Intent intent = new Intent();
        intent.putExtra("result", registerSuccess);
        intent.putExtra("intent_school_type", this.schoolType);
        intent.putExtra("intent_my_info", this.myInputSchoolData);
        intent.putExtra("intent_update_school_info_json", this.updateSchoolInfoJson);
        setResult(-1, intent);
        finish();
        // Called after finish() so the closing uses a fade animation.
        applyFadeTransition();
    }

    public void showAlert(String title, String msg, Runnable runnable) {
        // The runnable is handed to DismissAndRunSchoolListener for the OK button; onClick passes
        // null for the name-check alert.
        new SkinAlertDialog(this).setTitle(title).setMessage((CharSequence) msg).setPositiveButton(R.string.ok, new DismissAndRunSchoolListener(this, runnable)).show();
    }

    /**
     * Builds the member-detail request body: the midKey at the top level and the profile fields
     * nested under "memberDetail". A failing put is only logged, so the object may be partly
     * filled.
     */
    private JSONObject buildMemberDetail(String userName, String comment, int birthYear, String photoUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("midKey", MemberApp.getInstance().getMidKey());
            JSONObject subJson = new JSONObject();
            subJson.put("memberName", userName);
            subJson.put("memberTalk", comment);
            subJson.put("birthday", birthYear);
            subJson.put("imageName", photoUrl);
            json.put("memberDetail", subJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sends the member-detail update tagged with CALLER so handleMemberDetailResult accepts the
     * reply. Returns false without sending when no connection can be refreshed or the send throws,
     * and the user gets a short toast unless MemberApp.silent is set.
     */
    private synchronized boolean requestSchoolChange(JSONObject json) {
        boolean z;
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            showProgress(true, 3);
            try {
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("caller", CALLER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MemberApp.getInstance().protocol.sendUpdateMyInfo(json.toString(), extraJson.toString());
                z = true;
            } catch (Exception e2) {
                e2.printStackTrace();
                z = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting), 0).show();
            }
            z = false;
        }
        return z;
    }

    /**
     * Saves the name and birth value to preferences first, so they are kept even when the request
     * cannot be sent. Returns true only once the request has been handed to the protocol.
     */
    public synchronized boolean saveSchoolInfo(long schoolCode, long schId, int schType, int schYear, long depCode, long userId, boolean serviceInit, String userName, int birthYear, boolean fromInvitation) {
        boolean z;
        PreferenceUtils.setString(this, "pref_user_name", userName);
        PreferenceUtils.setInt(this, "pref_user_birth", birthYear);
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            showProgress(true, 2);
            try {
                JSONObject json = new JSONObject();
                JSONObject extraJson = new JSONObject();
                json.put("midKey", MemberApp.getInstance().getMidKey());
                // schoolCode goes out as "schId" and the schId parameter (the stored map id) as
                // "schOldMapId"; schYear is the computed entrance year.
                json.put("schId", schoolCode);
                json.put("schOldMapId", schId);
                json.put("schType", schType);
                json.put("schYear", schYear);
                json.put("schDeptId", depCode);
                json.put("lineId", userId);
                json.put("serviceInit", serviceInit ? 1 : 0);
                json.put("inviteFlag", fromInvitation ? 1 : 0);
                JSONObject subJson = new JSONObject();
                subJson.put("memberName", userName);
                subJson.put("birthday", birthYear);
                json.put("joinService", subJson);
                extraJson.put("caller", CALLER);
                // Kept so finishWithResult can pass the exact request back to the caller.
                this.updateSchoolInfoJson = json.toString();
                MemberApp.getInstance().protocol.sendUpdateSchoolInfo(json.toString(), extraJson.toString(), "");
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting), 0).show();
            }
            z = false;
        }
        return z;
    }

    /**
     * Handles a member-info result: replies whose caller tag is not CALLER are ignored, and user
     * state is updated from the JSON only when its midKey matches the current user.
     */
    void handleSchoolInfoResult(IntTripleRecordResultPacket packet) {
        try {
            JSONObject json = new JSONObject(packet.first.getString());
            SafeJsonObject resultJson = new SafeJsonObject(json);
            JSONObject extraJson = new JSONObject(packet.second.getString());
            if (!new SafeJsonObject(extraJson).getStringOr("caller", "").equals(CALLER)) {
                return;
            }
            // A missing midKey reads as 0 and will not match a real key.
            if (resultJson.getLongOr("midKey", 0) == MemberApp.getInstance().getMidKey()) {
                String type = resultJson.getStringOr("type", "");
                String memberName = resultJson.getStringOr("memberName", "");
                String phoneNumber = resultJson.getStringOr("phoneNumber", "");
                String memberTalk = resultJson.getStringOr("memberTalk", "");
                String imageName = resultJson.getStringOr("imageName", "");
                int phoneOpenFlag = resultJson.getIntOr("phoneOpenFlag", 0);
                int viewCount = resultJson.getIntOr("viewCount", 0);
                int memberFlag = resultJson.getIntOr("memberFlag", 0);
                int birthday = resultJson.getIntOr("birthday", 0);
                this.memberInfoSaved = true;
                MemberApp.getInstance().userState.parseJson(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count 1 is the success path and 512 shows the over-limit alert; any other count is ignored,
     * leaving the progress state to other code.
     */
    synchronized void handleSchoolUpdateResult(UpdateSchoolInfoAck packet) {
        if (1 == packet.count) {
            try {
                JSONObject extraJson = new JSONObject(packet.second.getString());
                String caller = new SafeJsonObject(extraJson).getStringOr("caller", "");
                String requestJsonString = packet.first.getString();
                JSONObject requestJson = new JSONObject(requestJsonString);
                SafeJsonObject safeRequestJson = new SafeJsonObject(requestJson);
                long midKey = safeRequestJson.getLongOr("midKey", 0);
                long schId = safeRequestJson.getLongOr("schId", 0);
                int schType = safeRequestJson.getIntOr("schType", 0);
                int schYear = safeRequestJson.getIntOr("schYear", 0);
                long schDeptId = safeRequestJson.getLongOr("schDeptId", 0);
                long lineId = safeRequestJson.getLongOr("lineId", 0);
                long schMapId = safeRequestJson.getLongOr("schMapId", 0);
                // Each category's line id and map id are stored under its own keys; onClick reads
                // them back for the next request of the same school type.
                PreferenceUtils.setBoolean(this, "pref_registser_school_serviceinit", true);
                switch (schType) {
                    case 1:
                        PreferenceUtils.setLong(this, "pref_elementary_lineid", lineId);
                        PreferenceUtils.setLong(this, "pref_elementary_mapid", schMapId);
                        break;
                    case 2:
                        PreferenceUtils.setLong(this, "pref_middle_lineid", lineId);
                        PreferenceUtils.setLong(this, "pref_middle_mapid", schMapId);
                        break;
                    case 3:
                        PreferenceUtils.setLong(this, "pref_high_lineid", lineId);
                        PreferenceUtils.setLong(this, "pref_high_mapid", schMapId);
                        break;
                    case 4:
                        PreferenceUtils.setLong(this, "pref_university_lineid", lineId);
                        PreferenceUtils.setLong(this, "pref_university_mapid", schMapId);
                        break;
                    default:
                        break;
                }
                // Relies on captureInputs having set myInputSchoolData before the request was
                // sent; if it is null, the exception is caught and the screen does not finish.
                this.myInputSchoolData.putExtra(String.valueOf(schId), schMapId);
                boolean needFinish;
                // With a pending member detail, the screen waits for handleMemberDetailResult to
                // finish; otherwise it finishes now.
                if (!TextUtils.isEmpty(this.pendingMemberDetailJson)) {
                    requestSchoolChange(new JSONObject(this.pendingMemberDetailJson));
                    needFinish = false;
                } else {
                    needFinish = true;
                }
                if (needFinish) {
                    finishWithResult(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (512 == packet.count) {
            // After the user dismisses the alert, RegisterSchoolFinishTask runs.
            showAlert(getString(R.string.notice), getString(R.string.msg_failed_over_count_change_school_info), new RegisterSchoolFinishTask(this));
        }
    }

    /**
     * Handles the member-detail reply: on count 1 with this screen's caller tag, it copies each
     * field present under "memberDetail" into user state and then finishes with success.
     */
    synchronized void handleMemberDetailResult(UpdateMyInfoAck packet) {
        if (1 == packet.count) {
            String firstJson = packet.first.getString();
            try {
                JSONObject first = new JSONObject(firstJson);
                SafeJsonObject firstObj = new SafeJsonObject(first);
                JSONObject resultLinkJson = new JSONObject(packet.second.getString());
                if (!new SafeJsonObject(resultLinkJson).getStringOr("caller", "").equals(CALLER)) {
                    return;
                }
                // getJSONObject throws when "memberDetail" is missing; the catch below then skips
                // finishWithResult.
                JSONObject memberJson = first.getJSONObject("memberDetail");
                String memberName;
                if (memberJson.has("memberName")) {
                    memberName = memberJson.getString("memberName");
                    MemberApp.getInstance().userState.setName(memberName);
                }
                String memberTalk;
                if (memberJson.has("memberTalk")) {
                    memberTalk = memberJson.getString("memberTalk");
                    MemberApp.getInstance().userState.setTalk(memberTalk);
                }
                String eclipseImageName;
                if (memberJson.has("imageName")) {
                    eclipseImageName = memberJson.getString("imageName");
                    MemberApp.getInstance().userState.setImagePath(eclipseImageName);
                }
                int birthday;
                if (memberJson.has("birthday")) {
                    birthday = memberJson.getInt("birthday");
                    MemberApp.getInstance().userState.setBirthday(birthday);
                }
                finishWithResult(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onClick(View v) {
        if (this.earlyEntranceCheckLayout == v) {
            // The whole row toggles the check box; the next button is not re-evaluated here.
            this.earlyEntranceCheckBox.setChecked(!this.earlyEntranceCheckBox.isChecked());
        } else if (this.schoolNameTextView == v) {
            // The current input is saved before leaving so it can be restored, and the request
            // code 1 result is handled in onActivityResult.
            captureInputs();
            this.searchType = 0;
            Intent i = new Intent(this, SettingEditSchoolSearchActivity.class);
            i.putExtra("intent_school_type", this.schoolType);
            i.putExtra("intent_search_type", this.searchType);
            startActivityForResult(i, 1);
        } else if (this.departmentTextView == v) {
            // Same as the school search, with search type 1 and request code 2.
            captureInputs();
            this.searchType = 1;
            Intent i2 = new Intent(this, SettingEditSchoolSearchActivity.class);
            i2.putExtra("intent_school_type", this.schoolType);
            i2.putExtra("intent_search_type", this.searchType);
            startActivityForResult(i2, 2);
        } else if (this.birthYearTextView == v) {
            showBirthDatePicker(new kr.co.sylatra.member.join.school.ui.BirthYearCallback(this));
        } else if (this.entranceYearTextView == v) {
            // The entrance-year row uses a separate callback so the picked year is shown with the
            // college-year label.
            showBirthDatePicker(new StartCollegeYearCallback(this));
        } else if (this.nextButton == v && isInputComplete()) {
            // only Hangul syllables and compatibility jamo are allowed in the name
            for (int i3 = 0; i3 < this.userName.length(); i3++) {
                char ch = this.userName.charAt(i3);
                boolean isKorean = (44032 <= ch && ch <= 55203) || (12592 <= ch && ch <= 12622);
                if (!isKorean) {
                    showAlert(getString(R.string.notice), getString(R.string.msg_permit_only_korean_profilename), null);
                    return;
                }
            }
            // Recaptures the view values right before building the request.
            hideKeyboard();
            captureInputs();
            long userId = 0;
            long schMapId = 0;
            // Loads the line and map ids saved by an earlier successful update of the same school
            // type; they are 0 if none were stored.
            switch (this.schoolType) {
                case 1:
                    userId = PreferenceUtils.getLong(this, "pref_elementary_lineid");
                    schMapId = PreferenceUtils.getLong(this, "pref_elementary_mapid");
                    break;
                case 2:
                    userId = PreferenceUtils.getLong(this, "pref_middle_lineid");
                    schMapId = PreferenceUtils.getLong(this, "pref_middle_mapid");
                    break;
                case 3:
                    userId = PreferenceUtils.getLong(this, "pref_high_lineid");
                    schMapId = PreferenceUtils.getLong(this, "pref_high_mapid");
                    break;
                case 4:
                    userId = PreferenceUtils.getLong(this, "pref_university_lineid");
                    schMapId = PreferenceUtils.getLong(this, "pref_university_mapid");
                    break;
                default:
                    break;
            }
            long depCode = 0;
            String prefixYear = "";
            int baseSchYear = this.birthYear;
            if (this.schoolType == 4) {
                baseSchYear = this.birthYear;
                depCode = this.departmentId;
                // For type 4 the birth value is the entrance year minus 19 followed by "0".
                // Example: entrance 2020 gives "20010", parsed as 20010.
                prefixYear = String.valueOf(this.birthYear - 19) + "0";
            } else {
                // The early-entrance flag is appended as a fifth digit. Example: 2005 with early
                // entrance gives "20051", the same layout loadInputState parses.
                prefixYear = String.valueOf(this.birthYear) + (this.earlyEntrance ? "1" : "0");
                // entrance year: elementary at birth year + 7, middle + 13, high + 16
                switch (this.schoolType) {
                    case 1:
                        baseSchYear += 7;
                        break;
                    case 3:
                        baseSchYear += 3;
                    case 2:
                        baseSchYear += 6;
                        baseSchYear += 7;
                        break;
                    default:
                        break;
                }
            }
            // Example: born 2005, high school, early entrance gives 2005 + 16 = 2021, then minus 1
            // = 2020. For type 4 the entrance year is used as is.
            int schoolYear = this.earlyEntrance ? baseSchYear - 1 : baseSchYear;
            if (!TextUtils.isEmpty(MemberApp.getInstance().userState.imagePath)) {
                // The member detail sends a fixed comment string and the same encoded birth value
                // as the school update.
                this.pendingMemberDetailJson = buildMemberDetail(this.userName, "\ubc18\uac11\ub2e4! \uce5c\uad6c\uc57c~~", Integer.parseInt(prefixYear), MemberApp.getInstance().userState.imagePath).toString();
            } else {
                this.pendingMemberDetailJson = "";
            }
            // The member detail prepared above is sent only after this request succeeds.
            saveSchoolInfo(this.schoolId, schMapId, this.schoolType, schoolYear, depCode, userId, true, this.userName, Integer.parseInt(prefixYear), this.fromInvitation);
        }
    }

    class BirthYearCallback implements ResultCallback {
        BirthYearCallback() {
        }

        public void onResult(Object result) {
            try {
                // The picked value is parsed as an int; a non-numeric result is caught and leaves
                // the form unchanged.
                RegisterSchoolAct.this.birthYear = Integer.parseInt(String.valueOf(result));
                RegisterSchoolAct.this.birthYearTextView.setText(String.valueOf(result) + RegisterSchoolAct.this.getString(R.string.year_birth));
                if (!TextUtils.isEmpty(RegisterSchoolAct.this.birthYearTextView.getText().toString())) {
                    RegisterSchoolAct.this.birthYearTextView.setSelected(true);
                } else {
                    RegisterSchoolAct.this.birthYearTextView.setSelected(false);
                }
                RegisterSchoolAct.this.updateNextButton(RegisterSchoolAct.this.isInputComplete());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class EntranceYearCallback implements ResultCallback {
        EntranceYearCallback() {
        }

        public void onResult(Object result) {
            try {
                // Writes the entrance year into birthYear, which type 4 validation and the request
                // use as its year.
                RegisterSchoolAct.this.birthYear = Integer.parseInt(String.valueOf(result));
                RegisterSchoolAct.this.entranceYearTextView.setText(String.valueOf(result) + RegisterSchoolAct.this.getString(R.string.start_college_year));
                if (!TextUtils.isEmpty(RegisterSchoolAct.this.entranceYearTextView.getText().toString())) {
                    RegisterSchoolAct.this.entranceYearTextView.setSelected(true);
                } else {
                    RegisterSchoolAct.this.entranceYearTextView.setSelected(false);
                }
                RegisterSchoolAct.this.updateNextButton(RegisterSchoolAct.this.isInputComplete());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; cancelled searches change nothing.
        if (resultCode == -1) {
            if (requestCode == 1) {
                Parcelable resultParcelable = data.getParcelableExtra("intent_sel_schoolitem");
                if (resultParcelable != null) {
                    this.selectedSchool = (SchoolItem) resultParcelable;
                    this.schoolNameTextView.setText(this.selectedSchool.name);
                    if (!TextUtils.isEmpty(this.selectedSchool.name)) {
                        this.schoolNameTextView.setSelected(true);
                    } else {
                        this.schoolNameTextView.setSelected(false);
                    }
                    this.schoolId = this.selectedSchool.schoolId;
                    // Only turns the button on; it is never turned off here.
                    if (isInputComplete()) {
                        updateNextButton(true);
                    }
                }
            } else if (requestCode == 2) {
                Parcelable resultParcelable2 = data.getParcelableExtra("intent_sel_departitem");
                if (resultParcelable2 != null) {
                    this.selectedDepartment = (DepartmentItem) resultParcelable2;
                    this.departmentTextView.setText(this.selectedDepartment.name);
                    if (!TextUtils.isEmpty(this.selectedDepartment.name)) {
                        this.departmentTextView.setSelected(true);
                    } else {
                        this.departmentTextView.setSelected(false);
                    }
                    // The department id is the value sent as depCode for type 4.
                    this.departmentId = this.selectedDepartment.departmentId;
                    if (isInputComplete()) {
                        updateNextButton(true);
                    }
                }
            }
        }
    }

    public void refreshViews() {
        // 8 is View.GONE; the loading bar starts hidden.
        this.loadingBar.setVisibility(8);
        loadInputState();
        if (this.invitedItem != null) {
            // Invitation data overrides whatever loadInputState restored.
            this.schoolName = this.invitedItem.schoolName;
            this.schoolId = this.invitedItem.schoolId;
            this.departmentName = this.invitedItem.departmentName;
            this.departmentId = this.invitedItem.departmentId;
            if (this.schoolType == 4) {
                this.birthYear = this.invitedItem.schoolYear;
            } else {
                String tmpBirth = String.valueOf(this.invitedItem.birthYear);
                // Example: an invited birth value of 20051 gives birthYear 2005 with early
                // entrance on; 2005 gives 2005 with early entrance off; anything shorter than four
                // digits gives 0.
                if (tmpBirth.length() >= 4) {
                    if (tmpBirth.length() > 4) {
                        this.birthYear = Integer.parseInt(tmpBirth.substring(0, tmpBirth.length() - 1));
                        if (tmpBirth.charAt(tmpBirth.length() - 1) == '1') {
                            this.earlyEntrance = true;
                        } else {
                            this.earlyEntrance = false;
                        }
                    } else {
                        this.birthYear = Integer.parseInt(tmpBirth.substring(0, tmpBirth.length()));
                    }
                } else {
                    this.birthYear = 0;
                }
            }
            this.fromInvitation = true;
        } else {
            // Without an invitation, school and department come only from the selected items; the
            // fields set by loadInputState are replaced with empty values when none is selected.
            if (this.selectedSchool != null) {
                this.schoolName = this.selectedSchool.name;
                this.schoolId = this.selectedSchool.schoolId;
            } else {
                this.schoolName = "";
                this.schoolId = 0;
            }
            if (this.selectedDepartment != null) {
                this.departmentName = this.selectedDepartment.name;
                this.departmentId = this.selectedDepartment.departmentId;
            } else {
                this.departmentName = "";
                this.departmentId = 0;
            }
            this.fromInvitation = false;
        }
        this.schoolNameTextView.setText(this.schoolName);
        if (!TextUtils.isEmpty(this.schoolName)) {
            this.schoolNameTextView.setSelected(true);
        } else {
            this.schoolNameTextView.setSelected(false);
        }
        this.departmentTextView.setText(this.departmentName);
        if (!TextUtils.isEmpty(this.departmentName)) {
            this.departmentTextView.setSelected(true);
        } else {
            this.departmentTextView.setSelected(false);
        }
        this.nameEditText.setText(this.userName);
        switch (this.schoolType) {
            case 1:
                this.inputExpTextView.setText(R.string.msg_recall_elementary_memory);
                this.schoolNameTextView.setHint(R.string.question_my_elementary);
                break;
            case 2:
                this.inputExpTextView.setText(R.string.msg_recall_middle_memory);
                this.schoolNameTextView.setHint(R.string.question_my_middle);
                break;
            case 3:
                this.inputExpTextView.setText(R.string.msg_recall_high_memory);
                this.schoolNameTextView.setHint(R.string.question_my_high);
                break;
            case 4:
                this.inputExpTextView.setText(R.string.msg_recall_university_memory);
                this.schoolNameTextView.setHint(R.string.question_my_university);
                break;
        }
        // Type 4 shows the department and entrance year and hides the birth year and
        // early-entrance rows (0 is VISIBLE, 8 is GONE); other types do the reverse.
        if (this.schoolType == 4) {
            this.departmentTextView.setVisibility(0);
            this.earlyEntranceLayout.setVisibility(8);
            this.explainLayout1.setVisibility(8);
            this.explainLayout2.setVisibility(0);
            this.birthYearLayout.setVisibility(8);
            this.entranceYearTextView.setVisibility(0);
            this.entranceYearTextView.setHint(getString(R.string.start_college_year));
            if (this.birthYear > 0) {
                this.entranceYearTextView.setText(String.valueOf(this.birthYear) + getString(R.string.start_college_year));
                this.entranceYearTextView.setSelected(true);
            } else {
                this.entranceYearTextView.setText("");
                this.entranceYearTextView.setSelected(false);
            }
        } else {
            this.departmentTextView.setVisibility(8);
            this.earlyEntranceLayout.setVisibility(0);
            this.explainLayout1.setVisibility(0);
            this.explainLayout2.setVisibility(8);
            this.entranceYearTextView.setVisibility(8);
            this.birthYearLayout.setVisibility(0);
            this.birthYearTextView.setHint(getString(R.string.year_birth));
            if (this.birthYear > 0) {
                this.birthYearTextView.setText(String.valueOf(this.birthYear) + getString(R.string.year_birth));
                this.birthYearTextView.setSelected(true);
            } else {
                this.birthYearTextView.setText("");
                this.birthYearTextView.setSelected(false);
            }
            this.earlyEntranceCheckBox.setChecked(this.earlyEntrance);
        }
        // Turns on the button when restored input is already complete.
        if (isInputComplete()) {
            updateNextButton(true);
        }
    }

    /**
     * This returns 2 for the two header category and type pairs this screen handles, and 0 for all
     * others.
     */
    public int getStatus(Header2 header, int extra) {
        short msgId = header.type;
        // Category 130 with type 6 and category 129 with type 10 are the only pairs that return 2.
        if (header.category == 130) {
            switch (msgId) {
                case (short) 6:
                    return 2;
            }
        } else if (header.category == 129) {
            switch (msgId) {
                case (short) 10:
                    return 2;
            }
        }
        return 0;
    }

    public void request(Header2 header, int extra, PacketHistory packetHistory) {
        // Responses arriving while the screen is finishing are dropped. Otherwise the matching
        // packet is taken from the history and handled on the UI thread.
        if (!isFinishing()) {
            ProtocolMessage packet = packetHistory.findPacket(header);
            runOnUiThread(new RegisterSchoolResponseTask(this, packet));
        }
    }
}
