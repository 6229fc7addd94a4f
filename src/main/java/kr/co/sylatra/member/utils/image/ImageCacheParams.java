package kr.co.sylatra.member.utils.image;

import android.content.Context;

/**
 * Settings of an ImageCache: its name and the share of the app's memory it may take.
 */
public class ImageCacheParams {

    final String uniqueName;
    int memCacheSizeKb = 1024 * 5;

    public ImageCacheParams(Context context, String uniqueName) {
        this.uniqueName = uniqueName;
    }

    /**
     * Sets the memory cache size to a percent (0.05 to 0.8) of the maximum heap.
     */
    public void setMemoryCachePercent(float percent) {
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemoryCachePercent - percent must be between 0.05 and 0.8 (inclusive)");
        }
        memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
