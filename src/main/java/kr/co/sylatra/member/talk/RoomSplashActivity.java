/*
 * Short-lived splash screen for entering a chat room. It closes the app's skinNotifyActivity,
 * reads the room id and caller tag from the extras, and shows a loading dialog for 2000 ms. It
 * then registers as the dispatcher's second listener and requests the room entry. A category 4,
 * type 4 reply is handed to RoomSplashCheckTask on the UI thread, and a null reply closes the
 * screen. Whatever happens, RoomSplashAutoFinishTask is scheduled 2300 ms after creation, and
 * onDestroy removes the listener.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class RoomSplashActivity extends Activity implements ResponseListener {
	long roomId = 0;
	String callByTag = "";
	ProgressDialog2 loadingDialog = null;
	/**
	 * Created on the UI thread during construction, so the delayed finish task runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable finishTask = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_room_splash_empty);
        TalkDbAgent.initHelper();
        ImPacketDispatcher.getInstance().registerListener();


        try {
        	// 다른곳에서 이곳으로 들어올 때 액티비티를 제거한다.
        	
        	closePreviousActivity();
        	
            Bundle args = getIntent().getExtras();
            if (args!=null)
            {
            	if (args.containsKey("extra_room_id"))
            	{
            		roomId = args.getLong("extra_room_id");
            	}
            	
            	if (args.containsKey("extra_call_by_tag")) {
            		callByTag = args.getString("extra_call_by_tag");
            	}
            }
            
            // The dialog is shown only if closing the previous activity or reading the extras has
            // not already finished this one.
            if (isFinishing() == false) {
	            loadingDialog = new ProgressDialog2(this);
	            loadingDialog.dismissAfter(2000);
	            loadingDialog.show();
            }
            
            // The listener is set before the request is sent, so the reply reaches onResponse.
            ImPacketDispatcher.getInstance().setSecondListener(this);
            new RoomRequest().requestRoomEntry(roomId); 
            
            // The 2300 ms delay runs 300 ms past the dialog's 2000 ms, so the auto-finish task
            // fires after the dialog's own timeout.
            scheduleFinish(2300);
            
            
        }catch(Exception e) {
        	// Any failure during setup closes the splash at once.
        	finish();
        	Log.e("RoomSplashActivity", "onCreate()");
        }
    }
    
    /**
     * Each call builds a new task and posts it without removing an earlier one, so calling it
     * twice schedules two finish tasks.
     */
    public void scheduleFinish(long milliSeconds) {
    	finishTask = new RoomSplashAutoFinishTask(this);
    	handler.postDelayed(finishTask, milliSeconds);
    }
    
    /**
     * Finishes the skinNotifyActivity held by MemberApp if it is not already finishing, and clears
     * the reference in either case; exceptions are only printed.
     */
    private void closePreviousActivity()
	{
		try
		{
			if ( MemberApp.getInstance().skinNotifyActivity != null )
			{
				if ( !MemberApp.getInstance().skinNotifyActivity.isFinishing() )
					MemberApp.getInstance().skinNotifyActivity.finish();
				MemberApp.getInstance().skinNotifyActivity = null;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	} 
    
    @Override
    protected void onDestroy() {
    	// The second listener is cleared before the superclass teardown, so later replies no
    	// longer reach this activity.
    	ImPacketDispatcher.getInstance().setSecondListener(null);
    	super.onDestroy();
    }

	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {
		if (isFinishing()) {
			return ;
		}
		try {
			if ( header.category == 4 ) {
        	switch(header.type) {
        		case 4:
        		{
					IndexedTripleReply reply = (IndexedTripleReply)message;
					// A non-null reply is checked on the UI thread by RoomSplashCheckTask; a null
					// one closes the dialog and the screen directly.
					if (reply != null) {
						runOnUiThread(new RoomSplashCheckTask(this, reply));
					} else {
						if(loadingDialog != null) {
		            		loadingDialog.dismiss();
		            	}
						finish();
					}
        		} break;
        	}
			
			} else {
				Log.d("RoomSplashActivity", "no protocol type");
			}
		} catch ( Exception ex ) {
			Log.e("RoomSplashActivity", "RoomSplashActivity : notifyPacketReceive");
		}
	}
}
