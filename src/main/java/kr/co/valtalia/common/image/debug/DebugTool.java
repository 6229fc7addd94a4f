package kr.co.valtalia.common.image.debug;

import android.app.Application;
import android.os.StrictMode;

/**
 * Debug builds only (MemberApp.debugEnabled): logs disk and network use on the main thread and
 * leaked closable objects.
 */
public class DebugTool {

	public static void install(Application app) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyLog().build());
	}
}
