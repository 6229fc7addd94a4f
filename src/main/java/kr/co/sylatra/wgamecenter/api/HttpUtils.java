package kr.co.sylatra.wgamecenter.api;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters for the pages the game center posts.
 */
public class HttpUtils {

	public static NameValuePair newNameValuePair(String name, String value) {
		return new BasicNameValuePair(name, value);
	}

	/** name=value pairs joined by &amp;, URL-encoded in UTF-8. */
	public static String toQueryString(ArrayList params) {
		return URLEncodedUtils.format(params, "UTF-8");
	}
}
