/*
 * One waiting caller of an image load: the values it passed to requestImage, echoed back in every
 * callback, plus the request that owns it.
 */
package kr.co.valtalia.common.utils.cache;

import java.lang.ref.WeakReference;

public class RequestEntry {
	final ImageLoadRequest owner;
	public long id;
	public int type;
	public long sequence;
	public int width, height;
	public WeakReference<ImageLoadListener> listener;
	
	public RequestEntry(ImageLoadRequest request_, long id, int type, long sequence, int width, int height, ImageLoadListener listener) {
		owner = request_;
		this.id = id;
		this.type = type;
		this.sequence = sequence;
		this.width = width;
		this.height = height;
		// Held weakly so a pending load does not keep the listener alive; the loader checks get()
		// for null before each callback.
		this.listener = new WeakReference<ImageLoadListener>(listener);
	}
}
