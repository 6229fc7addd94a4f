package kr.co.sylatra.member.profile;

import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.header.Header2;

/**
 * Handles contact main protocol responses on the UI thread.
 */
class ContactMainLoadRunnable implements Runnable {
	final FriendProfileActivity activity;
	private final Header2 protocolType;
	private final ProtocolMessage message;

	ContactMainLoadRunnable(FriendProfileActivity activity, Header2 protocolType, ProtocolMessage message) {
		this.activity = activity;
		this.protocolType = protocolType;
		this.message = message;
	}

	/**
	 * Routes on the header passed in separately, not on the message's own header. The two must
	 * agree for the cast to hold.
	 */
	public void run() {
		if (activity.isFinishing())
			return;
		activity.runUiUpdateIfAlive();
		Log.d("FriendProfileActivity", "loading contact main - protocolType:" + (int) protocolType.category);
		// Only category 129 with type 70 is handled. Every other pair is logged and ignored.
		if (protocolType.category == 129) {
			switch (protocolType.type) {
			case 70:
				ReadRecordSeven profile;
				profile = (ReadRecordSeven) message;
				activity.receivedCheckPropose(profile);
				break;
			}
		}
	}
}; // end ContactMainLoadRunnable
