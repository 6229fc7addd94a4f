package kr.co.sylatra.member.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kr.co.valtalia.common.utils.BitmapUtils;

/**
 * Loads local gallery pictures, sampled down to the image size and turned upright by their
 * EXIF orientation.
 */
public class ImageOrientationFixer extends ImageWorker {

    private final Context context;
    private int imageSize;

    public ImageOrientationFixer(Context context, int imageSize) {
        super(context);
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void loadImage(ImageItem item, ImageView imageView) {
        loadImage(item.getPath(), null, imageView);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        return BitmapUtils.decodeRotatedBitmap(context, String.valueOf(data), imageSize);
    }

    @Override
    String getKey(Object data) {
        return String.valueOf(data) + "_" + imageSize;
    }
}
