/*
 * Keeps the app's protocol listeners and image observers, and passes incoming requests and invite
 * results out to them. Listeners are held as weak references, de-duplicated by identity and walked
 * in insertion order by dispatch. Dispatch asks each live listener for a status and hands it the
 * request along with the shared PacketHistory. Observers are held strongly and hear about invites
 * through notifyObservers. finishActivities finishes any live listener that is an Activity and
 * then empties both lists.
 */
package kr.co.valtalia.common.protocol;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.image.observer.Observer;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.header.Header2;

public class ListenerRegistry {
	/**
	 * Each entry is a WeakReference to a ProtocolListener, so a registered listener can still be
	 * collected. Cleared entries stay in the list and later loops skip them.
	 */
	public Vector listeners = new Vector();
	public Vector observers = new Vector();
	/**
	 * This is the shared instance that dispatch hands to every listener it lets handle a request.
	 */
	public PacketHistory history;
	
	public ListenerRegistry() {
		history = PacketHistory.getInstance();
	}
	
	public void addListener(ProtocolListener listener) {
		synchronized(this) {
			if(listener == null) return;
			boolean exists = false;
			for(int i=0; i<listeners.size(); i++) {
				// Matching compares referents by identity, not equals, so only the very same
				// object counts as a duplicate.
				if(listener == ((WeakReference)listeners.get(i)).get()) {
					exists = true;
					break;
				}
			}
			if(!exists) {
				listeners.add(new WeakReference(listener));
			}
		}
	}
	
	public void removeListener(ProtocolListener listener) {
		synchronized(this) {
			if(listener == null) return;
			for(int i=0; i<listeners.size(); i++) {
				if(listener == ((WeakReference)listeners.get(i)).get()) {
					listeners.remove(i);
					break;
				}
			}
		}
	}

    public void addObserver(Observer o) {
        // contains compares with equals, so an observer equal to a registered one is not added
        // again.
        if(!observers.contains(o)) {
            observers.add(o);
        }
    }

    public void removeObserver(Observer o) {
        observers.remove(o);
    }
	
	public void dispatch(Header2 request, int mode) {
		synchronized(this) {
			ProtocolListener listener;
			for(int i=0; i<listeners.size(); i++) {
				listener = (ProtocolListener)((WeakReference)listeners.get(i)).get();
				if(listener == null) continue;
				int status = listener.getStatus(request, mode);
				// 1: handle and stop, 2: handle and pass on to the next listener
				if(status == 1 || status == 2) {
					listener.request(request, mode, history);
					// Example: with listeners A (status 2), B (status 1) and C, both A and B
					// handle the request, and C is never asked.
					if(status == 1) {
						break;
					}
				}
			}
		}
	}

    public void notifyObservers(int result, PictureDownloadExRequest crInfo, String pushtime, String SenderID, String ReceiverID) {
        for(int i=0; i<observers.size(); i++) {
            Observer o = (Observer)observers.get(i);
            o.onInviteReceived(result, crInfo, pushtime, SenderID, ReceiverID);
        }
    }
	
	public void clear() {
		synchronized(this) {
			listeners.clear();
            observers.clear();
		}
	}
	
	public void finishActivities() {
		synchronized(this) {
			try{
				for(int i=0;i<listeners.size();i++) {
					if(((WeakReference)listeners.get(i)).get() == null) continue;
					if(((WeakReference)listeners.get(i)).get() instanceof Activity) {
						((Activity)((WeakReference)listeners.get(i)).get()).finish();
					}
				}
				// clear takes the registry lock again, which works because synchronized is
				// reentrant.
				clear();
			}catch(Exception e){
				// An exception from finish stops the loop before clear, so both lists keep their
				// entries.
				e.printStackTrace();
			}
		}
	}
}
