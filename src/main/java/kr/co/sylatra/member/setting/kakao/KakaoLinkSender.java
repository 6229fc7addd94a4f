package kr.co.sylatra.member.setting.kakao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Builds a "kakaolink://sendurl" link message for the messenger app, with the install and
 * execute URL of each platform, and tells whether an installed app can take it.
 */
public class KakaoLinkSender {
	private final Context context;
	private final Intent intent;

	public KakaoLinkSender(Context context, String url, String appId, String appVer, String msg,
			String appName, ArrayList<Map<String, String>> urlInfo, String encoding) throws Exception {
		this.context = context;

		JSONArray metaInfo = new JSONArray();
		for (Map<String, String> info : urlInfo) {
			metaInfo.put(new JSONObject(info));
		}
		JSONObject meta = new JSONObject();
		meta.put("metainfo", metaInfo);

		StringBuilder link = new StringBuilder("kakaolink://sendurl?");
		link.append("msg=").append(URLEncoder.encode(msg, encoding));
		link.append("&url=").append(URLEncoder.encode(url, encoding));
		link.append("&appid=").append(URLEncoder.encode(appId, encoding));
		link.append("&appver=").append(URLEncoder.encode(appVer, encoding));
		link.append("&appname=").append(URLEncoder.encode(appName, encoding));
		link.append("&type=app");
		link.append("&metainfo=").append(URLEncoder.encode(meta.toString(), encoding));

		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString()));
	}

	/**
	 * True when an installed app handles the link.
	 */
	public boolean isAvailable() {
		return !context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return intent;
	}
}
