package kr.co.valtalia.common.manager;

/**
 * You should register listener using {@link NetworkManager#addSessionListener(SessionListener)} method if you need to 
 * know session start.
 */
public interface SessionListener {
    
    /**
     * Called on the network thread right after the socket connects, before login is sent.
     */
    public void onSessionStart();

}
