/*
 * Fetches images by filename on one worker thread, serving them from the picture cache or asking
 * the server through the protocol connection. requestImage merges callers for the same filename
 * into one ImageLoadRequest in requests and pushes the filename onto the front of pendingKeys,
 * waking run if it is idle. run pops keys and calls processRequest, which either reports the
 * cached path at once or sends a download request; the server's answer arrives later through
 * onInviteReceived, and progress through onFileInfo. Ending a load removes its filename from
 * requests, so a queued key without a map entry is skipped.
 */
package kr.co.valtalia.common.utils.cache;

import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import kr.co.valtalia.common.image.observer.Observer;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;

public class ImageLoader extends Thread implements Observer, DataListener
{
	private final int retryDelay = 1000;
	/**
	 * Only used in processRequest to fill in a cache hit's progress, 15360 * 20 = 307200 bytes.
	 */
	private final int chunkSize = 1024 * 15;
	
	
	private final boolean debugEnabled = false;
	private ProtocolCommand connection;
	private boolean[] locks = new boolean[1];
	private Timer timer = null;
	
	private AutoIncreaseThread monitor = null;
	
	protected boolean running = true;
	/**
	 * Set under this object's monitor while run has no work; requestImage and shutdown call notify
	 * only when it is set.
	 */
	private boolean idle;
	/**
	 * Filenames waiting to be processed; new keys go in at index 0 and run also takes index 0, so
	 * the most recent request is served first.
	 */
	protected Vector pendingKeys = new Vector(); // streaming key list
	
	
	/**
	 * Maps a filename to its single in-flight request; removing the key marks the load as answered
	 * or abandoned.
	 */
	Hashtable<String, ImageLoadRequest> requests;

	private AutoIncreaseThread loadScheduler;
	private DBSaveThread retryScheduler;
	
	/**
	 * Takes the protocol connection from the app and builds both schedulers around this loader;
	 * neither this constructor nor startMonitoring calls start(), so run executes only once a
	 * caller starts the thread.
	 */
	public ImageLoader()
	{
		super();
		
		connection = MemberApp.getInstance().getProtocol();
		requests = new Hashtable();
		this.loadScheduler = new AutoIncreaseThread(this);
		this.retryScheduler = new DBSaveThread(this);
		
		this.setName(this.getClass().getSimpleName());
	}
	
	
	/**
	 * Registers as an observer in the app's listener registry and starts both scheduler tasks;
	 * registerService separately adds the packet listener.
	 */
	public void startMonitoring()
	{
		this.idle = false;
		MemberApp.getInstance().listenerRegistry.addObserver(this);
		loadScheduler.startTask();
		retryScheduler.startTask();
	}
	
	
	public void registerService()
	{
		NetworkServiceManager.getInstance().addPacketListener(this);
	}
	
	public void unregisterService()
	{
		if (MemberApp.getInstance().listenerRegistry != null)
			MemberApp.getInstance().listenerRegistry.removeObserver(this);
		NetworkServiceManager.getInstance().removePacketListener(this);
		shutdown();
	}
	
	
	@Override
	public int onHeaderCheck(Header2 header, int part) {
		switch (header.type) 
		{
			case 10:
				return 2;
		}
		
		return 0;
	}

	@Override
	public void onHeaderRecorded(Header2 header, int part, PacketHistory history) {
	}
	
