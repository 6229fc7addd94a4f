/*
 * Runs when the user confirms the dialog raised by UploadStateRunnable: it decodes the photo file
 * through BitmapUtils with the argument 600, saves the bitmap to a new timestamped file and passes
 * both to uploadPicture.
 */
package kr.co.sylatra.member.setting;

import android.graphics.Bitmap;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.R;

class ImageUploadRunnable implements Runnable {
	final UploadStateRunnable owner;
	private final File file;

	ImageUploadRunnable(UploadStateRunnable owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public void run() {
		try {
				Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(owner.activity, file.getAbsolutePath(), 600);
			if (bitmap != null) {
				File scaledFile = FileUtils.createTimestampedFile("pp", "dat");
				// The upload starts only if the save succeeds.
				if (BitmapUtils.saveBitmap(bitmap, scaledFile)) {
					owner.activity.uploadPicture(bitmap, scaledFile.getAbsolutePath());
				}
			} else {
				// If the file cannot be decoded, the photo is reset to the default picture.
				owner.activity.photoView.setImageResource(R.drawable.profile_pic_basic);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError oome) {
			oome.printStackTrace();
		}
	}
}
