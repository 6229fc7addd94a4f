/*
 * Handles a click on the album image by saving the image at the activity's path to a file, using
 * the activity's loading flag as a guard.
 */
package kr.co.sylatra.member.album;

import android.view.View;

class AlbumImageClickListener implements View.OnClickListener {

	final AlbumImageViewActivity owner;
	
	AlbumImageClickListener(AlbumImageViewActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View view) {
		if (owner.loading == false) {
			// The flag is set before the blank-path check, so a blank path still leaves loading
			// true and blocks later clicks until the flag goes back to false.
			owner.loading = true;

			if (!owner.imagePath.trim().equals("")) {
				owner.saveImageToFile(owner.imagePath);
			}
		}

	}

}
