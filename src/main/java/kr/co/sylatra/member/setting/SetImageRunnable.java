/*
 * Applies a bitmap to an ImageView when run, skipping the update if the profile-edit activity is
 * already finishing.
 */
package kr.co.sylatra.member.setting;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetImageRunnable implements Runnable {
	final SettingModifyProfileActivity activity;
	private final ImageView imageView;
	private final Bitmap bitmap;

	SetImageRunnable(SettingModifyProfileActivity activity, ImageView imageView, Bitmap bitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public void run() {
		if (!activity.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
