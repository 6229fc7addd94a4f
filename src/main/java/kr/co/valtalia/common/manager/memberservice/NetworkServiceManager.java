/*
 * Client-side singleton that starts and binds the network service and wraps its remote interface.
 * The connection callback sets the service field, which serves as the bound check: each wrapper
 * returns false or null, or does nothing, while it is null, and remote exceptions are printed, not
 * thrown. Callback stubs given to the service call back into the notify methods, which fan events
 * out to the local listener vectors. Request sending and packet listeners bypass the binder and
 * use the service's static managers.
 */
package kr.co.valtalia.common.manager.memberservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Vector;

import kr.co.valtalia.common.manager.ConnectionListener;
import kr.co.valtalia.common.manager.ConnectionMonitor2;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.SessionListener;
import kr.co.valtalia.common.manager.service.ILogin;
import kr.co.valtalia.common.manager.service.INetworkService;
import kr.co.valtalia.common.manager.service.ISocketConnect;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.ConnectionMonitor;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.sylatra.member.MemberApp;

public class NetworkServiceManager {
	/**
	 * Created when the class loads, so the stubs and the connection exist before any call.
	 */
	private static NetworkServiceManager instance = new NetworkServiceManager();
	public static NetworkServiceManager getInstance() {
		return instance;
	}
	
    /**
     * Non-null from onServiceConnected until the connection is lost; unbinding through disconnect
     * does not trigger onServiceDisconnected, so the field keeps its value.
     */
    INetworkService service = null;
    private ServiceConnection serviceConnection;
    ISocketConnect.Stub socketConnectStub;
    ILogin.Stub loginStub;
    
	/**
	 * Vectors, so single add, remove and get calls are synchronized; the add methods keep each
	 * listener unique.
	 */
	Vector requestListeners;
	Vector serverListeners;
	Vector socketListeners;
	
	private NetworkServiceManager() {
        serviceConnection = new ManagerServiceConnection(this);
        socketConnectStub = new SocketConnectStub(this);
        loginStub = new LoginStub(this);
        
		requestListeners = new Vector();
		serverListeners = new Vector();
		socketListeners = new Vector();
	}

	public boolean isConnected() {
		// True only while the remote interface is held; the network itself is not checked.
		return service!=null ? true : false;
	}

