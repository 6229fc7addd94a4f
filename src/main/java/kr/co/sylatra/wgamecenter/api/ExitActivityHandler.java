package kr.co.sylatra.wgamecenter.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * End of a photo upload: the web page reloads its photo (what 1 success, 2 failure alike, so the
 * page shows what the server holds).
 */
class ExitActivityHandler extends Handler {
	final WGameCenterActivity activity;

	ExitActivityHandler(WGameCenterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			activity.reloadPhotoInWeb();
		}
	}
}
