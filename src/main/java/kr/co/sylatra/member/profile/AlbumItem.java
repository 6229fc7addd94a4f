package kr.co.sylatra.member.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * One cell of a profile album grid, built from an albumList record (131/6). itemId is the album
 * lineId, createdSeconds the insertTime in seconds, and imageUrl the thumbnail path (thImage, or
 * image when no thumbnail is given). An item made from a Bitmap alone is a fixed button cell.
 */
class AlbumItem {
    public long itemId;
    public int viewCount;
    public long createdSeconds;
    public boolean newMark;
    public Bitmap bitmap;
    public String imageUrl;
    public boolean imageRequested;

    public AlbumItem(final Activity activity, final String boardJson, final String boardText, final String dgtImage,
            final String image, final String thImage, final int imageCount, final long insertTime, final int lineId,
            final int viewCount, final int rplCount, final long updateTime, final boolean newMark, final Bitmap bitmap) {
        this.itemId = lineId;
        this.viewCount = viewCount;
        this.createdSeconds = insertTime;
        // Items created within the last 24 hours are new, as AlbumAdapter counts them.
        this.newMark = newMark || insertTime > (System.currentTimeMillis() - 86400000L) / 1000L;
        this.bitmap = bitmap;
        this.imageUrl = TextUtils.isEmpty(thImage) ? image : thImage;
    }

    public AlbumItem(final Activity activity, final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
