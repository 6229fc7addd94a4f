package kr.co.sylatra.member.setting.register;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.UpdateSchoolInfoAck;

/**
 * 교육정보 등록 응답 처리 태스크
 */
class RegisterServerResponseRunnable implements Runnable {
    final SettingRegisterSchoolActivity2 activity;
    
    private final ProtocolMessage response;

    /**
     * Constructs a new registration response handling task.
     * @param activity
     * @param response
     */
    RegisterServerResponseRunnable(
            SettingRegisterSchoolActivity2 activity,
            ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * hideLoadingBar runs for every response, including unhandled ones. Only packetType 130 with
     * command 6 is acted on.
     */
    @Override
    public void run() {
        activity.hideLoadingBar();
        if (this.response.header.category == 130) {
            switch (this.response.header.type) {
                // The cast requires a command-6 message to be an UpdateSchoolInfoAck, or ClassCastException
                // is thrown.
                case 6 :
                    activity.handleSaveResponse((UpdateSchoolInfoAck) this.response);
                    break;
                default :
                    break;
            }
        }
    }
    
}
