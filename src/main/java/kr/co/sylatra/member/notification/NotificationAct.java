package kr.co.sylatra.member.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.board.BoardDetailsActivity;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.love.SecretConfessOnesLoveActivity;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;
import kr.co.sylatra.member.love.mypropose.ReceivedProposeActivty;
import kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.DeleteBoardAck;
import kr.co.valtalia.common.protocol.packet.ResponseFriendAck;
import kr.co.valtalia.common.protocol.packet.ResponseOneToOneChatAck;
import kr.co.valtalia.common.protocol.packet.DeleteNoticeAck;
import kr.co.valtalia.common.protocol.packet.UserGroupB;
import kr.co.valtalia.common.protocol.packet2.ResponseExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.ResponseAuthSchoolMateAck;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;

/**
 * The notification list: friend, contact, chat, group, board and love notices of the user, paged
 * by 20. Requests (body JSON, then {caller:"NotificationAct"} echoed back in each reply's second
 * part): NOTICE_LIST 129/11 {midKey,lastNoticeId,count} (the echo also holds lastNoticeId), reply
 * {noticeList:[{noticeId,noticeType,direction,ownerMid,reqMid,insertTime,subType,imageName,
 * subject,memberName,nickName,relatedId,deleteFlag,grpType,grpId,grpName,grpMsg,actionType,
 * actionParam|boardType,authName,grade,schMapId,customMessage,compCode,compName,boardName,
 * reportCount,boardSubject,replyFlag,replyText,replyName,commentText,boardCategory}]};
 * DELETE_NOTICE 129/13 {midKey,noticeId}; RESPONSE_FRIEND 129/45, RESPONSE_ONE_TO_ONE_CHAT 129/49
 * and RESPONSE_EXCHANGE_PHONENUMBER 130/25 {midKey,tgtMid,noticeId,schMapId}. Count 1 is success.
 */
