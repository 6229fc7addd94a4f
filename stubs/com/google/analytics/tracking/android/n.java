package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics' (obfuscated) entry class; there is no analytics service here.
 * a() is the tracker set-up (a(Context) starts it), b() the tracker (b(String) sets the app
 * version, a(...) sends an event). Calls are only logged to logcat.
 */
public class n {

	private static final n instance = new n();

	private Context context;

	public static n a() {
		return instance;
	}

	public static n b() {
		return instance;
	}

	/** Starts tracking for the given context. */
	public void a(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Sets the app version sent with each hit. */
	public void b(String appVersion) {
		android.util.Log.d("Analytics", "app version " + appVersion);
	}

	/** Sends an event. */
	public void a(String category, String action, String label, Long value) {
		android.util.Log.d("Analytics", "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
