/*
 * Screen for choosing a group's join type. Intent extras give the current type and the group id.
 * The layout click listeners and StatusCheckUpdater, given this activity, handle choosing a type
 * and showing the checked state. Pressing complete calls submitJoinType, which finishes at once if
 * the selection matches the original and otherwise sends the update with this activity registered
 * for the reply. onResponse forwards the acknowledgement to the handler, which shows a toast and
 * finishes with RESULT_OK.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.UpdateGroupInfoAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class GroupSettingsUpdateStatusActivity extends Activity implements ResponseListener {
    public static final String TAG = GroupSettingsUpdateStatusActivity.class.getSimpleName();

    Button rightButton;

    CheckedTextView closeCheckBox;
    CheckedTextView openCheckBox;
    private ViewGroup openLayout;
    private ViewGroup closeLayout;
    private long groupId = 0;

    /**
     * joinType is the value the screen opened with, and selectedJoinType is the value to send.
     * They start out equal.
     */
    int joinType = 0;
    int selectedJoinType = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_setting_update_status);

        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("extra_setting_group_join_type")) {
                // Without this extra, both values stay 0, which is treated like any other type.
                joinType = intentExtras.getInt("extra_setting_group_join_type");
                selectedJoinType = joinType;
            }
            if (intentExtras.containsKey("extra_group_id")) {
                groupId = intentExtras.getLong("extra_group_id");
            }
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.compose_title);
        titleText.setText(getString(R.string.open_address_setting_update_status_title));

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setText(R.string.complete);
        rightButton.setOnClickListener(new GroupSettingsUpdateStatusClickListener(this));

        closeLayout = (ViewGroup) findViewById(R.id.close_checklayout);
        closeCheckBox = (CheckedTextView) findViewById(R.id.close_checkbox);
        // Each layout gets its own listener object, and each is built with this activity.
        closeLayout.setOnClickListener(new StatusTwoClickListener(this));

        openLayout = (ViewGroup) findViewById(R.id.open_checklayout);
        openCheckBox = (CheckedTextView) findViewById(R.id.open_checkbox);
        openLayout.setOnClickListener(new StatusOneClickListener(this));

        // The view starts from the original type, not from selectedJoinType, although the two are
        // equal at this point.
        updateJoinTypeView(joinType);
    }

    final void updateJoinTypeView(final int joinType) {
        // runOnUiThread runs the updater immediately when already on the UI thread, and otherwise
        // posts it there. Callers on any thread can use this method.
        runOnUiThread(new StatusCheckUpdater(this, joinType));
    }

    @Override
    public void onBackPressed() {
        // Back discards the selection and sends nothing.
        setResult(RESULT_CANCELED);
        finish();
    }

    final void submitJoinType() {
        // An unchanged choice needs no request. The screen finishes as canceled without touching
        // the network.
        if (selectedJoinType == joinType) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                // Registering this activity before sending makes the acknowledgement arrive in
                // onResponse.
                OpenAddressPacketDispatcher.getInstance().setHandler(this);
                OpenAddressRequester conn0 = new OpenAddressRequester();
                // Only the join type matters for this update type, so the name and text are sent
                // empty and the last argument is 0L.
                conn0.requestGroupUpdate("G_JOINTYPE", groupId, "", "", selectedJoinType, 0L, TAG);
            } else {
                // With no connection, the screen stays open with the new choice kept, so the user
                // can press complete again.
                if (!MemberApp.silent) {
                    Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Created with the activity, so the finish logic runs on the activity's thread.
     */
    private Handler handler = new GroupSettingsUpdateStatusHandler(this);

    @Override
    public void onResponse(Header2 header, ProtocolMessage protoMessage) {
        // Replies that arrive while the screen is finishing are ignored.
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

                            // Any count other than 1 is logged. No result is set and the screen
                            // stays open.
                            if (groupInfoAck.count != 1) {
                                Log.e(TAG, "fail opCode : " + groupInfoAck.count);
                                return;
                            }

                            String jsonStrUpdateGroup = groupInfoAck.first.getString();

                            // The JSON is attached, but GroupSettingsUpdateStatusHandler does not
                            // read msg.obj.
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
