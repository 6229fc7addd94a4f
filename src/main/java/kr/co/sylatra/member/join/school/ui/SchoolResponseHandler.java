/*
 * Runnable that passes a server response to the school friends page. It always calls
 * refreshOnUiThread first. It then routes messages of header category 130 by header type: type 10
 * goes to handleContactsResponse and type 18 to handleInvitePhones, each cast to its ack class.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;

class SchoolResponseHandler implements Runnable {
    private final ProtocolMessage response;
    final AddSchoolFriendsPageAct activity;

    SchoolResponseHandler(AddSchoolFriendsPageAct activity,
            ProtocolMessage response) {
        super();
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.refreshOnUiThread();

        // Other categories or types are dropped after the refresh; a message whose class does not
        // match its type throws ClassCastException in the cast.
        if(response.header.category == 130) {
            switch(response.header.type) {
            case 10:
                activity.handleContactsResponse((SchoolMateUploadAck) response);
                break;
            case 18:
                activity.handleInvitePhones((InviteSchoolMateAck) response);
                break;
            }
        }
    }
}
