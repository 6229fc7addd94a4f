/*
 * Shows one board's post list and keeps it in step with server replies. onCreate reads the intent
 * extras to pick the channel code and title, builds the views, then sends a first list request and
 * a new-mark request. Replies come back through onResponse, which sorts them by header category
 * and type and passes every list or view change to small runnables through runOnUiThread. Stopping
 * a scroll at the bottom posts a load runnable, and results from screens started here patch single
 * rows, reload the list or close the screen. selectedPosition, set on a row click, ties each
 * detail result back to its row.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Vector;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.BoardDetailAck;
import kr.co.valtalia.common.protocol.messages2.BoardListAck;
import kr.co.valtalia.common.protocol.packet2.NewmarkListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.adapter.BoardListAdapter;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.model.BoardEntryBase;
import kr.co.sylatra.member.board.request.BoardAgent;
import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own scroll, row-click and response listener; the response listener is handed to
 * BoardPacketDispatcher in requestBoardList and again in onResume.
 */
public class BoardListActivity extends Activity implements OnScrollListener,
		OnItemClickListener, ResponseListener {

	/**
	 * Created in onCreate and used in onResponse to parse post-detail bodies.
	 */
	public BoardAgent listParser;

	RotateAnimation refreshAnimation;
	private RelativeLayout alarmLayout;

	ListView listView;
	BoardListAdapter adapter;
	ImageView refreshIcon, newIcon;

	private final int maxCount = 10000;

	/**
	 * Zero selects the school-type or same-age path in readReceiveData and the category check in
	 * onItemClick; any other value uses the user's open-address group.
	 */
	int boardCategory = 0;
	/**
	 * Channel sent with list requests and to the detail screen; it stays 0 when readReceiveData
	 * can't resolve one.
	 */
	long channelCode = 0;
	/**
	 * 100 marks the same-age board, and 1 to 4 or 1000 pick one title style in initViews.
	 */
	int schoolType = 0;
	/**
	 * Passed as the line id of list requests; it is only ever set back to 0, in onActivityResult.
	 */
	long lineId = 0;
	/**
	 * Number of posts asked for in each list request.
	 */
	private int pageSize = 20;
	NameIdPair schoolItem;
	OpenAddressDetail schoolCategory = null;
	AddressInfo currentSchool;
	private String boardTitle = "";
	/**
	 * hasMore gates the bottom-of-list load in onScrollStateChanged; refreshRequested makes a list
	 * reply stop the refresh animation.
	 */
	boolean hasMore, refreshRequested;

	private LinearLayout leftTitleLayout = null;
	View loadingBar, footerView;

	boolean isLoading = false;
	/**
	 * Built once in onCreate; onDestroy removes any pending post of it from loadingBar's queue.
	 */
	Runnable pendingRefresh;

	/**
	 * Last values reported by onScroll, read when scrolling goes idle.
	 */
	private int firstVisibleItem, visibleItemCount, totalItemCount;

	/**
	 * hasMore starts true so the first idle scroll at the bottom can trigger a load; the other
	 * values match Java defaults.
	 */
	public BoardListActivity() {
		adapter = null;
		hasMore = true;
		refreshRequested = false;
		selectedItem = null;
		selectedPosition = 0;
		refreshAnimation = null;
		refreshIcon = null;
		firstVisibleItem = 0;
		visibleItemCount = 0;
		totalItemCount = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_list_main);
		// Order matters: readReceiveData sets boardTitle and schoolType, which initViews uses for
		// the title text and colours, and channelCode, which the list request sends.
		readReceiveData();
		initViews();
		listParser = new BoardAgent();

		initRefreshTask();

		// The field lineId is still 0 here.
		requestBoardList(lineId);
		requestNewMarkList();

	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// A failed registration is only logged, so the screen still opens.
			BoardPacketDispatcher.getInstance().register();
		} catch (Exception e) {
			Log.e("BoardListActivity", "initializeOnBoard()");
		}

		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			Log.e("BoardListActivity", "onStart()");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing app instance or listener registry closes the screen instead of taking the
		// dispatcher back.
		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null)
			finish();
		else
			// the screens opened from here took the dispatcher; replies go to this list again
			BoardPacketDispatcher.getInstance().setListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			Log.e("BoardListActivity", "onStop()");
		}
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so a pending pendingRefresh post can't run on a destroyed
		// screen.
		loadingBar.removeCallbacks(pendingRefresh);
		super.onDestroy();
	}

	private void initRefreshTask() {
		pendingRefresh = new BoardListLoadFailedRunnable(this);
	}

	private void readReceiveData() {
		Log.e("BoardListActivity", "getReceiveData()");

		if (getIntent() != null) {

			// Without the extra, schoolType keeps its field value 0, not the 1 given as
			// getIntExtra's fallback.
			if (getIntent().hasExtra("extra_school_type")) {
				schoolType = getIntent().getIntExtra("extra_school_type", 1);
			}
			if (getIntent().hasExtra("extra_board_category")) {
				boardCategory = getIntent().getIntExtra("extra_board_category", 0);
			}

			if (boardCategory == 0) {

				if (schoolType == 100) {

					// String.valueOf never gives null, so only the length check can stop here; a
					// birthday shorter than four characters leaves channelCode 0 and the title
					// empty.
					String mid = String.valueOf(MemberApp.getInstance().userState.birthday);

					if (mid == null || mid.length() <= 0 || mid.length() < 4) {
						return;
					}

					// The first four characters are read as the birth year; a '1' as the fifth
					// character moves it one year back.
					int birthY = Integer.parseInt(mid.substring(0, 4));

					if (mid.length() > 4 && mid.charAt(4) == '1') {
						birthY -= 1;
					}

					Calendar calendar = Calendar.getInstance();
					// Age is a plain year difference, with month and day ignored.
					int age = calendar.get(Calendar.YEAR) - birthY;

					// Ages 7 to 18 map to school grades: 16 to 18 give the 고 label with grade 1 to
					// 3, 13 to 15 the 중 label with 1 to 3, and 7 to 12 the 초 label with 1 to 6;
					// e.g. age 17 gives 17 - 16 + 1 = 2. Other ages use the last two digits of the
					// birth year.
					if (age < 19 && age >= 7) {
						String ctgry = "";
						if (age >= 16) {
							age = age - 16 + 1;
							ctgry = "고" + age;
							boardTitle = String.format(
									getString(R.string.board_title_for_same_age1), ctgry);
						}
						else if (age >= 13) {
							age = age - 13 + 1;
							ctgry = "중" + age;
							boardTitle = String.format(
									getString(R.string.board_title_for_same_age1), ctgry);
						}
						else if (age >= 7) {
							age = age - 7 + 1;
							ctgry = "초" + age;
							boardTitle = String.format(
									getString(R.string.board_title_for_same_age1), ctgry);
						}
					} else {
						String ctgry = String.valueOf(birthY).substring(2, 4);
						boardTitle = String.format(
								getString(R.string.board_title_for_same_age2), ctgry);
					}

					// The code is this ten-character prefix, the four-digit year and five zeros,
					// nineteen digits that stay below Long.MAX_VALUE for any four-digit year.
					String typeCode = "5000000000";
					String newmarkKey = typeCode + birthY + "00000";
					channelCode = Long.parseLong(newmarkKey);
				} else {
					// When no category is found, the title stays empty and channelCode stays 0.
					schoolCategory = FriendAgent.findMemberByNumber(schoolType);

					if (schoolCategory != null) {
						boardTitle = schoolCategory.getTitle();
						channelCode = schoolCategory.getCode();
					}
				}
			} else {
				// A non-zero category takes the channel and title from the user's open-address
				// group.
				currentSchool = MemberApp.getInstance().userState.getOpenAddressInfo();
				channelCode = currentSchool.getGroupId();
				boardTitle = currentSchool.getGroupName();
			}
		}
	}

	private void initViews() {

		/*
		 * building header area
		 */
		refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Spins a full turn around the view's centre at constant speed, one second per turn,
		// repeating until cancelled.
		refreshAnimation.setInterpolator(new LinearInterpolator());
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setDuration(1000L);

		refreshIcon = (ImageView) findViewById(R.id.ivRefresh);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarmLayout);
		newIcon = (ImageView) findViewById(R.id.ivNewIcon);

		TextView textView = (TextView) findViewById(R.id.tvTitle);
		textView.setText(boardTitle);

		RelativeLayout title_bg_layout = (RelativeLayout) findViewById(R.id.titleBGLayout);
		// Types 1 to 4 and 1000 get the blue title shadow and alarm button; every other type,
		// including the same-age board 100, gets the orange set.
		switch (schoolType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 1000:
			title_bg_layout.setBackgroundResource(R.drawable.navi_board_bg_03);
			textView.setShadowLayer(2, 0, 2, getResources().getColor(R.color.HIGH_418ce1));
			alarmLayout.setBackgroundResource(R.drawable.navi_btn_blue_selector);
			break;
		default:
			title_bg_layout.setBackgroundResource(R.drawable.navi_board_bg_00);
			textView.setShadowLayer(2, 0, 2, getResources().getColor(R.color.same_age_ee8c19));
			alarmLayout.setBackgroundResource(R.drawable.navi_btn_orange_selector);
			break;
		}

		loadingBar = findViewById(R.id.loadingBar);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarmLayout);
		alarmLayout.setOnClickListener(new BoardListNotificationClickListener(this));

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		leftTitleLayout = (LinearLayout) findViewById(R.id.leftTitleLayout);
		leftTitleLayout.setOnClickListener(new BoardListRefreshClickListener(this));

		Button btnWriteBlind = (Button) findViewById(R.id.btnWriteBlind);
		btnWriteBlind.setOnClickListener(new BoardListAnonymousComposeClickListener(this));

		Button btnWriteReal = (Button) findViewById(R.id.btnWriteReal);
		btnWriteReal.setOnClickListener(new BoardListRealnameComposeClickListener(this));

		// The footer is added before setAdapter, because older ListView versions reject
		// addFooterView once an adapter is set.
		addFooter();

		adapter = new BoardListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 목록에 있는 항목을 클릭했을 경우 상세보기 화면으로 이동
	 * 
	 */
	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		try {
			Log.e("onItemClick", "position = " + position);

			if (adapter == null) {
				Log.e("", "mAdapter == null");
			} else {

				// Position indexes the adapter's item list directly; an out-of-range position or
				// any other failure here ends in the catch below, and nothing opens.
				BoardEntryBase data = (BoardEntryBase) adapter.getItems().get(position);

				if (data == null) {
					Log.e("", "data == null");
				} else {

					// Outside the same-age board, only members may open posts: a school category
					// with sort index 0, or an open-address group with auth type 0, shows a toast
					// instead.
					if (schoolType != 100) {
						if (boardCategory == 0) {
							if (schoolCategory.getSortIndex() == 0) {
								Toast.makeText(this,
										getString(R.string.board_toast_msg_no_member),
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else {

							if (currentSchool.getAuthType() == 0) {
								Toast.makeText(this,
										getString(R.string.board_toast_msg_no_member),
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}

					Log.e("", "position = " + position + " | datagetBoardType = "
							+ data.getStatus() + " |data.getLineId()= " + data.getModifiedTime()
							+ " |data.getOwnerMid()= " + data.getReadTime());

					// Saved so onActivityResult can find the row this detail screen belongs to.
					selectedItem = data;
					selectedPosition = position;

					Intent i = new Intent(this, BoardDetailsActivity.class);
					i.putExtra("extra_board_board_name", boardTitle);
					// The entry's status goes out as the board type, its modified time as the line
					// id and its expire time as the target mid.
					i.putExtra("extra_board_type", data.getStatus());
					i.putExtra("extra_line_id", data.getModifiedTime());
					i.putExtra("extra_channel_code", channelCode);
					i.putExtra("extra_target_mid", data.getExpireTime());
					i.putExtra("extra_school_type", schoolType);
					i.putExtra("extra_board_category", boardCategory);

					// Request code 1000 routes the detail result to the row-update branch of
					// onActivityResult.
					startActivityForResult(i, 1000);
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 스크롤 됬을때
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		firstVisibleItem = firstVisible;
		visibleItemCount = visibleCount;
		totalItemCount = totalCount;
	}

	/**
	 * 스크롤 상태가 바뀔때 체크
	 */
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Loads more only once scrolling stops with the last row in view; e.g. first 40, 10
			// visible and 50 total give 50 >= 50. The total counts the footer row.
			if ((firstVisibleItem + visibleItemCount >= totalItemCount) && hasMore == true) {
				runOnUiThread(new BoardListResetLoadRunnable(this));
			}
			break;
		default:
			break;
		}
	}

	private void addFooter() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (ViewGroup) inflater.inflate(R.layout.board_list_footer, null);
		listView.addFooterView(footerView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCOde, Intent i) {
		super.onActivityResult(requestCode, resultCOde, i);

		Log.e("", "requestCode = " + requestCode + " | resultCOde = " + resultCOde);

		try {
			// Only RESULT_OK results act; a 1000 result without an intent throws and is caught
			// below.
			if (resultCOde == RESULT_OK) {

				if (requestCode == 200) {
					// Request 200 reloads from the start: the footer goes, the next list reply
					// stops the refresh animation, and the list is requested again at line id 0.
					onLoadFailed();
					refreshRequested = true;
					lineId = 0;
					requestBoardList(lineId);
				} else if (requestCode == 1000) {
					// 상세페이지에서 돌아오면서 변경된 값 반영하기
					// a post deleted in the detail screen leaves the list
					if (i.hasExtra("extra_line_id")) {
						// The presence of extra_line_id alone decides the removal, and its value
						// is not read; the row is found by the position saved in onItemClick.
						adapter.getItems().remove(selectedPosition);
						adapter.notifyDataSetChanged();
						return;
					}

					// Missing extras fall back to the row's current like count and depth.
					int replyCount = i.getIntExtra("replyCount",
							((BoardEntryBase) adapter.getItems().get(selectedPosition)).getLikeCount());
					// The row's like count becomes its hit count plus replyCount, and its depth
					// becomes viewCount; e.g. hit count 3 and replyCount 5 give 8. Without a
					// replyCount extra, the old like count is added to the hit count.
					int viewCount = i.getIntExtra("viewCount", ((BoardEntryBase) adapter.getItems()
							.get(selectedPosition)).getDepth());

					((BoardEntryBase) adapter.getItems()
							.get(selectedPosition))
							.setLikeCount(
									((BoardEntryBase) adapter.getItems().get(selectedPosition)).getHitCount()
											+ replyCount);

					((BoardEntryBase) adapter.getItems().get(selectedPosition)).setDepth(viewCount);

					adapter.notifyDataSetChanged();

				} else if (requestCode == 3000) {
					// Request 3000 leaves pending action 1 for OpenAddressFriendFragment and
					// closes this screen.
					OpenAddressFriendFragment.setPendingAction(1);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void requestBoardList(long lineId) {
		// When offline, nothing is sent and the loading bar is not shown; a toast appears unless
		// MemberApp.silent is set.
		if (NetworkServiceManager.getInstance().isConnected()) {
			showLoadingBar(true);
			// Set on every request, so the list reply is delivered to this screen.
			BoardPacketDispatcher.getInstance().setListener(this);
			Log.e("", "mSchMapId = " + channelCode + " | lineId = " + lineId);
			BoardRequest request = new BoardRequest();
			// The lineId parameter is sent, not the field, together with the page size of 20.
			request.requestBoardList(channelCode, lineId, pageSize, boardCategory);
		} else {
			if (!MemberApp.silent)
				Toast.makeText(BoardListActivity.this,
						getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The header JSON names this class as caller and the body carries the user's mid key; the
	 * reply arrives in onResponse as category 130, type 32. A failure while building or sending is
	 * only printed, and nothing here hides the loading bar again.
	 */
	private synchronized void requestNewMarkList() {
		if (NetworkServiceManager.getInstance().isConnected()) {
			showLoadingBar(true);
			try {
				JSONObject requestObject = new JSONObject();
				JSONObject requestBodyObject = new JSONObject();

				Log.e("", "MemberApp.getApp().getMyUserId() = "
						+ MemberApp.getInstance().getMidKey());

				// >> header
				requestObject.put("caller", "BoardListActivity");

				// >> body
				requestBodyObject.put("midKey", MemberApp.getInstance().getMidKey());

				MemberApp.getInstance().protocol.sendNewmarkList(requestBodyObject.toString(),
						requestObject.toString(), "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!MemberApp.silent)
				Toast.makeText(BoardListActivity.this,
						getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Acts only on replies with count 1 and a non-empty body. Each newmarkList entry becomes a
	 * NameIdPair of its key, default empty, and its value, default 0. If parsing fails midway, the
	 * entries read so far are still passed to BoardListNotiCheckRunnable.
	 */
	private synchronized void handleNewMarkList(NewmarkListAck packet) {

		Log.e("", "__receivedNewMarkList");

		if (1 == packet.count) {

			String body = packet.first.getString();

			if (body != null && body.length() > 0) {

				Vector<NameIdPair> categoryVector = new Vector<NameIdPair>();

				try {

					JSONObject jsonObject = new JSONObject(body);

					SafeJsonObject responseJsonObject = new SafeJsonObject(jsonObject);

					JSONArray newmarkJsonArray = responseJsonObject.getJsonArrayOrNull("newmarkList");
					if (newmarkJsonArray != null) {
						for (int i = 0; i < newmarkJsonArray.length(); i++) {
							JSONObject newmaskObject = newmarkJsonArray.getJSONObject(i);
							SafeJsonObject newmaskSafeJsonObject = new SafeJsonObject(
									newmaskObject);

							String newmarkKey = newmaskSafeJsonObject.getStringOr("newmarkKey", "");
							long newmarkValue = newmaskSafeJsonObject.getLongOr("newmarkValue", 0L);

							categoryVector.add(new NameIdPair(newmarkKey, newmarkValue));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				runOnUiThread(new BoardListNotiCheckRunnable(this, categoryVector));
			}
		}

	}

	@Override
	public void onResponse(Header2 header, ProtocolMessage message) {

		// Replies that arrive while the screen is closing are dropped before any UI work is
		// queued.
		if (isFinishing()) {
			return;
		}

		// Queued for every reply, before the type checks below, so every reply hides the loading
		// bar; the paging footer goes only when a short page or a failure ends the list.
		runOnUiThread(new BoardListUpdateRunnable(this));

		try {
			// Header category 132 carries board list (6), post detail (8) and update (16) replies.
			// Category 130 carries the new-mark list (32).
			if (header.category == 132) {

				switch (header.type) {

				case 6: {

					Log.e("BoardListActivity", "come in PROTOCOL_TYPE_BOARD_LIST_ACK");

					// When a refresh was requested, the spinning icon is stopped before the reply
					// is checked.
					if (refreshRequested) {
						runOnUiThread(new BoardListCancelAnimationRunnable(this));
					}

					BoardListAck bizPacket = (BoardListAck) message;

					if (bizPacket == null) {
						Log.e("BoardListActivity", "boardListAck is null");
						onLoadFailed();
						return;
					}

					// Any count other than 1 is treated as a failed page.
					if (bizPacket.count != 0x01) {
						Log.e("BoardListActivity", "boardListAck.opcode = " + bizPacket.count);
						onLoadFailed();
						return;
					}

					JSONObject jsonObject;
					// The second part carries the request's header JSON; its caller field
					// separates replies to this screen's requests from others of the same type.
					jsonObject = new JSONObject(bizPacket.second.getString());

					SafeJsonObject responseJsonObject = new SafeJsonObject(jsonObject);

					String caller = responseJsonObject.getStringOr("caller", "");

					if (caller.equals("BoardListActivity")) {
						// only packets requested by this activity are handled here

						String body = bizPacket.first.getString();
						Log.e("BoardListActivity", "received data = " + body);

						// The first part holds the page body, which is appended on the UI thread.
						runOnUiThread(new BoardListAppendRunnable(this, body));
					}
				}
					break;
				case 8: {

					BoardDetailAck bizPacket = (BoardDetailAck) message;

					if (bizPacket != null) {
						switch (bizPacket.count) {
						case 1: {

							String body = bizPacket.first.getString();
							Log.e("BoardListActivity", "received data = " + body);

							BoardEntry data = listParser.parseBoardDetail(body);

							// The row of this post takes the new counts, when the detail names a post.
							if (data.getModifiedTime() != 0) {
								adapter.setCurrentReply(data);
							}
						}
							break;
						// Count 4 replies, and any count besides 1, leave the list unchanged.
						case 4:
							break;
						}
					}
				}
					break;

				case 16: {
					BoardListAck bizPacket = (BoardListAck) message;
					if (bizPacket != null) {
						switch (bizPacket.count) {
						case 1: {

							String body = bizPacket.first.getString();

							// Count 1 replies replace the list content with their body on the UI
							// thread; other counts do nothing.
							runOnUiThread(new BoardListReplaceRunnable(this, body));

						}
						}
					}
				}
					break;

				default:
					break;
				}
			} else if (header.category == 130) {
				// Here the type is read from the message's own header, not from the header
				// argument.
				switch (message.header.type) {
				case 32:
					handleNewMarkList((NewmarkListAck) message);
					break;

				default:
					break;
				}
			} else {
				Log.d("BoardListActivity", "no protocol type");
			}

		} catch (Exception e) {
			// Cast and JSON errors from any branch end here; the update runnable queued above
			// still runs.
			Log.e("BoardListActivity", "BoardListActivity : notifyPacketReceive");
			e.printStackTrace();
		}
	}

	/**
	 * Set by onItemClick; selectedPosition is read by the request-1000 branch of onActivityResult.
	 */
	private BoardEntryBase selectedItem;
	private int selectedPosition;

	/**
	 * Used for failed list replies and before a reload; removing the footer marks the end of
	 * paging.
	 */
	final void onLoadFailed() {
		runOnUiThread(new BoardListRemoveFooterRunnable(this));
	}

	/**
	 * These helpers post their view change through runOnUiThread, which runs it at once on the UI
	 * thread and queues it from any other thread, so reply callbacks may call them.
	 */
	private void showLoadingBar(boolean loading) {
		runOnUiThread(new BoardListShowProgressRunnable(this, loading));
	}

	final void onLoadComplete() {
		runOnUiThread(new BoardListHideProgressRunnable(this));
	}

	public void updateListView() {
		runOnUiThread(new BoardListNotifyRunnable(this));
	}


}
