package kr.co.sylatra.wgamecenter.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import kr.co.valtalia.common.PreferenceUtils;

/**
 * The game center session: app id and secret, device id (wudid), member id (wId) and tokens,
 * kept in the preferences file "wgamecenter". The country code and phone number sent with the
 * sign-in are the device's country and the member's phone number.
 */
public class SessionStore {

	private static SessionStore instance;

	String appId = "";
	String appSecret = "";

	public static synchronized SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return WGameCenterApi.appContext.getSharedPreferences("wgamecenter", Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return prefs().getString(key, "");
	}

	private void set(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/** The country code sent with the sign-in. */
	public String getDeviceId() {
		return Locale.getDefault().getCountry();
	}

	/** The phone number sent with the sign-in. */
	public String getClientInfo() {
		return PreferenceUtils.getPhoneNumber(WGameCenterApi.appContext);
	}

	public String getAccessToken() {
		return get("accessToken");
	}

	public String getRefreshToken() {
		return get("refreshToken");
	}

	public String getWId() {
		return get("wId");
	}

	String getWudid() {
		return get("wudid");
	}

	public boolean hasSession() {
		return getAccessToken().length() > 0;
	}

	public void saveTokens(String accessToken, String refreshToken) {
		setAccessToken(accessToken);
		setRefreshToken(refreshToken);
	}

	public void setAccessToken(String accessToken) {
		set("accessToken", accessToken);
	}

	public void setRefreshToken(String refreshToken) {
		set("refreshToken", refreshToken);
	}

	public void setWudid(String wudid) {
		set("wudid", wudid);
	}

	public void setWId(String wId) {
		set("wId", wId);
	}
}
