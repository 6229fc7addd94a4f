/*
 * Shows a short toast with the given text on the app's current activity; NetworkManager.showToast
 * posts it to the UI thread.
 */
package kr.co.valtalia.common.manager;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	
	final NetworkManager owner;
	private final String message;
	ToastRunnable(NetworkManager networkManager, String msg) {
		owner = networkManager;
		message = msg;
	}

	@Override
	public void run() {
		Toast.makeText(owner.memberApp.getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
