package kr.co.sylatra.member.net.http;

import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

import kr.co.sylatra.member.net.parser.ResultParser;
import kr.co.sylatra.wgamecenter.api.HttpClientFactory;
import kr.co.sylatra.wgamecenter.api.WGameCenterResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
	public static final String TAG = HttpRequester.class.getSimpleName();

	private DataOutputStream outputStream = null;

	private boolean connected = false;

	/**
	 * Blocks on the calling thread until the whole response body is read; results and failures
	 * reach the caller only through handler.
	 */
	public void sendRequest(final int requestCode, final String url, final String body, final WGameCenterResponseHandler handler) {
		try {
			HttpClient client = HttpClientFactory.createClient(url);
			HttpPost post = new HttpPost(url);

			post.addHeader("gclib-ver", "1.0.2.0");
			post.addHeader("protocol-ver", "1.0.0.0");

			StringEntity stringEntity = new StringEntity(body, "UTF-8");
			stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));

			post.setEntity(stringEntity);
			final HttpResponse response = client.execute(post);
			final HttpEntity resEntity = response.getEntity();
			// A response with no entity sends no message, so the handler hears neither success nor
			// failure.
			if(resEntity != null) {
				resEntity.getContentEncoding();

				String data = EntityUtils.toString(resEntity, "UTF-8");

				// A body that is not JSON gives 999 here and then throws below, so it is reported
				// as an error instead.
				int returnCode = ResultParser.parseReturnCode(data);

				// json data 모두 가져옴
				JSONObject json = new JSONObject(data);
				if(handler != null) {
					// what is 2 for a positive return code and 1 otherwise; arg1 echoes
					// requestCode, arg2 the return code, obj the whole JSON.
					handler.sendMessage(Message.obtain(handler, returnCode > 0 ? 2 : 1, requestCode, returnCode, json));
				}
			}
		} catch(ClientProtocolException e) {
			WGameCenterResponseHandler.sendErrorMessage(handler, requestCode, e.getMessage());
			Log.e(TAG, "request = " + url);
		}
		catch(IOException e) {
			WGameCenterResponseHandler.sendErrorMessage(handler, requestCode, e.getMessage());
			Log.e(TAG, "request = " + url);
		}
		catch(JSONException e) {
			WGameCenterResponseHandler.sendErrorMessage(handler, requestCode, e.getMessage());
			Log.e(TAG, "request = " + url);
		}
		catch(Exception e) {
			WGameCenterResponseHandler.sendErrorMessage(handler, requestCode, e.getMessage());
			Log.e(TAG, "request = " + url);
		}
	}
}
