/*
 * Applies a bitmap decoded in BannerDialog.onSaved to the banner ImageView on the UI thread.
 */
package kr.co.valtalia.common.skin;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 별도 생성한 bitmap을 이미지뷰에 세팅하는 작업.
 *
 */

class SetBitmapRunnable implements Runnable {

	final BannerDialog dialog;
	private final ImageView imageView;
	private final Bitmap bitmap;
	
	SetBitmapRunnable(BannerDialog bannerDialog, ImageView imageView, Bitmap bitmap) {
		this.dialog = bannerDialog;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		// The dialog or activity can close between posting and running, and in that case the
		// bitmap is dropped.
		if (dialog.finished || dialog.activity.isFinishing()) {
			return;
		}
		this.imageView.setImageBitmap(this.bitmap);
	}
}
