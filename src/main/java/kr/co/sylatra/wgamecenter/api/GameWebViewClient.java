package kr.co.sylatra.wgamecenter.api;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the game center's web pages inside the screen; links to other apps (market:, intent:
 * and the like) are handed to the system.
 */
class GameWebViewClient extends WebViewClient {
	final WGameCenterActivity activity;

	GameWebViewClient(WGameCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			Intent intent = url.startsWith("intent:")
					? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
					: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			// no app takes that link
		}
		return true;
	}
}
