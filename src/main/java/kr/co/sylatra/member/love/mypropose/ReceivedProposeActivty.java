/*
 * Shows the proposals this member has received, one page at a time. Each onResume records the
 * current time in seconds under LAST_RECEIVED_PROPOSE_TIMESTAMP and requests the page after
 * lastLineId, and onReachEnd requests more while hasMore holds. onResponse checks the ack and
 * sends its JSON to the handler with code 0. handleReceivedList appends the parsed page to the
 * adapter, moves the lastLineId cursor and decides whether paging continues.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.ReceivedProposeListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.GroupPropose;
import kr.co.sylatra.member.love.mypropose.adapter.ReceiveProposeAdapter;
import kr.co.sylatra.member.love.protocol.ProposeParser;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class ReceivedProposeActivty  extends AbstractProposeActivity implements ResponseListener {

	private static final String TAG = ReceivedProposeActivty.class.getSimpleName();
	
	/**
	 * hasMore gates onReachEnd. lastLineId holds the line id of the last item received, starts at
	 * 0 and is sent as the cursor of the next request.
	 */
	boolean hasMore = true;
	int lastLineId = 0;	
	private ListView listView = null;	
	private ReceiveProposeAdapter adapter = null;	
	private Button rightButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try {
			// A failure to register is only logged, so the screen still opens.
			ProposeProtocolListener.getInstance().registerListener();
		} catch (Exception e) {
			Log.e(TAG, "initializeOnBoard()");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		long timeStamp = System.currentTimeMillis()/1000;
		Log.e(TAG, "time:" + timeStamp);
		PreferenceUtils.setLong(MemberApp.getInstance(), "LAST_RECEIVED_PROPOSE_TIMESTAMP", timeStamp);
		loadReceivedList(lastLineId);
	}
	
	public void onStart() {
       	super.onStart();
       	try {
			com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			Log.e(TAG, "onStart()");
		}
       }
    
    @Override
	protected void onStop() {
		super.onStop();
		try {
			com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			Log.e(TAG, "onStop()");
		}
    }

	public void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.compose_title);
		title.setText(R.string.love_receive_propose);
		rightButton = (Button) findViewById(R.id.right_btn);	
		rightButton.setVisibility(View.GONE);
		// The list is found here because the base class calls initTitleBar before it adds the
		// footer, sets the adapter and hooks scrolling, all through getListView.
		listView = (ListView) findViewById(R.id.listview_receive_propose);
	}
	
	protected void initAdapter() {
		adapter = new ReceiveProposeAdapter(this);
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public void onReachEnd() {
		if(hasMore) runOnUiThread(new ReceivedProposeRefreshRunnable(this));
	}
	
	protected int getEmptyImageRes() {
		return R.drawable.icon_for_me_blank;
	}
	
	protected int getEmptyTextRes() {
		return R.string.love_propose_not_received;
	}
	
	void loadReceivedList(long lastLineId) {
		
        boolean ret = NetworkServiceManager.getInstance().refreshConnection(); 
        if (ret == true) {
            setListLoading(true);
            // Makes this activity the handler of the shared protocol listener before the request
            // is sent.
            ProposeProtocolListener.getInstance().setHandler(this);
            
            new ProposeRequest().loadReceivedProposes(TAG, lastLineId);            
        } else {
        	Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
        }
	}
	
	void handleReceivedList(String jsonData) {			
		Log.e(TAG, "received proposeList jsonData:" + jsonData);
		ArrayList<GroupPropose> proposeList = new ProposeParser().parseGroupProposeList(jsonData);
		
		// An empty page while the adapter is still empty switches the screen to the empty-state
		// view.
		if(proposeList.size() == 0 && adapter.getItems().size() == 0) setEmptyVisible(true);
		
		if(proposeList != null && proposeList.size() > 0 ) {			
			// A page shorter than the 20 items ProposeRequest asks for is treated as the last one.
			if(proposeList.size() < 20) showEmptyList();	
			lastLineId = proposeList.get(proposeList.size()-1).getLineId();
			if(adapter != null) {
				adapter.addItems(proposeList);
				hasMore = true; 
				// hasMore turns false only while the adapter holds fewer than 20 items in total.
				// For example, a first page of 20 and then a page of 5 leave 25 items and hasMore
				// still true, although the short page still triggers showEmptyList.
				if(adapter.getItems().size() < 20) hasMore = false;				
			}
		}
		else {
			showEmptyList();
		}
		
	}
		
	Handler handler = new ReceivedProposeHandler(this);
	
	/**
	 * Any response hides the footer. Only header category 129 with type 78 is processed, and a null
	 * ack or a count other than 1 ends the list.
	 */
	public void onResponse(Header2 header, ProtocolMessage response) {
		if(isFinishing()) return;
		hideFooter();
				
		try {
			if (header.category != 129) {
				return ;
			}
	
			switch(header.type) {
				case 78:	
					// A response of any other class makes this cast throw, and the catch below
					// only logs it.
					ReceivedProposeListAck receivedProposeListAck = (ReceivedProposeListAck)response; 
					if(receivedProposeListAck == null) {
						Log.e(TAG,"receivedProposeListAck == null");	
						showEmptyList();
						break;
					}
					if (receivedProposeListAck.count != 1) {
						Log.e(TAG,"fail opCode : " + receivedProposeListAck.count);
						showEmptyList();
						break;
					}					
					
					String jsonData = receivedProposeListAck.first.getString();
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = jsonData;
					handler.sendMessage(msg);
				break;	
				default:
					break;
			}
		} catch (Exception e) {
			Log.e(TAG, TAG + " : notifyPacketReceive");
		}
		
	}
}
