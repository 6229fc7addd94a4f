/*
 * Keeps one socket session to the member server alive on a daemon thread. connect() binds the app,
 * registers with it and starts the loop. The loop opens the socket, starts a packet listener and
 * sends a phone login, then parks in wait() until reconnect() or shutdown() wakes it, after which
 * it connects again. Socket disconnect events, Wi-Fi reconnects and login calls made without a
 * usable connection all lead into reconnect(). Server replies arrive through getStatus() and
 * request(), which post a PacketResultRunnable to the UI thread; that runnable writes back
 * memberId, invalidClient, running and the static loggedIn flag.
 */
package kr.co.valtalia.common.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.Vector;

import kr.co.valtalia.data.BannerInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.cache.Crc32Util;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.image.Packet;
import kr.co.valtalia.common.image.SocketConnection;
import kr.co.valtalia.common.image.SocketEventListener;
import kr.co.valtalia.common.image.debug.DebugLogger;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.ProtocolPacketListener;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.valtalia.common.utils.net.NetworkState;
import kr.co.valtalia.common.utils.net.WifiConnector;
import kr.co.valtalia.common.utils.net.WifiListener;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.address.banner.BannerRequestTask;

import org.json.JSONObject;

public class NetworkManager extends Thread implements ProtocolListener, SocketEventListener, WifiListener {
	/**
	 * Static, so every instance shares it; it is cleared on each connection attempt and set true
	 * only by the login-success branch of PacketResultRunnable.
	 */
	static boolean loggedIn = false;
	/**
	 * Used by isHeartbeatTimedOut as the longest time a write may stay unanswered by a read.
	 */
	public static int heartbeatTimeout = 5000;			// 5 sec.
	
	private final int connectTimeout = 10000;			// 10 sec.
	private Timer timer;
	public SocketConnection socketClient;
	private boolean active = true;
	/**
	 * Loop condition for run(); cleared by shutdown() and by PacketResultRunnable on login levels
	 * 5 and 14, which ends the thread.
	 */
	boolean running;
	
	MemberApp memberApp;
	
	private boolean connected;
	
	private boolean ready;
	/**
	 * True only while the connected thread is parked in wait() inside run().
	 */
	private boolean waiting;
	long memberId = 0;
	
	/**
	 * Set by PacketResultRunnable on login levels 5 and 14; while true, reconnect() only logs and
	 * does not wake the thread.
	 */
	boolean invalidClient = false;
	private Vector dataListeners;
	private Vector connectionListeners;
	private Vector sessionListeners;
    
    public ProtocolPacketListener protocolThread;
    
    private WifiConnector wifiConnector;
    private long lastWifiConnectTime = 0;
    private long lastConnectAttemptTime = 0;
    private int retryCount = 0;
    
	public static void setLoggedIn(boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}
    
	/**
	 * Constructor
	 * Here you can initialize some member variables and data structures which doesn't need to be reset when reconnecting.
	 */
    public NetworkManager() {
    	
    	memberId = 0;
    	phoneNumber = "";

    	connected = false;
    	NetworkManager.setLoggedIn(false);
    	ready = false;
    	waiting = false;
    	invalidClient = false;
    	
    	dataListeners = new Vector();
    	connectionListeners = new Vector();
        sessionListeners = new Vector();
        
    	socketClient = new SocketConnection(this);
    	// A daemon thread does not keep the process alive on its own.
    	this.setDaemon(true);
    	this.setName("NetworkManager");
    }
	
    String phoneNumber = "";
    
	/**
	 * Cancels the timer, clears running and wakes the thread so run() leaves its loop, then closes
	 * the socket, stops the packet listener and unregisters from the app and Wi-Fi connector. It
	 * relies on connect() having set memberApp and wifiConnector.
	 */
	public void shutdown() {
		
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		running = false;
	    // notify() ends a wait() on the connected path, and interrupt() cuts short a retry
	    // back-off sleep, so the loop sees running == false without delay.
	    synchronized (this) {
	        notify();
	        interrupt();		    	
	    }
		
		if (socketClient != null) {
			socketClient.disconnect();
			socketClient.releaseBuffers();
		}
		wifiConnector.removeListener(NetworkManager.this);
		if (protocolThread != null) {
			protocolThread.stopListening();
			protocolThread.clearPending();
			protocolThread = null;
		}
		memberApp.listenerRegistry.removeListener(this);
        dataListeners.clear();
        connectionListeners.clear();
	}
	