	@Override
	public void onInviteReceived(int sendType, PictureDownloadExRequest invite, String fileSize, final String savedImgPath, final String savedImgFileName)
	{
		String filename = invite.target.getString();
		
		ImageLoadRequest request = requests.get(filename);
		
		Log.d("RecvImg", filename + " Download From Server");
		
		if (request != null)
		{
			if (request != null)
			{
				// Removing the key and setting cancelled under the loader's monitor keeps run and
				// processRequest from handling this request again once it is answered here.
				synchronized(this)
				{
					requests.remove(filename);
					request.cancelled = true;
				}
			}
			
			boolean successSave = false;
			
			if (sendType == 1) {
				int len = request.entries.size();
				String savedFullPath3 = "";
				int i = 0;
				try {
					
					// Kinds 31 and 41 are not recorded in the picture cache; the savedImgPath
					// passed in is reported instead.
					if(invite.kind != 31 && invite.kind != 41) {
						MemberApp.getInstance().pictureCache.recordPicture(filename, invite.inviteId, fileSize);
						savedFullPath3 = MemberApp.getInstance().pictureCache.getPicturePath(filename);			
					}
					else{
						// these kinds use the already saved image path
						Log.e("ImageDbSaveManager", "savedImgPath" + savedImgPath + ", thumbPath:" + savedImgFileName + ", savedImgFileName:" + fileSize);
						savedFullPath3 = savedImgPath;
					}
									
					if((savedFullPath3 != null) && (savedFullPath3.length() > 0) ) {
						successSave = true;
					}
				} catch(SQLiteConstraintException sql) {
					// skip
					sql.printStackTrace();
					// This catch sits ahead of the general Exception because the constraint
					// exception is a subclass of it; an existing row leaves successSave false, so
					// the waiters get onFailed.
					Log.w("ImageDbSaveManager", "FileName : " + filename + "is already Exist in DB");
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} 
				
				if (successSave == true) {
					try {
						for (i = 0; i < len; i++) {
							RequestEntry e = request.entries.get(i);
							if (e.listener.get() != null)
								e.listener.get().onSaved(e.id, e.sequence, savedFullPath3, filename, e.type, e.width, e.height);							
						}

						// Clearing the entries after the last onSaved means nothing later reports
						// to these waiters again.
						request.cancel();
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} 
				} 
			}
			
			// Reached for any sendType other than 1, an exception while recording, or a null or
			// empty path; each live listener gets onFailed with invalidImage false.
			if (!successSave) 
			{
				for (int i=0; i < request.entries.size(); i++)
				{
					RequestEntry e = request.entries.get(i);
					if (e.listener.get() != null)
						e.listener.get().onFailed(e.id, e.sequence, filename, e.type, e.width, e.height, false);
				}
				
				request.cancel();
			}
		} 
	}
	
	@Override
	public void onPacket(ProtocolMessage msg) {
	}

