/*
 * Confirms the pending JavaScript alert when its OK button is pressed, letting the page's script
 * go on.
 */
package kr.co.sylatra.wgamecenter.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertOkClickListener implements DialogInterface.OnClickListener {
	final AlertChromeClient chromeClient;
	final JsResult result;
	AlertOkClickListener(AlertChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    result.confirm();
	}
}
