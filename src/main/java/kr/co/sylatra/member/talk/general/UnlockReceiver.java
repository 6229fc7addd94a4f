package kr.co.sylatra.member.talk.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Accepts any broadcast and takes no action.
 */
public class UnlockReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
