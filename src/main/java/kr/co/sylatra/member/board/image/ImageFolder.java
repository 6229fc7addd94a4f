package kr.co.sylatra.member.board.image;

import android.graphics.Bitmap;

/**
 * Data for one media bucket: its id and name, image count, cover image id, the path of the image
 * it was built from, and a thumbnail that stays null until set.
 */
class ImageFolder {
    final ImageFolderListActivity activity;
    long bucketId;
    String bucketName;
	int imageCount;
	long coverImageId;
	String path;
	Bitmap thumbnail;

	public ImageFolder(ImageFolderListActivity activity, long bucketId, String bucketName, String path) {
		this.activity = activity;
	    thumbnail    = null;
		this.bucketId     = bucketId;
		this.bucketName   = bucketName;
		this.path = path;
	}

	public void setCoverImageId(long mediaId) {
		this.coverImageId = mediaId;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
