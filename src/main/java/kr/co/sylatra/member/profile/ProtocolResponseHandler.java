/*
 * Runnable that delivers a server protocol response to the profile screen. Unless the activity is
 * finishing, it hides the loading indicator and routes the message by header category and type to
 * the profile, album-list or new-mark handler, casting to the matching packet class. Pairs it does
 * not recognize only hide the loading indicator.
 */
package kr.co.sylatra.member.profile;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;

class ProtocolResponseHandler implements Runnable {
    final MyProfileActivity activity;
    private final ProtocolMessage response;

    ProtocolResponseHandler(MyProfileActivity activity, ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Checking isFinishing first keeps a response that arrives after the screen closed from
        // touching its views.
        if (!activity.isFinishing()) {
            activity.hideLoading();
            // Dispatch on the header's category first, then on its command
            if (response.header.category == 129) {
                switch (response.header.type) {
                    case 8:
                        // The cast assumes every message with this category and type is an
                        // IntTripleRecordResultPacket; a mismatch throws ClassCastException.
                        activity.handleProfileResponse((IntTripleRecordResultPacket) response);
                        break;
                }
            } else if (response.header.category == 131) {
                switch (response.header.type) {
                    case 6:
                        activity.handleAlbumResponse((AlbumListAck) response);
                        break;
                }
            } else if (response.header.category == 130) {
                switch (response.header.type) {
                    case 32:
                        activity.handleNewMarkResponse((NewmarkListAck) response);
                        break;
                }
            }
        }
    }
}
