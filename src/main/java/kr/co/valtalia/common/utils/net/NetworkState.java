/*
 * A singleton that uses ConnectivityManager to turn the active network into the integer codes
 * described on getNetworkType. The static lastNetworkType and connected fields sit here for other
 * code to read and set.
 */
package kr.co.valtalia.common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState
{
	public static int lastNetworkType = 0;
	public static boolean connected = false;
	
	private static NetworkState instance = new NetworkState();
	private NetworkState()
	{
		
	}
	
	public static NetworkState getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns 1 (wifi) or 2 (other) when usable, 3 (wifi) or 4 (other) when connected
	 * but unavailable, -1 when not connecting and 0 when there is no connected network.
	 */
	public int getNetworkType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which gives 0.
        NetworkInfo network = cm.getActiveNetworkInfo();
        int networkType = 0;
        if(network != null && network.isConnected()){
            if(network.isConnectedOrConnecting()){
                // Availability splits the result first, then wifi against every other type; for
                // example, available mobile data gives 2 and unavailable wifi gives 3.
                if(network.isAvailable()){
                    if(network.getType() == ConnectivityManager.TYPE_WIFI)
                        networkType = 1;
                    else
                        networkType = 2;
                }else{
                    if(network.getType() == ConnectivityManager.TYPE_WIFI)
                        networkType = 3;
                    else
                        networkType = 4;
                }
            }else{
                networkType = -1;
            }
        }else{
            networkType = 0;
        }
        
        return networkType;
	}
}
