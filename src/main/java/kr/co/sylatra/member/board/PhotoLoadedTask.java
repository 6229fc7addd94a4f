/*
 * Places a loaded bitmap into the header: type 51 goes into the thumbnail picked by index and is
 * resized to the screen width, type 52 goes into the face photo, and any other type changes
 * nothing but still refreshes the view.
 */
package kr.co.sylatra.member.board;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class PhotoLoadedTask implements Runnable {
    final BoardDetailsActivity activity;
    private final Bitmap bitmap;
    private final int index;
    private final long mediaType;

    PhotoLoadedTask(final BoardDetailsActivity activity, final long mediaType, final int index, final Bitmap bitmap) {
        this.activity = activity;
        this.mediaType = mediaType;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            // 51 is one of the board photos, 52 the writer's face photo
            if (mediaType == 51L) {
                // index is the slot number 0 to 4 passed with the image request in
                // BoardInfoLoadTask.
                final ImageView imageview = activity.getThumbnailView(index);
                imageview.setImageBitmap(bitmap);
                final Drawable drawable = imageview.getDrawable();
                // Returning here, or at the width check, skips refreshView for this image.
                if (drawable == null) {
                    return;
                }

                int intrinsicWidth = drawable.getIntrinsicWidth();
                // The height-to-width ratio keeps the aspect: a 400x300 image on a 1080-pixel-wide
                // screen gives f = 0.75 and a 1080x810 view.
                float f = (float)drawable.getIntrinsicHeight() / (float)intrinsicWidth;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                if (width < 1) {
                    return;
                }
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, (int)((float)width * f));
                imageview.setLayoutParams(layoutparams);
                ((LinearLayout)activity.youtubeContainer.findViewById(R.id.layout_board_detail_header_photo_bg)).setBackgroundColor(activity.getResources().getColor(R.color.im_clr_transparent));
            } else if (mediaType == 52L) {
                ((ImageView)activity.youtubeContainer.findViewById(R.id.imageview_board_detail_header_face_photo)).setImageBitmap(bitmap);
            }
            // Reached after a face photo, an unknown type, or a thumbnail that was fully resized.
            activity.refreshView();
        }
        catch (Exception exception) {
            Log.e("BoardDetailsActivity", "resizeImageView()");
        }
    }
}
