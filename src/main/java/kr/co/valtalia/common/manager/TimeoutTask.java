package kr.co.valtalia.common.manager;

import java.util.TimerTask;

import kr.co.valtalia.common.log.LogUtil;
import kr.co.sylatra.member.MemberApp;

/**
 * Runs on the monitor's Timer every 10 s after a 12 s initial delay. It decides which of the main,
 * image-download and image-upload sockets must reconnect.
 */
class TimeoutTask extends TimerTask {
	private int tickCount = 0;
	final ConnectionMonitor2 monitor;

	TimeoutTask(ConnectionMonitor2 monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void run() {
		try {
			if(this.monitor.running == false) {
				return;
			}
			
			// Zero means nothing has been received yet, so the silence check is skipped. Past
			// 300000 ms (5 min) without receiving, the app is marked as connecting, and ticks do
			// nothing while that flag stays set.
			if(ConnectionMonitor2.lastReceiveTime > 0) {
				long nowTime2 = System.currentTimeMillis();
				if(nowTime2-ConnectionMonitor2.lastReceiveTime > 5 * 60 * 1000) {
					MemberApp.getInstance().connecting.set(true);
				}
				
				if(MemberApp.getInstance() == null || MemberApp.getInstance().connecting.get()) {
					return;
				}
			}
			
			
			boolean heartbeatTimedOut = false;
			boolean needImageReconnection = false;
			boolean needReconnection = false;

			boolean wifi_on = monitor.connectionState.isWifiConnected(MemberApp.getInstance());
			ConnectionMonitor2.networkAvailable = NetworkManager.isNetworkAvailable(MemberApp.getInstance());

			// With no network, the sockets are only torn down or restarted; no reconnect decisions
			// are made.
			if(!ConnectionMonitor2.networkAvailable) {
				if(monitor.connectionState.socketClient.isConnected())
					monitor.connectionState.reconnect(false);
				// 이미지 Main Socket이 준비되지 않았으면 재시도를 시작한다.
				monitor.downloadSocket.onConnectionChanged(false, false);
				// 이미지 Upload Socket이 준비되지 않았으면 재시도를 시작한다.
				if(monitor.uploadSocket != null && monitor.uploadSocket.session.isConnected())
					monitor.uploadSocket.restart();
			} else {
				long nowTime = System.currentTimeMillis();

				// 현재 Main Socket이 연결된상태에서 연결이 끊어졌는지 감지를 해야 한다.
				if(monitor.connectionState.isConnected()) {
					if(monitor.connectionState.isHeartbeatTimedOut()) {
						heartbeatTimedOut = true;
						needReconnection = true;
						needImageReconnection = true;
					}
				} else {
					// 연결이 안되었을때,
					needReconnection = wifi_on && monitor.connectionState.shouldRetry(); 
					
					// 접속을 재시도 하는 경우는 성공.
					if(!needReconnection) {
						// 실패했을 경우에만 조건 변경.
						needReconnection = monitor.connectionState.isWaiting();
					}
					
					// 연결시도를 시작할때는 이미지 접속 재연결을 위한 Handshake를 보낸다.
					monitor.downloadSocket.sendHandshake();
				}

				// Main Socket이 정상이 아니면 이미지 Socket도 정상이 아니므로 강제로 접속한다.
				if(!needImageReconnection)
					needImageReconnection = !monitor.downloadSocket.isReady();

				// 이미지 Upload Socket연결상태를 감지하기 위해 Timeout을 감지한다. Main Socket Settings에 따라 변화한다.
				boolean needUploadReconnection = heartbeatTimedOut || (monitor.uploadSocket != null && (monitor.uploadSocket.isConnected() ? monitor.uploadSocket.shouldReconnect() : monitor.uploadSocket.isWaiting()));

				// receive timeout이거나, 재시도를 시작하도록 설정되어 있으면 main socket 접속시도를 한다.
				if(needReconnection) {
					LogUtil.logDebug("Socket", "Socket Receive Timeout In Timer...");
					monitor.connectionState.reconnect(true);
					
					// Both timestamps are reset to now so the next tick does not see the same
					// heartbeat timeout and reconnect again immediately.
					monitor.connectionState.socketClient.setLastReadTime(nowTime);
					monitor.connectionState.socketClient.setLastWriteTime(nowTime);
				}
				// Download Socket이 연결되었는지 체크한다.
				if(needImageReconnection) {
					LogUtil.logDebug("Socket", "Image Download Socket Receive Timeout In Timer...");
					monitor.downloadSocket.onConnectionChanged(true, true);
				}
				if(needUploadReconnection) {
					// Upload Socket이 준비되지 않았으면 재시도를 시작한다.
					if(monitor.uploadSocket != null) {
						LogUtil.logDebug("Socket", "Image Upload Socket Receive Timeout In Timer...");
						monitor.uploadSocket.restart();
						// Same reset for the upload session, so its timeout counts from this
						// restart.
						monitor.uploadSocket.session.setLastActivityTime(nowTime);
						monitor.uploadSocket.session.setLastReceiveTime(nowTime);
					}
				}
				if(needReconnection == false) {
					// The periodic check runs only while the main socket has been silent for more
					// than 60 s and no reconnect was requested on this tick.
					if(nowTime - monitor.connectionState.socketClient.getLastReadTime() > 60 * 1000) {
						monitor.onPeriodicCheck(tickCount++);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
