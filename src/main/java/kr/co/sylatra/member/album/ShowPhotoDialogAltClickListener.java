/*
 * Opens the photo selection dialog and sets the add screen's uploading flag, so further clicks do
 * nothing until that flag is false again.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.dialog.PhotoSelectDialog;

class ShowPhotoDialogAltClickListener implements View.OnClickListener {

	final AlbumPhotoAddActivity owner;
	
	ShowPhotoDialogAltClickListener(AlbumPhotoAddActivity activity) {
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
