package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service (obfuscated names as the app overrides
 * them: b = onError, a = onRecoverableError, c = onRegistered, d = onUnregistered). It sorts the
 * intents GCMBroadcastReceiver hands on.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		} else if (GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String regId = intent.getStringExtra(GCMConstants.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMConstants.EXTRA_ERROR);
			if (intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED) != null) {
				d(context, GCMRegistrar.e(context));
			} else if (error != null) {
				if (a(context, error)) {
					b(context, error);
				}
			} else if (regId != null) {
				c(context, regId);
			}
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	/** onError */
	protected abstract void b(Context context, String errorId);

	/** onRecoverableError: true lets the error through to onError. */
	protected boolean a(Context context, String errorId) {
		return true;
	}

	/** onRegistered */
	protected abstract void c(Context context, String registrationId);

	/** onUnregistered */
	protected abstract void d(Context context, String registrationId);
}
