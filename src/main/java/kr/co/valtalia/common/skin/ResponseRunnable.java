/*
 * Delivers a server response on the activity. Unless the activity is finishing, it hides the
 * loading indicator, then casts a message with category 130 and type 40 to ReportMemberAck and
 * passes it to handleReportResponse.
 */
package kr.co.valtalia.common.skin;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.ReportMemberAck;

class ResponseRunnable implements Runnable {
    final SkinReportDialogAct activity;
    private final ProtocolMessage response;
    ResponseRunnable(SkinReportDialogAct activity, ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.hideLoading();
            // Every other category or type is dropped once the loading indicator is hidden.
            if (this.response.header.category == 130) {
                switch (this.response.header.type) {
                    case 40:
                        this.activity.handleReportResponse((ReportMemberAck) this.response);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
