package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for Google Analytics' EasyTracker: screen starts and stops are only logged.
 */
public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		android.util.Log.d("Analytics", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
	}
}
