/*
 * Runs the periodic connection watchdog. init stores the main, image-download and upload
 * connection objects, and start then schedules a TimeoutTask on a fresh Timer, so init must come
 * first. The task reads those fields and the running flag on each tick. stop clears running and
 * cancels the timer.
 */
package kr.co.valtalia.common.manager;

import java.util.Timer;
import java.util.Vector;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.skin.SkinOkCancelDialog;
import kr.co.sylatra.member.MemberApp;

public class ConnectionMonitor2 {
	private final String logTag = "Socket";
	public static boolean networkAvailable;
	private Timer timer = null;
	private TimeoutTask timeoutTask = null;
	private final int connectTimeout = 10 * 1000;
	private final int readTimeout = 20 * 1000;
	/**
	 * 10000 + 2000 = 12000 ms, so the first check runs two seconds after the connect timeout would
	 * have expired.
	 */
	private final int initialDelay = connectTimeout + 2 * 1000;
	private final int checkPeriod = 10 * 1000;
	private final int imageTimeout = 5 * 60 * 1000;
	private final int uploadTimeout = 5 * 60 * 1000;
	private long startTime;
	/**
	 * Static and shared with TimeoutTask. There, 0 means "not yet set" and skips the five-minute
	 * staleness test.
	 */
	public static long lastReceiveTime = 0;
	NetworkManager connectionState;
	NetworkController downloadSocket;
	ConnectionMonitor uploadSocket;
	boolean running;
	
	private MemberApp app = MemberApp.getInstance();
	
	private SkinOkCancelDialog progressDialog;
	public ConnectionMonitor2() {
	}
	
	private Vector requestQueue = new Vector();
	
	public void init(NetworkManager connectionState, NetworkController downloadSocket, ConnectionMonitor uploadSocket) {
		this.connectionState = connectionState;
		this.downloadSocket = downloadSocket;
		this.uploadSocket = uploadSocket;
		ConnectionMonitor2.networkAvailable = NetworkManager.isNetworkAvailable(MemberApp.getInstance());
	}

	/**
	 * Cancels any earlier task and timer before creating a new non-daemon Timer, so repeated calls
	 * leave exactly one check schedule running.
	 */
	public void start() {
		if(timeoutTask != null) {
			timeoutTask.cancel();
		}
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer(false);
		timeoutTask = new TimeoutTask(this);
		timer.schedule(timeoutTask, initialDelay, checkPeriod);
		startTime = System.currentTimeMillis();
		running = true;
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void stop() {
		running = false;
		if(timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		requestQueue.clear();
	}

	/**
	 * Called by TimeoutTask with a post-incremented tick count, so the first call gets 0. The
	 * status request goes out when the count is 0, 4, 8 and so on, which is every fourth call, and
	 * only if the upload connection exists and is connected.
	 */
	final void onPeriodicCheck(int count) {
		if(!running)
			return;
		if(connectionState.isReady(app)) {
			MemberApp.getInstance().protocol.sendPing();
		}
		if(uploadSocket != null ) {
			if(uploadSocket.isConnected()) {
				if(count % 4 == 0)
					NetworkServiceManager.getInstance().getStatus();
			}
		}
	}
}
