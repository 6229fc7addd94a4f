/*
 * Runnable that prepares a picked photo for upload. It decodes the file through
 * decodeRotatedBitmap with the argument 600, saves the bitmap to a new timestamped "pp" .dat file,
 * and passes bitmap and path to the activity's uploadPhoto only when saving succeeds. If decoding
 * yields null, the profile image falls back to the default picture.
 */
package kr.co.sylatra.member.profile;

import android.graphics.Bitmap;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.R;

class ProfilePhotoLoader implements Runnable {
    final UploadFailureRunnable owner;
    private final File imageFile;

    ProfilePhotoLoader(UploadFailureRunnable owner, File imageFile) {
        this.owner = owner;
        this.imageFile = imageFile;
    }

    @Override
    public void run() {
        try {
            Bitmap uploadBitmap = BitmapUtils.decodeRotatedBitmap(owner.activity, imageFile.getAbsolutePath(), 600);
            if (uploadBitmap != null) {
                File uploadFile = FileUtils.createTimestampedFile("pp", "dat");
                if (BitmapUtils.saveBitmap(uploadBitmap, uploadFile)) {
                    owner.activity.uploadPhoto(uploadBitmap, uploadFile.getAbsolutePath());
                }
            } else {
                owner.activity.photoImage.setImageResource(R.drawable.profile_pic_basic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
