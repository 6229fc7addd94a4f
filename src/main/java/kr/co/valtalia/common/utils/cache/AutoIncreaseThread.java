package kr.co.valtalia.common.utils.cache;

import java.util.Iterator;
import java.util.Set;

/**
 * Daemon thread that sweeps the loader's request map about once a second. It drops empty or
 * cancelled requests and fails those already seen on 20 sweeps.
 */
class AutoIncreaseThread extends Thread
{
	final ImageLoader	cache;
	public boolean		running				= false;
	public boolean		stopTask			= false;

	public AutoIncreaseThread(final ImageLoader manager)
	{
		cache = manager;
		this.setDaemon(true);
		this.setName("AutoIncreaseTask");
	}

	public void startTask()
	{
		this.running = true;
		this.start();
	}

	public void stopThread()
	{
		synchronized (this)
		{
			running = false;
			this.notify();
			this.interrupt();
		}
	}

	/**
	 * Notifies only when the loop has parked itself on an empty map. stopTask is set just before
	 * that wait, so calls made while a sweep is running do nothing.
	 */
	public void wakeUp()
	{
		if (stopTask)
		{
			synchronized (this)
			{
				stopTask = false;
				this.notify();
				this.interrupt();
			}
		}
	}

	@Override
	public void run()
	{
		try
		{
			while (running)
			{
				if (cache.requests.size() == 0)
				{
					try
					{
						synchronized (this)
						{
							if (running)
							{
								stopTask = true;
								// Woken by wakeUp() or stopThread(). The interrupt they also send
								// ends the wait through the catch below.
								this.wait();
							}//end of if
						}//end of synchronized
					}
					catch (Throwable th)
					{
					}
				}//end of if

				try
				{
					Set<String> keys = cache.requests.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext() && running)
					{
						boolean needRemoved = false;
						String key = it.next();
						ImageLoadRequest request = cache.requests.get(key);
						// The retry count grows only for requests that are neither empty nor
						// cancelled. With the 1 s sleep, a stuck request is dropped after about 20
						// s.
						if (request != null)
						{
							// empty, cancelled or too often retried requests are dropped
							if (request.entries.size() == 0 || request.cancelled || request.retryCount++ >= 20)
							{
								synchronized (cache)
								{
									try
									{
										// Removing through the iterator keeps the walk valid. The
										// loader's lock lines this up with other code that locks
										// it.
										it.remove();
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}
									needRemoved = true;
								}//end of synchronized(cache)
							}//end of if

							// dropped requests that ran out of retries report a failure
							if (needRemoved && request.retryCount >= 20)
							{
								for (int i = 0; i < request.entries.size() && running; i++)
								{
									RequestEntry entry = request.entries.get(i);
									if (entry.listener.get() != null)
									{
										entry.listener.get().onFailed(entry.id, entry.sequence, key, entry.type, entry.width, entry.height, false);
									}//end of if
								}//end of for
								request.cancel();
							}//end of if
						}//end of if
					}//end of while
				}//end of try
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				// Sleeps only while work remains. An empty map sends the next pass to the wait
				// above.
				if (cache.requests.size() > 0 && running)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
				}//end of if
			}//end of while
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}//end of run
}
