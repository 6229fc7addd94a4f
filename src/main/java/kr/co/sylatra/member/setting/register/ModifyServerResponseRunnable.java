package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolAck;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;

/**
 * 학교정보 변경 응답 처리 태스크
 */
class ModifyServerResponseRunnable implements Runnable {
    final SettingModifySchoolActivity2 activity;
    
    private final ProtocolMessage response;

    /**
     * Constructs a new modification response handling task.
     * @param activity
     * @param response
     */
    ModifyServerResponseRunnable(
            SettingModifySchoolActivity2 activity,
            ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * hideLoadingBar runs for every response. Under packetType 130, command 6 goes to the reward
     * handler and 30 to the school-info handler; others are ignored.
     */
    @Override
    public void run() {
        activity.hideSpinner();
        if (this.response.header.category == 130) {
            switch (this.response.header.type) {
                case 6 :
                    activity.handleModifySchoolResult((UpdateSchoolInfoAck) this.response);
                    break;
                // Command 30 must carry an DeleteSchoolAck and command 6 an UpdateSchoolInfoAck; a mismatch
                // throws ClassCastException.
                case 30 :
                    activity.handleDeleteSchoolResult((DeleteSchoolAck) this.response);
                    break;
                default :
                    break;
            }
        }
    }
    
}
