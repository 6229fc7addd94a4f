package kr.co.valtalia.common.image.debug;

/**
 * Writes the network layer's log lines (LogUtil, NetworkManager.logEvent) to the file
 * Member/debug.txt on external storage, one timestamped line each.
 */
public class DebugLogger {

	private static DebugLogger instance;
	private final HeartbeatDumper file = new HeartbeatDumper("debug");

	public static synchronized DebugLogger getInstance() {
		if (instance == null)
			instance = new DebugLogger();
		return instance;
	}

	public void log(String tag, String message) {
		file.dump(tag, message);
	}
}
