/*
 * Offers a transparent, title-less choice between camera, album and cancel, and reports the choice
 * to a PhotoSelectListener that must also be an Activity. Each button closes the dialog. Every
 * close that goes through dismiss clears the listener's processing flag, so the listener learns
 * the dialog is gone whichever way it ended.
 */
package kr.co.sylatra.member.board.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;

public class PhotoSelectDialog extends Dialog implements
		android.view.View.OnClickListener {
	public static final String TAG = PhotoSelectDialog.class.getSimpleName();

	private PhotoSelectListener listener = null;

	public boolean clickLocked = false;

	public PhotoSelectDialog(PhotoSelectListener listener) {
		// The listener doubles as the dialog's context, so a listener that is not an Activity
		// throws ClassCastException here.
		super((Activity) listener);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		setContentView(R.layout.album_dialog_multi_photo_select);

		this.listener = listener;

		Button openCamera = (Button) findViewById(R.id.button_album_dialog_photo_select_camera);
		Button openAlbum = (Button) findViewById(R.id.button_album_dialog_photos_select_album);
		Button cancel = (Button) findViewById(R.id.button_album_dialog_photo_select_cancel);

		openCamera.setOnClickListener(this);
		openAlbum.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		listener.setProcessing(false);

	}

	@Override
	public void onClick(View v) {
		// Only the first click on this instance is handled. clickLocked is public, so later clicks
		// stay ignored unless something outside resets it.
		if (!clickLocked) {
			clickLocked = true;

			switch (v.getId()) {
			case R.id.button_album_dialog_photo_select_camera:
				// The listener's action runs before dismiss, so setProcessing(false) arrives after
				// the camera or album has been requested.
				listener.openCamera();
				dismiss();
				break;

			case R.id.button_album_dialog_photos_select_album:
				listener.openAlbum();
				dismiss();
				break;

			case R.id.button_album_dialog_photo_select_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

}
