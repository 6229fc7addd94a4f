/*
 * Routes one server reply to the notice activity. It dismisses loading first. Then, for category
 * 129 only, it casts the message by its type and calls the list or detail callback.
 */
package kr.co.sylatra.member.setting.help;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.BoardNoticeDetailAck;
import kr.co.valtalia.common.protocol.packet.BoardNoticeListAck;

class NoticeResponseHandler implements Runnable {
    NoticeResponseHandler(SettingNoticeActivity activity, ProtocolMessage msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        if (msg.header.category == 129) {
            // Any other type, like any other category, is dropped, although loading has already
            // been dismissed by then.
            switch (msg.header.type) {
                case 26:
                    activity.onListResponse((BoardNoticeListAck)msg);
                    break;
                case 28:
                    activity.onDetailResponse((BoardNoticeDetailAck)msg);
                    break;
            }
        }
    }

    final SettingNoticeActivity activity;
    private final ProtocolMessage msg;
}
