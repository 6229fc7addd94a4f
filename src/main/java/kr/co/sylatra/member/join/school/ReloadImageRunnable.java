/*
 * Retry action of the upload-failure dialog: decodes the surviving image file with 600 and uploads
 * it again, which shows loading and restarts the 5 s timer. If decoding yields null, the preview
 * falls back to the default picture; errors are only logged.
 */
package kr.co.sylatra.member.join.school;

import android.graphics.Bitmap;

import java.io.File;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.R;

class ReloadImageRunnable implements Runnable {

    final UploadFailureRunnable failureRunnable;
    private final File imageFile;


    ReloadImageRunnable(final UploadFailureRunnable failureRunnable, final File imageFile) {
        this.failureRunnable = failureRunnable;
        this.imageFile = imageFile;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap( failureRunnable.activity, imageFile.getAbsolutePath(), 600 );
            if( bitmap != null ) {
                failureRunnable.activity.uploadBitmap( bitmap );
            } else {
                failureRunnable.activity.profileImageView.setImageResource( R.drawable.profile_pic_basic );
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
