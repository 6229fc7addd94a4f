package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;

/**
 * 교육정보 등록 응답 처리 태스크
 */
class RegisterResponseRunnable implements Runnable {
    final SettingRegisterSchoolActivity1 activity;
    
    private final ProtocolMessage response;

    /**
     * Constructs a new registration response handling task.
     */
    RegisterResponseRunnable(
            SettingRegisterSchoolActivity1 activity,
            ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * refreshUi runs for every response, before dispatch. Only packetType 130 is handled; within
     * it only command 6 is acted on.
     */
    @Override
    public void run() {
        activity.refreshUi();
        if (this.response.header.category == 130) {
            switch (this.response.header.type) {
                // The cast requires a command-6 message to be an UpdateSchoolInfoAck; any other type throws
                // ClassCastException.
                case 6 :
                    activity.handleRegisterResponse((UpdateSchoolInfoAck) this.response);
                    break;
                default :
                    break;
            }
        }
    }
    
}
