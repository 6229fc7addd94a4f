/*
 * Retries a photo upload. It decodes the existing file with rotation applied, saves the bitmap to
 * a new timestamped file, and uploads both the bitmap and the saved path through the activity. If
 * decoding returns null, the default profile picture is shown instead.
 */
package kr.co.sylatra.member.join.school.ui;

import android.graphics.Bitmap;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.R;

class ScaledPhotoSaveTask implements Runnable {
   final PhotoUploadFailedTask parentTask;
   private final File file;

   ScaledPhotoSaveTask(PhotoUploadFailedTask parentTask, File file) {
      this.parentTask = parentTask;
      this.file = file;
   }

   public void run() {
      try {
         Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(this.parentTask.activity, this.file.getAbsolutePath(), 600);
         if(bitmap != null) {
            File savedFile = FileUtils.createTimestampedFile("pp", "dat");
            // Upload starts only after a successful save, and a failed save leaves everything
            // unchanged without a message.
            if(BitmapUtils.saveBitmap(bitmap, savedFile)) {
               JoinPhotoRegisterAct.callUploadPhoto(this.parentTask.activity, bitmap, savedFile.getAbsolutePath());
            }
         } else {
            this.parentTask.activity.profileImageView.setImageResource(R.drawable.profile_pic_basic);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
