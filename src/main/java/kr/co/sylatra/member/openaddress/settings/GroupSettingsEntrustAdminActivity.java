/*
 * Lets the user pick a member from the shared member list and hand the admin role to that member.
 * The base class loads and shows the members through the check-list adapter created here, and the
 * complete button set up here leads to entrustAdmin, which sends a G_CHADMIN group update for the
 * first selected member. A type-16 reply with count 1 goes through the handler as what 10 to
 * showEntrustResult, which updates the stored group and shows a notice. Selection changes reported
 * by the adapter only recolor the complete button.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.UpdateGroupInfoAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.settings.adapter.AbstractGroupSettingsMemberListAdapter;
import kr.co.sylatra.member.openaddress.settings.adapter.GroupSettginsMemberCheckListAdapter;
import kr.co.sylatra.member.openaddress.settings.adapter.SelectionCallback;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class GroupSettingsEntrustAdminActivity extends AbstractGroupSettingsMemberListActivity implements SelectionCallback
{

    private final static String TAG = GroupSettingsEntrustAdminActivity.class.getSimpleName();

    /**
     * The cached adapter: createAdapter always returns this one instance, so later casts read the
     * selection of the list on screen.
     */
    private AbstractGroupSettingsMemberListAdapter memberAdapter2 = null;

    private Button completeButton = null;

    final void entrustAdmin()
    {

        // createAdapter returns the cached adapter that the list uses, not a new one, so its
        // selection is the user's current choice.
        GroupSettginsMemberCheckListAdapter adap = (GroupSettginsMemberCheckListAdapter)createAdapter();
        PhotoInfo selectMemberInfo = adap.getFirstSelected();
        // With nothing selected, a toast shows the instruction subtitle and no request is sent.
        if (selectMemberInfo == null) {
            Toast.makeText(this, R.string.oc_group_entrust_adimn_sub_title, Toast.LENGTH_SHORT).show();
            return;
        }
        // The member id sent is the entry's getScore value.
        long memberId = selectMemberInfo.getScore();
        requestEntrustAdmin(memberId);
    }

    /**
     * 관리자 위임 요청하기
     * 
     * @param memberId
     *            : 관리자로 지정할 멤버 ID
     */
    private void requestEntrustAdmin(long memberId)
    {
        // Without a refreshed connection no request is sent; the toast is skipped when
        // MemberApp.silent is set.
        if (!NetworkServiceManager.getInstance().refreshConnection()) {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        showLoading(true);
        ResponseListener listener = this;
        OpenAddressPacketDispatcher.getInstance().setHandler(listener);
        // Sends a G_CHADMIN update for groupId with two empty strings, 0 and the chosen member id;
        // the reply comes back through onResponse and then onOtherPacket.
        new OpenAddressRequester().requestGroupUpdate("G_CHADMIN", groupId, "",
                "", 0, memberId, TAG);
    }

    /**
     * 관리자 위임 완료 처리하기.
     * 
     * @param jsonData
     *            : 응답 데이터 (JSON String).
     */
    private void showEntrustResult(String jsonData)
    {
        // 로컬 그룹 정보 갱신 후 완료 메시지 표시.
        try {
            // The selection is read again here, so it must still hold the chosen member when the
            // reply arrives.
            GroupSettginsMemberCheckListAdapter adap = (GroupSettginsMemberCheckListAdapter)createAdapter();
            PhotoInfo selectMemberInfo = adap.getFirstSelected();
            String targetName = selectMemberInfo.getSource();

            // The stored group is looked up by the selected entry's getStartTime value, and its
            // admin id is set to the same getScore value that was sent; with no stored group, only
            // the dialog is shown.
            OpenAddressItem selectedGroup = OpenDbAgent.getGroup(selectMemberInfo.getStartTime());
            if (selectedGroup != null) {
                selectedGroup.setAdminId(selectMemberInfo.getScore());
                OpenDbAgent.updateGroup(selectedGroup);
            }
            
            String dialogTitle = getString(R.string.oc_group_entrust_adimn_title);
            // groupKind 1 picks the company wording and any other kind picks the group wording;
            // both format targetName and groupName.
            String dialogBody = (groupKind == 1)?getString(R.string.oc_group_entrust_admin, targetName, groupName)
                    :getString(R.string.oc_group_entrust_group_admin, targetName, groupName);
            GeneralNoticeDialog dialog = new GeneralNoticeDialog(this, dialogTitle, dialogBody);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setOnButtonClickListener(new GroupSettingsEntrustAdminConfirmListener(this));
            dialog.show();

        } catch (Exception exception) {
            // Any exception is only logged, and no dialog is shown.
            Log.e(TAG, "onBackPressed()");
        }

    }

    @Override
    protected void setupRightButton(Button rightButton)
    {
        this.completeButton = rightButton;

        this.completeButton.setText(R.string.complete);

        this.completeButton.setOnClickListener(new GroupSettingsEntrustAdminClickListener(this));
    }

    @Override
    protected void setupTitles(TextView composeTitle, TextView titleTextView)
    {
        composeTitle.setText(R.string.oc_group_entrust_adimn_title);
        titleTextView.setText(R.string.oc_group_entrust_adimn_sub_title);

    }

    @Override
    protected void handleMessage(Message msg)
    {
        // Only code 10 is handled here; the base handler has already hidden the loading view and
        // keeps code 0 for itself.
        switch (msg.what) {

            case 10:
                showEntrustResult((String)msg.obj);
                break;
        }
    }

    @Override
    protected AbstractGroupSettingsMemberListAdapter createAdapter()
    {
        // Created on first call and reused, so the base class and this class share one adapter.
        if (memberAdapter2 == null) {
            GroupSettginsMemberCheckListAdapter adap = new GroupSettginsMemberCheckListAdapter(this);
            memberAdapter2 = adap;
        }
        return memberAdapter2;
    }

    @Override
    protected void onOtherPacket(Header2 header, ProtocolMessage msg)
    {
        // Type 16 with count 1 carries the update result; other counts are logged and nothing
        // further happens, with the loading view already hidden.
        switch (header.type) {
            case 16:
                UpdateGroupInfoAck updateGroupInfoAck = (UpdateGroupInfoAck)msg;
                if (updateGroupInfoAck == null) {
                    Log.e(TAG, "updateGroupInfoAck == null");
                } else {

                    if (updateGroupInfoAck.count == 1) {

                        String info = updateGroupInfoAck.first.getString();
                        Message data = handler.obtainMessage();
                        data.what = 10;
                        data.obj = info;
                        handler.sendMessage(data);
                    } else {
                        Log.e(TAG, "fail opCode : " + updateGroupInfoAck.count);

                    }
                }
                break;
        }
    }

    @Override
    public void onSelectionChanged(boolean haveSelections)
    {
        // Only the text color changes; the button stays clickable, and entrustAdmin checks for a
        // selection itself.
        if (haveSelections) {
            if (completeButton != null) {
                completeButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
            }
        } else {
            if (completeButton != null) {
                completeButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
            }
        }

    }
}
