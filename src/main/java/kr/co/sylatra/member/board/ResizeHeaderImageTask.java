/*
 * Resizes the first header thumbnail to the full screen width while keeping its aspect ratio, then
 * makes the photo area's background transparent.
 */
package kr.co.sylatra.member.board;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class ResizeHeaderImageTask implements Runnable {
    final BoardDetailsActivity activity;

    ResizeHeaderImageTask(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = activity.firstThumbnail.getDrawable();
            // With no drawable yet, or with a screen width below 1, nothing changes.
            if (drawable != null)
            {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                // For example, a 600x900 image gives f = 1.5. On a 720-pixel-wide screen the view
                // becomes 720x1080.
                float f = (float)drawable.getIntrinsicHeight() / (float)intrinsicWidth;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                if (width >= 1)
                {
                    // scale the image to the screen width, keeping its aspect ratio
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, (int)((float)width * f));
                    activity.firstThumbnail.setLayoutParams(layoutparams);
                    ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo_bg)).setBackgroundColor(activity.getResources().getColor(R.color.im_clr_transparent));
                }
            }
        }
        catch (Exception exception) {
            // Any exception, such as the thumbnail never having been set up, is only logged.
            Log.e("BoardDetailsActivity", "resizeImageView()");
        }
    }
}
