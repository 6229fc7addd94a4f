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

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.SentProposeListAck;
import kr.co.valtalia.common.protocol.packet.CancelProposeAck;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.PlainPropose;
import kr.co.sylatra.member.love.mypropose.adapter.SentProposeAdapter;
import kr.co.sylatra.member.love.mypropose.adapter.SentProposeSelectionCallback;
import kr.co.sylatra.member.love.protocol.ProposeParser;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;

/**
 * Lists the proposes the user sent. It loads further pages when the list reaches its end, and in
 * edit mode the user can cancel a propose.
 */
public class SentProposeActivty extends AbstractProposeActivity implements SentProposeSelectionCallback, ResponseListener {

	private static final String TAG = SentProposeActivty.class.getSimpleName();
	
	/**
	 * canLoadMore guards onReachEnd. lastProposeId is the cursor for the next page and starts at
	 * 0.
	 */
	boolean canLoadMore = true;
	long lastProposeId = 0;

	/** The list view. */
	private ListView listView = null;

	/** The adapter. */
	SentProposeAdapter adapter = null;

	/** The edit button. */
	private Button editButton = null;

	// ------------------ Handler 처리 및 서버 응답코드
	/**
	 * 보낸고백리스트 JSON 데이터 처리를 위한 핸들러
	 */
	Handler handler = new SentProposeHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here too: this screen can open before any other proposal screen has.
		ProposeProtocolListener.getInstance().registerListener();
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
	public void onResume() {
		super.onResume();
		// Every resume requests from the current cursor. The first request uses 0, and later ones
		// continue after the last loaded item.
		requestProposeList(lastProposeId);
	}

	/**
	 * 뷰 설정
	 */
	@Override
	public void initTitleBar() {

		// --------------------- 뷰 연결 및 터치 리스너 등록
		TextView titleText = (TextView) findViewById(R.id.compose_title);
		titleText.setText(R.string.love_send_propose);
		// 편집 버튼
		editButton = (Button) findViewById(R.id.right_btn);
		editButton.setText(R.string.edit);
		editButton.setOnClickListener(new EditToggleListener(this));

		listView = (ListView) findViewById(R.id.listview_receive_propose);
	}

