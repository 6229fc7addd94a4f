/*
 * Shows one board post with its replies. onCreate reads the post's identity from the intent extras
 * and sets a title from the first digit of the channel code or from the group database. It then
 * builds the views and sends a detail request, plus two reply-list requests unless the board type
 * is restricted. Every BoardRequest is preceded by setListener(this), so acknowledgements arrive
 * asynchronously in onResponse. onResponse switches on the header type and hands the parsed JSON
 * to small Runnable helpers posted to the UI thread. Image callbacks fill the thumbnails and the
 * path array that openImageViewer hands to the image viewer.
 */
package kr.co.sylatra.member.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.BoardReplyListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardReplyAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardAck;
import kr.co.valtalia.common.protocol.messages2.BoardDetailAck;
import kr.co.valtalia.common.protocol.messages2.BoardListAck;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardReplyAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.custom.EditTextOnAlbum;
import kr.co.sylatra.member.album.custom.ListViewOnAlbum;
import kr.co.sylatra.member.board.adapter.BoardReplyAdapter;
import kr.co.sylatra.member.board.image.ImageDetailSelectActivity;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two ImageLoadListener interfaces share a simple name, so the one from the common utils package
 * is written fully qualified and the imported one covers the other.
 */
public class BoardDetailsActivity extends BaseBoardReplyActivity 
														implements kr.co.valtalia.common.utils.cache.ImageLoadListener, 
														ImageLoadListener, ResponseListener
{
	YouTubePlayerView youtubePlayerView;

	/**
	 * Id of the post shown; replies and acknowledgements whose line id differs from this value are
	 * ignored.
	 */
	long lineId = 0;
	long targetMid = 0;
	long channelCode = 0;
	int boardType = 0;
	private int schoolType = 0;

	private String boardName = "";
	BoardEntry boardInfo = null;
	int defaultBoardType = ChatMessage.STATE_NONE;

	long replyId = 0;
	
	/**
	 * Reply id sent in the last reply delete request, kept until its acknowledgement removes the
	 * matching row; 0 means none is pending.
	 */
	private long pendingReplyId = 0;
	
	BoardReplyAdapter replyAdapter = null;
	
	ViewGroup youtubeContainer = null;

	private ViewGroup footerView = null;
	ListViewOnAlbum listView = null;
	EditTextOnAlbum inputEditText = null;
	Button sendButton = null;
	Button topButton = null;
	private LinearLayout rightSettingLayout = null;

	LinearLayout titleLeftLayout = null;
	LinearLayout titleCenterLayout = null;
	LinearLayout titleRightLayout = null;

	ImageView firstThumbnail = null;
	LinearLayout thumbnailLayout1 = null;
	ImageView secondThumbnail = null;
	LinearLayout thumbnailLayout2 = null;
	ImageView thirdThumbnail = null;
	LinearLayout thumbnailLayout3 = null;
	ImageView fourthThumbnail = null;
	LinearLayout thumbnailLayout4 = null;
	ImageView fifthThumbnail = null;


	TextView prevTitleView = null;
	TextView nextTitleView = null;
	Button prevButton = null;
	Button nextButton = null;
	View prevDivider = null;
	View nextDivider = null;

	LinearLayout readOtherLayout = null;

	private final int fixedCount = 2;

	String pendingComment = "";
	boolean isBlinded = false;

	private BoardEntry currentBoard = null;

	boolean isListLocked = false;

	ProgressDialog2 progressDialog = null;
	boolean isLoaded = false;
	
	boolean isRightButtonVisible = true;
	
	int replyCount = 0;
	
	int boardCategory = 0;
	
	RotateAnimation refreshAnimation = null;
	ImageView refreshIcon = null;
	
	private LinearLayout leftTitleLayout = null;

	boolean isLoadingMore = false;
	
	long lastUpdateTime = 0;
	
	/**
	 * Video ids given to the YouTube player once it initialises; cued only when non-empty.
	 */
	ArrayList playlist = new ArrayList();
	
	long nextLineId = 0;
	long prevLineId = 0;
	String nextTitle = "";
	String prevTitle = "";
	int prevBoardType = 0;
	
	int nextBoardType = 0;
	
	LinearLayout prevLayout = null;
	LinearLayout nextLayout = null;
	
	/**
	 * One path per thumbnail slot, five in all, filled from saved images of type 51 and read by
	 * openImageViewer.
	 */
	private String[] imageUrls = new String[]{"", "", "", "", ""};  
	
	private long lastImageClickTime = 0;
	
	private AddressInfo groupInfo;

	boolean replyEnabled = false;

	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Row height cache keyed by list position, used by getScrollOffset to add up the height of
	 * rows scrolled past.
	 */
	private Dictionary heightCache;

	/**
	 * The scroll listener and height cache are created here, before onCreate, so initViews can
	 * attach the listener as soon as the list view exists.
	 */
	public BoardDetailsActivity() {
		scrollListener = new BoardDetailsScrollListener(this);
		heightCache = new Hashtable();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.board_detail_main);

		// Missing extras keep their field defaults of 0, or the empty board name.
		Bundle bundleIn = getIntent().getExtras();
		if(bundleIn != null) {
			if(bundleIn.containsKey("extra_line_id")) {
				lineId = bundleIn.getLong("extra_line_id");
			}
			if(bundleIn.containsKey("extra_target_mid")) {
				targetMid = bundleIn.getLong("extra_target_mid");
			}
			bundleIn.containsKey("extra_reply_id");
			if(bundleIn.containsKey("extra_channel_code")) {
				channelCode = bundleIn.getLong("extra_channel_code");
			}
			if(bundleIn.containsKey("extra_board_type")) {
				boardType = bundleIn.getInt("extra_board_type");
			}
			if(bundleIn.containsKey("extra_board_category")) {
				boardCategory = bundleIn.getInt("extra_board_category");
			}
			if(bundleIn.containsKey("extra_board_board_name")) {
				boardName = bundleIn.getString("extra_board_board_name");
			}
		}

		// The leading digit of the channel code chooses the check: with channelCode 512345 the
		// category is 5, which needs no member lookup. Any exception here, such as a null member,
		// is only logged and creation goes on.
		try {
			int category = Integer.valueOf(String.valueOf(channelCode).substring(0, 1));
			if (boardCategory == 0) {
				if (category != 5) {
					if (FriendAgent.findMemberByNumber(category).getSortIndex() == 0) { //멤버 없는 경우
						Toast.makeText(BoardDetailsActivity.this, getString(R.string.board_toast_msg_no_member), Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
				}
			}
			else {
				// For a group board (boardCategory not 0) the group must exist locally and have a
				// non-zero auth type, or the screen closes with a toast naming the board.
				OpenAddressItem item = OpenDbAgent.getGroup(channelCode);
				if (item == null) {
					TalkUtils.showToastShort(BoardDetailsActivity.this, String.format(getString(R.string.board_toast_msg_no_member_for_group), "\"" + boardName + "\""));
					finish();
					return;
				}

				groupInfo = new AddressInfo(item);
				if (groupInfo.getAuthType() == 0) { //멤버 없는 경우
					TalkUtils.showToastShort(BoardDetailsActivity.this, String.format(getString(R.string.board_toast_msg_no_member_for_group), "\"" + boardName + "\""));
					finish();
					return;
				}
			}
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "initializeOnBoard()");
		}

		// The title is rebuilt from local data and replaces the name passed in the extras, except
		// when a member lookup returns null.
		if(boardCategory ==0)
		{
			schoolType = Integer.parseInt(String.valueOf(channelCode).substring(0, 1));

			if(schoolType!=5)
			{
				OpenAddressDetail memberInfo = FriendAgent.findMemberByNumber(schoolType);
				if (memberInfo != null)
					boardName = memberInfo.getName();
			}
			else
			{
				// For category 5 the title comes from the user's age. The year is the first four
				// characters of the birthday, lowered by one when the fifth is '1', and age is the
				// current year minus that year.
				String birthDate = String.valueOf(MemberApp.getInstance().userState.birthday);
				if (birthDate != null && birthDate.length() > 0) {
					if (birthDate != null && birthDate.length() >= 4) {
						int year = Integer.parseInt(birthDate.substring(0, 4));
						// a '1' right after the year counts the birth year one earlier
						char halfYear = birthDate.length() > 4 ? birthDate.charAt(4) : '0';

						if ('1' == halfYear)
							year = year - 1;


						int curYear = Calendar.getInstance().get(Calendar.YEAR);
						int age = curYear - year;

						// Ages 7 to 18 count as students and get a school prefix plus a grade. Age
						// 17 gives classNo 1 and grade 2 in the 16-and-over branch, age 14 gives
						// grade 2 in the 13-to-15 branch, and age 7 gives grade 1. Other ages use
						// the adult title with the third and fourth digits of the year.
						boolean isStudent = (age < 19 && age >= 7);
						if (!isStudent) {
							String sAge = String.valueOf(year).substring(2, 4);
							boardName = String.format(getString(R.string.board_title_for_same_age_for_board_adult), sAge);
						} else {
							int classNo;
							String schoolGubun;

							if (age >= 16) { // 고등
								classNo = age - 16;
								schoolGubun = "\uace0";
								schoolGubun += (classNo + 1);
								boardName = String.format(getString(R.string.board_title_for_same_age_for_board_study), schoolGubun);

							} else if (age >= 13) { // 중등
								classNo = age - 13;
								schoolGubun = "\uc911";
								schoolGubun += (classNo + 1);
								boardName = String.format(getString(R.string.board_title_for_same_age_for_board_study), schoolGubun);

							} else if (age >= 7) { // 초등
								classNo = age - 7;
								schoolGubun = "\ucd08";
								schoolGubun += (classNo + 1);
								boardName = String.format(getString(R.string.board_title_for_same_age_for_board_study), schoolGubun);

							}
						}
					}
				}
			}
		}
		else
		{
			boardName = OpenDbAgent.getGroup(channelCode).getGroupName();
		}

		try
		{
			// Registration failures are only logged; the listener is still set below before the
			// first request.
			BoardPacketDispatcher.getInstance().register();
		}
		catch(Exception e)
		{
			Log.e("BoardDetailsActivity", "initializeOnBoard()");
		}

		initViews();

		// The progress dialog closes itself after 3000 ms, or earlier when a detail or reply-write
		// acknowledgement dismisses it.
		progressDialog = new ProgressDialog2(this);
		progressDialog.dismissAfter(3000L);
		progressDialog.show();

		BoardPacketDispatcher.getInstance().setListener(this);
		BoardRequest request = new BoardRequest();
		request.requestBoardDetail(boardType, channelCode, lineId, boardCategory);

		// Restricted board types get neither the reply requests nor the footer (see initViews), so
		// their replies are never listed.
		boolean isRestricted = BlindProfileChecker.isRestrictedBoard(boardType);
		if(!isRestricted)
		{
			// Two list requests differ only in replyType (1, then 0). Case 6 of onResponse reads
			// the type back from listOrder, so each response lands in the right place whatever
			// order they arrive in.
			requestBoardReplies(lineId, 1);
			requestBoardReplies(lineId, 0);
		}
	}



	@Override
	public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer youTubePlayer,
	boolean wasRestored) {
		// Videos are cued only on a fresh player; a restored player keeps its own state.
		if (!wasRestored && playlist.size() > 0) {
			youTubePlayer.cueVideos(playlist);
		}
	}

	@Override
	protected com.google.android.youtube.player.YouTubePlayer.Provider getPlayerProvider() {
		// Returns null until the YouTube container has been set.
		return youtubeContainer != null ? (YouTubePlayerView) youtubeContainer.findViewById(R.id.youtube_view) : null;
	}

	private void initViews()
	{
		// The refresh icon spins about its centre, one turn per 1000 ms with no easing, repeating
		// until stopped.
		refreshAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		refreshAnimation.setInterpolator(new LinearInterpolator());
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setDuration(1000);
		refreshIcon = (ImageView) findViewById(R.id.ivRefresh);

		topButton = (Button) findViewById(R.id.button_board_top_move);
		topButton.setOnClickListener(new ScrollToTopClickListener(this));

		leftTitleLayout = (LinearLayout) findViewById(R.id.leftTitleLayout);
		leftTitleLayout.setOnClickListener(new ReplyWriteClickListener(this));

		TextView tv = (TextView) findViewById(R.id.textview_board_detail_title_center);
		tv.setText(boardName);

		rightSettingLayout = (LinearLayout) findViewById(R.id.layout_board_detail_title_right_setting_bg);

		listView = (ListViewOnAlbum) findViewById(R.id.listview_board_detail_list);
		listView.setOnScrollListener(this.scrollListener);

		replyAdapter = new BoardReplyAdapter(this);

		// targetMid from the extras decides the title buttons for now; updateRightButtons can be
		// called again with another writer id.
		updateRightButtons(targetMid);

		inputEditText = (EditTextOnAlbum) findViewById(R.id.edittext_board_detail_input_content);
		// Board type 220 and the anonymous board types get the anonymous input hint; all others
		// get the real-name hint.
		if(boardType==220 || BlindProfileChecker.isAnonymousBoard(boardType))
			inputEditText.setHint(R.string.board_detail_edittext_hint_anonmy);
		else
			inputEditText.setHint(R.string.board_detail_edittext_hint_real);

		// For types 110, 121, 240 and 440 the right setting layout is hidden and
		// isRightButtonVisible is true; other types show it and set the flag false.
		if(boardType == 110 || boardType == 121 || boardType == 240 || boardType == 440)
		{
			isRightButtonVisible = true;
			rightSettingLayout.setVisibility(View.GONE);
		}
		else
		{
			isRightButtonVisible = false;
			rightSettingLayout.setVisibility(View.VISIBLE);
		}


		inputEditText.addTextChangedListener(new BoardDetailsTextWatcher(this));
		
		inputEditText.setOnKeyListener(new SpanDeleteKeyListener(this));

		sendButton = (Button) findViewById(R.id.button_board_detail_input_send);
		sendButton.setOnClickListener(new SendMessageClickListener(this));



		if(!BlindProfileChecker.isRestrictedBoard(boardType))
			initFooter();
	}

	/**
	 * The post's own writer, matched by the app's mid key, gets the OK button that opens the
	 * options dialog. Everyone else gets the report button, and the button not used is hidden.
	 */
	void updateRightButtons(long writerMid)
	{
		Button rightOkButton = (Button) findViewById(R.id.button_board_detail_title_right_ok);
		Button rightReportButton = (Button) findViewById(R.id.button_board_detail_title_right_report);

		if(writerMid == MemberApp.getInstance().getMidKey()) {
			rightReportButton.setVisibility(View.GONE);
			rightOkButton.setVisibility(View.VISIBLE);
			rightOkButton.setOnClickListener(new ShowOptionsDialogClickListener(this));
		}
		else {
			rightReportButton.setVisibility(View.VISIBLE);
			rightOkButton.setVisibility(View.GONE);
			rightReportButton.setOnClickListener(new ReportClickListener(this));
		}
	}

	/**
	 * A null entry is ignored; otherwise it becomes boardInfo at once, and the views are filled
	 * later on the UI thread.
	 */
	private void showBoardInfo(BoardEntry boardEntry) {
		if(boardEntry != null) {
			boardInfo = boardEntry;
			runOnUiThread(new BoardInfoLoadTask(this, boardEntry));
		}
	}

	/**
	 * The footer is inflated and attached only once; later calls reuse it and just look up its
	 * child views again.
	 */
	private void initFooter()
	{
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(footerView == null)
		{
			
			footerView = (ViewGroup) vi.inflate(R.layout.board_detail_footer, null);
			listView.setFooterView(footerView);
		}

		prevTitleView = (TextView) footerView.findViewById(R.id.tvPrevTitle);
		nextTitleView = (TextView) footerView.findViewById(R.id.tvNextTitle);
		
		prevButton = (Button) footerView.findViewById(R.id.tvPrev);
		nextButton = (Button) footerView.findViewById(R.id.tvNext);
		
		prevDivider = footerView.findViewById(R.id.ivDividePrev);
		nextDivider = footerView.findViewById(R.id.ivDivideNext);

		readOtherLayout = (LinearLayout) footerView.findViewById(R.id.layoutReadOther);
		readOtherLayout.setVisibility(View.VISIBLE);

		prevLayout = (LinearLayout) footerView.findViewById(R.id.layoutPrev);
		
		// The previous row's layout and its button use different click listeners; the next row's
		// layout and button each get their own NextEntryClickListener.
		prevLayout.setOnClickListener(new BoardDetailsRefreshClickListener(this));

		prevButton.setOnClickListener(new PrevEntryClickListener(this));
		prevButton.setOnTouchListener(new PrevEntryTouchListener(this));

		nextLayout = (LinearLayout) footerView.findViewById(R.id.layoutNext);
		
		nextLayout.setOnClickListener(new NextEntryClickListener(this));

		nextButton.setOnClickListener(new NextEntryClickListener(this));
		nextButton.setOnTouchListener(new NextEntryTouchListener(this));
	}


	private void showReplyList(String jsonData, int replyType) {
		runOnUiThread(new FooterBoardUpdater(this, jsonData, replyType));
	}

	/**
	 * Restarts this screen with the same post, channel and category extras, then finishes the
	 * current instance so only the new one stays.
	 */
	final void reloadActivity() {
		Intent intent = new Intent(BoardDetailsActivity.this, BoardDetailsActivity.class);
		intent.putExtra("extra_board_board_name", boardName);
		intent.putExtra("extra_board_type", boardType);
		intent.putExtra("extra_line_id", lineId);
		intent.putExtra("extra_channel_code", channelCode);
		intent.putExtra("extra_target_mid", targetMid);
		intent.putExtra("extra_school_type", schoolType);
		intent.putExtra("extra_board_category", boardCategory);

		startActivity(intent);

		finish();
	}

	final void refreshReplies() {
		runOnUiThread(new ReplyListAdapterUpdater(this));
	}

	public void clearReplyInput() {
		runOnUiThread(new ReplyListScrollRunnable(this));
	}
	
	@Override
	public void onReplyReceived(ReplyBoardEntry replyEntry) {
		runOnUiThread(new TargetUserDisplayer(this, replyEntry));
	}

	/**
	 * One page of replies under parentId is requested, tagged with this class's name as caller so
	 * case 6 of onResponse keeps only its own lists. With no connection it shows a retry toast,
	 * unless the app is in silent mode.
	 */
	synchronized void requestBoardReplies(long parentId, int replyType) {
		NetworkServiceManager serviceManager = NetworkServiceManager.getInstance();
		if(serviceManager.refreshConnection()) {
			BoardPacketDispatcher.getInstance().setListener(this);
			BoardRequest request = new BoardRequest();
			request.requestBoardListByCaller(channelCode, parentId, 1, boardCategory, replyType, "BoardDetailsActivity");
		} else if(!MemberApp.silent) {
			TalkUtils.showShortToast(getString(R.string.retry_after_connecting));
		}
	}

	/**
	 * The lineId parameter hides the field; the received ids, not the shown post's, are sent in
	 * the delete request, and values below 1 are ignored.
	 */
	@Override
	public void onReplyUpdated(long rootId, long lineId) {
		if(lineId >= 1L) {
			BoardPacketDispatcher.getInstance().setListener(this);
			BoardRequest request = new BoardRequest();
			request.requestBoardDelete(boardType, rootId, lineId, boardCategory);
		}
	}

	/**
	 * Blank or whitespace-only text sends nothing. Line breaks become spaces, so "a\nb" goes out
	 * as "a b" and "\r\n" as two spaces.
	 */
	final void sendReply(String text, int replyType)
	{
		try
		{
			if(text == null || text.trim().equals("")) {
				return;
			}

			String fixedText = text.replace("\n", " ").replace("\r", " ");

			// A reply targeted from the list is stored as the input's tag; its getExpireTime value
			// is sent as parentId, and with no tag the parent is 0.
			ReplyBoardEntry targetPerson = (ReplyBoardEntry) inputEditText.getTag();

			long parentId = 0;
			if(targetPerson != null) {
				parentId = targetPerson.getExpireTime();
			}
			
			BoardPacketDispatcher.getInstance().setListener(this);
			BoardRequest boardRequest = new BoardRequest();
			// currentBoard is set only by the detail acknowledgement. If it is still null this
			// call throws, the catch logs it and no request is sent.
			boardRequest.requestBoardReplyWrite(boardType, lineId, channelCode, parentId, fixedText, replyType, channelCode, currentBoard.getExpireTime(), boardCategory);
		}
		catch(Exception e)
		{
			Log.e("BoardDetailsActivity", "writeReply()");
		}
	}

	@Override
	public void onReplyRemoved(long replyId) {
		// Ids below 1 are ignored and leave pendingReplyId unchanged.
		if(replyId >= 1) {
			// The removed id is kept, before the request goes out, so that the delete
			// acknowledgement (case 12) can find the matching row.
			this.pendingReplyId = replyId;

			BoardPacketDispatcher.getInstance().setListener(this);
			BoardRequest request = new BoardRequest();
			request.requestBoardReplyDelete(boardType, lineId, replyId, channelCode, targetMid, boardCategory);
		}
	}
	
	
	void updateReplyCount(int replyCount) {
		runOnUiThread(new SendButtonEnabler(this, replyCount));
	}

	void setLoadingVisible(boolean visible) {
		runOnUiThread(new MoreReplyButtonVisibility(this, visible));
	}

	public synchronized void refreshView() {
		runOnUiThread(new ReplyAdapterRefresher(this));
	}
	
	public void onReplyAdded() {
		runOnUiThread(new ReplyWaitingStarter(this));		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Without the app instance or its listener registry the screen cannot take responses, so
		// it closes instead of resuming.
		if ( MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null )
		{
			finish();
		}
		else
		{
			// Each resume scrolls back to the top through the top button's own click handler and
			// sets this activity as the dispatcher listener again.
			topButton.performClick();
			BoardPacketDispatcher.getInstance().setListener(this);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		try { com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this); }
		catch ( Exception e ) { Log.e("BoardDetailsActivity", "onStart()"); }
	}

	@Override
	protected void onStop() {
		super.onStop();

		try { com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this); }
		catch ( Exception e ) { Log.e("BoardDetailsActivity", "onStop()"); }
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Dismissing before super.onDestroy keeps the dialog window from outliving the
			// activity; the field is cleared so no later code dismisses it again.
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch(Exception e)
		{
			Log.e("BoardDetailsActivity", "onDestroy()");
		}

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so no instance state is saved
	}
	
	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message) {
		// Responses that arrive while the activity is finishing are dropped.
		if(isFinishing()) {
			return;
		}
		
		try {
			// Only headers whose category field is exactly 132 are dispatched by type; any other
			// category is logged and the message is dropped.
			if (header.category == 132)
			{
				int opCode = header.type;
				switch (opCode) {
				case 2: {
					WriteBoardAck result = (WriteBoardAck) message;
					if (result != null && result.count != 1) {
					}
					break;
				}

				// A reply-write acknowledgement closes the progress dialog whatever its count. On
				// success (count 1) the count goes up and rplId from the payload becomes replyId,
				// and a positive id triggers a request for the replies from that id onward.
				// Without rplId, replyId keeps its earlier value.
				case 10: {
					WriteBoardReplyAck check = (WriteBoardReplyAck) message;
					if (check != null) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (check.count == 1) {
							runOnUiThread(new IncrementReplyCountTask(this));
							
							String strJson = check.first.readString();
							try {
								JSONObject json = new JSONObject(strJson);
								if (json.has("rplId")) {
									replyId = json.getLong("rplId");
								}
							} catch (Exception e) {
								Log.e("BoardDetailsActivity", "PROTOCOL_TYPE_WRITE_BOARD_REPLY_ACK");
							}

							if(replyId > 0) {
								BoardPacketDispatcher.getInstance().setListener(this);
								BoardRequest request = new BoardRequest();
								request.requestBoardReplyNextList(targetMid, boardType, channelCode, lineId, replyId, boardCategory);
							}

						} else {
							TalkUtils.showLongToast("댓글 전송이 되지 않았습니다. 잠시 후 다시 시도해주세요.");
						}
					}
					break;
				}

				// On a successful reply delete the count goes down and the first row whose
				// getParentId equals pendingReplyId is removed by index. The pending id is then
				// reset, even when no row matched.
				case 12: {
					DeleteBoardReplyAck boardDelAck = (DeleteBoardReplyAck) message;
					if (boardDelAck != null && boardDelAck.count == 1) {
						runOnUiThread(new DecrementReplyCountTask(this));

						for(int index = 0; index < replyAdapter.getCount(); index++) {
							ReplyBoardEntry entry = replyAdapter.getReply(index);
							if(entry.getParentId() == pendingReplyId) {
								this.runOnUiThread(new RefreshReplyListTask(BoardDetailsActivity.this, index));
								break;
							}
						}

						this.pendingReplyId = 0;
					}
					break;
				}
				// A post-delete acknowledgement returns the deleted line id, the mid key and the
				// channel code to the caller, then closes the screen. The local lineId hides the
				// field, and fields missing from the payload or failing to parse go back as 0.
				case 4: {
					DeleteBoardAck boardDelNotify = (DeleteBoardAck) message;
					if (boardDelNotify != null && boardDelNotify.count == 1) {
						String strJson = boardDelNotify.first.readString();
						long lineId = 0;
						long midKey = 0;
						try {
							JSONObject json = new JSONObject(strJson);
							if (json.has("lineId")) {
								lineId = json.getLong("lineId");
							}
							if (json.has("midKey")) {
								midKey = json.getLong("midKey");
							}
						} catch (Exception e) {
							Log.e("BoardDetailsActivity", "PROTOCOL_TYPE_DELETE_BOARD_ACK");
						}
						Intent data = new Intent();
						data.putExtra("extra_line_id", lineId);
						data.putExtra("extra_midkey", midKey);
						data.putExtra("extra_channel_code", channelCode);
						setResult(RESULT_OK, data);

						finish();
					}
					break;
				}
				// Only lists whose second payload names this activity as caller are used;
				// listOrder (default -1) carries the replyType chosen in requestBoardReplies.
				case 6: {
					BoardListAck reqAck = (BoardListAck) message;
					if (reqAck != null && reqAck.count == 1) {
						JSONObject jsonObj = new JSONObject(reqAck.second.readString());
						SafeJsonObject json = new SafeJsonObject(jsonObj);
						if (json.getStringOr("caller", "").equals("BoardDetailsActivity")) {
							int replyType = json.getIntOr("listOrder", -1);
							
							String strList = reqAck.first.readString();

							showReplyList(strList, replyType);
						}
					}
					break;
				}

				// Any load-more in progress is cancelled first, even when the acknowledgement
				// below turns out null or failed.
				case 14:
					if(isLoadingMore) {
						runOnUiThread(new TaskCanceller(this));
					}

					BoardReplyListAck boardReplyListAck = (BoardReplyListAck) message;
					if(boardReplyListAck == null) {
						Log.e("BoardDetailsActivity", "boardReplyListAck == null");
						break;
					}

					if (boardReplyListAck.count != 1) {
						Log.e("BoardDetailsActivity", "opCode == " + boardReplyListAck.count);
						break;
					}

					JSONObject jsonObj = new JSONObject(boardReplyListAck.second.readString());
					int replyType = new SafeJsonObject(jsonObj).getIntOr("replyType", 0);

					String strBoardList = boardReplyListAck.first.readString();

					// The list is applied only when the first payload's lineId is non-zero and
					// equals the shown post. With the field at 100 and a payload lineId of 101,
					// the break leaves the switch and nothing changes. If the payload fails to
					// parse, the list is still posted.
					long rootLineId = 0L;
					try {
						JSONObject json = new JSONObject(strBoardList);
						if (json.has("lineId")) {
							rootLineId = json.getLong("lineId");
						}

						if (rootLineId == 0) {
							break;
						} else {
							if (rootLineId != lineId) {
								break;
							}
						}
					}
					catch (JSONException e) {
						Log.e("BoardDetailsActivity", "JSONException");
					}
					
					runOnUiThread(new ReplyListAckRunnable(this, strBoardList, replyType));

					break;
					
					
				// The detail acknowledgement closes the progress dialog whatever its count. With
				// count 1 the board is parsed and is dropped unless getModifiedTime is non-zero
				// and equals lineId. A getPriority of 1 closes the screen with the blind-content
				// toast.
				case 8:
					BoardDetailAck boardReadAck = (BoardDetailAck) message;
					if (boardReadAck != null) {
						if(progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						if (boardReadAck.count == 1) {
							String strBoard = boardReadAck.first.readString();
							currentBoard = replyHelper.parseBoardDetail(strBoard);

							if(currentBoard.getModifiedTime() == 0 || currentBoard.getModifiedTime() != lineId) {
								break;
							}

							if(currentBoard.getPriority() == 1)
							{
								TalkUtils.showLongToast(getString(R.string.board_blind_content));
								finish();
								break;
							}
							else
							{
								setCurrentReply(currentBoard);

								showBoardInfo(currentBoard);

								// For board statuses 110, 210, 220, 230, 240 and 440 no further
								// reply list is requested; any other status asks for one from sort
								// key 0L with 20 as the following argument.
								int currentBoardType = currentBoard.getStatus();
								switch (currentBoardType)
								{									
									case 110:
									case 210:
									case 220:
									case 230:
									case 240:
									case 440:
										break;
									default:
										BoardPacketDispatcher.getInstance().setListener(this);
										BoardRequest request = new BoardRequest();
										request.requestBoardReplyList(currentBoard.getSortKey(), boardType, channelCode, lineId, 0L, 20, boardCategory);
										break;								
								}
							}
						} 
						else
						{
							// Count 562 closes the screen as blinded and count 4 as deleted; any
							// other failing count only leaves the dialog dismissed.
							if((562==boardReadAck.count))
							{
								TalkUtils.showLongToast(getString(R.string.board_blind_content));
								finish();
							}
							else if(4==boardReadAck.count)
							{
								TalkUtils.showLongToast(getString(R.string.board_delete_content));
								finish();
							}
						}
					}
					break;

				default:
					break;
				}
			} else {
				Log.d("BoardDetailsActivity","no protocol type");
			}
		} catch (Exception e) {
			// Every failure while handling a response, including a message of an unexpected class,
			// ends here and is only logged.
			Log.e("BoardDetailsActivity", "BoardDetailsActivity : notifyPacketReceive");
		}
	}

	@Override
	public void onLoaded(int imageType, long targetId, String imagePath, Bitmap originalBmp) {
		// Type 51 resizes the header images and then refreshes the list, type 52 only refreshes
		// the list, and other types are ignored.
		switch(imageType) {
		case 51: {
			try {
				refreshImages();
				refreshView();
			} catch (Exception e){
				Log.e("BoardDetailsActivity", "onImageDownloadComplete()");
			}
			break;
		}
		case 52: {
			try {
				refreshView();
			} catch (Exception e){
				Log.e("BoardDetailsActivity", "onImageDownloadComplete()");
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	private void refreshImages() {
		runOnUiThread(new ResizeHeaderImageTask(this));
	}

	/**
	 * Indexes 1 to 4 also make their thumbnail visible. Index 0 and any out-of-range index, such
	 * as 7, return the first thumbnail with its visibility untouched.
	 */
	ImageView getThumbnailView(int index) {
		ImageView imageView = null;
		switch (index) {
		case 0:
			imageView = firstThumbnail;
			break;
		case 1:
			secondThumbnail.setVisibility(View.VISIBLE);
			imageView = secondThumbnail;
			break;
		case 2:
			thirdThumbnail.setVisibility(View.VISIBLE);
			imageView = thirdThumbnail;
			break;
		case 3:
			fourthThumbnail.setVisibility(View.VISIBLE);
			imageView = fourthThumbnail;
			break;
		case 4:
			fifthThumbnail.setVisibility(View.VISIBLE);
			imageView = fifthThumbnail;
			break;
		default:
			imageView = firstThumbnail;
			break;
		}
		return imageView;
	}

	public void showImage(long targetMid, long lineId, Bitmap bmp, int imageCount) {
		runOnUiThread(new PhotoLoadedTask(this, lineId, imageCount, bmp));
	}

	@Override
	public void onSaved(long targetId, long lineId, String imagePath,
	String originPath, int imageType, int index, int position) {
		Bitmap bmp = null;

		try {
			// A failed local load leaves bmp null, and it is still passed to showImage.
			bmp = TalkImageAgent.getOriginalImageOnLocal(this, imagePath);
		} catch (Exception e) {
			Log.d("BoardDetailsActivity", "imageLoadedComplete()");
		}

		// Only images whose lineId argument is 51 record their path for the viewer; index must lie
		// from 0 to 4, the size of imageUrls.
		if (lineId == 51L) {
			imageUrls[index] = imagePath;
		}
		showImage(targetId, lineId, bmp, index);
	}

	@Override
	public void onFailed(long targetId, long lineId, String imagePath,
	int imageType, int index, int position, boolean isCompleted) {
	}

	@Override
	public void onProgress(long targetId, long lineId, String imagePath,
	int imageType, int index, int position, int total, int progress) {
	}

	@Override
	public void onBitmapLoaded(long targetId, long lineId, Bitmap bitmap,
	String message, int messageType, int index, int resourceId) {
		showImage(targetId, lineId, bitmap, index);
	}

	@Override
	public void onLoadFailed(int imageCategory, long originMid,
	String normalImagePath, Bitmap resourceId) {

	}

	/**
	 * The scroll offset is the hidden part of the first visible row plus the cached heights of all
	 * rows above it. With first position 2, a top of -30 and cached heights of 100 and 80, it is
	 * 30 + 180 = 210. Rows never measured add 0, and an empty list gives 0.
	 */
	final int getScrollOffset() {
		int offset = 0;
		View v = listView.getChildAt(0);
		if (v != null) {			
			offset = -v.getTop();
			heightCache.put(listView.getFirstVisiblePosition(), v.getHeight());
			
			for(int i = 0; i < listView.getFirstVisiblePosition(); i++)
			{
				if(heightCache.get(i) != null)
				{
					offset += (Integer) heightCache.get(i);
				}
			}	
		}
		return offset;
	}
	
	@Override
	public void onBackPressed() {
		
		try {
			// replyCount and the board's getDepth value go back as the result only when both the
			// helper and the board are loaded; any exception is swallowed so back navigation
			// always proceeds.
			if(replyHelper != null && boardInfo != null) {
				Intent intent = new Intent();
				Log.e("", "replyCount = " + replyHelper.getReplyCount());
				intent.putExtra("replyCount", this.replyCount);
				intent.putExtra("viewCount", boardInfo.getDepth());
				setResult(RESULT_OK, intent);
			}
		} catch (Exception e) {
			
		}
		super.onBackPressed();
	}

	void openImageViewer(int index, int thumbnailCount) {
		// Taps less than 1000 ms after the last accepted one are ignored and do not move the
		// timestamp. Taps at 0, 400 and 1100 ms therefore open the viewer twice.
		if(System.currentTimeMillis() - lastImageClickTime < 1000) {
			return;
		} else {
			lastImageClickTime = System.currentTimeMillis();	
		}
		

		Intent intent = new Intent(BoardDetailsActivity.this, ImageDetailSelectActivity.class);
		Arrays.asList(imageUrls);
		ArrayList<String> paths = new ArrayList<String>();
		
		// Only the first thumbnailCount paths go to the viewer, so the count must not exceed the
		// five slots of imageUrls.
		for(int i = 0; i < thumbnailCount; i++) {
			paths.add(imageUrls[i]);
		}

		intent.putExtra("VIEWMODE", 1);
		intent.putStringArrayListExtra("IMAGES_PATH", paths);
		intent.putExtra("IMAGES_START_INDEX", index);
		
		startActivity(intent);
	}

	@Override
	public boolean shouldShowUpdateMessage() {
		// Returns replyEnabled unchanged.
		return replyEnabled;
	}
}
