/*
 * Refreshes the notification list when it receives message code 0 and ignores any other code. It
 * holds the activity through a weak reference, so a queued message does not keep a closed screen
 * alive.
 */
package kr.co.sylatra.member.notification;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NotificationHandler extends Handler {
	WeakReference activityRef;
	
	NotificationHandler(NotificationAct act) {
		activityRef = new WeakReference(act);
	}
	
    @Override
    public void handleMessage(Message msg) {
    	
    	NotificationAct act = (NotificationAct)activityRef.get();
    	
    	if(act == null) {
    		return;
    	}
    	// Skips the refresh while the activity is closing.
    	if(act.isFinishing()) {
    		return;
    	}

    	try {
    		switch (msg.what) {
    		case 0:	act.adapter.notifyDataSetChanged(); 
    			break;
    		}
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
}
