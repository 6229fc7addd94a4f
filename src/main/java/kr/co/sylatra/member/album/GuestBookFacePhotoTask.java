/*
 * Delivers a loaded bitmap to the guest book screen: for photo type 52 it puts the bitmap in the
 * header face image, then it resets the input.
 */
package kr.co.sylatra.member.album;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import kr.co.sylatra.member.R;

class GuestBookFacePhotoTask implements Runnable {

    private final Bitmap bitmap;
    private final long photoType;
    final GuestBookActivity activity;


    GuestBookFacePhotoTask(GuestBookActivity activity, long photoType, Bitmap bitmap) {
        this.activity = activity;
        this.photoType = photoType;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        try {
            // 52 is the type GuestBookHeaderBuildTask passes when it requests the face thumbnail;
            // any other type skips straight to resetInput.
            if (this.photoType == 52) {
                ImageView imageFace = (ImageView)this.activity.rootView.findViewById(R.id.imageview_guest_book_header_face_photo);

                imageFace.setImageBitmap(this.bitmap);
            }

            this.activity.resetInput();
        } catch (Exception e) {
            Log.e("GuestBookActivity", "resizeImageView()");
        }
    }

}
