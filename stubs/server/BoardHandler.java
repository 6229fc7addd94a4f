/*
 * Stand-in server (see StandInServer): the board requests. Posts (132/1 write, 132/3 delete, 132/5 list and prev/next,
 * 132/7 detail), replies and reactions (132/9 write, 132/11 delete, 132/13 list), the boards of a member with their
 * newest post (132/21) and reports of a post or a member (130/39). The people-search "gossip" post (132/1 with board
 * type 251) is SettingHandler's. Posts and replies are kept here; a post reported by BLIND_REPORTS members is blinded.
 * The notification screen: the list (129/11) and deletion (129/13) of Store.notices, and the answers to a friend
 * (129/45), chat (129/49) or contact-exchange (130/25) request notice. Replies, reports and the friends chosen for a
 * "response" post leave notices (Store.addNotice). Requests and replies are JSON triples (see JoinHandler.Request).
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BoardHandler implements StandInServer.Handler {

	/** Results the app reads: 562 the post is blinded, 568 already reported. */
	static final int BLIND = 562, ALREADY_REPORTED = 568;
	/** Reports from this many members blind a post. */
	static final int BLIND_REPORTS = 3;
	/** Notice types: chosen for a response post, a reaction or a reply on my post, reported, blinded, a reply to me. */
	static final int ATTENTION = 133, REACTION = 131, REPLY = 132, REPORTED = 134, BLINDED = 135, REPLY_TO_ME = 136;
	/** boardCategory of a group board (schools and the same-age board are 0). */
	static final int GROUP_CATEGORY = 1;

	static final class Reply extends AlbumHandler.Reply {
		int type;

		Reply(long rplId, long mid) {
			super(rplId, mid);
		}
	}

	static final class Post {
		final long lineId;
		final long owner;
		long schMapId;
		int category;
		int boardType;
		String subject = "", text = "", dgtImage = "", imageJson = "";
		int imageCount;
		int viewCount;
		boolean deleted;
		final long insertTime = Store.now();
		long updateTime = insertTime;
		final List<Reply> replies = new CopyOnWriteArrayList<>();
		final Set<Long> reporters = new HashSet<>();

		Post(long lineId, long owner) {
			this.lineId = lineId;
			this.owner = owner;
		}

		int deletedReplies() {
			int n = 0;
			for (Reply r : replies) if (r.deleted) n++;
			return n;
		}

		boolean blinded() {
			return reporters.size() >= BLIND_REPORTS;
		}
	}

	private final Store store;
	final List<Post> posts = new CopyOnWriteArrayList<>();
	/** Reports made: reporter, reported member and line. */
	private final Set<String> reports = new HashSet<>();
	final AtomicLong nextReply = new AtomicLong(1);

	BoardHandler(StandInServer server) {
		this.store = server.store;
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		switch (pair) {
		case 132001: case 132003: case 132005: case 132007: case 132009: case 132011: case 132013: case 132021:
		case 130039: case 129011: case 129013: case 129045: case 129049: case 130025:
			break;
		default:
			return false;
		}
		JoinHandler.Request r = new JoinHandler.Request(m);
		long mid = r.mid(c);
		try {
			synchronized (posts) {
				switch (pair) {
				case 132001: write(c, m, r, mid); break;
				case 132003: delete(c, m, r, mid); break;
				case 132005: list(c, m, r); break;
				case 132007: detail(c, m, r, mid); break;
				case 132009: writeReply(c, m, r, mid); break;
				case 132011: deleteReply(c, m, r, mid); break;
				case 132013: replies(c, m, r); break;
				case 132021: boards(c, m, r, mid); break;
				case 130039: report(c, m, r, mid); break;
				case 129011: notices(c, m, r, mid); break;
				case 129013: deleteNotice(c, m, r, mid); break;
				default: answerNotice(c, m, r, mid, pair);
				}
			}
		} catch (JSONException e) {
			JoinHandler.answer(c, m, r, CoreHandler.FAIL, new JSONObject());
		}
		return true;
	}

	/**
	 * 132/1 {boardType,midKey,imageCount,schMapId,boardText,boardSubject,dgtImage,imageJSON,userList,boardCategory}
	 * -> {lineId,midKey,boardType}; the members of userList (a "response" post) get a notice.
	 */
	private void write(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		JSONObject d = r.data;
		Post post = new Post(nextLine(d.optLong("schMapId")), mid);
		post.schMapId = d.optLong("schMapId");
		post.category = d.optInt("boardCategory");
		post.boardType = d.optInt("boardType");
		post.subject = d.optString("boardSubject", "");
		post.text = d.optString("boardText", "");
		post.dgtImage = d.optString("dgtImage", "");
		post.imageJson = d.optString("imageJSON", "");
		post.imageCount = d.optInt("imageCount");
		posts.add(post);
		JSONArray chosen = d.optJSONArray("userList");
		for (int i = 0; chosen != null && i < chosen.length(); i++) {
			long to = chosen.getJSONObject(i).optLong("midKey");
			if (store.member(to) != null && to != mid) store.addNotice(to, notice(ATTENTION, post, mid));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("lineId", post.lineId).put("midKey", mid)
				.put("boardType", post.boardType).put("schMapId", post.schMapId));
	}

	/** 132/3 {midKey,schMapId,lineId,boardType} -> {lineId,midKey}; only the writer deletes. */
	private void delete(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Post post = post(r.data);
		boolean ok = post != null && post.owner == mid;
		if (ok) post.deleted = true;
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA,
				new JSONObject().put("lineId", r.data.optLong("lineId")).put("midKey", mid));
	}

	/**
	 * 132/5 {schMapId,lastLineId,resultCount,listOrder,boardCategory} -> {schMapId,lastLineId,boardList}: listOrder 0
	 * the posts after lastLineId (oldest first), else those before it (0: from the newest), newest first.
	 */
	private void list(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		long schMapId = d.optLong("schMapId");
		int category = d.optInt("boardCategory");
		long last = d.optLong("lastLineId");
		int count = d.optInt("resultCount", 20);
		boolean newer = d.optInt("listOrder", 1) == 0;
		List<Post> board = board(schMapId, category);
		if (!newer) java.util.Collections.reverse(board);
		JSONArray list = new JSONArray();
		for (Post post : board) {
			if (list.length() >= count) break;
			if (newer ? post.lineId <= last : last > 0 && post.lineId >= last) continue;
			list.put(postJson(post));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("schMapId", schMapId)
				.put("lastLineId", newest(schMapId, category)).put("boardList", list));
	}

	/** 132/7 {boardType,midKey,schMapId,lineId,boardCategory} -> {simpleProfile,boardDetail}; 4 gone, 562 blinded. */
	private void detail(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Post post = post(r.data);
		if (post == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(r.data));
			return;
		}
		if (post.blinded() && post.owner != mid) {
			JoinHandler.answer(c, m, r, BLIND, JoinHandler.copy(r.data));
			return;
		}
		if (post.owner != mid) post.viewCount++;
		JSONObject detail = postJson(post).put("midKey", mid).put("boardText", post.text).put("schMapId", post.schMapId)
				.put("boardJson", "");
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("simpleProfile", detail.remove("simpleProfile"))
				.put("boardDetail", detail));
	}

	/** 132/9 {midKey,lineId,rplMid,rplTgtMid,rplTxt,rplType,rplJson} -> {rplId,lineId}. */
	private void writeReply(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Post post = post(r.data);
		if (post == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(r.data));
			return;
		}
		Reply reply = new Reply(nextReply.getAndIncrement(), r.data.optLong("rplMid", mid));
		reply.read(r.data);
		reply.type = r.data.optInt("rplType");
		post.replies.add(reply);
		post.updateTime = reply.insertTime;
		if (post.owner != reply.mid) {
			store.addNotice(post.owner, notice(reply.type != 0 ? REACTION : REPLY, post, reply.mid)
					.put("replyFlag", reply.type != 0 ? 1 : 0).put("commentText", reply.text));
		}
		if (reply.tgtMid != post.owner && reply.tgtMid != reply.mid && store.member(reply.tgtMid) != null) {
			store.addNotice(reply.tgtMid, notice(REPLY_TO_ME, post, reply.mid).put("commentText", reply.text));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS,
				new JSONObject().put("rplId", reply.rplId).put("lineId", post.lineId));
	}

	/** 132/11 {midKey,lineId,rplId} -> {rplId,lineId}; the reply's writer or the post's writer deletes. */
	private void deleteReply(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Post post = post(r.data);
		long rplId = r.data.optLong("rplId");
		boolean ok = post != null && Reply.delete(post.replies, rplId, mid, post.owner);
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA,
				new JSONObject().put("rplId", rplId).put("lineId", r.data.optLong("lineId")));
	}

	/**
	 * 132/13 {lineId,lastRplId,resultCount,listOrder} -> {boardType,lineId,midKey,schMapId,boardReplyList}: listOrder 2
	 * the replies from lastRplId on, else the newest ones before lastRplId (0: from the newest), oldest first.
	 */
	private void replies(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		Post post = post(d);
		if (post == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(d));
			return;
		}
		JSONArray list = new JSONArray();
		for (Reply reply : Reply.page(post.replies, d)) {
			list.put(new JSONObject().put("rplId", reply.rplId).put("rplTxt", reply.deleted ? "" : reply.text)
					.put("rplType", reply.type).put("rplJson", reply.json).put("delFlag", reply.deleted ? 1 : 0)
					.put("insertTime", reply.insertTime).put("updateTime", reply.updateTime)
					.put("rplUser", writer(post, reply.mid).toString()).put("rplTgtUser", writer(post, reply.tgtMid).toString()));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("boardType", post.boardType)
				.put("lineId", post.lineId).put("midKey", post.owner).put("schMapId", post.schMapId)
				.put("boardReplyList", list));
	}

	/**
	 * 132/21 {midKey} -> {boardList}: a member's boards, each with its newest post: its school years (schMapId,
	 * category 0), the same-age board ("5" + birth year) and its groups (category 1, grpId).
	 */
	private void boards(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		JSONArray list = new JSONArray();
		for (Store.SchoolLine line : store.schoolLinesOf(mid)) {
			list.put(new JSONObject().put("boardCategory", 0).put("schMapId", line.schMapId)
					.put("lastLineId", newest(line.schMapId, 0)).put("joinTime", line.insertTime));
		}
		Store.Member member = store.member(mid);
		if (member != null && member.birthday >= 1000) {
			long sameAge = sameAgeBoard(member);
			list.put(new JSONObject().put("boardCategory", 0).put("schMapId", sameAge)
					.put("lastLineId", newest(sameAge, 0)));
		}
		for (Store.Group group : store.groups.values()) {
			Store.GroupMember me = group.members.get(mid);
			if (me == null) continue;
			// the board tab reads grpAuthType 100 as an invitation (a join button), 2 as waiting, else open;
			// grpJoinType 1 joins at once, 2 asks the admin, 3 is a company (mail check)
			int auth = me.authType == OpenAddressHandler.INVITED ? 100
					: me.authType == OpenAddressHandler.MEMBER || me.authType == OpenAddressHandler.ADMIN ? 1 : 2;
			int join = group.kind == 1 ? OpenAddressHandler.COMPANY
					: group.joinType == OpenAddressHandler.APPROVAL ? OpenAddressHandler.APPROVAL : OpenAddressHandler.OPEN;
			list.put(new JSONObject().put("boardCategory", GROUP_CATEGORY).put("schMapId", group.grpId)
					.put("grpName", group.name).put("grpKind", group.kind).put("grpAuthType", auth)
					.put("grpJoinType", join).put("joinTime", me.insertTime)
					.put("lastLineId", newest(group.grpId, GROUP_CATEGORY)));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", mid).put("boardList", list));
	}

	/** 130/39 {reqMid,tgtMid,lineId,reportReason,...} -> 1, or 568 when this member reported it already. */
	private void report(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long lineId = r.data.optLong("lineId");
		String key = mid + ":" + r.data.optLong("tgtMid") + ":" + (lineId > 0 ? r.data.optLong("schMapId") + "/" : "") + lineId;
		boolean fresh = reports.add(key);
		Post post = lineId > 0 ? post(r.data) : null;
		if (fresh && post != null && post.reporters.add(mid)) {
			store.addNotice(post.owner, notice(post.blinded() ? BLINDED : REPORTED, post, mid)
					.put("reportCount", post.reporters.size()));
		}
		if (fresh) StandInServer.log("member " + mid + " reported " + key + ": " + r.data.optString("reportReason"));
		JoinHandler.answer(c, m, r, fresh ? CoreHandler.SUCCESS : ALREADY_REPORTED, JoinHandler.copy(r.data));
	}

	// ------------------------------------------------------------------ notifications

	/** 129/11 {midKey,lastNoticeId,count} -> {noticeList}: my notices before lastNoticeId (0: the newest), newest first. */
	private void notices(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long last = r.data.optLong("lastNoticeId");
		int count = r.data.optInt("count", 20);
		JSONArray list = new JSONArray();
		for (int i = store.notices.size() - 1; i >= 0 && list.length() < count; i--) {
			Store.Notice notice = store.notices.get(i);
			if (notice.memberId == mid && (last <= 0 || notice.noticeId < last)) list.put(notice.json);
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", mid).put("noticeList", list));
	}

	/** 129/13 {midKey,noticeId} -> 1 when it was mine. */
	private void deleteNotice(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException {
		Store.Notice notice = notice(mid, r.data.optLong("noticeId"));
		boolean ok = notice != null && store.notices.remove(notice);
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA, JoinHandler.copy(r.data));
	}

	/**
	 * 129/45 {tgtMid,noticeId} (a friend request: I add the member back), 129/49 and 130/25 {reqMid,tgtMid,noticeId}
	 * (a chat or contact-exchange request): the notice is answered (deleteFlag 1), the member is told (direction 1).
	 */
	private void answerNotice(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid, int pair)
			throws IOException, JSONException {
		Store.Notice notice = notice(mid, r.data.optLong("noticeId"));
		long other = r.data.optLong("tgtMid");
		boolean ok = notice != null && store.member(other) != null;
		if (ok) {
			notice.json.put("deleteFlag", 1);
			if (pair == 129045) {
				Store.Friend friend = store.friendsOf(mid).computeIfAbsent(other, k -> new Store.Friend());
				friend.deleted = false;
				friend.updateTime = Store.now();
			}
			Store.Member me = store.member(mid);
			store.addNotice(other, new JSONObject().put("noticeType", notice.json.optInt("noticeType"))
					.put("direction", 1).put("deleteFlag", 1).put("ownerMid", other).put("reqMid", mid)
					.put("memberName", me == null ? "" : me.name).put("schMapId", r.data.optLong("schMapId"))
					.put("imageName", me == null ? "" : CoreHandler.profileJson(me).optString("imageName")));
		}
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA, JoinHandler.copy(r.data));
	}

	private Store.Notice notice(long mid, long noticeId) {
		for (Store.Notice notice : store.notices) if (notice.noticeId == noticeId && notice.memberId == mid) return notice;
		return null;
	}

	/** A board notice about a post, from a member (the app opens the post from subType, schMapId and ownerMid). */
	JSONObject notice(int type, Post post, long from) throws JSONException {
		JSONObject profile = from == post.owner || type != REPORTED && type != BLINDED ? writer(post, from)
				: store.profile(from);
		String name = profile.optString("memberName");
		return new JSONObject().put("noticeType", type).put("ownerMid", post.owner).put("reqMid", from)
				.put("subType", post.lineId).put("schMapId", post.schMapId).put("boardType", post.boardType)
				.put("boardCategory", post.category).put("boardSubject", post.subject).put("boardName", boardName(post))
				.put("memberName", name).put("replyName", name).put("imageName", profile.optString("imageName"))
				.put("deleteFlag", 1);
	}

	/**
	 * A member as a post's board and its notices name him, the post's writer or a replier: on an anonymous or response
	 * post (board type kind 2 or 6) he is hidden, named MEMBER without his photo; his midKey stays.
	 */
	private JSONObject writer(Post post, long mid) throws JSONException {
		int kind = post.boardType / 10 % 10;
		return kind == 2 || kind == 6 ? new JSONObject().put("midKey", mid).put("memberName", "MEMBER")
				: store.profile(mid);
	}

	/** A board's name as the board tab shows it: the group's, the school's, or the same-age board's by its year. */
	private String boardName(Post post) {
		if (post.category == GROUP_CATEGORY) {
			Store.Group group = store.groups.get(post.schMapId);
			return group == null ? "" : group.name;
		}
		String id = String.valueOf(post.schMapId);
		if (id.startsWith("5")) {
			int year = Integer.parseInt(id.substring(10, 14));
			int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year;
			if (age < 7 || age >= 19) return id.substring(12, 14) + "년생 게시판";
			return (age >= 16 ? "고" + (age - 15) : age >= 13 ? "중" + (age - 12) : "초" + (age - 6)) + " 게시판";
		}
		for (Store.SchoolLine line : store.schoolLinesAt(post.schMapId)) {
			String[] school = store.school(line.schId);
			if (school != null) return school[2];
		}
		return "";
	}

	// ------------------------------------------------------------------ posts

	/** The same-age board's schMapId as BoardListActivity builds it: "5000000000", the birth year, "00000". */
	static long sameAgeBoard(Store.Member member) {
		String birthday = String.valueOf(member.birthday);
		long year = Long.parseLong(birthday.substring(0, 4)) - (birthday.length() > 4 && birthday.charAt(4) == '1' ? 1 : 0);
		return Long.parseLong("5000000000" + year + "00000");
	}

	/** The post a request names: post numbers run per board, so by its board (schMapId) and lineId. */
	private Post post(JSONObject d) {
		for (Post post : posts) {
			if (post.lineId == d.optLong("lineId") && post.schMapId == d.optLong("schMapId") && !post.deleted) return post;
		}
		return null;
	}

	/**
	 * A board's next post number: the posts of each board (schMapId, the key the app's badge and post(d) use) are
	 * numbered from 1.
	 */
	long nextLine(long schMapId) {
		long last = 0;
		for (Post post : posts) if (post.schMapId == schMapId) last = Math.max(last, post.lineId);
		return last + 1;
	}

	/** The posts of a board, oldest first. */
	private List<Post> board(long schMapId, int category) {
		List<Post> list = new ArrayList<>();
		for (Post post : posts) {
			if (!post.deleted && post.schMapId == schMapId && post.category == category) list.add(post);
		}
		return list;
	}

	private long newest(long schMapId, int category) {
		List<Post> board = board(schMapId, category);
		return board.isEmpty() ? 0 : board.get(board.size() - 1).lineId;
	}

	/** A post as BoardAgent.parseBoardEntry reads it. */
	private JSONObject postJson(Post post) throws JSONException {
		return new JSONObject().put("lineId", post.lineId).put("ownerMid", post.owner).put("boardType", post.boardType)
				.put("boardSubject", post.subject).put("insertTime", post.insertTime).put("updateTime", post.updateTime)
				.put("rplCount", post.replies.size()).put("rplDelCount", post.deletedReplies())
				.put("viewCount", post.viewCount).put("imageCount", post.imageCount).put("dgtImage", post.dgtImage)
				.put("imageJSON", post.imageJson).put("blindFlag", post.blinded() ? 1 : 0)
				.put("simpleProfile", writer(post, post.owner));
	}
}
