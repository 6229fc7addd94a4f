package com.thirdparty.sdk;

import android.app.Activity;

/**
 * Stand-in for a third-party activity monitoring SDK: attaching only logs the activity.
 */
public class ActivityMonitor {

	public static void attach(Activity activity) {
		android.util.Log.d("ActivityMonitor", "attach " + activity.getClass().getSimpleName());
	}
}
