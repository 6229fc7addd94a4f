/*
 * Runnable that passes one server response to the acquaintance page. It always calls
 * postShowKeyboard first. It then routes messages of header category 130 by header type to the
 * matching page handler, casting each message to the ack class expected for that type.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;

class AcquaintanceResponseHandler implements Runnable {
    private final ProtocolMessage response;
    final AddAcquaintancePageAct activity;

    AcquaintanceResponseHandler(AddAcquaintancePageAct activity,
            ProtocolMessage response) {
        super();
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.postShowKeyboard();
        // Messages of any other category, or of a type other than 10 or 18, do nothing beyond the
        // keyboard call.
        if(response.header.category == 130) {
            switch(response.header.type) {
            case 10:
                // The cast relies on type 10 messages being SchoolMateUploadAck instances; any
                // other class throws ClassCastException here.
                activity.handleInviteResponse((SchoolMateUploadAck) response);
                break;
            case 18:
                activity.handleInviteSaveResponse((InviteSchoolMateAck) response);
                break;
            }
        }
    }
}
