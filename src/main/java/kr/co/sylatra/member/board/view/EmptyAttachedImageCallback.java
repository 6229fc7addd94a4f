/*
 * No-op callback shared through the single EMPTY instance and used whenever no real listener is
 * set; the private constructor prevents other instances.
 */
package kr.co.sylatra.member.board.view;

import android.widget.RelativeLayout;

final class EmptyAttachedImageCallback implements AttachedImageCallback {

	public static final AttachedImageCallback EMPTY = new EmptyAttachedImageCallback();

	private EmptyAttachedImageCallback() {

	}

	@Override
	public void onImageClick(String url) {

	}

	@Override
	public void onCancel(RelativeLayout owner) {

	}
}
