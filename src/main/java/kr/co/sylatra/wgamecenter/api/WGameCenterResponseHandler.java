/*
 * Handler that turns result messages into callbacks: what 1 calls onSuccess, 2 onFailure and 100
 * onCancel, with arg1 as the return code and arg2 as the HTTP code. sendErrorMessage builds a
 * failure message in this same format.
 */
package kr.co.sylatra.wgamecenter.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

/**
 * Handles Response and returns returnCode value with result JSON data,
 * This Class is abstract class implemented by the Member Client App.
 */
public abstract class WGameCenterResponseHandler extends Handler {
	public static final String TAG = WGameCenterResponseHandler.class.getSimpleName();

	@Override
	public void handleMessage(Message msg) {
		// get returnCode values
		final int returnCode = msg.arg1;
		final int originHttpReturnCode = msg.arg2;
		
		JSONObject payload = null;
		// An obj of any other type, or null, gives a null payload; what values other than 1, 2 and
		// 100 are ignored.
		if (msg.obj instanceof JSONObject) {
			payload = (JSONObject) msg.obj;
		}
		
		// 1: success, 2: failure, 100: cancel
		switch (msg.what) {
		case 1:
			onSuccess(returnCode, originHttpReturnCode, payload);
			break;
			
		case 2:
			onFailure(returnCode, originHttpReturnCode, payload);
			break;
		case 100:
			onCancel();
			break;
		}
	}

	/**
	 * Empty by default; subclasses override it to react to cancellation.
	 */
	protected void onCancel() {
		
	}
	
	protected abstract void onSuccess(int returnCode, int originHttpReturnCode, JSONObject payload);
	protected abstract void onFailure(int returnCode, int originHttpReturnCode, JSONObject payload);
	
	public static void sendErrorMessage(WGameCenterResponseHandler handler, int originHttpReturnCode, String message) {
		if (handler != null) {
			try {
				JSONObject json = new JSONObject();
				json.put("returnCode", 20001);
				json.put("error", message);
				
				// what 2 routes this to onFailure with return code 20001 and a JSON payload of
				// returnCode and error; a null handler sends nothing.
				Message callbackMsg = Message.obtain(handler, 2, 20001, originHttpReturnCode, json);
				handler.sendMessage(callbackMsg);
			} catch (Exception e) {
				Log.e(TAG, "makeupExceptionHandler()");
			}
		}
    }
}
