/*
 * Screen for editing a group's name and, for non-company groups, its description. Intent extras
 * supply the category, the current name and text, and the group id. Text watchers compare the
 * edits with those originals and post code 1 to the handler, which recolors the complete button.
 * Pressing it calls submitRename, which checks the name, registers this activity with the packet
 * dispatcher and sends the update. onResponse turns the acknowledgement into handler code 0, and
 * handleGroupSettingsResult shows a toast and finishes.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.UpdateGroupInfoAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class GroupSettingsRenameActivity extends Activity implements ResponseListener {
    public static final String TAG = GroupSettingsRenameActivity.class.getSimpleName();
    Button rightButton;

    /**
     * 0 shows the group title with the comment field. Any other value shows the company title and
     * hides the comment layout.
     */
    private int groupCategory = 0;

    EditText nameEdit;
    /**
     * Original name, kept so GroupSettingsRenameNameWatcher can tell whether the user changed it.
     */
    String groupName = "";
    EditText commentEdit;
    /**
     * Original description. It stays empty unless the extra is present, and it can become null if
     * the extra holds null.
     */
    String groupExplain = "";
    private LinearLayout commentLayout;
    private long groupId = 0;
    /**
     * Written by the two text watchers and read by the handler and the result method, all on the
     * UI thread.
     */
    boolean nameChanged = false;
    boolean commentChanged = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_setting_rename);

        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // Each key is read only when present, so missing extras keep their field defaults,
            // such as group id 0.
            if (intentExtras.containsKey("extra_setting_group_category")) {
                groupCategory = intentExtras.getInt("extra_setting_group_category");
            }
            if (intentExtras.containsKey("extra_setting_group_name")) {
                groupName = intentExtras.getString("extra_setting_group_name");
            }
            if (intentExtras.containsKey("extra_setting_group_explain")) {
                groupExplain = intentExtras.getString("extra_setting_group_explain");
            }
            if (intentExtras.containsKey("extra_group_id")) {
                groupId = intentExtras.getLong("extra_group_id");
            }
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.compose_title);
        commentLayout = (LinearLayout) findViewById(R.id.group_comment_layout);

        if (groupCategory == 0) {
            titleText.setText(R.string.open_address_setting_rename_title_group);
        } else {
            titleText.setText(R.string.open_address_setting_rename_title_company);
            commentLayout.setVisibility(View.GONE);
        }

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setText(R.string.complete);
        rightButton.setOnClickListener(new GroupSettingsRenameClickListener(this));

        nameEdit = (EditText) findViewById(R.id.edittext_group_name_input);
        nameEdit.setText(groupName);
        nameEdit.addTextChangedListener(new GroupSettingsRenameNameWatcher(this));
        InputFilter maxLength = new InputFilter.LengthFilter(20);
        // inputFilter is already set here because field initializers run when the activity is
        // constructed, before onCreate. The character filter runs before the 20-character length
        // cap.
        nameEdit.setFilters(new InputFilter[]{inputFilter, maxLength });

        commentEdit = (EditText) findViewById(R.id.edittext_group_comment_input);
        // Setting empty text is skipped. The comment watcher is attached only afterwards, so the
        // initial fill does not mark the comment as changed.
        if (groupExplain != null && groupExplain.length() > 0) {
            commentEdit.setText(groupExplain);
        }
        commentEdit.addTextChangedListener(new GroupSettingsRenameCommentWatcher(this));
    }

    public InputFilter inputFilter = new GroupSettingsRenameNameFilter(this);

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED and sends nothing, even if the fields were edited.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The handler is created with the activity, so the messages it receives run on that thread and
     * not on the thread that calls onResponse.
     */
    Handler handler = new GroupSettingsRenameHandler(this);

    /**
     * Runs from handler code 0 once the server has acknowledged the update. The success toast
     * appears only if a flag shows an edit. The screen then always finishes with RESULT_CANCELED.
     * If the JSON cannot be parsed, the exception is printed and the screen stays open.
     */
    public void handleGroupSettingsResult(String json) {
        try {
            JSONObject jsonData = new JSONObject(json);

            long midKey = 0;
            if (jsonData.has("midKey")) {
                midKey = jsonData.getLong("midKey");
            }
            long grpId = 0;
            if (jsonData.has("grpId")) {
                grpId = jsonData.getLong("grpId");
            }
            String updateType = "";
            if (jsonData.has("updateType")) {
                updateType = jsonData.getString("updateType");
            }
            String grpName = "";
            if (jsonData.has("grpName")) {
                grpName = jsonData.getString("grpName");
            }
            String grpTxt = "";
            if (jsonData.has("grpTxt")) {
                grpTxt = jsonData.getString("grpTxt");
            }
            if (commentChanged || nameChanged) {
                Toast.makeText(GroupSettingsRenameActivity.this, getString(R.string.open_address_setting_rename_success), Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is checked untrimmed, but the comment is trimmed before sending. For example, "a"
     * opens the minimum-length notice, while " a" has length 2 and goes to the server. An empty
     * comment is still sent as "".
     */
    final void submitRename() {
        String enterdGroupName = nameEdit.getText().toString();
        String enterdGroupComment = commentEdit.getText().toString().trim();

        if (enterdGroupName.length() < 2) {
            String title = getResources().getString(R.string.notice);
            String content = getResources().getString(R.string.oc_plz_group_name_input_minimum2);
            GeneralNoticeDialog dialog = new GeneralNoticeDialog(this, title, content);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } else {
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                // This activity must be the dispatcher's handler before the request is sent, or
                // the acknowledgement is not delivered to onResponse.
                OpenAddressPacketDispatcher.getInstance().setHandler(this);
                OpenAddressRequester conn1 = new OpenAddressRequester();
                // The update type names both fields, so the server receives both even when only
                // one was edited. The trailing 0 and 0L are not used by this rename request.
                conn1.requestGroupUpdate("G_NAMEANDTEXT", groupId, enterdGroupName, enterdGroupComment, 0, 0L, TAG);
            } else {
                // With no connection, nothing is sent and the screen stays open so the user can
                // retry.
                if (!MemberApp.silent) {
                    Toast.makeText(GroupSettingsRenameActivity.this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResponse(Header2 header, ProtocolMessage protoMessage) {
        // Responses that arrive while finishing are dropped, so nothing is posted to a closing
        // screen.
        if (!isFinishing()) {
            try {
                // Only this header category with type 16 is handled. Anything else returns silently.
                if (header.category == 133) {
                    switch (header.type) {
                        // group update acknowledgement
                        case 16:
                            UpdateGroupInfoAck groupInfoAck = (UpdateGroupInfoAck) protoMessage;
                            if (groupInfoAck == null) {
                                Log.e(TAG, "groupInfoAck == null");
                                return;
                            }

                            // Only a count of exactly 1 is treated as success. Any other count is
                            // logged and the screen stays open.
                            if (groupInfoAck.count != 1) {
                                Log.e(TAG, "fail opCode : " + groupInfoAck.count);
                                return;
                            }

                            String jsonStrUpdateGroup = groupInfoAck.first.getString();
                            Log.d(TAG, "jsonStrUpdateGroup jsonData:" + jsonStrUpdateGroup);

                            // The JSON is handed to the handler so that the toast and finish run
                            // on the activity's thread.
                            Message hMessage = handler.obtainMessage();
                            hMessage.what = 0;
                            hMessage.obj = jsonStrUpdateGroup;
                            handler.sendMessage(hMessage);
                            return;
                    }

                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, TAG + " : notifyPacketReceive");
            }
        }
    }


}
