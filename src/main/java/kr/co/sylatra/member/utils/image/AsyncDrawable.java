/*
 * Shows a placeholder bitmap while holding a weak link to the BitmapWorkerTask that loads the real
 * image, so the task can be found from an ImageView's drawable without being kept alive.
 */
package kr.co.sylatra.member.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder drawable that keeps a weak reference to the task loading the image.
 */
class AsyncDrawable extends BitmapDrawable {
    private final WeakReference bitmapWorkerTaskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap,
            BitmapWorkerTask bitmapWorkerTask) {
        super(res, bitmap);
        bitmapWorkerTaskReference =
            new WeakReference(bitmapWorkerTask);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        // Gives null once the task has been garbage-collected.
        return (BitmapWorkerTask) bitmapWorkerTaskReference.get();
    }
}
