package kr.co.sylatra.member.address.banner;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import kr.co.sylatra.member.MemberApp;
import kr.co.valtalia.common.protocol.ProtocolCommand;

/**
 * Asks the server for the banner to show to this member on this OS type (2 = Android).
 */
public class BannerRequestTask {

	private static final String TAG = "BannerRequestTask";

	public boolean requestBanner(Activity activity, long midKey, int osType, int stateCode) {
		ProtocolCommand protocol = MemberApp.getInstance().getProtocol();
		if (activity == null || protocol == null) {
			return false;
		}
		try {
			JSONObject tag = new JSONObject();
			tag.put("midKey", midKey);
			tag.put("osType", osType);
			tag.put("stateCode", stateCode);
			JSONObject header = new JSONObject();
			header.put("caller", TAG);
			return protocol.sendSchoolMateReactionList(tag.toString(), header.toString(), "");
		} catch (Exception e) {
			Log.e(TAG, "requestBanner", e);
			return false;
		}
	}
}
