package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolInviteAck;

/**
 * Skipped once the page is finishing. Only header category 130 is dispatched: type 36 goes to the
 * invite list handler and 44 to the line handler. Other types only refresh the empty view.
 */
class HandleProtocolResultTask implements Runnable {
    final InvitedSchoolPageAct activity;
    private final ProtocolMessage response;

    HandleProtocolResultTask(InvitedSchoolPageAct activity, ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateEmptyView();

            if (response.header.category == 130) {
                switch (response.header.type) {
                    case 36:
                        activity.handleInviteListResponse((InviteListAck) response);
                        break;
                    case 44:
                        activity.handleLineResponse((DeleteSchoolInviteAck) response);
                        break;
                }
            }
        }
    }
}
