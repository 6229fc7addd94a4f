/*
 * Dialog button handler that cancels the pending JsResult, so the JavaScript alert, confirm or
 * prompt that raised the dialog ends as declined.
 */
package kr.co.sylatra.wgamecenter.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the JsResult of a JavaScript dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final AlertChromeClient chromeClient;
	final JsResult result;
	
	CancelClickListener(AlertChromeClient client, JsResult jsResult) {
		this.chromeClient = client;
		this.result = jsResult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
