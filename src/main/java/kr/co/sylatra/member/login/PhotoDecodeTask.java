/*
 * Retries a failed profile photo upload from a local file. It decodes the file with rotation
 * applied, writes the bitmap to a new timestamped file and asks the activity to upload that copy.
 * If decoding gives nothing, it restores the default picture instead.
 */
package kr.co.sylatra.member.login;

import android.graphics.Bitmap;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.R;

/** Downsamples the chosen image and hands it back to the activity. */
class PhotoDecodeTask implements Runnable {
   final PhotoUploadFailTask task;
   private final File originalFile;
   PhotoDecodeTask(PhotoUploadFailTask task, File originalFile) {
      this.task = task;
      this.originalFile = originalFile;
   }
   @Override public void run() {
      try {
         // The 600 is passed through to BitmapUtils unchanged; the file path comes from the photo
         // URI that PhotoUploadFailTask checked.
         Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(task.activity, originalFile.getAbsolutePath(), 600);
         if ( bitmap != null ) {
            File resizedFile = FileUtils.createTimestampedFile("pp", "dat");
            // If saving fails, nothing is uploaded and no message is shown.
            if ( BitmapUtils.saveBitmap(bitmap, resizedFile) ) {
               task.activity.uploadPhoto(bitmap, resizedFile.getAbsolutePath());
            }
         } else {
            // A null bitmap means the file could not be read, so the placeholder replaces whatever
            // was on screen.
            task.activity.profileImage.setImageResource(R.drawable.profile_pic_basic);
         }
      } catch ( Exception e ) { e.printStackTrace(); }
   }
}
