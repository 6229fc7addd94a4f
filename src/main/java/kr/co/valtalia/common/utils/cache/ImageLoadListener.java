/*
 * Callback contract through which the image loader reports a file's download progress, failure,
 * saved path or decoded bitmap to each waiting caller, echoing back the id, sequence, type and
 * size that caller supplied.
 */
package kr.co.valtalia.common.utils.cache;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public void onProgress(long id, long sequence, String filename, int totalSize, int loadedSize, int type, int width, int height);
	public void onFailed(long id, long sequence, String filename, int type, int width, int height, boolean invalidImage);
	public void onSaved(long id, long sequence, String path, String filename, int type, int width, int height);
	public void onBitmapLoaded(long id, long sequence, Bitmap bm, String filename, int type, int width, int height);
}
