/*
 * Handles a protocol reply on the UI thread. Unless the activity is finishing, it hides loading,
 * which also cancels the timeout, and passes a category 129, type 10 reply to handleJoinResponse;
 * other replies are dropped.
 */
package kr.co.sylatra.member.join.school;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;

class ResponseRunnable implements Runnable {

    final JoinInputProfileAct activity;
    private final ProtocolMessage r;

    ResponseRunnable(final JoinInputProfileAct activity, final ProtocolMessage r) {
        this.activity = activity;
        this.r = r;
    }

    @Override
    public void run() {
        if( !activity.isFinishing() ) {
            // Loading is hidden for every reply, before the type is checked.
            activity.hideLoading();
            if( r.header.category == 129 ) {
                short type = r.header.type;
                switch(type) {
                    case 10:
                        // The cast relies on category 129 / type 10 always arriving as
                        // UpdateMyInfoAck.
                        activity.handleJoinResponse( (UpdateMyInfoAck) r );
                        break;
                }
            }
        }
    }
}