public class NotificationAct extends Activity implements AuthRequestListener, ImageLoadListener, ProtocolListener,
		AbsListView.OnScrollListener {

	static final String CALLER = "NotificationAct";
	private static final int PAGE_SIZE = 20;

	NotificationAdapter adapter;
	View progressView;
	View loadingView;
	View emptyView;
	Runnable hideRunnable;
	Handler handler;
	AtomicBoolean isLoading = new AtomicBoolean(false);
	int lastAdmitPosition = -1;
	long lastAdmitTime;

	private ListView listView;
	private LoadNotificationsTask loadTask;
	/** A full page came last, so the next one is asked for at the list's end (as the board list pages). */
	private boolean hasMore;
	private boolean atEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_act);

		listView = (ListView) findViewById(R.id.notificationListView);
		progressView = findViewById(R.id.progressLayout);
		loadingView = progressView;
		emptyView = findViewById(R.id.emptyTv);

		handler = new NotificationHandler(this);
		hideRunnable = new ReadFailedTask(this);

		adapter = new NotificationAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
		listView.setOnScrollListener(this);

		MemberApp.getInstance().listenerRegistry.addListener(this);
		requestList(0L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			progressView.removeCallbacks(hideRunnable);
			handler.removeMessages(0);
			if (loadTask != null) {
				loadTask.cancelLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JSONObject body() throws Exception {
		JSONObject body = new JSONObject();
		body.put("midKey", MemberApp.getInstance().getMidKey());
		return body;
	}

	private static String caller() throws Exception {
		JSONObject attr = new JSONObject();
		attr.put("caller", CALLER);
		return attr.toString();
	}

	void showProgress() {
		runOnUiThread(new ShowProgressTask(this, true));
	}

	void hideProgress() {
		runOnUiThread(new HideProgressTask(this));
	}

	/** Asks for the page after lastNoticeId; 0 asks for the first page. */
	void requestList(long lastNoticeId) {
		try {
			JSONObject body = body();
			body.put("lastNoticeId", lastNoticeId);
			body.put("count", PAGE_SIZE);
			// the page start comes back in the echo, so the reply knows to replace or append
			JSONObject attr = new JSONObject(caller());
			attr.put("lastNoticeId", lastNoticeId);
			isLoading.set(true);
			showProgress();
			MemberApp.getInstance().protocol.sendNoticeList(body.toString(), attr.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void acceptFriendRequest(long notiId, long uid) {
		try {
			JSONObject body = body();
			body.put("tgtMid", uid);
			body.put("noticeId", notiId);
			showProgress();
			MemberApp.getInstance().protocol.sendResponseFriend(body.toString(), caller(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void acceptContactExchange(long notiId, long myId, long uid, long schoolCode) {
		try {
			JSONObject body = body();
			body.put("reqMid", myId);
			body.put("tgtMid", uid);
			body.put("noticeId", notiId);
			body.put("schMapId", schoolCode);
			showProgress();
			MemberApp.getInstance().protocol.sendResponseExchangePhoneNumber(body.toString(), caller(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void acceptChatRequest(long notiId, long myId, long uid) {
		try {
			JSONObject body = body();
			body.put("reqMid", myId);
			body.put("tgtMid", uid);
			body.put("noticeId", notiId);
			showProgress();
			MemberApp.getInstance().protocol.sendResponseOneToOneChat(body.toString(), caller(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void deleteNotification(long notiId) {
		try {
			JSONObject body = body();
			body.put("noticeId", notiId);
			showProgress();
			MemberApp.getInstance().protocol.sendDeleteNotice(body.toString(), caller(), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Joins the group of an invitation (133/9); the group list refreshes on the way back. */
	void joinGroup(long grpId, long notiId, int inviteType, String message, String unused) {
		new OpenAddressRequester().requestGroupInviteMessage(grpId, (int) notiId, inviteType, message, CALLER);
		// the address tab opens this group on the way back
		MemberApp.getInstance().userState.setLineId(grpId);
		setResult(RESULT_OK);
		requestList(0L);
	}

	/** Admits a member into the own group. */
	void confirmGroupMember(long myId, long uid, long grpId, long notiId) {
		new OpenAddressRequester().requestNoticeRead(myId, uid, grpId, notiId, CALLER);
		setResult(RESULT_OK);
		requestList(0L);
	}

	/** A company group wants the company mail confirmed first. */
	void handleInviteAuth(NotificationItem item) {
		Intent intent = new Intent(this, OpenAddressChangeCompanyActivity.class);
		intent.putExtra("EXTRA_GROUP_ID", item.groupId);
		intent.putExtra("EXTRA_COMPANY_NAME", item.affiliationName);
		intent.putExtra("EXTRA_COMPANY_EMAIL", item.groupMessage);
		startActivityForResult(intent, 1);
	}

	void handleJoinAuth() {
		Toast.makeText(this, R.string.noti_join_auth_needed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAuthRequested(long groupId, long notiId, int authType, String message) {
		joinGroup(groupId, notiId, authType, message, "");
	}

	@Override
	public void onCancel() {
	}

	void openDetail(int boardCategory, long lineId, long channelCode, long ownerMid, int boardType, String boardName) {
		Intent intent = new Intent(this, BoardDetailsActivity.class);
		intent.putExtra("extra_board_type", boardType);
		intent.putExtra("extra_line_id", lineId);
		intent.putExtra("extra_channel_code", channelCode);
		intent.putExtra("extra_target_mid", ownerMid);
		intent.putExtra("extra_board_category", boardCategory);
		intent.putExtra("extra_board_board_name", boardName);
		startActivity(intent);
	}

	void openLoveMain() {
		startActivity(new Intent(this, SecretConfessOnesLoveActivity.class));
	}

	void openProposeList() {
		startActivity(new Intent(this, ReceivedProposeActivty.class));
	}

	void openMatchList() {
		startActivity(new Intent(this, MatchedProposeActivty.class));
	}

	static void openTarget(NotificationAct act, long uid, boolean unused) {
		if (uid != MemberApp.getInstance().getMidKey()) {
			new FriendAgent().openProfile(act, uid, "");
		}
	}

	/** An album photo of the owner. */
	static void openGroup(NotificationAct act, long ownerId, long subType, long itemId, boolean unused) {
		new AlbumAgent().startPhotoActivity(act, itemId, ownerId);
	}

	/** The owner's guest book. */
	static void openSpecialGroup(NotificationAct act, long ownerId, long subType, long itemId, boolean unused) {
		new AlbumAgent().startGuestBookActivity(act, itemId, ownerId);
	}

	/** Back to the main screen, which starts over from the school list. */
	static void jumpToInitial(NotificationAct act, char schoolType) {
		act.setResult(RESULT_OK);
		act.finish();
	}

	/** NOTICE_LIST reply. */
	static void handleUserGroupB(NotificationAct act, UserGroupB packet) {
		act.isLoading.set(false);
		if (packet.count != 1) {
			act.runOnUiThread(new ReadFailedTask(act));
			return;
		}
		try {
			SafeJsonObject root = new SafeJsonObject(new JSONObject(packet.first.getString()));
			SafeJsonObject attr = new SafeJsonObject(new JSONObject(packet.second.getString()));
			long offset = attr.getLongOr("lastNoticeId", 0L);
			JSONArray list = root.getJsonArrayOrNull("noticeList");
			Vector items = new Vector();
			for (int i = 0; list != null && i < list.length(); i++) {
				items.add(parseItem(act, new SafeJsonObject(list.getJSONObject(i))));
			}
			act.hasMore = items.size() == PAGE_SIZE;
			act.loadTask = new LoadNotificationsTask(act, offset, items);
			act.loadTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static NotificationItem parseItem(NotificationAct act, SafeJsonObject o) throws Exception {
		long insertTime = o.getLongOr("insertTime", 0L);
		// imageName is the member's {"image","thImage"} JSON: the row loads the thumbnail, as the board's rows do
		String photo = o.getStringOr("imageName", "");
		try {
			photo = new JSONObject(photo).optString("thImage", "");
		} catch (Exception e) {
			// a plain name stays as it is
		}
		NotificationItem item = new NotificationItem(act, o.getIntOr("direction", 0), o.getLongOr("ownerMid", 0L),
				TalkHelper.formatDateTime(insertTime), insertTime,
				o.getLongOr("noticeId", 0L), o.getIntOr("noticeType", 0), o.getLongOr("subType", 0L),
				photo, o.getStringOr("subject", ""), o.getStringOr("memberName", ""),
				o.getStringOr("nickName", ""), o.getLongOr("reqMid", 0L), o.getLongOr("relatedId", 0L));
		item.deletable = o.getIntOr("deleteFlag", 0) == 1;
		item.groupType = o.getIntOr("grpType", 0);
		item.groupId = o.getLongOr("grpId", 0L);
		item.groupName = o.getStringOr("grpName", "");
		item.groupMessage = o.getStringOr("grpMsg", "");
		item.actionType = o.getIntOr("actionType", 0);
		// board notices (131-138) carry the post's board type here, and the post's lineId as subType
		item.actionParam = o.getIntOr(item.type >= 131 && item.type <= 138 ? "boardType" : "actionParam", 0);
		item.authName = o.getStringOr("authName", "");
		item.grade = o.getIntOr("grade", 0);
		item.schoolCode = o.getLongOr("schMapId", 0L);
		item.customMessage = o.getStringOr("customMessage", "");
		item.affiliationCode = o.getLongOr("compCode", 0L);
		item.affiliationName = o.getStringOr("compName", "");
		item.extraName = o.getStringOr("boardName", "");
		item.reportCount = o.getIntOr("reportCount", 0);
		item.boardTitle = o.getStringOr("boardSubject", "");
		item.replyFlag = o.getIntOr("replyFlag", 0);
		item.replyText = o.getStringOr("replyText", "");
		item.replyUserName = o.getStringOr("replyName", "");
		item.commentText = o.getStringOr("commentText", "");
		item.replyKind = o.getIntOr("boardCategory", 0);
		return item;
	}

	/** DELETE_NOTICE reply. */
	static void handleReadRecordEight(NotificationAct act, DeleteNoticeAck packet) {
		reloadOrFail(act, packet.count);
	}

	static void handleIntTripleRecordAckPacket(NotificationAct act, ResponseFriendAck packet) {
		reloadOrFail(act, packet.count);
	}

	static void handleIntTripleRecordSyncPacket(NotificationAct act, ResponseOneToOneChatAck packet) {
		reloadOrFail(act, packet.count);
	}

	static void handleResponseAuthSchoolMateAck(NotificationAct act, ResponseAuthSchoolMateAck packet) {
		reloadOrFail(act, packet.count);
	}

	static void handleResponseExchangePhoneNumberAck(NotificationAct act, ResponseExchangePhoneNumberAck packet) {
		reloadOrFail(act, packet.code);
	}

	static void handleDeleteBoardAck(NotificationAct act, DeleteBoardAck packet) {
		reloadOrFail(act, packet.count);
	}

	private static void reloadOrFail(NotificationAct act, int count) {
		if (count == 1) {
			act.requestList(0L);
		} else {
			act.runOnUiThread(new ReadFailedTask(act));
		}
	}

	/** A board delete reply counts only when this screen asked for it. */
	private static boolean isOwnReply(ProtocolMessage message) {
		if (!(message instanceof DeleteBoardAck)) {
			return true;
		}
		try {
			JSONObject attr = new JSONObject(((DeleteBoardAck) message).second.getString());
			return CALLER.equals(attr.optString("caller", ""));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int getStatus(Header2 header, int actionType) {
		int group = header.category;
		int type = header.type;
		if ((group == 129 && (type == 12 || type == 14 || type == 46 || type == 50))
				|| (group == 130 && (type == 22 || type == 26)) || (group == 132 && type == 4)) {
			return 2;
		}
		return 0;
	}

	@Override
	public void request(Header2 header, int actionType, PacketHistory packetHistory) {
		if (isFinishing()) {
			return;
		}
		ProtocolMessage packet = packetHistory.findPacket(header);
		if (packet != null && isOwnReply(packet)) {
			runOnUiThread(new ProtocolResponseTask(this, packet));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		atEnd = firstVisible + visibleCount >= totalCount;
	}

	/** Scrolling stopped at the list's end after a full page: the page after the last notice is asked for. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && atEnd && hasMore && !isLoading.get() && adapter.getCount() > 0) {
			hasMore = false;
			requestList(((NotificationItem) adapter.getItem(adapter.getCount() - 1)).notificationId);
		}
	}

	@Override
	public void onProgress(long id, long sequence, String filename, int totalSize, int loadedSize, int type, int width, int height) {
	}

	@Override
	public void onFailed(long id, long sequence, String filename, int type, int width, int height, boolean invalidImage) {
	}

	@Override
	public void onSaved(long id, long sequence, String path, String filename, int type, int width, int height) {
		// the loader hands over the saved file: its picture goes to the rows of that name
		onBitmapLoaded(id, sequence, BitmapFactory.decodeFile(path), filename, type, width, height);
	}

	@Override
	public void onBitmapLoaded(long id, long sequence, Bitmap bm, String filename, int type, int width, int height) {
		for (int i = 0; i < adapter.getCount(); i++) {
			NotificationItem item = (NotificationItem) adapter.getItem(i);
			if (item != null && filename != null && filename.equals(item.photoUrl)) {
				item.photoBitmap = bm;
			}
		}
		runOnUiThread(new AdapterRefreshTask(this));
	}
}
