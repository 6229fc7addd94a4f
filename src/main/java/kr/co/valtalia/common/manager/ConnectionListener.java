package kr.co.valtalia.common.manager;

/**
 * You should register listener using {@link NetworkManager#addConnectionListener(ConnectionListener)} method if you need to 
 * know connection status changes.
 */
public interface ConnectionListener {
    
    /**
     * Called on the UI thread after a successful login or registration.
     */
    public void onConnected();
    
    public void onDisconnected();
    
}
