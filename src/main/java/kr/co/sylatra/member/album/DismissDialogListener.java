/*
 * Dialog button listener that only dismisses the dialog; its click handler never reads the stored
 * activity.
 */
package kr.co.sylatra.member.album;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AlbumPhotoAddActivity owner;
	
	DismissDialogListener(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
