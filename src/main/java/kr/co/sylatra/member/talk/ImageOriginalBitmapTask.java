/*
 * Ends the download state of the original image viewer. It hides the download background and, when
 * a bitmap arrived, shows it in the photo view and enables the save button if that button exists.
 */
package kr.co.sylatra.member.talk;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class ImageOriginalBitmapTask implements Runnable {

    final ImageOriginalViewActivity activity;
    private final Bitmap bitmap;

    ImageOriginalBitmapTask(ImageOriginalViewActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        LinearLayout bg = (LinearLayout) activity.findViewById(R.id.layout_talk_image_original_viewer_download_bg);
        // The background is hidden even when the bitmap is null, so it goes away whatever the
        // outcome.
        bg.setVisibility(View.GONE);
        if (this.bitmap != null) {
            if (activity.saveButton != null)
                activity.saveButton.setEnabled(true);
            activity.photoView.setImageBitmap(this.bitmap);
        }
    }
}
