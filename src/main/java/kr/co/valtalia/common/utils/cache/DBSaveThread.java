/*
 * A daemon worker that takes PictureDownloadExAck packets from pendingSaves one at a time, oldest
 * first, and writes each one through pictureCache.saveBuffer. It waits on its own monitor while
 * the list is empty. stopTask clears running, wakes the thread and drops any packets not yet
 * saved.
 */
package kr.co.valtalia.common.utils.cache;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.valtalia.common.protocol.text.PictureDownloadExAck;
import kr.co.sylatra.member.MemberApp;

/** Saves queued packets to the database in the background. */
class DBSaveThread extends Thread
{
	final ImageLoader			cache;
	/**
	 * Guarded by this thread's monitor; code that adds a packet must hold it and call notify, or
	 * the waiting loop won't wake.
	 */
	protected ArrayList<PictureDownloadExAck>	pendingSaves		= new ArrayList<PictureDownloadExAck>();
	public boolean					running				= false;
	public boolean					waiting				= false;

	public DBSaveThread(ImageLoader cache)
	{
		this.cache = cache;
		this.setDaemon(true);
		this.setName("DBSaveTask");
	}

	public void startTask()
	{
		this.running = true;
		this.start();
	}

	public void stopTask()
	{
		synchronized (this)
		{
			running = false;
			this.notify();
			this.interrupt();
			pendingSaves.clear();
		}
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				PictureDownloadExAck pktData = null;
				synchronized (this)
				{
					// running is checked before and after waiting, so stopTask ends the loop even
					// when packets remain queued.
					if (!running)
						return;
					try
					{
						while (pendingSaves.isEmpty() && running)
							this.wait();
					}
					catch (InterruptedException ex)
					{
					}
					if (!running)
						return;
					pktData = pendingSaves.remove(0);
				}
				if (pktData != null)
				{
					try
					{
						MemberApp.getInstance().pictureCache.saveBuffer(pktData.text, pktData.timestamp, pktData.data.getByteBuffer(), 8, true);
					}
					catch (SQLiteConstraintException ex)
					{
						ex.printStackTrace();
						// A duplicate file name only logs and skips that packet.
						Log.w("ImageDbSaveManager", "FileName : " + pktData.text + "is already Exist in DB");
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					finally
					{
						// onFinish runs for every packet taken from the list, whether or not the
						// save succeeded.
						pktData.onFinish();
					}
				}
			}//end of while true
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}//end of run
}
