/*
 * Shows the photo selection dialog only while uploading is false, then sets the flag so that
 * repeated taps cannot open a second dialog.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.dialog.PhotoSelectDialog;

class ShowPhotoDialogClickListener implements View.OnClickListener {

	final AlbumPhotoAddActivity owner;
	
	ShowPhotoDialogClickListener(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.uploading == false) {
			PhotoSelectDialog dialog = new PhotoSelectDialog(owner);
			dialog.show();
			owner.uploading = true;
		}
	}

}
