/*
 * Runnable that puts the bitmap into the activity's ImageView with the given id, tags it with the
 * given string and makes the activity its click listener.
 */
package kr.co.sylatra.member.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewUpdater implements Runnable {
    final MyProfileActivity activity;
    private final long viewId;
    private final Bitmap bitmap;
    private final String tag;

    ImageViewUpdater(MyProfileActivity activity, long viewId, Bitmap bitmap, String tag) {
        this.activity = activity;
        this.viewId = viewId;
        this.bitmap = bitmap;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The long id is narrowed to int for findViewById; when no such view exists the update is
        // skipped.
        ImageView targetView = (ImageView) activity.findViewById((int) viewId);
        if (targetView != null) {
            targetView.setImageBitmap(bitmap);
            targetView.setTag(tag);
            targetView.setOnClickListener(activity);
        }
    }
}
