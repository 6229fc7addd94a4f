/*
 * Puts a bitmap into the ImageView found by the given id, stores the tag on it and makes the
 * activity its click listener. If no view has that id, it does nothing.
 */
package kr.co.sylatra.member.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Updates a profile image view on the UI thread.
 */
class ProfileImageUpdater implements Runnable {
	final FriendProfileActivity activity;
	private final long viewId;
	private final Bitmap bitmap;
	private final String tag;

	ProfileImageUpdater(FriendProfileActivity activity, long viewId, Bitmap bitmap, String tag) {
		this.activity = activity;
		this.viewId = viewId;
		this.bitmap = bitmap;
		this.tag = tag;
	}

	public void run() {
		// The id is held as a long and narrowed to int for findViewById.
		ImageView imageView = (ImageView) activity.findViewById((int) viewId);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(tag);
			imageView.setOnClickListener(activity);
		}
	}
}; // end ProfileImageUpdater
