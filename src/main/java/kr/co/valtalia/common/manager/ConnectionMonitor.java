/*
 * Keeps one image-upload session connected on a background thread and reconnects it when told the
 * link has dropped. run connects to the endpoint chosen by MemberApp.flags, then waits on this
 * object's monitor. A restart, shutdown, socket event or Wi-Fi reconnect notifies and interrupts
 * it; connected is then cleared and a fresh connect follows a short pause. startOrRestart must run
 * first, since it sets wifiConnector, which both run and shutdown use.
 */
package kr.co.valtalia.common.manager;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.image.SocketEventListener;
import kr.co.valtalia.common.image.upload.ImageUploadSocket;
import kr.co.valtalia.common.image.task.ImageTask;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.net.WifiConnector;
import kr.co.valtalia.common.utils.net.WifiListener;
import kr.co.sylatra.member.MemberApp;

public class ConnectionMonitor extends Thread implements SocketEventListener, WifiListener {
    public ImageUploadSocket session;
    private boolean connected;
    private boolean running;
    /**
     * Idle limit in milliseconds used by shouldReconnect; it is static, so every monitor shares
     * it.
     */
    public static int timeoutMillis = 7000;
    private WifiConnector wifiConnector;
    private MemberApp app;
    private long lastWifiCheck;
    private boolean waiting;

    public void shutdown() {
        // running is cleared before the wake-up, so run's loop ends instead of reconnecting.
        this.running = false;

        synchronized (this) {
            notify();
            interrupt();
        }
        ImageUploadSocket currentSession = this.session;
        if (currentSession != null) {
            currentSession.disconnect();
            currentSession.reset();
        }
        this.wifiConnector.removeListener(this);
    }

    /**
     * The app argument is not read; the instance comes from MemberApp.getInstance. On a monitor
     * that is already running, a call only restarts the connection, since a Thread cannot be
     * started twice.
     */
    public void startOrRestart(MemberApp app) {
        this.app = MemberApp.getInstance();
        this.wifiConnector = this.app.getWifiConnector();

        if (this.running)
            this.restart();
        else {
            this.running = true;
            start();
        }
    }

    public void restart()
    {
        // Only a running monitor is woken. connected is cleared first, so the loop reconnects once
        // the wait returns, and interrupt also cuts short a pending sleep.
        if (this.running) {
            this.connected = false;

            synchronized (this) {
                notify();
                interrupt();
            }
        }
    }

    @Override
    public void run()
    {
        this.lastWifiCheck = System.currentTimeMillis();
        boolean firstRun = true;

        while (this.running) {
            try {
                if (!this.connected) {
                    if (this.session != null)
                        this.session.disconnect();
                    this.session.setListener(this);

                    // The bits are tested in the order 0x2, 0x4, 0x8, and the first one set picks
                    // the endpoint; with none set, run returns at once and the session is left as
                    // it is.
                    if ((MemberApp.flags & 0x2) == 2) {
                        this.connected = this.session.connect(ServerConfig.currentHost, ServerConfig.PORT_PRIMARY);
                    } else if ((MemberApp.flags & 0x4) == 4) {
                        this.connected = this.session.connect("203.0.113.10", ServerConfig.PORT_SECONDARY);
                    } else {
                        if ((MemberApp.flags & 0x8) != 8)
                            return;
                        this.connected = this.session.connect("203.0.113.20", ServerConfig.PORT_TERTIARY);
                    }
                    // After a successful connect the thread parks here until notified or
                    // interrupted; either way it then treats the link as dropped and reconnects
                    // after 3 seconds.
                    if (this.connected) {
                        synchronized (this) {
                            try {
                                if (this.running) {
                                    this.waiting = true;
                                    wait();
                                }
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }

                            this.connected = false;
                            this.waiting = false;
                        }
                        try {
                            if (this.running)
                                Thread.sleep(3000L);
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                    } else if (this.running) {
                        try {
                            if (ReconnectPolicy.shortDelay)
                                Thread.sleep(5000L);
                            else
                                Thread.sleep(5000L);
                        }
                        catch (Exception e)
                        {
                        	e.printStackTrace();
                        }
                    }

                    if (!this.running) {
                        break;
                    }
                }

                // The Wi-Fi listener is added once, after the first connect attempt, so
                // onWifiConnected cannot call restart before the thread has started.
                if (firstRun) {
                    this.wifiConnector.addListener(this);
                    firstRun = false;
                }
            } catch (Exception e) {
            	e.printStackTrace();
                // Any failure in a pass marks the link down, so the next pass reconnects.
                this.connected = false;
            }
        }

        this.running = false;
        // Leaving the loop disconnects the session and drops it, so a later run needs a new
        // session assigned.
        if (this.session != null) {
            this.session.disconnect();
            this.session = null;
        }
    }

    private void sendTask(ImageTask task) {
        if (this.running)
            this.session.writeImage(task, true);
    }

    /**
     * Sends a category 2, type 23 header on the session only while running; ImageUploadReader logs
     * incoming category 2, type 24 frames as pings.
     */
    public ImageTask createPingTask()
    {
        ImageTask task = new ImageTask();
        task.setHeader(new Header2(2, 23));
        sendTask(task);

        return task;
    }

    public boolean shouldReconnect()
    {
        // True only while connected, when the last activity is later than the last receive and
        // older than timeoutMillis; activity at 10000, receive at 9000 and now at 17500 give 7500
        // > 7000, so the result is true.
        return (this.connected) && (this.session.getLastActivityTime() - this.session.getLastReceiveTime() > 0L) && (System.currentTimeMillis() - this.session.getLastActivityTime() > timeoutMillis);
    }

    public boolean isWaiting()
    {
        return this.waiting;
    }

    public boolean isConnected()
    {
        return this.connected;
    }

    private void logEvent(String event) {
    }

    @Override
    public void onEvent(int eventType, Packet packet, Object... args)
    {
        // Event types 1 (from the reader), 2 (from the writer) and 7 fall through to one
        // reconnect; any other type is ignored.
        switch (eventType) {
            case 1:
            case 2:
            case 7:
                this.connected = false;
                restart();
        }
    }

    @Override
    public void onWifiConnected()
    {
        long currentTime = System.currentTimeMillis();

        // Calls within 2000 ms of the last check are ignored, including any within 2 s of run
        // starting; with the last check at 2000, a call at 5000 restarts and a call at 6500 is
        // ignored.
        if (currentTime - this.lastWifiCheck < 2000L) {
            return;
        }
        this.lastWifiCheck = currentTime;

        if (!MemberApp.silent) {
            logEvent("wificonnected");
        }
        restart();
    }

    @Override
    public void onWifiDisconnected()
    {
    }
}
