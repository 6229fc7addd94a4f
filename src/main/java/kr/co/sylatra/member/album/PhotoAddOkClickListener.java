package kr.co.sylatra.member.album;

import android.util.Log;
import android.view.View;

/**
 * Uploads the photo chosen on the add screen using the path kept as the preview image's tag. A tag
 * that is not a String makes the cast fail, and the failure is only logged.
 */
class PhotoAddOkClickListener implements View.OnClickListener {


	final AlbumPhotoAddActivity owner;
	
	PhotoAddOkClickListener(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			String imagePath = (String) owner.previewImage.getTag();
			owner.uploadAlbumPhoto(imagePath);
		} catch (Exception e) {
			Log.e("AlbumPhotoAddActivity", "photoAddOk()");
		}
	}

}
