/*
 * Screen for registering a new company group from a name and an email address. A submit tap
 * validates both fields and then sends a check request carrying the email and its "@domain"
 * suffix. Replies arrive in onResponse, which turns result codes into NewCompanyHandler messages.
 * Those messages show dialogs or a toast, start the create request through createGroup, or, after
 * a successful create reply, store the group locally and open the email confirmation screen. A
 * loading bar covers each request: showLoading arms a 10-second LoadFailureTask, and replies
 * cancel it through hideLoading.
 */
package kr.co.sylatra.member.openaddress.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.InsertGroupAck;
import kr.co.valtalia.common.protocol.message.CheckGroupAndUserEmailAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.Request;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAddressNewCompanyActivity extends Activity implements ResponseListener {
    /**
     * The simple class name, used as the log tag and passed as the last argument of both requests.
     */
    public static final String TAG = OpenAddressNewCompanyActivity.class.getSimpleName();

    EditText groupNameEdit;
    EditText groupEmailEdit;
    LinearLayout groupNameLayout;
    LinearLayout groupEmailLayout;
    /**
     * A NewCompanyHandler created in the constructor. onResponse posts result codes through it
     * instead of acting directly, using what values 0 through 4.
     */
    Handler resultHandler;
    Button submitButton;
    /**
     * Shown and hidden only through runOnUiThread tasks. The timeout runnable is also posted on
     * this view, so removeCallbacks on it cancels the timer.
     */
    public View loadingBar;
    /**
     * The LoadFailureTask built by createTimeoutRunnable during initViews.
     * ShowNewCompanyLoadingTask arms it and HideNewCompanyLoadingTask cancels it.
     */
    Runnable timeoutRunnable;
    /**
     * elapsedRealtime, in milliseconds, of the last check request actually sent. Only
     * validateAndRequestCheck reads or updates it.
     */
    private long lastRequestTime = 0;
    private final int loadingTimeoutMs = 10 * 1000;
    /**
     * Both default to empty so the length checks in initViews work when no extras are passed. They
     * are filled from EXTRA_COMPANY_NAME and EXTRA_COMPANY_EMAIL.
     */
    private String companyName = "";
    private String companyEmail = "";

    /**
     * The filters and handler are built here, before onCreate, because initViews installs the
     * filters into the fields.
     */
    public OpenAddressNewCompanyActivity() {
        this.nameFilter = new KoreanNameFilter(this);
        this.emailFilter = new EmailInputFilter(this);
        this.resultHandler = new NewCompanyHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.oa_new_company);
        // Extras must be read before initViews, which prefills the two fields from them.
        this.readIntentExtras();
        this.initViews();
    }

    private void readIntentExtras() {
        // A missing extras bundle or missing key leaves the empty-string default in place.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("EXTRA_COMPANY_NAME")) {
                this.companyName = extras.getString("EXTRA_COMPANY_NAME");
            }

            if (extras.containsKey("EXTRA_COMPANY_EMAIL")) {
                this.companyEmail = extras.getString("EXTRA_COMPANY_EMAIL");
            }
        }
    }

    private void initViews() {
        this.loadingBar = this.findViewById(R.id.loadingBar);
        ((TextView)this.findViewById(R.id.compose_title)).setText(R.string.oc_new_company_title);
        ((TextView)this.findViewById(R.id.title_help_comment_textview)).setText(R.string.oc_new_company_comment);
        this.groupNameLayout = (LinearLayout)this.findViewById(R.id.group_name_layout);
        this.groupEmailLayout = (LinearLayout)this.findViewById(R.id.group_comment_layout);
        this.groupNameEdit = (EditText)this.findViewById(R.id.edittext_group_name_input);
        this.groupNameEdit.setHint(R.string.oc_input_company_name);
        this.groupNameEdit.addTextChangedListener(new CompanyNameWatcher(this));
        // On the name field the character filter runs first, then a 20-character cap. Only the
        // first element of this array is used.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
        this.groupNameEdit.setFilters(new InputFilter[]{this.nameFilter, filters[0]});
        this.groupEmailEdit = (EditText)this.findViewById(R.id.edittext_group_comment_input);
        this.groupEmailEdit.setHint(R.string.oc_input_company_email);
        // The email field gets only the character filter, with no length cap.
        this.groupEmailEdit.setFilters(new InputFilter[]{this.emailFilter});
        this.groupEmailEdit.addTextChangedListener(new CompanyEmailWatcher(this));
        if(this.companyEmail.length()>0) this.groupEmailEdit.setText(this.companyEmail);
        if(this.companyName.length()>0) this.groupNameEdit.setText(this.companyName);
        this.submitButton = (Button)this.findViewById(R.id.certificate_mail_button);
        // Each tap runs validateAndRequestCheck. The button stays clickable even while it is drawn
        // in the faded colour.
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        // Starts faded. The two watchers switch it to the normal colour once both fields have
        // non-blank text.
        this.submitButton.setTextColor(this.getResources().getColor(R.color.board_attention_text_normal_opacity));
        // The literal equals Context.INPUT_METHOD_SERVICE. showSoftInput asks for the keyboard on
        // the name field with no flags.
        InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
        imm.showSoftInput(this.groupNameEdit, 0);
        // Must run before any showLoading call, because ShowNewCompanyLoadingTask posts
        // timeoutRunnable.
        this.createTimeoutRunnable();
    }

    public InputFilter emailFilter;

    public InputFilter nameFilter;

    /**
     * Reached through handler what 1, which comes from result code 581 in either reply type.
     */
    final void showInvalidDomainDialog() {
        String title = this.getResources().getString(R.string.notice);
        String msg = this.getResources().getString(R.string.oc_invalid_domain);
        GeneralNoticeDialog dialog = new GeneralNoticeDialog(this, title, msg);
        // A transparent ColorDrawable(0) replaces the default window background, so only the
        // dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Reached through handler what 2, from check-reply opcode 582. Yes runs createGroup through
     * RetryConfirmListener, so the group is still created; No only dismisses.
     */
    final void showDuplicateEmailDialog() {
        String title = this.getResources().getString(R.string.notice);
        String msg = this.getResources().getString(R.string.open_address_dialog_company_already_use_email);
        GeneralYesNoDialog dialog = new GeneralYesNoDialog(this, title, msg);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setPositiveListener(new RetryConfirmListener(this));
        dialog.setNegativeListener(new DismissDialogListener(this));
        dialog.show();
    }

    /**
     * Reached through handler what 3, from create-reply code 585. It shows a short toast only, and
     * the screen stays open.
     */
    final void showAdminWarning() {
        TalkUtils.showShortToast(this.getResources().getString(R.string.oc_group_join_company_warning_admin));
    }

    /**
     * Reached through handler what 0 with the JSON of a successful create reply.
     */
    final void handleGroupCreated(String jsonData) {
        Log.e(TAG, "insertdGroupCompleted jsonData:" + jsonData);
        // Copies the parsed fields into an OpenAddressItem and into a Paging entry whose total
        // count is MemberApp's getMidKey value.
        Request request = new GroupJsonParser().parseGroupDetail(jsonData);
        OpenAddressItem item = new OpenAddressItem();
        item.setResultCode(request.getStatusCode());
        item.setMemberCount(request.getPageCount());
        item.setElapsed(request.getElapsed());
        item.setName(request.getLabel());
        item.setDescription(request.getErrorMessage());
        item.setGroupId(request.getRetries());
        // Both database results are only logged, so a failed write does not stop the navigation
        // below.
        int ret = OpenDbAgent.replaceGroup(item);
        Paging paging = new Paging();
        paging.setTotalCount(MemberApp.getInstance().getMidKey());
        paging.setCursor(request.getElapsed());
        paging.setRetryCount(request.getStatusCode());
        boolean ret2 = OpenDbAgent.replaceExtraEntry(paging);
        Log.d(TAG, "replaceWpGroupEntry ret : " + ret + ", ret2:" + ret2);
        // The confirmation screen receives the company name, member email and group id taken from
        // the parsed reply.
        Intent intent = new Intent(this, OpenAddressCompanyEmailComfirm.class);
        intent.putExtra("EXTRA_COMPANY_NAME", request.getLabel());
        intent.putExtra("EXTRA_MEMBER_EMAIL", request.getErrorMessage());
        intent.putExtra("EXTRA_GROUP_ID", request.getElapsed());
        this.startActivity(intent);
        // -1 is RESULT_OK. Finishing closes this form so the confirmation screen replaces it.
        this.setResult(-1);
        this.finish();
    }

    /**
     * True when the field holds any non-whitespace text, for example "  " gives false. The
     * watchers use it to choose the submit button colour.
     */
    boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() != 0;
    }

    public static boolean isValidEmail(String target) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", 2);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    public static String extractDomain(String email) {
        return email.substring(email.indexOf("@"), email.length());
    }

    /**
     * Runs on each submit tap. The checks run in order and stop at the first failure: name length,
     * email format, connection, then the 5-second repeat guard. The check request is sent only
     * when all of them pass.
     */
    final void validateAndRequestCheck() {
        // The name is not trimmed here, so its length counts surrounding spaces, while the email
        // is trimmed.
        String groupName = this.groupNameEdit.getText().toString();
        String groupEmail = this.groupEmailEdit.getText().toString().trim();
        // For example, a one-character name "A" shows the minimum-length notice and sends nothing.
        if (groupName.length() < 2) {
            String title = this.getResources().getString(R.string.notice);
            String msg = this.getResources().getString(R.string.oc_plz_group_name_input_minimum2);
            GeneralNoticeDialog dialog = new GeneralNoticeDialog(this, title, msg);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        } else if (!isValidEmail(groupEmail)) {
            String title2 = this.getResources().getString(R.string.notice);
            String msg2 = this.getResources().getString(R.string.oc_invalid_email);
            GeneralNoticeDialog dialog2 = new GeneralNoticeDialog(this, title2, msg2);
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog2.show();
        } else {
            String domain = extractDomain(groupEmail);
            // When refreshConnection returns false, no request is sent and a toast appears unless
            // MemberApp.silent is set.
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                // ignore repeated taps within five seconds
                if (SystemClock.elapsedRealtime() - this.lastRequestTime >= 5000) {
                    // The time is stored before sending, so a tap within the next 5000 ms, for
                    // example 1200 ms later, returns at the guard with no feedback.
                    this.lastRequestTime = SystemClock.elapsedRealtime();
                    // true arms the 10-second LoadFailureTask timeout.
                    this.showLoading(true);
                    // Passes this activity, as a ResponseListener, to the dispatcher before the
                    // request goes out.
                    OpenAddressPacketDispatcher.getInstance().setHandler(this);
                    // Sends -1, the "@domain" suffix and the full trimmed email.
                    new OpenAddressRequester().requestSubGroupCreate(-1, domain, groupEmail, TAG);
                    return;
                }
                return;
            } else if (!MemberApp.silent) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, R.string.retry_after_connecting, 0).show();
            }
        }
    }

    /**
     * Reached through handler what 4 or through the Yes button of the duplicate-email dialog. It
     * has no repeat guard and reads both fields again instead of reusing values from the check.
     */
    final void createGroup() {
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            this.showLoading(true);
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            // Both values are trimmed here, unlike the name in validateAndRequestCheck.
            String name = this.groupNameEdit.getText().toString().trim();
            String email = this.groupEmailEdit.getText().toString().trim();
            String domain = extractDomain(email);
            // Sends the domain, email and name, with fixed values for the remaining arguments.
            new OpenAddressRequester().requestGroupCreate(domain, email, name, "", 3, 1, "", TAG);
            return;
        }
        if (!MemberApp.silent) {
            Toast.makeText(this, R.string.retry_after_connecting, 0).show();
        }
    }

    // the domain opcode wins; the email opcode is used only when the domain one is zero
    private int parseOpcode(String strJson) {
        // Any JSONException, whether from malformed text or a non-integer value, leaves 0.
        // onResponse treats 0 like an unknown code and follows it with createGroup.
        int jsonOpcode = 0;
        try {
            int type = 0;
            JSONObject jsonObject1 = new JSONObject(strJson);
            // A missing key counts as 0. For example, {"grpDomainOpcode":0,"grpEmailOpcode":582}
            // yields 582, and {"grpDomainOpcode":581,"grpEmailOpcode":582} yields 581.
            int typeDomain = jsonObject1.has("grpDomainOpcode") ? jsonObject1.getInt("grpDomainOpcode") : 0;
            if (jsonObject1.has("grpEmailOpcode")) {
                type = jsonObject1.getInt("grpEmailOpcode");
            }
            if (typeDomain != 0) {
                jsonOpcode = typeDomain;
            } else if (type != 0) {
                jsonOpcode = type;
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseJson2AlGroupData()");
        }
        return jsonOpcode;
    }

    /**
     * Built once in initViews. The same instance is posted and removed each time, so
     * removeCallbacks can find it.
     */
    private void createTimeoutRunnable() {
        this.timeoutRunnable = new LoadFailureTask(this);
    }

    /**
     * The flag decides whether the timeout is armed; validateAndRequestCheck and createGroup pass
     * true. Going through runOnUiThread lets any thread call it.
     */
    public void showLoading(boolean timeout) {
        this.runOnUiThread(new ShowNewCompanyLoadingTask(this, timeout));
    }

    /**
     * Posted through runOnUiThread so it works whichever thread delivers the reply.
     */
    private void hideLoading() {
        this.runOnUiThread(new HideNewCompanyLoadingTask(this));
    }

    /**
     * Leaves with RESULT_CANCELED, which is 0, without sending anything.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Ignored once finishing. Loading is hidden before any check, so even an unmatched reply stops
     * the spinner and cancels the timeout. Only header category 133 with type 6 or 42 is acted on.
     * Cast or other exceptions are logged and dropped.
     */
    @Override // kr.co.sylatra.member.talk.general.ResponseListener
    public void onResponse(Header2 header2, ProtocolMessage resp) {
        if (!this.isFinishing()) {
            this.hideLoading();
            try {
                if (header2.category == 133) {
                    switch (header2.type) {
                        case 6:
                            // Type 6 replies are cast to InsertGroupAck, and its count field holds
                            // the result code checked below.
                            InsertGroupAck ref = (InsertGroupAck) resp;
                            if (ref == null) {
                                Log.e(TAG, "groupInfoAck == null");
                                break;
                            } else if (ref.count == 581) {
                                Message msg = this.resultHandler.obtainMessage();
                                msg.what = 1;
                                this.resultHandler.sendMessage(msg);
                                break;
                            } else if (ref.count == 585) {
                                Message msg2 = this.resultHandler.obtainMessage();
                                msg2.what = 3;
                                this.resultHandler.sendMessage(msg2);
                                break;
                            } else if (ref.count == 569) {
                                Toast.makeText(this, this.getString(R.string.oc_group_join_already_same_group), 0).show();
                                break;
                            } else if (ref.count != 1) {
                                Log.e(TAG, "fail opCode : " + ref.count);
                                break;
                            } else {
                                // On code 1, the first field's string is the group JSON, handed to
                                // handleGroupCreated through what 0.
                                String strJson = ref.first.getString();
                                Message msg3 = this.resultHandler.obtainMessage();
                                msg3.what = 0;
                                msg3.obj = strJson;
                                this.resultHandler.sendMessage(msg3);
                                break;
                            }
                        case 42:
                            // Type 42 replies are cast to CheckGroupAndUserEmailAck.
                            CheckGroupAndUserEmailAck refPa = (CheckGroupAndUserEmailAck) resp;
                            if (refPa == null) {
                                Log.e(TAG, "groupInfoAck == null");
                                break;
                            } else {
                                // The JSON is read before the code check because parseOpcode needs
                                // it on failure and the success path forwards it.
                                String strJsonPa = refPa.first.getString();
                                Log.e(TAG, "jsonStrCheckGroupUserEmailAck jsonData:" + strJsonPa);
                                // On failure, the code that decides the outcome comes from the
                                // JSON, not from count.
                                if (refPa.count != 1) {
                                    Log.e(TAG, "fail opCode : " + refPa.count);
                                    int grpOpcode = this.parseOpcode(strJsonPa);
                                    Log.e(TAG, "grpOpcode : " + grpOpcode);
                                    // Opcode 581 posts what 1, the invalid-domain notice, and 582
                                    // posts what 2, the duplicate-email yes/no dialog.
                                    if (grpOpcode == 581) {
                                        Message msg4 = this.resultHandler.obtainMessage();
                                        msg4.what = 1;
                                        this.resultHandler.sendMessage(msg4);
                                        break;
                                    } else if (grpOpcode == 582) {
                                        Message msg5 = this.resultHandler.obtainMessage();
                                        msg5.what = 2;
                                        this.resultHandler.sendMessage(msg5);
                                        break;
                                    } else if (grpOpcode == 586) {
                                        Message msg6 = this.resultHandler.obtainMessage();
                                        msg6.what = 4;
                                        msg6.obj = strJsonPa;
                                        this.resultHandler.sendMessage(msg6);
                                        break;
                                    } else {
                                        Message msg7 = this.resultHandler.obtainMessage();
                                        msg7.what = 4;
                                        msg7.obj = strJsonPa;
                                        this.resultHandler.sendMessage(msg7);
                                        break;
                                    }
                                } else {
                                    // count 1 also posts what 4, and createGroup then sends the
                                    // create request.
                                    Message msg8 = this.resultHandler.obtainMessage();
                                    msg8.what = 4;
                                    msg8.obj = strJsonPa;
                                    this.resultHandler.sendMessage(msg8);
                                    break;
                                }
                            }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + " : notifyPacketReceive");
            }
        }
    }
}
