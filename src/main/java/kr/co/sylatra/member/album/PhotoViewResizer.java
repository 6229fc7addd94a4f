/*
 * Sizes the header photo already set so it fills the display width at its own aspect ratio, then
 * makes the photo background transparent. It does the same sizing as the 51L branch of
 * PhotoImageUpdater, but sets no bitmap and does not refresh replies.
 */
package kr.co.sylatra.member.album;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class PhotoViewResizer implements Runnable {
    final AlbumPhotoActivity activity;

    PhotoViewResizer(AlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ImageView imageView =
                (ImageView) activity.container.findViewById(R.id.imageview_album_photo_header_photo);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // For a 400 by 300 drawable on a 720 pixel wide display, hRatio is 0.75 and the
                // height becomes 540.
                float hRatio = (float) h / w;
                int nWidth =
                    activity.getWindowManager().getDefaultDisplay().getWidth();
                // Nothing changes when there is no drawable or the display reports a width below
                // 1.
                if (nWidth >= 1) {
                    int nHeight = (int) (hRatio * nWidth);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nWidth, nHeight);
                    imageView.setLayoutParams(layoutParams);
                    LinearLayout photoBg =
                        (LinearLayout) activity.container.findViewById(R.id.layout_album_photo_header_photo_bg);
                    photoBg.setBackgroundColor(activity.getResources().getColor(R.color.im_clr_transparent));
                }
            }
        } catch (Exception e) {
            Log.e("AlbumPhotoActivity", "resizeImageView()");
        }
    }
}
