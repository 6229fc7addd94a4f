/*
 * Runs one action queued through the host relay, dispatching on the action code with the mode and
 * data string fixed at construction. Codes 1 to 5 drive the host's activity, codes 6 to 8 only
 * write static fields of WGameCenterApi, and any other code matches no case and does nothing.
 */
package kr.co.sylatra.wgamecenter.api;

import org.json.JSONException;
import org.json.JSONObject;

class ActionRunnable implements Runnable {

	final ActivityMessageRelay host;
	final int action;
	final int mode;
	final String data;
	
	ActionRunnable(ActivityMessageRelay host, int action, int mode, String data) {
		this.host = host;
		this.action = action;
		this.mode = mode;
		this.data = data;
	}
	
	@Override
	public void run() {
		switch(action) {
		case 1: // 로그인
			if (this.mode == 1) {
			}
			new WGameCenterApi().handleLoginResponse(this.data);
			// Fallback modes 1 and 2 keep the activity open on the main page; every other mode
			// closes it after the login response is handled.
			if (ServerConfig.fallbackMode == 1 || ServerConfig.fallbackMode == 2) {
				host.activity.postMainPage();
			} else {
				host.activity.finish();
			}
			break;
		case 2: // 온라인, 로컬 세션이 끊어졌을때 처리
			if (this.mode == 1) {
			}
			host.activity.resetSession(this.data);
			break;
		case 3: // 이미지 업로드 URL
			if (ServerConfig.loggingEnabled == false) {
				host.activity.reloadPhotoInWeb();
			} else {
				try {
					JSONObject jobj = new JSONObject(this.data);
					// optString yields an empty string when "url" is absent, and a parse failure
					// leaves the previous URL in place.
					ServerConfig.imageUploadUrl = jobj.optString("url");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Only modes 3 and 4 open a picker; any other mode just stores the upload URL.
				if (this.mode == 3) {
					// call selectPhotoOfAlbum
					host.activity.selectImageOnAlbum();
				} else if (this.mode == 4) {
					// call selectPhotoOfCamera
					host.activity.selectImageOnCamera();
				}
			}
			break;
		case 4: // AuthToken 가져오기.
			try {
				host.activity.sendAuthTokenToWeb();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 5: // launchFail.
		{
			JSONObject jobj;
			try {
				jobj = new JSONObject(this.data);
				String scheme = jobj.optString("scheme");
				String pkg = jobj.optString("package");
				boolean launchSuccess = host.activity.runGameApp(pkg);
				// Only a failed launch is reported back to the page, passing both names so the web
				// side can mark the app as not installed.
				if (launchSuccess == false) {
			    	String url = "javascript:forAndroid.setNonInstallApp(\"" + escapeJs(scheme) + "\",\"" + escapeJs(pkg) + "\")";
			    	WGameCenterActivity.webView.loadUrl(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 6:
			WGameCenterApi.mode = 0;
			break;
		case 7:
			WGameCenterApi.lastResult = this.data;
			break;
		case 8:
			WGameCenterApi.cachedAppId = this.data;
			break;
		}
	}

	private static String escapeJs(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '_' || c == '-' || c == ':') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
