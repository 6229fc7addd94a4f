/*
 * Dialog button listener that dismisses the dialog first and then finishes the photo-add activity,
 * closing that screen.
 */
package kr.co.sylatra.member.album;

import android.content.DialogInterface;

class FinishOnOkDialogListener implements DialogInterface.OnClickListener {

	final AlbumPhotoAddActivity owner;
	
	FinishOnOkDialogListener(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}

}