	public boolean isReady(Context c) {
		// All four must hold; for example, a live socket whose login reply has not yet arrived
		// still gives false because loggedIn is false.
		return isNetworkAvailable(c) && loggedIn && connected && running;
	}
	
	/**
	 * Must run before the thread is used, because run(), login() and the callbacks all read
	 * memberApp and wifiConnector.
	 */
	public void connect(MemberApp app) {

		memberApp = app;
		memberApp.getProtocol().setHandler(socketClient);
		memberApp.listenerRegistry.addListener(this);
		this.wifiConnector = memberApp.getWifiConnector();
		memberId = memberApp.getMidKey();
		phoneNumber = memberApp.phoneNumber;
		
		// A Thread can be started only once, so a second connect() on a running manager reconnects
		// instead of calling start() again.
		if (running) {
			reconnect(false);
		} else {
	        running = true;
	        this.start();
		}
	}

	/**
	 * Drops the current session and wakes run() so that it opens a new socket. With switchHost and
	 * flag bit 2 set, the next member host is picked first.
	 */
	public void reconnect(boolean switchHost) {

		if (running) {
			if (connected) {
				try {
					
					// Listeners hear about the disconnect only if a session was up; a listener's
					// exception is caught so the reconnect still proceeds.
					onServerDisconnected();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ((MemberApp.flags & 2) == 2) {
					if (switchHost) 
						ServerConfig.switchToNextMemberHost(true);
				}
			}
			connected = false;
			NetworkManager.setLoggedIn(false);
			if (running && !invalidClient) {
	        	phoneNumber = memberApp.phoneNumber;
				// Restarting the attempt clock and retry count keeps shouldRetry() from reporting
				// a retry straight away.
				lastConnectAttemptTime = System.currentTimeMillis();
				retryCount = 0;
            	logEvent("NetworkManager","reconnectToServer");
	            // Same wake-up as in shutdown(): notify() releases the wait() after a successful
	            // connect, and interrupt() ends a back-off sleep after a failed one.
	            synchronized (this) {
	                notify();
	                interrupt();		    	
	            }
			} else {
				logEvent("NetworkManager","mThRun:"+running);
				logEvent("NetworkManager","mInvalidClient:"+invalidClient);
			}
		}
	}
	
	/**
	 * Without network, socket, running loop or a valid client, it reconnects instead; the loop
	 * then sends the login itself once the socket is up.
	 */
	public void login() {
		
		if (!isNetworkAvailable(memberApp) || !connected || !running || invalidClient) {

			reconnect(false);
			return;
		}
		
		phoneNumber = memberApp.phoneNumber;
		if (phoneNumber != null && phoneNumber.length() > 0)
			loginWithPhone(phoneNumber);
	}
	
	@Override
	public void run() {
		
		// Also the debounce base for onWifiConnected, so Wi-Fi events within 2 seconds of the
		// thread starting are ignored.
		lastWifiConnectTime = System.currentTimeMillis();
		lastConnectAttemptTime = System.currentTimeMillis();
		retryCount = 0;
		
		// No session key is valid until a login reply supplies one.
		MemberApp.getInstance().sessionKey = null;
		setLoggedIn(false);
		
		// Ensures the Wi-Fi listener is registered only once.
		boolean toggled = false;
        while (running) {
        	try {
        		if (!connected){
		    		// Any earlier socket is closed before a new connect on the same
		    		// SocketConnection.
		    		if (socketClient != null)
		    			socketClient.disconnect();
		    		socketClient.setListener(this);
		    		
		    		if (!MemberApp.silent) showToast("서버에 접속을 시도합니다.");
		    		
		    		// Setting socket session key
		    		MemberApp.getInstance().sessionKey = null;

		    		NetworkManager.setLoggedIn(false);
		    		// Flag bit 2 selects the rotating member host on PORT_PRIMARY, while bits 4
		    		// and 8 select fixed hosts on the secondary and tertiary ports, checked in
		    		// that order.
		    		if ((MemberApp.flags & 2) == 2) {
		    			
		    			connected = socketClient.connect(ServerConfig.currentHost, ServerConfig.PORT_PRIMARY);
		    		} else if ((MemberApp.flags & 4) == 4) {
		    			connected = socketClient.connect("203.0.113.10", ServerConfig.PORT_SECONDARY);
		    		} else if ((MemberApp.flags & 8) == 8) {
		    			
		    			connected = socketClient.connect("203.0.113.11", ServerConfig.PORT_TERTIARY);
		    		} else {
		    			// With no endpoint bit set, the thread returns at once and skips the exit
		    			// steps after the loop.
		    			return;
		    		}
		    		
		    		if (connected) {
		    			retryCount = 0;
		    			if (!MemberApp.silent) logEvent("NetworkManager","socket connected");
		    		    
		    		    // Session listeners run before the packet listener starts and before the
		    		    // login is sent.
		    		    notifySessionStart();
		    			startProtocolListener();
		    			if (phoneNumber != null && phoneNumber.length() > 0)
		        			loginWithPhone(phoneNumber);
		        		// Parks here for the whole session; whichever way it is woken, connected
		        		// is cleared so the next pass reconnects.
		        		synchronized (this) {
							try { 
								if (running) { waiting = true; this.wait(); }
							} catch (Exception e) {
								e.printStackTrace();
							}
							connected = false;
					    	waiting = false;
					    }
		        		// Pause of 3 seconds between a dropped session and the next connect.
		        		try {
							if (running) Thread.sleep(3000); 
						} catch (Exception e) {
							e.printStackTrace();
						}
						
		    		} else {
		    			// On a failed connect, the host rotates (bit 2 only) and the retry count
		    			// rises, which makes shouldRetry() true. The back-off is 3 seconds with
		    			// network and 5 seconds without.
		    			if ((MemberApp.flags & 2) == 2)
			    			ServerConfig.switchToNextMemberHost(true);
		    			// 재접속 시도 회수를 기록하는 간단한 방법.
		    			retryCount++;
		    			
		    			// Connection failed.
						if (running) {
							try {
								if (ConnectionMonitor2.networkAvailable) {
									Thread.sleep(3000);
								} else {
									Thread.sleep(5000);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
		    		}
		    		
		    		if (!running) break;
		        }
        		// Reached only after the first attempt ends; for a successful connect that is
        		// after the thread is next woken from wait().
        		if (!toggled) {
        			wifiConnector.addListener(this);
        			toggled = true;
        		}
        	} catch (Exception e) {
				e.printStackTrace();
				connected = false;
			}
        	// The member host list is reloaded on each pass while it is still missing.
        	if (((MemberApp.flags & 2) == 2)
        			&& ServerConfig.hosts == null)
        		ServerConfig.loadMemberHosts();
        }
        // Also reached when a login reply cleared running, so the socket is always closed on the
        // normal exit path.
        running = false;
        if (!MemberApp.silent) logEvent("NetworkManager", "exit socket connect thread loop");
        if (socketClient != null) {
        	socketClient.disconnect();
        }
	}
	
	/**
	 * Network types 0 and -1 mean no network; any other type counts as available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		int nType = NetworkState.getInstance().getNetworkType(context);
		boolean isNetWorkOn = false;
		isNetWorkOn = !(0 == nType || -1 == nType);
		return isNetWorkOn;
	}
	
	public boolean isWifiConnected(Context context){
		int nType = NetworkState.getInstance().getNetworkType(context);
		boolean isWifiConnected = false;
		// WiFi connected
		isWifiConnected = 1 == nType && -1 != nType;
		return isWifiConnected;
	}
	
	/**
	 * Reports whether a new connect attempt is due. That is the case when not connected and either
	 * more than connectTimeout (10 s) has passed since the last attempt or at least one attempt
	 * has failed. A true result restarts the clock and zeroes the count; for example, after one
	 * failure the next call returns true, and an immediate second call returns false.
	 */
	public boolean shouldRetry() {
	    if (!connected) {

	    	// 연결 시도시부터 10초 초과 혹은 리트라이가 1회 이상이 되면.. 새로 연결시도를 하도록 플래그를 리턴한다.
	    	boolean ret = System.currentTimeMillis() - lastConnectAttemptTime > connectTimeout || retryCount >= 1;
	    	if (ret) {

	    		lastConnectAttemptTime = System.currentTimeMillis();
	    		retryCount = 0;
	    	}
	    	return ret;
	    }
        return false;
	}
	
	/**
	 * True when connected, the last write is newer than the last read and more than
	 * heartbeatTimeout has passed since that write. For example, write at 10000, read at 9000 and
	 * now 15500 gives 5500 > 5000, so true.
	 */
	public boolean isHeartbeatTimedOut() {
	    if (connected && socketClient.getLastWriteTime()-socketClient.getLastReadTime()>0 && System.currentTimeMillis()-socketClient.getLastWriteTime() > heartbeatTimeout) {
	        return true;
	    }
	    return false;
	}
	
	public boolean isLoggedIn() {
	    return loggedIn;
	}
	
	public boolean isWaiting() {
	    return waiting;
	}
	
	public boolean isConnected() {
	    return connected;
	}
	
	public boolean isValid() {
	    return ready;
	}
	
	// 연결된 소켓으로 리스너 스레드를 생성/실행한다.
	protected void startProtocolListener() {

		// The old listener is stopped and its pending packets cleared before a new one is bound to
		// the same socket. The new one is then registered with the app and protocol so that
		// replies reach it.
		if (protocolThread!=null) { 
			protocolThread.stopListening();
			protocolThread.clearPending();
		}
		protocolThread = new ProtocolPacketListener(socketClient);
		memberApp.setConnection(protocolThread);
		memberApp.getProtocol().setListener(protocolThread);
		protocolThread.setName(NetworkManager.class.getSimpleName());
		protocolThread.startListening();
		if (!MemberApp.silent) Log.i(NetworkManager.class.getSimpleName(),"## Protocol Listener Thread Start ##");
	}
	
    void logDebug(String msg) {
    	if (msg != null) {
        	Log.d(NetworkManager.class.getSimpleName(), msg);
    	}
    }

    /**
     * Skipped when silent or when there is no live activity, since the toast needs an activity's
     * UI thread.
     */
    final void showToast(final String msg) {
    	
    	if (!MemberApp.silent && memberApp!=null && memberApp.getActivity() != null && !memberApp.getActivity().isFinishing()) {
    		
			memberApp.getActivity().runOnUiThread(new ToastRunnable(this,msg));
    	}
    }
    
	public void onMessage(String opr) {
	}	
	
	public void showConfirmDialog(String msg, String confirm, String cancel, String opr) {
		
		MemberNotificationManager.showConfirm(MemberApp.getInstance(), msg, confirm, cancel, opr);
	}
	
	@Override
	public void onEvent(int what, Packet packet, Object... args) {

		// 1, 2, 7: 연결 끊김 / 5: 진행 상황 / 6: 다운로드 정보
        switch (what) {
		    // Codes 1, 2 and 7 are disconnects: show a toast and reconnect on the same host.
		    case 1:
		    case 2:
		    	showToast(memberApp.getString(R.string.disconnected_network));
		    	this.reconnect(false);
		    	break;
		    case 5:
	        	{
		            int size = dataListeners.size();
		            if (size > 0) {
		                long timestamp = (Long)args[0];
		                // offset is the buffer position and length its limit, not the remaining
		                // count. For example, position 1024 and limit 4096 report (ts, 1024,
		                // 4096).
		                int offset = packet.getByteBuffer().position();
		                int length = packet.getByteBuffer().limit();
		                for (int i=0; i<size; i++) {
		                    DataListener listener = (DataListener)dataListeners.get(i);
		                    listener.onProgress(timestamp, offset, length);
		                }
		            }
	        	}
	            break;
		    case 6:
	        	{
		            int size = dataListeners.size();
		            if (size > 0) {
		                int nPackets = (Integer)args[0];
		                int nLinks = (Integer)args[1];
		                int nLastLinkPackets = (Integer)args[2];
		                for (int i=0; i<size; i++) {
		                    DataListener listener = (DataListener)dataListeners.get(i);
		                    // No file name is known here, so null is passed; nLastLinkPackets
		                    // widens to long.
		                    listener.onFileInfo(null, nPackets, nLinks, nLastLinkPackets);
		                }
		            }
	        	}
	            break;
		    case 7:
		    	showToast(memberApp.getString(R.string.disconnected_network));
		    	this.reconnect(false);
		    	break;
		    default:
		    	break;
        }
	}

	/**
	 * Duplicates are ignored, so each listener is called once per event.
	 */
	public void addConnectionListener(ConnectionListener l) {

        if (!connectionListeners.contains(l)) {
            connectionListeners.add(l);
        }
	}

	public void removeConnectionListener(ConnectionListener l) {

	    connectionListeners.remove(l);
	}
	
	public void addSessionListener(SessionListener l) {

        if (!sessionListeners.contains(l)) {
            sessionListeners.add(l);
        }
	}

	public void removeSessionListener(SessionListener l) {

	    sessionListeners.remove(l);
	}
	
	/**
	 * Called from the connection thread right after the socket connects.
	 */
	private void notifySessionStart() {
        int size = sessionListeners.size();
        for (int i=0; i<size; i++) {
            SessionListener listener = (SessionListener)sessionListeners.get(i);
            listener.onSessionStart();
        }
	}
	
    /**
     * Called by PacketResultRunnable on the UI thread after login or join replies, not when the
     * socket opens.
     */
    final void onServerConnected() {
    	logEvent("NetworkManager","server connected");
    	try {
            int size = connectionListeners.size();
            for (int i=0; i<size; i++) {
                ConnectionListener listener = (ConnectionListener)connectionListeners.get(i);
                listener.onConnected();
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Unlike onServerConnected, exceptions from listeners propagate to the caller.
	 */
	public void onServerDisconnected() {
		
		logEvent("NetworkManager","server disconnected");
		int size = connectionListeners.size();
        for (int i=0; i<size; i++) {
            ConnectionListener listener = (ConnectionListener)connectionListeners.get(i);
            listener.onDisconnected();
        }
    }
	
	/**
	 * 전화번호로 로그인을 요청한다.
	 * @param phone
	 */
	protected void loginWithPhone(String phone) {

		// Checks the app's stored number rather than the phone argument; nothing is sent when it
		// is empty.
		if (!TextUtils.isEmpty(memberApp.phoneNumber)) {
			
			byte[] phoneId = AppUtils.getDeviceIdHash(memberApp);
			// A missing device hash becomes one zero byte, so the CRC can still be computed.
			if (phoneId == null)
				phoneId = new byte[1];
			long phoneIdCrc = Crc32Util.computeCrc32(phoneId);
			
			byte[] GCMKey = "".getBytes();
			long GCMKeyCrc = 0;
			// Without a stored push token, an empty key with CRC 0 is sent.
			String push_token = PreferenceUtils.getString(memberApp, "push_token");
			if (!TextUtils.isEmpty(push_token)) {
				
				GCMKey = push_token.getBytes();
				GCMKeyCrc = Crc32Util.computeCrc32(GCMKey);
			}
			
            // Stays empty if the package lookup fails.
            String appVersion = "";
            try {
            	appVersion = memberApp.getPackageManager().getPackageInfo(memberApp.getPackageName(), 0).versionName;
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
			if (!MemberApp.silent) logDebug("push token: " + (TextUtils.isEmpty(push_token) ? "none" : "set"));
            
			if (GCMKey != null) {
				memberApp.protocol.sendLogin(
						null, TextEncodingUtils.stringToBytes(phone), 1403261200L,
						phoneId, phoneIdCrc, GCMKey, GCMKeyCrc, (byte)2, 0L,
						MemberApp.getInstance().getMidKey(), appVersion );
			} else {
				memberApp.protocol.sendLogin(
						null, TextEncodingUtils.stringToBytes(phone), 1403261200L,
						phoneId, phoneIdCrc, GCMKey, GCMKeyCrc, (byte)1, 0L, 
						MemberApp.getInstance().getMidKey(), appVersion); 
			}
			
			if (!MemberApp.silent) logDebug("Login PhoneNumber : " + phone);
		}
	}

	/**
	 * Maps (header.category, type) to a status: 129/4, 129/8 and 2/20 give 2 (handle and let later
	 * listeners, such as the login screen, have them too), anything else 0. These are the pairs
	 * PacketResultRunnable handles.
	 */
	@Override
	public int getStatus(Header2 header, int id) {
		
		short opcode = header.type;
		
		if (header.category==129) {
			switch (opcode) {
			case 4:
			case 8:
				return 2;
			default:
				// empty default statement
			}
		}
		else if (header.category==2) {
			switch (opcode) {
			case 20:
				return 2;
			default:
				// empty default statement
			}
		}
		return 0;
	}
	
	/**
	 * Runs on the packet listener side. It looks up the reply in the history and hands it to a
	 * PacketResultRunnable on the UI thread, using the main tab when no current activity exists
	 * and dropping the reply when neither is available.
	 */
	@Override
	public void request(Header2 header, int id, PacketHistory packetHistory) {
        
        ProtocolMessage packet = packetHistory.findPacket(header);
		short opcode = header.type;
		int packetType = header.category;
		
		Activity activity = memberApp.getActivity();
		if (activity == null) {
			activity = memberApp.getMainTab();
			if (activity==null)
				return;
		}
	    
		activity.runOnUiThread(new PacketResultRunnable(this,packetType,opcode,packet));
	}

	/**
	 * Returns false and sends nothing for target 0. The caller tag lets PacketResultRunnable's
	 * type-8 branch tell this request's reply from others.
	 */
	protected boolean sendCallerMessage(String identifier, long targetId) {

		if (0L == targetId) return false;
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("caller", "NetworkManager");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		memberApp.protocol.sendUserProfile(identifier, targetId, jsonObject.toString());
		return true;
	}
	
	final void showBanner() {
		
		try {
			BannerInfo banner = MemberApp.getInstance().bannerInfo;
			// launchedFlag makes the banner request go out at most once; the flag is set only
			// after a main tab existed and the request was issued.
			if (banner.launchedFlag.get()) return;
			if (MemberApp.getInstance().getMainTab() != null) {
				
				new BannerRequestTask().requestBanner(MemberApp.getInstance().getMainTab(),MemberApp.getInstance().getMidKey(),2,MemberApp.getInstance().userState.memberFlag);
				banner.launchedFlag.set(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wi-Fi connects closer than 2000 ms to the previous accepted one are ignored. For example,
	 * events at 0, 1500 and 2100 ms after the last accepted one act only on the 2100 ms event.
	 */
	@Override
	public void onWifiConnected() {
		long ts = System.currentTimeMillis();
		if (ts-lastWifiConnectTime>=2000) {

			lastWifiConnectTime = ts;
			if (!MemberApp.silent) showToast("wificonnected");
			logEvent("NetworkManager","wificonnected");
			this.reconnect(false);
		}
	}
	
	@Override
	public void onWifiDisconnected() {

		logEvent("NetworkManager","wifidisconnected");
	}
	
    /**
     * Both logcat and DebugLogger are skipped in silent mode.
     */
    public void logEvent(String tag, String m) {
    	
        if (!MemberApp.silent) {
        	Log.d(tag,m);
			DebugLogger.getInstance().log(tag,m);
        }
    }
}
