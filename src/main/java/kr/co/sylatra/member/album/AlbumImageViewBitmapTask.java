/*
 * Runs on the image viewer once a download ends: it hides the download overlay, then, only when a
 * bitmap arrived, enables the save button if there is one and shows the bitmap in photoView.
 */
package kr.co.sylatra.member.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class AlbumImageViewBitmapTask implements Runnable {

    private final Bitmap bitmap;
    final AlbumImageViewActivity activity;


    AlbumImageViewBitmapTask(AlbumImageViewActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        // 이미지 다운로드 잠금을 해지 하자
        LinearLayout downloadBg = (LinearLayout)this.activity.findViewById(R.id.layout_album_image_original_viewer_download_bg);
        // The overlay is hidden before the null check, so a download that yields a null bitmap
        // still removes it.
        downloadBg.setVisibility(View.GONE);

        if (this.bitmap != null) {
            if (this.activity.saveButton != null) {
                this.activity.saveButton.setEnabled(true);
            }

            this.activity.photoView.setImageBitmap(this.bitmap);
        }
    }
}