	public void connect(final Context context) {
		// A stopped service is started and then bound, but only when startService finds the
		// service; a running one is bound only if no interface is held yet.
		if(!isServiceRunning(context)) {
			final Intent intent = new Intent(context, NetworkService.class);
			intent.setAction("kr.co.valtalia.common.manager.memberservice.NetworkService");
			if (context.startService(intent) != null) {
				context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
		else {
			if(service==null) {
				final Intent intent = new Intent(context, NetworkService.class);
				intent.setAction("kr.co.valtalia.common.manager.memberservice.NetworkService");
				context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	public void disconnect(final Context context) {
		context.unbindService(serviceConnection);
	}
	
	public void stopService(final Context context) {
		if(isServiceRunning(context)) {
			final Intent intent = new Intent(context, NetworkService.class);
			intent.setAction("kr.co.valtalia.common.manager.memberservice.NetworkService");
			context.stopService(intent);
		}
	}

	private boolean isServiceRunning(final Context context) 
	{
		boolean result = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by class name over the running services; Integer.MAX_VALUE asks for the whole
		// list.
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
		{
			if(NetworkService.class.getName().equals(service.service.getClassName())) 
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	public boolean checkFeature(final int type) {
		boolean result = false;
        
		if(service != null) {
        	try {
				result = service.checkFeature(type);
			} catch(Exception e) {
				e.printStackTrace();
			}
    	}
        
        return result;
	}
	
	public boolean refreshConnection() {
		boolean result = false;
		if(service != null) {
			try {
				result = service.isReady();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when the service is unbound, resetting the receive clock and clearing the
		// connecting flag on every call.
		ConnectionMonitor2.lastReceiveTime = System.currentTimeMillis();
		if(MemberApp.getInstance() != null) {
			MemberApp.getInstance().connecting.set(false);
		}
		
		return result;
	}
	
	public void setFeature(final int type, boolean b) {
        if(service != null) {
        	try {
				service.setFeature(type, b);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean setOption(final boolean display) {
		boolean result = false;
		if(service != null) {
			try {
				result = service.setOption(display);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
        
        return result;
	}
    
    /**
     * Starts the login through the binder; any resulting connection change comes back later
     * through the login stub.
     */
    public void startSession() {
    	if(service != null) {
			try {
				service.login();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public void stopSession() {
    	if(service != null) {
			try {
				service.stopSession();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public void restartService() {
    	// release only runs cleanup in the service; the managers stay stopped until initServices
    	// or registerCallbacks runs again.
    	if(service != null) {
			try {
				service.release();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public void registerCallbacks() {
    	if(service != null) {
			try {
				// initServices runs first. If it throws, the worker registration and both registrations
				// are skipped, unlike onServiceConnected, where each step stands alone.
				service.initServices();
				MemberApp.getInstance().imageLoader.registerService();
				
				try {
					service.registerSocketConnect(socketConnectStub);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				try {
					service.registerLogin(loginStub);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    public ImageUploadWork sendRequest(final DataListener listener, final Header2 command, long senderId, long receiverId,
    		long messageId, ProtocolStringBuffer header, byte[] body, int bodyLength, byte[] extra, int extraLength,
    		byte[] attachment, byte flag, byte option, long time, ProtocolStringBuffer source, ProtocolStringBuffer target, Object... args) {
    	// Returns null while unbound; otherwise it returns what the static request sender's
    	// enqueueRequest gives back.
    	return service != null ? NetworkService.requestSender.enqueueRequest(listener, command, senderId, receiverId, messageId,
    			header, body, bodyLength, extra, extraLength, attachment, flag, option, time, source, target, args)
    			: null;
    }
    
    public ImageUploadWork sendRequest(final DataListener listener, final Header2 command, long id, int type,
    		String name, String path, byte flag, ProtocolStringBuffer field, Object... args) {
    	return service != null ? NetworkService.requestSender.enqueueRequest(listener, command, id, type, name, path, flag, field, args) : null;
    }
    
    public ConnectionMonitor getStatus() {
    	// Null while unbound or when the socket manager was never set.
    	return (service!=null && NetworkService.socketManager!=null) ? NetworkService.socketManager : null;
    }
    
	public void addServerListener(final ConnectionListener listener) {
		if(!serverListeners.contains(listener)) {
			serverListeners.add(listener);
		}
	}
	
	public void removeServerListener(final ConnectionListener listener) {
		// Removing a listener that is not present changes nothing.
		serverListeners.remove(listener);
	}

	public void addSocketListener(final SessionListener listener) {
		if(!socketListeners.contains(listener)) {
			socketListeners.add(listener);
		}
	}
	
	public void removeSocketListener(final SessionListener listener) {
		socketListeners.remove(listener);
	}
	
	/**
	 * No try here: called from the socket stub when the service broadcasts a session start, and an
	 * exception from a listener goes back to that caller.
	 */
	final void notifySocketConnected() {
		int l = socketListeners.size();
		for(int i=0; i<l; i++) {
			SessionListener listener = (SessionListener)socketListeners.get(i);
			listener.onSessionStart();
		}
	}
	
	final void notifyServerConnected() {
		Log.d("NetworkServiceMgr", "server connected");
		try {
			int l = serverListeners.size();
			for(int i=0; i<l; i++) {
				// An exception from any listener ends the loop, so later listeners miss the event;
				// it is printed, not rethrown.
				ConnectionListener listener = (ConnectionListener)serverListeners.get(i);
				listener.onConnected();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void notifyServerDisconnected() {
		Log.d("NetworkServiceMgr", "server disconnected");
		// No try here: an exception from a listener propagates to the caller, the login stub's
		// setLoginState.
		int l = serverListeners.size();
		for(int i=0; i<l; i++) {
			ConnectionListener listener = (ConnectionListener)serverListeners.get(i);
			listener.onDisconnected();
		}
	}
	
	public void addPacketListener(final DataListener dl) {
		if(service != null) {
			// Ignored while unbound; the listener is added directly to the service's static packet
			// manager, not through the binder.
			NetworkService.packetManager.addListener(dl);
		}
	}
	
	public void removePacketListener(final DataListener dl) {
		if(service != null) {
			NetworkService.packetManager.removeListener(dl);
		}
	}
}
