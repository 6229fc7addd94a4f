/*
 * Cancels the pending JavaScript result when a dialog is dismissed without a button, so an alert
 * or confirm is never left unanswered.
 */
package kr.co.sylatra.wgamecenter.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelListener implements DialogInterface.OnCancelListener {
	final AlertChromeClient chromeClient;
	final JsResult result;
	CancelListener(AlertChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
