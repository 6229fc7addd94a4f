package kr.co.sylatra.member.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded bitmaps, keyed by the image path, sized in kilobytes by its
 * ImageCacheParams.
 */
public class ImageCache {

    private final ImageCacheParams params;
    private LruCache<String, Bitmap> memoryCache;

    public ImageCache(Context context, String uniqueName) {
        this(new ImageCacheParams(context, uniqueName));
    }

    ImageCache(ImageCacheParams params) {
        this.params = params;
        memoryCache = newCache();
    }

    /** Share of the maximum heap (0.05 to 0.8) the cache may take; empties the cache. */
    public void setSizeRatio(float ratio) {
        params.setMemoryCachePercent(ratio);
        memoryCache = newCache();
    }

    private LruCache<String, Bitmap> newCache() {
        return new LruCache<String, Bitmap>(params.memCacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                int kb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                return kb == 0 ? 1 : kb;
            }
        };
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public void clear() {
        memoryCache.evictAll();
    }
}
