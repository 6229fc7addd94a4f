/*
 * Turns a chosen option index into a photo request for the profile-edit screen: 0 starts the
 * camera with output to a new jpg file whose Uri is kept on the activity, and 1 opens the gallery
 * picker.
 */
package kr.co.sylatra.member.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.common.callback.ResultCallback;

class PhotoPickerCallback implements ResultCallback {
	final SettingModifyProfileActivity activity;

	PhotoPickerCallback(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		pickPhoto((Integer)result);
	}
	
	public void pickPhoto(Integer result) {
		// A null result, or any index other than 0 or 1, starts nothing.
		if (result == null) {
			return;
		}
		
		try {
			switch(result.intValue()) {
			case 0:
				// Camera
				AppUtils.cleanupMemory((Context)activity);
				
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Kept on the activity because the camera writes to this file instead of returning
				// data; UploadStateRunnable later checks this file when offering a re-upload.
				activity.photoUri = Uri.fromFile(FileUtils.createImageFile("jpg"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
				cameraIntent.putExtra("return-data", false);
				activity.startActivityForResult(cameraIntent, 2);
				break;
			case 1:
				// Gallery
				AppUtils.cleanupMemory((Context)activity);
				
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("vnd.android.cursor.dir/image");
				activity.startActivityForResult(galleryIntent, 3);
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
