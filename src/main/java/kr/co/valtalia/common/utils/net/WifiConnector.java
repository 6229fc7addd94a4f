/*
 * A BroadcastReceiver that tells the registered WifiListener objects when a wifi network connects
 * or disconnects; mobile and other types are ignored. register stores the context and subscribes
 * to connectivity broadcasts. unregister uses that same context and does nothing if register never
 * ran.
 */
package kr.co.valtalia.common.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Vector;

public class WifiConnector extends BroadcastReceiver
{
	final String TAG = "Socket";
	android.content.Context context;
	
	public void register(android.content.Context context)
	{
		this.context = context;
		registerReceiver();
	}
	
	public void unregister()
	{
		unregisterReceiver();
	}

	private void registerReceiver()
	{
		// This action string equals ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
		// checks.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(this, filter);
	}

	private void unregisterReceiver()
	{
		if (context != null)
		{
			context.unregisterReceiver(this);
		}
	}

	@Override
    public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();

		if (strAction.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			// EXTRA_NO_CONNECTIVITY false means a network is up; EXTRA_NETWORK_INFO gives the type
			// of network that changed.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			if (!noConnectivity)
			{
				if (netInfo.getType() != ConnectivityManager.TYPE_MOBILE)
				{
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
					{
						notifyWifiConnected();
					}
				}
			}
			else
			{
				if (netInfo.getType() != ConnectivityManager.TYPE_MOBILE)
				{
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
					{
						notifyWifiDisconnected();
					}
				}
			}
		}
	}
	
	/**
	 * addListener checks contains first, so each listener is held once and is called once per
	 * event.
	 */
	private Vector listeners = new Vector();
	
	public void addListener(WifiListener listener)
	{
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	public void removeListener(WifiListener listener)
	{
		listeners.remove(listener);
	}
	
	private void notifyWifiConnected()
	{
		Log.e(TAG, "notifyWifiConnected");
		int size = listeners.size();
		// Listeners are called in order of registration, on the thread that delivers the
		// broadcast.
		for(int i = 0; i < size; i++)
		{
			WifiListener listener = (WifiListener)listeners.get(i);
			listener.onWifiConnected();
		}
	}
	
	private void notifyWifiDisconnected()
	{
		Log.e(TAG, "notifyWifiConnected");
		int size = listeners.size();
		for(int i = 0; i < size; i++)
		{
			WifiListener listener = (WifiListener)listeners.get(i);
			listener.onWifiDisconnected();
		}
	}
}
