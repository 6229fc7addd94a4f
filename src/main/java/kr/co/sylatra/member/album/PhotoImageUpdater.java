/*
 * Applies a delivered bitmap to the photo header. Tag 51L fills the main photo and sizes it to the
 * display width, tag 52L fills the face view, and any other tag sets nothing. These are the tags
 * AlbumInfoLoader passes with its image requests. refreshReplies runs afterwards unless the 51L
 * path returns early.
 */
package kr.co.sylatra.member.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class PhotoImageUpdater implements Runnable {
    final AlbumPhotoActivity activity;
    private final long type;
    private final Bitmap bitmap;

    PhotoImageUpdater(AlbumPhotoActivity activity, long type, Bitmap bitmap) {
        this.activity = activity;
        this.type = type;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            if (type == 51L) {
                ImageView photoView =
                    (ImageView) activity.container.findViewById(R.id.imageview_album_photo_header_photo);
                photoView.setImageBitmap(bitmap);
                Drawable drawable = photoView.getDrawable();
                // Returning here or at the width check below also skips refreshReplies.
                if (drawable == null) return;
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Height follows the drawable's aspect ratio at full display width: an 800 by 600
                // image on a 1080 pixel wide display gives 0.75 × 1080 = 810.
                float hRatio = (float) h / w;
                int nWidth =
                    activity.getWindowManager().getDefaultDisplay().getWidth();
                if (nWidth < 1) return;
                int nHeight = (int) (hRatio * nWidth);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nWidth, nHeight);
                photoView.setLayoutParams(layoutParams);
                LinearLayout photoBg =
                    (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_photo_bg);
                // The photo background turns transparent once the photo has its size.
                photoBg.setBackgroundColor(activity.getResources().getColor(R.color.im_clr_transparent));
            } else if (type == 52L) {
                ImageView faceView =
                    (ImageView) activity.container.findViewById(R.id.imageview_album_photo_header_face_photo);
                faceView.setImageBitmap(bitmap);
            }
            activity.refreshReplies();
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "resizeImageView()");
        }
    }
}
