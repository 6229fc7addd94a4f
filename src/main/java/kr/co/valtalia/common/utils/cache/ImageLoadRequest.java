/*
 * Holds the state of one in-flight image load: the callers waiting on it, byte-progress counters
 * and cancellation flags. The loader creates it with start, folds later duplicate requests in
 * through addEntry, and calls cancel once the waiters have been told the outcome.
 */
package kr.co.valtalia.common.utils.cache;

import java.util.ArrayList;

public class ImageLoadRequest {
	public boolean cancelled = false;
	public int retryCount = 0;
	public int type;
	
	public boolean loading = false;

	private int totalSize;
	private int loadedSize;
	
	
	public ArrayList<RequestEntry> entries = new ArrayList<RequestEntry>();
	
	
	public ImageLoadRequest()
	{
	}
	
	
	public void start(long id, int type, long sequence, int width, int height, ImageLoadListener listener)
	{
		entries.clear();
		entries.add(new RequestEntry(this, id, type, sequence, width, height, listener));
		totalSize = 0;
		loadedSize = 0;
		this.type = type;
	}
	
	
	public void addEntry(long id, int type, long sequence, int width, int height, ImageLoadListener listener)
	{
		synchronized (this)
		{
			for (int i=0; i < entries.size(); i++)
			{
				RequestEntry e = entries.get(i);
				// Duplicates match on id, type, sequence and the same listener object; a listener
				// already garbage-collected reads as null and no longer matches.
				if (e.id == id && e.type == type && e.sequence == sequence && e.listener.get() == listener)
				{
					// we have already get this message
					return;
				}
			}
			
			entries.add(new RequestEntry(this, id, type, sequence, width, height, listener));
		}
	}


	public int getTotalSize() {
		return totalSize;
	}


	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}


	public int getLoadedSize() {
		return loadedSize;
	}


	public void setLoadedSize(int loadedSize) {
		// Clamped to the current total, so the total must be set first: with a total of 1000,
		// setLoadedSize(1500) stores 1000.
		this.loadedSize = (loadedSize > this.totalSize) ? this.totalSize : loadedSize;
	}
	
	public void cancel()
	{
		cancelled = true;
		
		synchronized (this)
		{
			entries.clear();
		}
	}
}
