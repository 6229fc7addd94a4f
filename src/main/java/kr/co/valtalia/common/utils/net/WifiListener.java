/*
 * Callbacks that WifiConnector calls when a wifi network connects or disconnects.
 */
package kr.co.valtalia.common.utils.net;

public interface WifiListener
{
	public abstract void onWifiConnected();
	public abstract void onWifiDisconnected();
}