	@Override
	protected void initAdapter() {
		adapter = new SentProposeAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public void onReachEnd() {
		// ProposeReloadTask clears canLoadMore before it sends, so repeated end-of-list events
		// send one request until the next list result sets the flag again.
		if (canLoadMore)
			runOnUiThread(new ProposeReloadTask(this));
	}

	@Override
	protected int getEmptyImageRes() {
		return R.drawable.icon_from_me_blank;
	}
	@Override
	protected int getEmptyTextRes() {
		return R.string.love_propose_not_sent;
	}

	/**
	 * Sets the edits the mode.
	 * 
	 * @param editMode
	 *            the new edits the mode
	 */
	void setEditMode(boolean editMode) {
		if (editMode)
			editButton.setText(R.string.complete);
		else
			editButton.setText(R.string.edit);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * kr.co.sylatra.member.love.mypropose.adapter.SentProposeSelectionCallback#
	 * onSelected(long)
	 */
	@Override
	public void onSelected(long proposeId) {
		requestCancelPropose(proposeId);
	}

	/**
	 * 보낸고백취소 응답의 JSON데이터로 목록에서 해당 고백을 제거.
	 * 
	 * @param jsonData
	 *            JSON형식의 취소 결과 데이터
	 */
	void handleCancelResult(final String jsonData) {
		Log.e(TAG, "cancelJsonData jsonData:" + jsonData);

		ProposeParser parser = new ProposeParser();
		// The adapter removes the id named in the server reply, not the item the user tapped.
		long canceledId = parser.parseTgtMid(jsonData);

		if (adapter != null) {
			adapter.removeItem(canceledId);
			// 남은 항목이 없을때
			if (adapter.getItems().size() == 0)
				setEmptyVisible(true);
		}
		// This toast is shown whether or not the adapter exists.
		Toast.makeText(this, getString(R.string.love_cancel_success_already_match),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 리스트 수신후 JSON데이터를 이용해 핸들러에게 리스트내용 출력 요청.
	 * 
	 * @param jsonData
	 *            JSON형식의 보낸고백 데이터
	 */
	void handleProposeListResult(final String jsonData) {
		Log.e(TAG, "sent proposeListJsonData jsonData:" + jsonData);

		ProposeParser parser = new ProposeParser();
		ArrayList proposeList = parser.parseSimpleProposeList(jsonData);

		// 리스트 크기가 0일때
		if (proposeList.size() == 0 && adapter.getItems().size() == 0) {
			setEmptyVisible(true);
			setEditButtonVisible(false);
		} else {
			setEditButtonVisible(true);
		}
		// An empty page returns here and leaves lastProposeId unchanged. A page with fewer than 20
		// items is still added below.
		if (proposeList == null || !(proposeList.size() > 0)) {
			showEmptyList();
			return;
		} else if (proposeList.size() < 20) {
			showEmptyList();
		}

		// The next page starts from the last item of this one. For example, a page ending at id
		// 981 makes the next request use 981.
		lastProposeId = ((PlainPropose) proposeList.get(proposeList.size() - 1)).getProposeId();
		// 리스트 생성 및 보기 설정
		if (adapter != null) {
			adapter.addItems(proposeList);
			// The check uses the adapter's total, not this page. Pages of 20 and then 7 items give
			// 27, so canLoadMore stays true.
			canLoadMore = true;
			if (adapter.getItems().size() < 20)
				canLoadMore = false;
		}
	}

	/**
	 * Sets the edit button visible.
	 * 
	 * @param visible
	 *            the new edit button visible
	 */
	private void setEditButtonVisible(boolean visible) {
		if (visible)
			editButton.setVisibility(View.VISIBLE);
		else
			editButton.setVisibility(View.GONE);
	}

	/**
	 * 서버에 보낸고백리스트 가져오기 요청.
	 */
	void requestProposeList(long proposeId) {

		// When refreshConnection returns false, only a toast is shown and nothing is sent.
		if (NetworkServiceManager.getInstance().refreshConnection()) {

			setListLoading(true);

			// Registers this activity as the response target again before each request.
			ProposeProtocolListener.getInstance().setHandler(this);

			// 보낸고백리스트 요청
			new ProposeRequest().loadSentProposes(TAG, proposeId);
		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * *서버에 보낸고백취소 요청.
	 * 
	 */
	private void requestCancelPropose(long proposeId) {

		if (NetworkServiceManager.getInstance().refreshConnection()) {

			setListLoading(true);

			ProposeProtocolListener.getInstance().setHandler(this);

			// 보낸고백취소 요청
			new ProposeRequest().cancelPropose(TAG, proposeId);
		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 보낸고백리스트 및 보낸고백취소 요청에 따른 콜백 메소드
	 * 
	 * @param header
	 *            패킷 복호화된 헤더
	 * @param protocol
	 *            복호화된 프로토콜
	 */
	@Override
	public void onResponse(Header2 header, ProtocolMessage protocol) {

		// Replies that arrive while the activity is finishing are dropped before any view is
		// touched.
		if (isFinishing())
			return;

		hideFooter();

		try {
			// Only headers of category 129 are handled. Any other category or opcode is ignored once
			// the footer is hidden.
			if (header.category == 129) {

				int opcode = header.type;

				Message message;

				switch (opcode) {
				// Cancel reply. A length of 1 forwards the JSON as what 1. Other lengths post what
				// 2, which shows the failure toast. A null packet posts nothing.
				case 74: {
					CancelProposeAck cancelProposeAck = (CancelProposeAck) protocol;
					if (cancelProposeAck == null) {
						Log.e(TAG, "cancelProposeAck == null");
						showEmptyList();
						break;
					}

					if (cancelProposeAck.count != 1) {
						Log.e(TAG, "cancelProposeAck fail opCode : "
								+ cancelProposeAck.count);
						showEmptyList();
						// Results go through handler, so list and toast work runs on the thread
						// that owns handler and not inside this callback.
						message = handler.obtainMessage();
						message.what = 2;
						handler.sendMessage(message);
					} else {
						String cancelJsonData = cancelProposeAck.first.getString();
						message = handler.obtainMessage();
						message.what = 1;
						message.obj = cancelJsonData;
						handler.sendMessage(message);
					}
					break;
				}
				// List reply. Only a count of 1 is forwarded, as what 0. A null packet or any
				// other count is only logged.
				case 80: {

					SentProposeListAck receivedProposeListAck = (SentProposeListAck) protocol;
					if (receivedProposeListAck == null) {
						Log.e(TAG, "receivedProposeListAck == null");
						break;
					}

					if (receivedProposeListAck.count != 1) {
						Log.e(TAG, "fail opCode : "
								+ receivedProposeListAck.count);
						break;
					}

					String proposeListJsonData = receivedProposeListAck.first
							.getString();
					message = handler.obtainMessage();
					message.what = 0;
					message.obj = proposeListJsonData;
					handler.sendMessage(message);
					break;
				}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, including a ClassCastException when protocol
			// is not the expected packet type.
			Log.e(TAG, TAG + " : notifyPacketReceive");
		}
	}
}
