package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's receiver: a RECEIVE or REGISTRATION broadcast is handed
 * on to the app's <package>.GCMIntentService. A test or run sends a push by broadcasting
 * com.google.android.c2dm.intent.RECEIVE with the message extras, as the device would.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		GCMRegistrar.deliver(context, new Intent(intent));
		if (isOrderedBroadcast()) {
			setResult(android.app.Activity.RESULT_OK, null, null);
		}
	}
}
