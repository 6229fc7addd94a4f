/*
 * Lets the user remove members from a group, using the shared member list with a delete-list
 * adapter. The adapter reports a delete request through onDelete, which asks for confirmation in a
 * yes/no dialog whose confirm listener gets the member's entry. A category-133 type-12 reply with
 * count 1 is passed through the handler as what 20 to showDeleteResult. showDeleteResult reads
 * midKey from the JSON, shows a toast, and removes that member from the list and from the count.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.settings.adapter.AbstractGroupSettingsMemberListAdapter;
import kr.co.sylatra.member.openaddress.settings.adapter.DeleteListener;
import kr.co.sylatra.member.openaddress.settings.adapter.GroupSettingsMemberDeleteListAdapter;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSettingsMemberDeleteActivity extends AbstractGroupSettingsMemberListActivity 
    implements DeleteListener
{
    static final String TAG = GroupSettingsMemberDeleteActivity.class.getSimpleName();
    
    /**
     * Cached so that createAdapter returns the instance the list uses, which updateRemovedMember
     * then removes from.
     */
    private AbstractGroupSettingsMemberListAdapter memberAdapter3 = null;
    
    private void showDeleteResult(String jsonData)
    {
        Log.e(TAG,"leaveGroup jsonData:"+jsonData);
        
        try {            
            JSONObject jObj = new JSONObject(jsonData);
            
            // A missing midKey yields 0, and the removal and count update still run with key 0.
            long midKey = jObj.has("midKey") ? jObj.getLong("midKey") : 0;
            
            TalkUtils.showShortToast(getResources().getString(R.string.oc_group_member_delete_complete));
            
            updateRemovedMember(midKey);
        
        } catch(JSONException e) {
            // A malformed reply is only logged: no toast appears, and the list and count stay
            // unchanged.
            Log.e(TAG, "joinGroupCompleteByJSonData()");
        }

    }
    
    private void updateRemovedMember(long memberKey)
    {   
        if(memberAdapter3 != null) {
            memberAdapter3.removeMember(memberKey);
        }
        
        // The count drops by one and is clamped at 0, so 3 becomes 2 and 0 stays 0.
        int updateMembers = memberCount - 1;
        if(updateMembers < 0) {
            updateMembers = 0;
        }       
        memberCount = updateMembers;
        String  infoText = getString(R.string.oc_group_member_list_info_title, groupName, updateMembers);           
        infoTextView.setText(infoText);
    }
    
    // 그룹 멤버 삭제.
    @Override
    public void onDelete(PhotoInfo info) {
       
        String dialogTitle = getResources().getString(R.string.notice);
        // The body names the member by getSource and then the group.
        String dialogBody = getResources().getString(R.string.oc_group_member_delete_dialog_body,info.getSource(),groupName);        
        GeneralYesNoDialog dialog = new GeneralYesNoDialog(this,dialogTitle,dialogBody);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));		            
        dialog.setPositiveListener(new GroupSettingsMemberDeleteConfirmListener(this,info));
        dialog.setNegativeListener(new GroupSettingsMemberDeleteCancelListener(this));
        dialog.show();

    }

    @Override
    protected AbstractGroupSettingsMemberListAdapter createAdapter()
    {
        if (memberAdapter3 == null) {
            GroupSettingsMemberDeleteListAdapter adap = new GroupSettingsMemberDeleteListAdapter(this);
            memberAdapter3 = adap;
        }
        return memberAdapter3;
    }


    @Override
    protected void setupRightButton(Button rightButton)
    {        
        // This screen has no right-button action, so the button is hidden.
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void setupTitles(TextView composeTitle, TextView titleTextView)
    {
        composeTitle.setText(R.string.oc_group_modify_member_manager);
        titleTextView.setText(R.string.oc_group_member_delete_sub_title);
    }

    @Override
    protected void handleMessage(Message msg)
    {
        // Handles code 20 only; code 0 stays with the base handler.
        switch(msg.what) {
            case 20:
                showDeleteResult((String) msg.obj);
                break;
        }        
    }

    @Override
    protected void onOtherPacket(Header2 header, ProtocolMessage msg)
    {
        switch (header.type) {
            // Type 12 with count 1 carries the result JSON; other counts are logged and nothing
            // changes.
            case 12:
                LeaveGroupAck joinGroupAck = (LeaveGroupAck)msg;
                if (joinGroupAck == null) {
                    Log.e(TAG, "joinGroupAck == null");
                } else {

                    if (joinGroupAck.count != 1) {
                        Log.e(TAG, "fail opCode : " + joinGroupAck.count);
                        return;
                    }

                    String info = joinGroupAck.first.getString();
                    Message handlerData = handler.obtainMessage();
                    handlerData.what = 20;
                    handlerData.obj = info;

                    handler.sendMessage(handlerData);

                }
                break;
        }
    }
}
