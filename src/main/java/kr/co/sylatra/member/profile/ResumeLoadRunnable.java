package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

/**
 * Marks the profile as changed, flags the address group and finishes with a result.
 */
class ResumeLoadRunnable implements Runnable {
	final FriendProfileActivity activity;

	ResumeLoadRunnable(FriendProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Both flags are set before finishWithResult so that they are already set when the result
		// is delivered. sBusy is static and shared.
		activity.changedFlag.set(true);
		OpenAddressActivityGroup.sBusy.set(true);
		activity.finishWithResult();
	}
}; // end ResumeLoadRunnable
