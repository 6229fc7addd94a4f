/*
 * Sets the given tutorial image to View.GONE, so it also gives up its layout space.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.widget.ImageView;

class FriendTutorialHideRunnable implements Runnable {
	private final ImageView view;

	FriendTutorialHideRunnable(ImageView view) {
		this.view = view;
	}

	public void run() {
		view.setVisibility(View.GONE);
	}
}
