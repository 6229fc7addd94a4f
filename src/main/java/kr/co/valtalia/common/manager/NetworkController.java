/*
 * Sits between the app's protocol layer and ImageHttpManager, forwarding packets and listener
 * registration to it. init must run before packets can be expected to move, since it registers
 * this object as the protocol's sender and starts the HTTP workers.
 */
package kr.co.valtalia.common.manager;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.ChatRoomJoin;
import kr.co.valtalia.common.utils.net.WifiConnector;
import kr.co.sylatra.member.MemberApp;

public class NetworkController {
    private WifiConnector wifiConnector;
    private MemberApp app;
    private int state = 1;
    private int counter = 0;
    private boolean handshakeSent = false;

    /**
     * Created with the controller, so listeners can be added before init.
     */
    private ImageHttpManager httpManager = new ImageHttpManager();

    public void init(MemberApp app)
    {
        this.app = app;

        this.wifiConnector = app.getWifiConnector();
        this.app.getProtocol().setSender(this);

        this.httpManager.startWorkers();
    }

    public void reset() {
        this.httpManager.reset();
    }

    public void onConnectionChanged(boolean connected, boolean loggedIn)
    {
    }

    public boolean isReady()
    {
        return false;
    }

    public void addListener(DataListener listener)
    {
        this.httpManager.addListener(listener);
    }

    public void removeListener(DataListener listener)
    {
        this.httpManager.removeListener(listener);
    }

    public boolean sendPacket(ProtocolMessage packet)
    {
        // Always returns true; delivery happens later on whichever worker sendPacket picked.
        this.httpManager.sendPacket(packet);

        return true;
    }

    public void sendHandshake()
    {
        // Runs once per controller, and fetchNotice blocks the calling thread for the HTTP
        // request. handshakeSent is set after fetchNotice returns even when the fetch failed, so
        // the notice is never fetched again.
        if (!this.handshakeSent) {
            ChatRoomJoin join = new ChatRoomJoin(1024, 11, (byte)0);

            ProtocolStringBuffer noticeText = new ProtocolStringBuffer();
            noticeText.writeString("member".getBytes());

            ProtocolStringBuffer userId = new ProtocolStringBuffer();
            userId.writeString("".getBytes());

            join.setRefs(noticeText, userId);
            join.prepare();

            this.httpManager.fetchNotice(join);

            this.handshakeSent = true;
        }
    }
}
