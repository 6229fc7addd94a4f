package kr.co.sylatra.member.openaddress.parser;

import android.util.Log;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.talk.general.ResponseListener;

/**
 * 패킷 확인 매니저
 */
public class OpenAddressPacketDispatcher implements ProtocolListener {
    private static OpenAddressPacketDispatcher instance = null;
    private ResponseListener handler = null;
    private OpenAddressPacketDispatcher() {
    }

    /**
     * Created on the first call, after which the same instance is returned.
     */
    public static OpenAddressPacketDispatcher getInstance() {
        if (instance == null)
            instance = new OpenAddressPacketDispatcher();

        return instance;
    }

    /**
     * 패킷 리스너 등록
     */
    public void registerListener() {
        // Registration errors are logged and swallowed, so a caller cannot tell whether this
        // dispatcher will receive packets.
        try {
            MemberApp.getInstance().listenerRegistry.addListener(this);
        } catch (Exception e) {
            Log.e("OpenAddressPacketDispatcher", "registerListener()");
        }
    }

    public ResponseListener getHandler() {
        return handler;
    }

    /**
     * Only one handler is held. Setting a new one replaces the previous one, and null stops
     * delivery. The dispatcher registers itself here too (the registry ignores a second
     * registration), so a screen opened before the address tab still gets its replies.
     */
    public void setHandler(ResponseListener handler) {
        this.handler = handler;
        registerListener();
    }

    /**
     * Returns 2 only for the listed header category and type pairs, and 0 for everything else,
     * including a type that is listed under another category. For example, type 16 returns 2 with
     * category 2, 131 or 133, but 0 with 129 or 130.
     */
    @Override
    public int getStatus(Header2 header, int queryCatchPacket) {
        short protocolType = header.type;
        Log.e("OpenAddressPacketDispatcher", "protocolType:" + (int) header.category + ", queryCatchPacket.type = " + (int) protocolType);

        // Both fields decide the result: the category selects a case table, and the type must appear
        // in that table.
        if (header.category == 129) {
            switch (protocolType) {
                case 10:
                case 42:
                case 44:
                case 48:
                case 52:
                case 64:
                case 68:
                case 70:
                    return 2;
            }
        } else if (header.category == 130) {
            switch (protocolType) {
                case 2:
                case 8:
                case 20:
                case 24:
                case 28:
                case 32:
                case 54:
                case 56:
                case 58:
                case 60:
                    return 2;
            }
        } else if (header.category == 2) {
            switch (protocolType) {
                case 16:
                    return 2;
            }
        } else if (header.category == 131) {
            switch (protocolType) {
                case 16:
                    return 2;
            }
        } else if (header.category == 132) {
            switch (protocolType) {
                case 6:
                    return 2;
            }
        } else if (header.category == 133) {
            switch (protocolType) {
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 12:
                case 14:
                case 16:
                case 18:
                case 20:
                case 22:
                case 24:
                case 26:
                case 28:
                case 30:
                case 32:
                case 34:
                case 36:
                case 38:
                case 40:
                case 42:
                case 46:
                    return 2;
            }
        }
        return 0;
    }

    /**
     * The packet is always looked up by header first. With no handler set, the result is then
     * dropped.
     */
    @Override
    public void request(Header2 header, int queryCatchPacket, PacketHistory packetHistory) {
        ProtocolMessage protocolMessage = packetHistory.findPacket(header);
        if (getHandler() != null)
            getHandler().onResponse(header, protocolMessage);
    }
}
