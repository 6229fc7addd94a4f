package kr.co.sylatra.wgamecenter.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

/**
 * Entry of the game center library. The screen (WGameCenterActivity) reports to activityHandler
 * and callbackHandler: message what 1 with arg1 101 on back, 102 when it closes.
 */
public class WGameCenterApi {

	public static final String TAG = WGameCenterApi.class.getSimpleName();

	public static Handler activityHandler;
	public static Handler callbackHandler;
	public static Context appContext;

	/** Set to 0 by the web page (action 6). */
	public static int mode;
	/** Last value the web page handed over (action 7). */
	public static String lastResult;
	/** App id the web page handed over (action 8). */
	public static String cachedAppId;

	static LogLevel logLevel = LogLevel.Release;

	public WGameCenterApi() {
	}

	public WGameCenterApi(Context context, String developerId, String gameId) {
		appContext = context.getApplicationContext();
		SessionStore.getInstance().appId = gameId;
		SessionStore.getInstance().appSecret = developerId;
	}

	/** See ServerConfig.fallbackMode. */
	public void setEnvironment(int environment) {
		ServerConfig.fallbackMode = environment;
	}

	public void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	public void setCallbackHandler(Handler handler) {
		callbackHandler = handler;
	}

	/**
	 * Stores the session the web page's sign-in returned: accessToken, refreshToken, wId.
	 */
	public void handleLoginResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			SessionStore.getInstance().saveTokens(json.optString("accessToken"), json.optString("refreshToken"));
			SessionStore.getInstance().setWId(json.optString("wId"));
		} catch (Exception e) {
			Log.e(TAG, "handleLoginResponse: " + response);
		}
	}
}
