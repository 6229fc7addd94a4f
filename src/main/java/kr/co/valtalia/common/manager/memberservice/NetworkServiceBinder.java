/*
 * Remote interface the service hands to bound clients. Each query forwards to the service's static
 * network controller or socket manager and returns false when that manager does not exist yet. The
 * register methods hook the service into the controller's listener lists and add the client's
 * callback, and the lifecycle methods delegate to the owning service.
 */
package kr.co.valtalia.common.manager.memberservice;

import kr.co.valtalia.common.manager.service.ILogin;
import kr.co.valtalia.common.manager.service.INetworkService;
import kr.co.valtalia.common.manager.service.ISocketConnect;

class NetworkServiceBinder extends INetworkService.Stub {
	final NetworkService owner;
	
	NetworkServiceBinder(NetworkService service) {
		owner = service;
	}
	
	// type 10 asks the network controller, type 30 the socket manager
	public boolean checkFeature(int type) {
		boolean result = false;
        if(10 == type) {
        	if(NetworkService.networkController!=null)
        		result = NetworkService.networkController.isConnected();
        }
        else if(30 == type) {
        	if(NetworkService.socketManager!=null)
        		result = NetworkService.socketManager.isConnected();
        }
        return result;
	}

	public boolean isLoggedIn() {
		boolean result = false;
		if(NetworkService.networkController!=null)
			result = NetworkService.networkController.isLoggedIn();
		return result;
	}

	public boolean isReady() 
	{
		boolean result = false;
		if(NetworkService.networkController!=null)
		{
			result = NetworkService.networkController.isReady(owner.context);
		}
		return result;
	}

	public boolean isValid() {
		boolean result = false;
		if(NetworkService.networkController!=null)
			result = NetworkService.networkController.isValid();
		
		return result;
	}

	public void setFeature(int type, boolean b) {
        // Only type 10 has an effect, passing the flag to the controller's reconnect; other types
        // are ignored.
        if(10 == type) {
        	if(NetworkService.networkController!=null)
        		NetworkService.networkController.reconnect(b);
        }
	}

	public boolean setOption(boolean b) {
		return false;
	}

	public void registerSocketConnect(ISocketConnect sc) {
		// Does nothing before initServices has created the controller.
		if(NetworkService.networkController != null) {
			NetworkService.networkController.addSessionListener(owner);
	        owner.socketConnectCallbacks.register(sc);
	        // If a session is already up, the event is replayed, which broadcasts to every
	        // registered callback, not only the new one.
	        if(owner.connected)
	        	owner.onSessionStart();
	    }
	}

	public void unregisterSocketConnect(ISocketConnect sc){
		if(NetworkService.networkController != null) {
			NetworkService.networkController.removeSessionListener(owner);
	        owner.socketConnectCallbacks.unregister(sc);
	    }
	}

	public void registerLogin(ILogin l) {
		if(NetworkService.networkController != null) {
			// Unlike the socket registration, the current login state is not replayed here.
			NetworkService.networkController.addConnectionListener(owner);
	        owner.loginCallbacks.register(l);
	    }
	}

	public void unregisterLogin(ILogin l) {
		if(NetworkService.networkController != null) {
			NetworkService.networkController.removeConnectionListener(owner);
	        owner.loginCallbacks.unregister(l);
	    }
	}

	public void login() {
		if(NetworkService.networkController != null) {
			NetworkService.networkController.login();
		}
	}

	public void stopSession() {
		// Asks the service to stop itself; cleanup runs from onDestroy, not here.
		owner.stopSelf();
	}
	
	public void initServices() {
		owner.initServices();
	}
	
	public void release() {
		owner.release();
	}
}
