/*
 * Untitled dialog with a transparent window background that lets the user of AlbumPhotoAddActivity
 * pick the camera, the gallery or cancel. Each choice calls the matching activity method and then
 * dismisses. Every dismissal clears the activity's uploading flag.
 */
package kr.co.sylatra.member.album.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.AlbumPhotoAddActivity;

public class PhotoSelectDialog extends Dialog
		implements View.OnClickListener {

	private AlbumPhotoAddActivity activityAddPhoto = null;
	/**
	 * Set on the first click and never cleared in this class, so one instance acts on a single
	 * click. Later taps, including quick double taps, do nothing.
	 */
	public boolean clicked = false;

	public PhotoSelectDialog(AlbumPhotoAddActivity addPhotoActivity) {

		super(addPhotoActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window contentWindow = getWindow();
		contentWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.album_dialog_photo_select);

		activityAddPhoto = addPhotoActivity;

		Button buttonCamera = (Button) findViewById(R.id.button_album_dialog_photo_select_camera);
		Button buttonAlbum = (Button) findViewById(R.id.button_album_dialog_photo_select_album);
		Button buttonCancel = (Button) findViewById(R.id.button_album_dialog_photo_select_cancel);
		buttonCamera.setOnClickListener(this);
		buttonAlbum.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
	}

	/**
	 * Clears uploading on every dismissal, including cancel and the back key, since those also go
	 * through dismiss.
	 */
	@Override
	public void dismiss() {

		super.dismiss();
		activityAddPhoto.uploading = false;
	}

	@Override
	public void onClick(View v) {

		if (clicked == false) {
			clicked = true;

			switch (v.getId()) {
			case R.id.button_album_dialog_photo_select_camera:
				// The camera or gallery is opened before dismiss, so uploading is cleared only
				// after that call has been made.
				activityAddPhoto.openCamera();
				dismiss();
				break;
			case R.id.button_album_dialog_photo_select_album:
				activityAddPhoto.openGallery();
				dismiss();
				break;
			case R.id.button_album_dialog_photo_select_cancel:
				dismiss();
				break;
			}
		}
	}
}
