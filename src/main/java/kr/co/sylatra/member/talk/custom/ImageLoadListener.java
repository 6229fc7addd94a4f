/*
 * Callbacks reporting that an image for a room and file loaded or failed.
 */
package kr.co.sylatra.member.talk.custom;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public abstract void onLoaded(int index, long roomId, String fileName, Bitmap bmp);
	public abstract void onLoadFailed(int index, long roomId, String fileName, Bitmap bmp);
}
