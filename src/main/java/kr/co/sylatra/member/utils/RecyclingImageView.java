package kr.co.sylatra.member.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import kr.co.sylatra.member.utils.image.RecyclableDrawable;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);

        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable newD) {
        Drawable previousD = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(newD);

        // Notify new Drawable that it is being displayed
        RecyclingImageView.setDrawableRecycling(newD, true);

        // Notify old Drawable so it is no longer being displayed
        RecyclingImageView.setDrawableRecycling(previousD, false);
    }

    private static void setDrawableRecycling(Drawable d, boolean recycling) {
        if (d instanceof RecyclableDrawable) {
            ((RecyclableDrawable) d).setRecycling(recycling);
        } else if (d instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) d;
            int count = ld.getNumberOfLayers();
            for (int i = 0; i < count; i++) {
                RecyclingImageView.setDrawableRecycling(ld.getDrawable(i), recycling);
            }
        }
    }

}
