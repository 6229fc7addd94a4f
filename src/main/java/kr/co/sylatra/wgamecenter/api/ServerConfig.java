package kr.co.sylatra.wgamecenter.api;

/**
 * Game center web addresses and modes. The pages live under the app's own web host
 * (kr.co.valtalia.common.config.ServerConfig.getImageBaseUrl(), which the app's settings point at
 * its servers) at game/auth, game/auth2 and game/gate.
 * fallbackMode: 0 the game center as a screen of its own, 1 or 2 the game center inside the main
 * tab (1 hides the page's close button).
 */
public class ServerConfig {

	public static int fallbackMode = 0;

	/** Photos picked for the web page are uploaded only while this is on. */
	public static boolean loggingEnabled = true;

	/** Where picked photos are uploaded; the web page hands it over (action 3). */
	public static String imageUploadUrl = "";

	private static String base() {
		return kr.co.valtalia.common.config.ServerConfig.getImageBaseUrl() + "game/";
	}

	public static String getAuthUrl() {
		return base() + "auth";
	}

	public static String getAuthUrlFallback() {
		return base() + "auth2";
	}

	public static String getGateUrl() {
		return base() + "gate";
	}
}