	@Override
	public void run() {
		while (true)
		{
			// Waiting happens under the same monitor that requestImage and shutdown hold when they
			// queue a key or clear running, so a notify sent while idle is not lost.
			synchronized (this)
			{
				if (pendingKeys.isEmpty())
				{
					idle = true;
					
					if (!running)
						return;
					
					try
					{
						wait();
					} catch (Exception e)
					{
					}
					
					idle = false;
				}
			}
			
			// Checked again after waking because shutdown clears running and notifies without
			// adding work.
			if (!running)
				return;
			
			if (pendingKeys.isEmpty())
				continue;
			
			String key = null;
			synchronized(this)
			{
				key = (String) pendingKeys.remove(0);
			}
			
			if (key != null)
			{
				// A null request means the load was already answered or shutdown cleared the map,
				// so the key is simply dropped; exceptions below are caught per request so the
				// loop keeps running.
				ImageLoadRequest request = requests.get(key);
				if (request != null)
				{
					try
					{
						this.processRequest(request, key);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} 
			}
		}
	}
	
	
	/**
	 * Resolves one queued key: a cached file path answers every waiter with onSaved at once;
	 * otherwise a download request is sent with the first entry's id and type, and the request
	 * stays in requests until onInviteReceived or a failed send ends it.
	 */
	private void processRequest(ImageLoadRequest request, String key) {
		String fullPath = MemberApp.getInstance().pictureCache.getPicturePath(key);
		
		if (!requests.containsKey(key)) {
			
			// load completed or canceled
		} else {
			if (!TextUtils.isEmpty(fullPath)) {

				requests.remove(key);

				// The total is set before the loaded size because setLoadedSize clamps to the
				// total; both end at 307200, so the request reads as fully loaded.
				request.setTotalSize(chunkSize * 20);
				request.setLoadedSize(chunkSize * 20);

				// There is already a valid same cached item
				int len, i;
				len = request.entries.size();
				
				RequestEntry firstItem = request.entries.get(0);
				if (!MemberApp.silent)
					Log.d("ReqImg", "Midkey : " + firstItem.id + " " + key + " File Exist");

				try {
					for (i = 0; i < len; i++) {
						RequestEntry e = request.entries.get(i);
						if (e.listener.get() != null)
							e.listener.get().onSaved(e.id, e.sequence, fullPath, key, e.type, e.width, e.height);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// cancel runs in finally so the entries are cleared even when a listener
					// throws.
					request.cancel();
				}
			} else {
				
				RequestEntry firstItem = request.entries.get(0);
				if (!MemberApp.silent)
					Log.d("ReqImg", "Req> Midkey : " + firstItem.id + " " + key + " File not Exist. Req Server");

				byte[] imageKeyBin = null;
				imageKeyBin = TextEncodingUtils.stringToBytes(key);
				
				// Only a false return from the send is handled here; on success the request waits
				// in requests for the server's reply.
				if (!connection.sendPictureDownloadEx(firstItem.id, firstItem.type, imageKeyBin)) {
					
					requests.remove(key);
					
					try {
						int len = request.entries.size();
						for (int i = 0; i < len; i++) {
							RequestEntry e = request.entries.get(i);
							
							if (e.listener.get() != null)
								e.listener.get().onFailed(e.id, e.sequence, key, e.type, e.width, e.height, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					request.cancel();
				}
			}
		}
	}

	
	/**
	 * Returns false only for a null, empty or whitespace-only filename; any other call is
	 * accepted, either starting a new load or joining the one pending for that filename. Only a
	 * new load queues a key and wakes the worker and loadScheduler; joining just adds an entry,
	 * deduplicated by addEntry.
	 */
	public boolean requestImage(long id, int messageType, long sequence, String filename, int width, int height, ImageLoadListener listener)
	{
		if (filename == null || filename.length() <= 0 || filename.trim().length() <= 0)
			return false;
		
		boolean accepted = false;
		
		// place request into queue
		synchronized(this)
		{
			ImageLoadRequest request = requests.get(filename);
			if (request == null)
			{
				// Inserted at the front, so if a and then b are requested, b is processed first.
				pendingKeys.add(0, filename);
				request = new ImageLoadRequest();
				request.start(id, messageType, sequence, width, height, listener);
				requests.put(filename, request);
				
				if (idle)
					notify();
				
				loadScheduler.wakeUp();
			} else
			{
				request.addEntry(id, messageType, sequence, width, height, listener);
			}
			
			accepted = true;
		}
	
		return accepted;
	}
	
	
	
	/**
	 * Stops both schedulers, clears running, drops all queued keys and pending requests without
	 * calling their listeners, and waits up to 5 seconds for run to exit.
	 */
	public void shutdown() {
		
		
		synchronized (this)
		{
			loadScheduler.stopThread();
			retryScheduler.stopTask();
			
			this.running = false;
			
			this.pendingKeys.clear();
			this.requests.clear();
			
			if (idle)
				notify();
		}
		
		// The join happens after leaving the monitor, since run has to reacquire it to see running
		// false and return.
		try
		{
			this.join(5000);
		} catch (InterruptedException e)
		{
			;
		}
	}
	
	
	@Override
	public void onPacketFailed(long packet_key) {
	}
	
	
	@Override
	public void onFileInfo(String filename, int index, int totalSize, long downloadedSize)
	{
		// Progress is reported only when the first entry's type is 1, 3, 11, 24 or 25; other types
		// ignore these updates.
		ImageLoadRequest request = requests.get(filename);
		if (request == null || request.entries.size() <= 0)
			return;
		
		RequestEntry firstItem = request.entries.get(0);
		switch(firstItem.type) {
		case 1:
		case 3:
		case 11:
		case 24:
		case 25:
			// Total goes in first because setLoadedSize clamps to it; a downloadedSize at or below
			// the stored loaded size produces no callback, so reported progress never moves
			// backwards.
			request.setTotalSize(totalSize);
			
			int i;
			for (i = 0; i < request.entries.size(); i++) {
				RequestEntry e = request.entries.get(i);
				if (downloadedSize > request.getLoadedSize()) {
					request.setLoadedSize((int)downloadedSize);

					if (e.listener.get() != null)
						e.listener.get().onProgress(e.id, e.sequence, filename, request.getTotalSize(), request.getLoadedSize(), e.type, e.width, e.height);
				}
			}
			
			break;
		}
	}
	

	@Override
	public void onProgress(long sequence, int write_length, int total_length) {
	}

	@Override
	public void onPacketAck(long packet_key) {
	}
}
