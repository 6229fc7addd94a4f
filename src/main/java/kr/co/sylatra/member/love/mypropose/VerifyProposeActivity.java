/*
 * Serves as the hub screen for proposals: it opens the received, sent and matched lists, shows the
 * member's arrow count and flags new received or matched proposals. Every resume sends two
 * requests, a new mark list and a candy count, and each one shows the loading bar with a 10-second
 * timeout. Replies reach onResponse, which unpacks the JSON payload and posts it through handler.
 * The view updates therefore run in handleCandyCountResult and handleNewMarkResult on the
 * handler's thread. The first reply hides the bar and cancels the timeout; if no reply comes,
 * LoadFailureTask hides the bar instead.
 */
package kr.co.sylatra.member.love.mypropose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Vector;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.CandyCountAck;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;
import kr.co.sylatra.member.talk.general.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyProposeActivity extends Activity implements View.OnClickListener, RechargeListener, ResponseListener {

	private static final String TAG = VerifyProposeActivity.class.getSimpleName();
	
	private ViewGroup receiveProposeLayout;
	private ImageView receiveNewMark;
	private ViewGroup sendProposeLayout;
	private ViewGroup matchingProposeLayout;
	private ImageView matchingNewMark;
	private ViewGroup chargeLayout;
	private TextView arrowCountText;
	private RechargeItemView rechargeItemView;

	// 로딩 뷰
	/** The loading view. */
	View loadingBar;
	/** The loading timeout. */
	final private int timeoutMillis = 10000;
	/** The hide loading. */
	Runnable hideLoadingTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up every view by id.
		setContentView(R.layout.love_verify_propose);

		initLayout();
		initViews(); // 뷰 연결 및 리스너 등록

		// register protocol discloser
		try {
			// A registration failure is logged and swallowed, so the screen still opens.
			ProposeProtocolListener.getInstance().registerListener();
		} catch (Exception e) {
			Log.e(TAG, "initializeOnBoard()");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch(Exception e) {
			Log.e(TAG, "onStart()");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch(Exception e) {
			Log.e(TAG, "onStop()");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so returning from a list screen refreshes the new
		// marks and the arrow count.
		requestNewMarkList();
		requestCandyCount();
	}
	
	@Override
	public void onDestroy() {
		// Cancels a pending timeout so that LoadFailureTask does not run against a destroyed
		// screen.
		loadingBar.removeCallbacks(hideLoadingTask);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity. Only the three layouts registered in initViews use this
		// listener, and any other view falls through with no action.
		if(receiveProposeLayout == v) {
			Intent receiveIntent = new Intent(this, ReceivedProposeActivty.class);
			startActivity(receiveIntent);
		} else if(sendProposeLayout == v) {
			Intent sendIntent = new Intent(this, SentProposeActivty.class);
			startActivity(sendIntent);
		} else if(matchingProposeLayout == v) {
			Intent matchIntent = new Intent(this, MatchedProposeActivty.class);
			startActivity(matchIntent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private void initLayout() {
	}

	private void initViews() {
		
		// 로딩 뷰
		loadingBar = findViewById(R.id.loadingBar);

		// hideLoadingTask must exist before the requests in onResume post it as the delayed
		// timeout.
		initHideTask();
		
		((TextView) findViewById(R.id.compose_title)).setText(R.string.love_secret_propose);
		
		receiveProposeLayout = (ViewGroup) findViewById(R.id.receive_propose);
		receiveNewMark = (ImageView) findViewById(R.id.receive_new_mark);
		sendProposeLayout = (ViewGroup) findViewById(R.id.send_propose);
		matchingProposeLayout = (ViewGroup) findViewById(R.id.matching_propose);
		matchingNewMark = (ImageView) findViewById(R.id.mactching_new_mark);
		chargeLayout = (ViewGroup) findViewById(R.id.charge_layout);
		arrowCountText = (TextView) findViewById(R.id.love_arrow_count);
		
		// Needs chargeLayout, found just above, as the container for the new row.
		initRechargeItem();
		
		receiveProposeLayout.setOnClickListener(this);
		sendProposeLayout.setOnClickListener(this);
		matchingProposeLayout.setOnClickListener(this);
		
		// Both new marks start hidden until a new mark reply says otherwise.
		setReceiveNewMarkVisible(false);
		setMatchingNewMarkVisible(false);
	}
	
	/**
	 * 뷰 설정 ( 화살보충 )
	 */
	private void initRechargeItem() {
		// 상단 화살 보충버튼 및 화살개수 표시부분
		rechargeItemView = new RechargeItemView(this);
		rechargeItemView.setListener(this);
		// Starts at zero so no arrow is marked before the candy count reply arrives.
		rechargeItemView.setArrowCount(0);
		chargeLayout.addView(rechargeItemView);
	}
	
	private void setReceiveNewMarkVisible(boolean visible) {
		if(visible) {
			receiveNewMark.setVisibility(View.VISIBLE);
		} else {
			receiveNewMark.setVisibility(View.GONE);
		}
	}
	
	private void setMatchingNewMarkVisible(boolean visible) {
		if(visible) {
			matchingNewMark.setVisibility(View.VISIBLE);
		} else {
			matchingNewMark.setVisibility(View.GONE);
		}
	}
	
	private void showArrowCount(int count) {
		// The count fills a placeholder in the string resource, so the text can show more than the
		// five arrows drawn, for example 7.
		arrowCountText.setText(getString(R.string.love_do_propose_check_arrow_count, Integer.valueOf(count)));
	}
	
	/**
	 * 로딩바를 보여줌
	 */
	private void showLoading(boolean timeout) {
		// runOnUiThread runs the task at once when already on the UI thread and otherwise queues
		// it, so this works from any caller.
		runOnUiThread(new ShowVerifyLoadingTask(this, timeout));
	}

	/**
	 * 로딩바를 숨김
	 */
	private void hideLoadingBar() {
		runOnUiThread(new HideVerifyLoadingTask(this));
	}
	
	/**
	 * Inits the hide loading.
	 */
	private void initHideTask() {
		// The timeout runnable is a LoadFailureTask: if it fires, the bar is hidden and a
		// read-failure toast may appear.
		hideLoadingTask = new LoadFailureTask(this);
	}

	@Override
	public void onRechargeRequested() {
		// Called through RechargeListener by the recharge row, and opens the recharge screen.
		startActivity(new Intent().setClass(this, RechargeActivty.class));
	}
	
	// ------------------ Handler 처리 및 서버 응답코드

	/**
	 * JSON 형식의 화살개수 데이터 처리를 위한 핸들러
	 */
	Handler handler = new VerifyProposeHandler(this);

	/**
	 * 화살개수 JSON데이터 처리
	 * 
	 * @param jsonData
	 *            화살개수 JSON데이터
	 */
	void handleCandyCountResult(final String jsonData) {
		Log.e(TAG, "candyCountJsonData jsonData:" + jsonData);

		// Stays 0 when candyCnt is missing or the JSON cannot be parsed, so the screen then shows
		// zero arrows.
		int count = 0;
		try {
			JSONObject objCommon = new JSONObject(jsonData);
			if (objCommon.has("candyCnt")) { // 알사탕 갯수
				count = objCommon.getInt("candyCnt");
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2AlGroupData()");
		}
		// For example, {"candyCnt":7} marks five arrow images after clamping, while the text
		// reports 7.
		updateArrowCount(count);
	}
	
	private void updateArrowCount(int count) {
		// When the row does not exist, neither the arrows nor the text are updated.
		if(rechargeItemView != null) {
			rechargeItemView.setArrowCount(count);
			showArrowCount(count);	
		}
	}

	/**
	 * JSON형식의 신규 마크 데이터 처리
	 * 
	 * @param jsonData
	 *            the json data
	 */
	void handleNewMarkResult(final String jsonData) {
		Log.e(TAG, "newMarkJsonData jsonData:" + jsonData);
		
		// A null or empty payload leaves both new marks in their current state.
		if (jsonData == null || jsonData.length() <= 0) 
			return;
			
		final OpenAddressResponseParser parser = new OpenAddressResponseParser();
		Vector<NameIdPair> newmarkList = (Vector<NameIdPair>) parser.parseNewmarkList(jsonData);
		
		for(NameIdPair pair : newmarkList) {
			// Each label is compared with the timestamp stored under the same preference key, and
			// other labels are ignored. For example, a received id of 1500 against a stored 1200
			// shows the mark, while an id of 1200 or less hides it.
			if ("LAST_RECEIVED_PROPOSE_TIMESTAMP".equals(pair.label)) {
				// An id of 0 hides the mark without reading preferences.
				if(pair.id == 0) {
					setReceiveNewMarkVisible(false);
				} else {
					long lastRead = PreferenceUtils.getLong(this, "LAST_RECEIVED_PROPOSE_TIMESTAMP");
					if(pair.id > lastRead) {
						setReceiveNewMarkVisible(true);
					} else {
						setReceiveNewMarkVisible(false);
					}					
				}
			} else if ("LAST_MATCHED_PROPOSE_TIMESTAMP".equals(pair.label)) {
				if(pair.id == 0) {
					setMatchingNewMarkVisible(false);
				} else {
					long lastRead = PreferenceUtils.getLong(this, "LAST_MATCHED_PROPOSE_TIMESTAMP");
					if(pair.id > lastRead) {
						setMatchingNewMarkVisible(true);
					} else {
						setMatchingNewMarkVisible(false);
					}					
				}
			}
		}
	}
	
	/**
	 * 서버에 신규 마크 JSON 데이터 요청.
	 */
	private void requestNewMarkList() {
		
		// When the connection check fails, only a retry toast appears; no loading bar is shown and
		// no request is sent.
		if (NetworkServiceManager.getInstance().refreshConnection()) {
			
			showLoading(true);
			
			// Makes this activity the receiver for the open address dispatcher, so the new mark
			// reply reaches onResponse under category 130.
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			
			// 신규 마크 요청
			new OpenAddressRequester().requestSchoolMateInfo(TAG);
			
		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 서버에 화살 개수 데이터 요청.
	 * 
	 */
	private void requestCandyCount() {

		if (NetworkServiceManager.getInstance().refreshConnection()) {

			showLoading(true);

			// Makes this activity the receiver for proposal protocol replies before sending, so
			// the candy count reply reaches onResponse.
			ProposeProtocolListener.getInstance().setHandler(this);

			// 화살 개수 요청
			new ProposeRequest().loadCandyHistory(TAG);
		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 화살 개수 응답에 따른 콜백 메소드
	 * 
	 * @param header
	 *            패킷 복호화된 헤더
	 * @param protocol
	 *            복호화된 프로토콜
	 */
	@Override
	public void onResponse(Header2 header, ProtocolMessage protocol) {

		// A finishing screen drops the reply without hiding the bar or posting to handler.
		if (isFinishing())
			return;

		// Any reply that gets here, even one of another category, hides the bar and cancels the
		// timeout, because HideVerifyLoadingTask removes hideLoadingTask.
		hideLoadingBar();

		try {
			// The header category selects the reply family: 129 for the candy count and 130 for the
			// new mark list. Other categories are ignored.
			if (header.category == 129) {

				int opcode = header.type;
				Message message;

				switch (opcode) {
				case 88: {
					CandyCountAck candyCountAck = (CandyCountAck) protocol;
					if (candyCountAck == null) {
						Log.e(TAG, "candyCountAck == null");
						break;
					}

					// Only a count of exactly 1 is unpacked; any other count is logged and
					// dropped.
					if (candyCountAck.count != 1) {
						Log.e(TAG,
								"fail opCode : " + candyCountAck.count);
						break;
					}

					String candyCountJsonData = candyCountAck.first.getString();
					// The JSON goes to handler as code 0, so handleCandyCountResult runs on the
					// handler's thread.
					message = handler.obtainMessage();
					message.what = 0;
					message.obj = candyCountJsonData;
					handler.sendMessage(message);
					break;
				}
				}
			} else if (header.category == 130) {

				int opcode = header.type;
				Message message;

				switch (opcode) {
				case 32: {

					NewmarkListAck newmarkListAck = (NewmarkListAck) protocol;
					if (newmarkListAck == null) {
						Log.e(TAG, "newMarkListAck == null");
						break;
					}

					if (newmarkListAck.count != 1) {
						Log.e(TAG, "fail opCode : "
								+ newmarkListAck.count);
						break;
					}

					String newMarkJsonData = newmarkListAck.first.getString();
					message = handler.obtainMessage();
					// Code 1 sends the JSON on to handleNewMarkResult.
					message.what = 1;
					message.obj = newMarkJsonData;
					handler.sendMessage(message);
					break;

				}
				}
			}
		} catch (Exception e) {
			// Any exception while casting or reading the packet is logged and the reply is
			// dropped, with the bar already hidden.
			Log.e(TAG, TAG + " : notifyPacketReceive");
		}
	}

}
