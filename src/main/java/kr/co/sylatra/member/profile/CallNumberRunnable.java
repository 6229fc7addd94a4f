/*
 * Starts a phone call to the stored number by prefixing it with tel:, parsing it into a URI and
 * launching an ACTION_CALL intent from the owning activity.
 */
package kr.co.sylatra.member.profile;

import android.content.Intent;
import android.net.Uri;

class CallNumberRunnable implements Runnable {
	final FriendProfileActivity activity;
	private final String phoneNumber;

	CallNumberRunnable(FriendProfileActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	public void run() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		activity.startActivity(intent);
	}
}; // end CallNumberRunnable
