package kr.co.sylatra.wgamecenter.api;

import android.content.Context;

import java.util.UUID;

/**
 * The game center's id of this device (wudid): made once and kept in the session.
 */
public class DeviceIdProvider {

	public static String getWudid(Context context) {
		if (WGameCenterApi.appContext == null) {
			WGameCenterApi.appContext = context.getApplicationContext();
		}
		String wudid = SessionStore.getInstance().getWudid();
		if (wudid.length() == 0) {
			wudid = UUID.randomUUID().toString();
			SessionStore.getInstance().setWudid(wudid);
		}
		return wudid;
	}
}
