package kr.co.sylatra.member.net.parser;

import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

public class ResultParser {
	/**
	 * Falls back to 999 when data isn't JSON or lacks returnCode; a 0 that comes with
	 * participation becomes 39 if true, else -1.
	 */
	public static int parseReturnCode(final String data) {
		int returnCode = 999;
		try {
			JSONObject json = new JSONObject(data);
			SafeJsonObject data2 = new SafeJsonObject(json);
			returnCode = data2.getIntOr("returnCode", 999);
			if(returnCode == 0 && json.has("participation")) {
				boolean isinmypage = data2.getBooleanOr("participation", false);
				returnCode = (isinmypage) ? 39 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return returnCode;
	}
}
