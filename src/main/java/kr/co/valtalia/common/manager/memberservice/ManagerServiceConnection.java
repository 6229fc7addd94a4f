/*
 * Binding callback for the network service. On connect it stores the remote interface in the
 * shared manager, makes the service build its managers, registers the image loader, then registers
 * both callback stubs. On loss it drops the interface and clears the listener lists.
 */
package kr.co.valtalia.common.manager.memberservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import kr.co.valtalia.common.manager.service.INetworkService;
import kr.co.sylatra.member.MemberApp;

class ManagerServiceConnection implements ServiceConnection {
	final NetworkServiceManager manager;
	
	ManagerServiceConnection(NetworkServiceManager networkServiceManager) {
		manager = networkServiceManager;
	}
	
	public void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = INetworkService.Stub.asInterface(service);
        try {
        	// Must come before the registrations, because the binder ignores them while the
        	// service's network controller is still null; each step has its own try, so one
        	// failure does not skip the next.
        	manager.service.initServices();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        MemberApp.getInstance().imageLoader.registerService();
        
        try {
        	manager.service.registerSocketConnect(manager.socketConnectStub);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        try {
        	manager.service.registerLogin(manager.loginStub);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	public void onServiceDisconnected(ComponentName name) {
		// Because the lists are cleared, callers must add their listeners again after a rebind.
		manager.service = null;
		manager.socketListeners.clear();
        manager.serverListeners.clear();
        manager.requestListeners.clear();
    }
}
