package kr.co.sylatra.member.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts the views showing it and recycles its bitmap once none shows it
 * any more (older platforms, where bitmaps are not freed by the garbage collector alone).
 */
public class RecyclableDrawable extends BitmapDrawable {

    private int displayRefCount = 0;
    private boolean hasBeenDisplayed;

    public RecyclableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * @param recycling true when a view starts showing this drawable, false when it stops.
     */
    public void setRecycling(boolean recycling) {
        synchronized (this) {
            if (recycling) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        if (displayRefCount <= 0 && hasBeenDisplayed && getBitmap() != null && !getBitmap().isRecycled()) {
            getBitmap().recycle();
        }
    }
}
