/*
 * Bound Android service that owns the networking managers and passes their events on to bound
 * clients. initServices tears down any earlier managers, creates new ones in static fields, starts
 * them and starts the keep-alive timer; the binder and the client-side manager read those static
 * fields directly. Through the binder, the service registers itself as session and connection
 * listener, and each event is broadcast to the matching remote callback list, while connected and
 * loggedIn keep the latest state.
 */
package kr.co.valtalia.common.manager.memberservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.ConnectionListener;
import kr.co.valtalia.common.manager.ConnectionMonitor;
import kr.co.valtalia.common.manager.ConnectionMonitor2;
import kr.co.valtalia.common.manager.ImageUploadManager;
import kr.co.valtalia.common.manager.NetworkController;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.SessionListener;
import kr.co.valtalia.common.manager.service.ILogin;
import kr.co.valtalia.common.manager.service.INetworkService;
import kr.co.valtalia.common.manager.service.ISocketConnect;
import kr.co.sylatra.member.MemberApp;

public class NetworkService extends Service
implements ConnectionListener, SessionListener {
	final String tag = NetworkService.class.getSimpleName();
	
	Context context;
	
	private INetworkService.Stub binder;
	
	/**
	 * Remote callbacks added through the binder; RemoteCallbackList drops entries whose client
	 * process has died.
	 */
	RemoteCallbackList socketConnectCallbacks;
	RemoteCallbackList loginCallbacks;
	
	boolean connected = false;
	private boolean loggedIn = false;

    public static NetworkManager networkController;
    public static NetworkController packetManager;
    public static ConnectionMonitor socketManager;
    public static ImageUploadManager requestSender;
    public static ConnectionMonitor2 keepAliveTimer;
	
	public NetworkService() {
		super();
		socketConnectCallbacks = new RemoteCallbackList();
		loginCallbacks = new RemoteCallbackList();
		
		binder = new NetworkServiceBinder(this);
	}
	
	public IBinder onBind(final Intent intent) {
		IBinder b = null;
		// Only intents with this action get the binder; the client manager sets it, and any other
		// bind receives null.
		if("kr.co.valtalia.common.manager.memberservice.NetworkService".equals(intent.getAction())) {
			b = binder;
		}
		return b;
	}
	
	public void onCreate() {
		context = MemberApp.getInstance();
		super.onCreate();
	}
	
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Without a logged-in app the service stops itself; otherwise the system is asked to
		// recreate it after it is killed.
		if(!MemberApp.getInstance().loggedIn)
			stopSelf();
		else
			return START_STICKY;
		
		return 0;
	}
	
	final void initServices() {
		// Cleanup runs first, so a repeated call stops the old managers before the static fields
		// are replaced.
		cleanup();
		
		final MemberApp app = MemberApp.getInstance();
		networkController = new NetworkManager();
		packetManager = new NetworkController();
	    requestSender = new ImageUploadManager();

        startServices(app);
        startLogin();
	}
	
	final void release() {
		cleanup();
	}
	
	public void onDestroy() {
		cleanup();
		super.onDestroy();
	}
	
	/**
	 * Each stop has its own try, so one failing manager does not leave the others running; the
	 * fields are not nulled, so the keep-alive timer object survives for reuse.
	 */
	private void cleanup() {
		connected = false;
		
		if(keepAliveTimer != null)
			try {
				keepAliveTimer.stop();
			} catch(Exception e) {
				e.printStackTrace();
			}
		
		if(networkController != null) {
			try {
				networkController.shutdown();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(packetManager != null) {
			try {
				packetManager.reset();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(socketManager != null) {
			try {
				socketManager.shutdown();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		if(requestSender != null) {
			try {
				requestSender.stop();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void startServices(final MemberApp app) {
		// Host lists load only when the analytics flag is set.
		if(MemberApp.analyticsEnabled) {
			ServerConfig.loadMemberHosts();
			ServerConfig.loadImageHosts();
		}
		
		networkController.connect(app);
		packetManager.init(app);
		// socketManager is started only when other code has set it; initServices does not create
		// it.
		if(socketManager != null)
			socketManager.startOrRestart(app);
		
		requestSender.start(app);
	}
	
	private void startLogin() {
		// Only the first call creates the timer; every call binds it to the managers just made
		// and starts it again, cleanup having stopped it.
		if(keepAliveTimer == null) {
	        keepAliveTimer = new ConnectionMonitor2();
		}
        keepAliveTimer.init(networkController, packetManager, socketManager);
        keepAliveTimer.start();
	}
	
	public void onSessionStart() {
		// The connected flag lets registerSocketConnect replay this event to clients that register
		// late.
		connected = true;
		// beginBroadcast and finishBroadcast must be paired; each callback has its own try, so one
		// failing client does not stop the rest.
		int l = socketConnectCallbacks.beginBroadcast();
		for(int i=0; i<l; i++) {
			try {
				((ISocketConnect)socketConnectCallbacks.getBroadcastItem(i)).setConnectType(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		socketConnectCallbacks.finishBroadcast();
	}
	
	public void onConnected() {
		loggedIn = true;
		int l = loginCallbacks.beginBroadcast();
		for(int i=0; i<l; i++) {
			try {
				((ILogin)loginCallbacks.getBroadcastItem(i)).setLoginType(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loginCallbacks.finishBroadcast();
	}
	
	public void onDisconnected() {
		loggedIn = false;
		int l = loginCallbacks.beginBroadcast();
		for(int i=0; i<l; i++) {
			try {
				((ILogin)loginCallbacks.getBroadcastItem(i)).setLoginState(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loginCallbacks.finishBroadcast();
	}
}
