package kr.co.valtalia.common.manager;

/**
 * Reconnect timing of the upload socket (ConnectionMonitor): whether to retry after the short
 * delay. Both delays are 5 s at present.
 */
public class ReconnectPolicy {
	public static boolean shortDelay = false;
}
