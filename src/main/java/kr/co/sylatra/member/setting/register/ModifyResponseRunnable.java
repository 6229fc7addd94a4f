package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolAck;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;

/**
 * 학교정보 변경 응답 처리 태스크
 */
class ModifyResponseRunnable implements Runnable {
    final SettingModifySchoolActivity1 activity;
    
    private final ProtocolMessage response;

    /**
     * Constructs a new modification response handling task.
     * @param activity
     * @param response
     */
    ModifyResponseRunnable(SettingModifySchoolActivity1 activity, ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * refreshView runs for every response. Under packetType 130, command 6 goes to the reward
     * handler and 30 to the school-info handler; others are ignored.
     */
    @Override
    public void run() {
        activity.refreshView();
        
        if (this.response.header.category == 130) {
            switch (response.header.type) {
                case 6 :
                    activity.handleChangeResponse((UpdateSchoolInfoAck) this.response);
                    break;
                // Command 30 must carry an DeleteSchoolAck and command 6 an UpdateSchoolInfoAck; a mismatch
                // throws ClassCastException.
                case 30 :
                    activity.handleDeleteResponse((DeleteSchoolAck) this.response);
                    break;
                default :
                    break;
            }
        }
    }
    
}
