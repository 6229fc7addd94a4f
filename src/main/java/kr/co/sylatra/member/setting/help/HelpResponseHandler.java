/*
 * Routes one server reply to the help activity. It first updates the loading state. Then, for
 * category 129 only, it casts the message by its type and hands it to the list or detail callback.
 */
package kr.co.sylatra.member.setting.help;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.BoardHelpListAck;
import kr.co.valtalia.common.protocol.packet.BoardHelpDetailAck;

class HelpResponseHandler implements Runnable {
    HelpResponseHandler(SettingHelpActivity activity, ProtocolMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        activity.updateLoadingState();
        if (msg.header.category == 129) {
            // Any other type, like any other category, is dropped after the loading state has
            // already been updated.
            switch (msg.header.type) {
                case 30:
                    activity.onHelpListResponse((BoardHelpListAck)msg);
                    break;
                case 32:
                    activity.onHelpDetailResponse((BoardHelpDetailAck)msg);
                    break;
            }
        }
    }

    final SettingHelpActivity activity;
    private final ProtocolMessage msg;
}
