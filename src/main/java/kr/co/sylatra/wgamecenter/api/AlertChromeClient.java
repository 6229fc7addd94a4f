/*
 * Shows native AlertDialogs in place of the WebView's own JavaScript alert and confirm boxes. Each
 * button or cancel path gets a listener holding the pending JsResult, which settles it so the
 * page's script can continue.
 */
package kr.co.sylatra.wgamecenter.api;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AlertChromeClient extends WebChromeClient {

	final WGameCenterActivity activity;
	
	AlertChromeClient(WGameCenterActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("알림");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("확인",  new AlertOkClickListener(this, result));
        // Back press or an outside tap cancels the dialog, and the JsResult must still be settled
        // on that path or the page stays waiting.
        builder.setOnCancelListener(new CancelListener(this, result));
        builder.create();
        builder.show();
        // Returning true tells the WebView this client has taken over the alert.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("알림");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("확인", new ConfirmClickListener(this, result));
        // Cancel is the negative answer, so the page's confirm() sees false.
        builder.setNegativeButton("취소", new CancelClickListener(this, result));
        builder.setOnCancelListener(new CancelListener(this, result));
        builder.create();
        builder.show();
        // the dialog above handles the result, so the default one must not be shown too
        return true;
    }

}
