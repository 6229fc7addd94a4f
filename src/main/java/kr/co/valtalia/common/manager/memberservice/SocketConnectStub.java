/*
 * Receives socket callbacks from the service: setConnectType fires the manager's socket-connected
 * notification, setConnectState does nothing, and the arguments are ignored.
 */
package kr.co.valtalia.common.manager.memberservice;

import kr.co.valtalia.common.manager.service.ISocketConnect;

class SocketConnectStub extends ISocketConnect.Stub {
	final NetworkServiceManager manager;
	
	SocketConnectStub(NetworkServiceManager networkServiceManager) {
		manager = networkServiceManager;
	}
	
	public void setConnectState(int type) {
	}
	
	public void setConnectType(int type) {
		manager.notifySocketConnected();
	}
}
