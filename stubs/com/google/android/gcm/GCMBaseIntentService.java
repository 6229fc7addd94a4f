package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service. It sorts the intents GCMBroadcastReceiver
 * hands on.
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
				onUnregistered(context, GCMRegistrar.getRegistrationId(context));
			} else if (error != null) {
				if (onRecoverableError(context, error)) {
					onError(context, error);
				}
			} else if (regId != null) {
				onRegistered(context, regId);
			}
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** true lets the error through to onError. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
