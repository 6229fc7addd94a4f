/*
 * Lists members the user can recharge candy for, with a search box that filters by keyword. At
 * start the adapter loads its entries and passes member ids back through onRechargeListLoaded,
 * which asks the server for their charge status. onRecharge sends a single charge request. Both
 * requests make this activity the shared protocol listener's handler. onResponse turns the acks
 * into handler messages, and handleCandyList and handleRecharge apply the list JSON and
 * single-charge JSON to the adapter.
 */
package kr.co.sylatra.member.love.mypropose;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.ChargeCandyAck;
import kr.co.valtalia.common.protocol.packet.ChargeCandyListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.ChargeCandy;
import kr.co.sylatra.member.love.mypropose.adapter.RechargeListAdapter;
import kr.co.sylatra.member.love.mypropose.adapter.RechargeListCallback;
import kr.co.sylatra.member.love.protocol.ProposeParser;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivty extends Activity implements RechargeListCallback, ResponseListener {

	static final String TAG = RechargeActivty.class.getSimpleName();
	
	View loadingView;
	Runnable hideLoadingRunnable;
	String searchKeyword = "";
	private final int timeoutMillis = 10000;
	
	private ListView listView = null;	
	RechargeListAdapter adapter = null;
	private long lastMid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here too: this screen can open before any other proposal screen has.
		ProposeProtocolListener.getInstance().registerListener();
		setContentView(R.layout.love_recharge);

		initViews();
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

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the app's current activity each time it comes to the front.
		MemberApp.getInstance().setActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending post of hideLoadingRunnable on loadingView; initViews sets both.
		loadingView.removeCallbacks(hideLoadingRunnable);
		super.onDestroy();
	}

	/**
	 * The loading runnable is created before the list starts loading. loadAdapter runs last
	 * because it starts the adapter that initList has just attached.
	 */
	private void initViews() {
		loadingView = findViewById(R.id.loadingBar);
		initLoadingRunnable();
		initSearch();
		initList();
		loadAdapter();
	}

	private void initSearch() {
		TextView title = (TextView) findViewById(R.id.compose_title);
		title.setText(R.string.love_recharge_arrow);
		EditText searchET = (EditText) findViewById(R.id.edittext_search_input);
		searchET.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.recharge_listview);
		adapter = new RechargeListAdapter(this);		
		listView.setAdapter(adapter);		
	}
	
	private void loadAdapter() {
		adapter.startLoad();
	}
	
	/**
	 * Part of RechargeListCallback; it only forwards to requestRecharge.
	 */
	public void onRecharge(long targetMid) {
		requestRecharge(targetMid);
	}
	
	/**
	 * The raw list is passed on as ArrayList<Long>. Its elements must be Long member ids, because
	 * chargeCandyToMembers unboxes each one.
	 */
	public void onRechargeListLoaded( ArrayList ratedList) {
		requestCandyList(ratedList);
	}
	
	private void requestRecharge(long targetMid) {
		
        // With no connection only a toast is shown, and no loading state is set.
        boolean ret = NetworkServiceManager.getInstance().refreshConnection(); 
        if (ret == true) {
            setLoading(true);
            ProposeProtocolListener.getInstance().setHandler(this);
            
            new ProposeRequest().chargeCandy(TAG, targetMid);
        } else {
        	Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
        }
	}
	
	private void requestCandyList(ArrayList<Long> mids) {
		
        boolean ret = NetworkServiceManager.getInstance().refreshConnection(); 
        if (ret == true) {
            setLoading(true);
            ProposeProtocolListener.getInstance().setHandler(this);
            
            new ProposeRequest().chargeCandyToMembers(TAG, mids);
        } else {
        	Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
        }
	}
	
	void handleCandyList(String jsonData) {
		Log.e(TAG, "chargeCandyListJsonData jsonData:" + jsonData);
		ArrayList<ChargeCandy> chargeList = new ProposeParser().parseChargeCandyList(jsonData);		
		if (adapter != null) adapter.applyRechargeStatus(chargeList);
	}
		
	/**
	 * Only tgtMid is read from the reply. For example, {"tgtMid": 42} marks member 42 as charged
	 * with day flag 1 and shows the success toast. A missing key or unparsable JSON leaves
	 * targetMid at 0, and nothing changes.
	 */
	void handleRecharge(String jsonData) {
		Log.e(TAG, "rechargeJsonData jsonData:" + jsonData);
		long targetMid = 0;
		try{
			JSONObject data = new JSONObject(jsonData);
			
			if(data.has("tgtMid")) targetMid = data.getLong("tgtMid");
		}catch(JSONException error){
			Log.e(TAG,"parseJson2AlGroupData()");
		}
		
		if(targetMid != 0) {
			ChargeCandy chargeCandy = new ChargeCandy();
			chargeCandy.setDayFlag(1);
			chargeCandy.setTgtMid(targetMid);
			adapter.updateRechargeStatus(chargeCandy);		
			Toast.makeText(this, getString(R.string.love_success_recharge), Toast.LENGTH_SHORT).show();
		}
	}
	 
	/**
	 * A null keyword, or an adapter not yet created, does nothing. Otherwise a SearchListRunnable
	 * for the keyword is posted to the UI thread.
	 */
	final void showSearchResult(String keyword) { 
		if(keyword==null || adapter==null) return;
		runOnUiThread( new SearchListRunnable(this, keyword));
	}
	
	/**
	 * Both loading helpers post to the UI thread, so onResponse and other callbacks can call them
	 * from any thread.
	 */
	protected void setLoading(boolean show) {
		runOnUiThread( new ShowProgressRunnable(this, show));		
	}
	
	protected void hideLoading() {
		runOnUiThread(new HideProgressRunnable(this));
	}
	
	
	private void initLoadingRunnable() {		
		hideLoadingRunnable = new ProgressErrorRunnable(this);
	}
	
	Handler handler = new RechargeHandler(this);
	
	@Override
	public void onResponse(Header2 header, ProtocolMessage response) { 
		// Only header category 129 is handled. Type 86 carries the candy status list and type 84 a
		// single charge ack. Handler codes are: 0 for list JSON, 1 for charge JSON, 2 for an ack
		// value of 130, and 3 for any other failure.
		if(isFinishing()) return;
		// 응답을 받으면 로딩 창 hide
		hideLoading();
				
		try {	
			if (header.category != 129) {
				return ;
			}
	
			switch(header.type) {
				case 86: {	
					ChargeCandyListAck chargeCandyListAck = (ChargeCandyListAck)response; 
					// A null or failed list ack sends no message, so no status is applied to the
					// list.
					if(chargeCandyListAck == null) {
						Log.e(TAG,"chargeCandyListAck == null");	
						break;
					}
					if (chargeCandyListAck.count != 1) {
						Log.e(TAG,"chargeCandyListAck fail opCode : " + chargeCandyListAck.count);
						break;
					}					
					
					String chargeCandyListJsonData = chargeCandyListAck.first.getString();					
					Message msg = handler.obtainMessage();
					msg.what = 0;
					msg.obj = chargeCandyListJsonData;
					handler.sendMessage(msg);
					
				break;
				}
				
				case 84: {	
					ChargeCandyAck chargeCandyAck = (ChargeCandyAck)response; 
					if(chargeCandyAck == null) {
						Log.e(TAG,"chargeCandyAck == null");	
						break;
						}
					// This check comes before the != 1 test, which would otherwise send code 3 for
					// 130 as well.
					if (chargeCandyAck.count == 130) {
						Log.e(TAG,"chargeCandyAck not past oneday - opCode : 130");
						Message msg = handler.obtainMessage();
						msg.what = 2;						
						handler.sendMessage(msg);
						break;
					}
					if (chargeCandyAck.count != 1) {
						Log.e(TAG,"fchargeCandyAck fail opCode : " + chargeCandyAck.count);
						Message msg = handler.obtainMessage();
						msg.what = 3;						
						handler.sendMessage(msg);
						break;
					}					
					
					String chargeCandyJsonData = chargeCandyAck.first.getString();
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = chargeCandyJsonData;
					handler.sendMessage(msg);
				break;	
				}
						
				default:
					break;
			}
		}catch(Exception error){
			Log.e(TAG, TAG + " : notifyPacketReceive");	
		}

	}	
}
