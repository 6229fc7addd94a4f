package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's registrar. There is no Google push service here:
 * register() issues a local registration id at once and hands it to the app's GCMIntentService
 * the way the service's REGISTRATION broadcast would.
 */
public final class GCMRegistrar {

	static final String PREFS = "com.google.android.gcm";
	static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device can take pushes here. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check without the Google service. */
	public static void checkManifest(Context context) {
	}

	/** The stored id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String senderId) {
		String regId = "local-" + UUID.randomUUID();
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
		Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(GCMConstants.EXTRA_REGISTRATION_ID, regId);
		deliver(context, intent);
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(KEY_REG_ID).commit();
		Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(GCMConstants.EXTRA_UNREGISTERED, context.getPackageName());
		deliver(context, intent);
	}

	/** Hands an intent to the app's <package>.GCMIntentService, as GCMBroadcastReceiver does. */
	static void deliver(Context context, Intent intent) {
		intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService"));
		context.startService(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
