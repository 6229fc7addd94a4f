/*
 * Receives login callbacks from the service: setLoginType fires the manager's server-connected
 * notification and setLoginState its server-disconnected one; the int argument is ignored.
 */
package kr.co.valtalia.common.manager.memberservice;

import kr.co.valtalia.common.manager.service.ILogin;

class LoginStub extends ILogin.Stub {
	final NetworkServiceManager manager;
	
	LoginStub(NetworkServiceManager networkServiceManager) {
		manager = networkServiceManager;
	}
	
	public void setLoginState(int type) {
		manager.notifyServerDisconnected();
	}
	
	public void setLoginType(int type) {
		manager.notifyServerConnected(); 
	}
}
