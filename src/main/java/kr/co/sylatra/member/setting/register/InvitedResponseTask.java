package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolInviteAck;

class InvitedResponseTask implements Runnable {
    final SettingRegisterInvitedActivity activity;
    private final ProtocolMessage response;

    InvitedResponseTask(SettingRegisterInvitedActivity activity, ProtocolMessage response)
    {
        this.activity = activity;
        this.response = response;
    }
    @Override
    public void run() {

        // The list is refreshed for every packet.
        if(activity.isFinishing()) return;

        activity.refreshList();

        // Only category 130 headers are dispatched: type 36 goes to the save handler and 44 to the
        // invited list. The casts assume each type arrives as that packet class.
        if(response.header.category == 130)
        {
            switch(response.header.type)
            {
                case 36:
                    activity.onInviteListResponse((InviteListAck)response);
                    break;
                case 44:
                    activity.onDeleteResponse((DeleteSchoolInviteAck)response);
                    break;
            }
        }
    }

}
