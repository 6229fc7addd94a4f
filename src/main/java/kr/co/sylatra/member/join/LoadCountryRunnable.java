/*
 * Posted with a delay by JoinPhoneView so that its device-country lookup runs on the UI thread.
 */
package kr.co.sylatra.member.join;

class LoadCountryRunnable implements Runnable {
	final JoinPhoneView owner;
	
	LoadCountryRunnable(JoinPhoneView view) {
		this.owner = view;
	}

	@Override
	public void run() {
		owner.loadCountryFromSim();
	}
}
