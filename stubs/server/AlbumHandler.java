/*
 * Stand-in server (see StandInServer): the album, profile and proposal requests. Albums (131/1 write, 131/3 delete, 131/5 list,
 * 131/7 detail), their replies and reactions (131/9 write, 131/11 delete, 131/13 list); a member's guest book is the
 * album line GUEST_BOOK of that member. Secret proposals (129/69 check, 129/71 send, 129/73 cancel, 129/77 received,
 * 129/79 sent, 129/81 matched) and the arrows ("candy") they cost (129/83 a friend's daily arrow, 129/85 which
 * friends gave one today, 129/87 my arrows). The friend profile's list of the members who invited a member to a
 * school (130/13 reactType INVITE) and the cancelling of such an invitation (130/37), from Store.invitations.
 * Albums, replies, proposals and arrows are kept here. A reply leaves the album's owner (and the member it answers)
 * a notice; a proposal and a match set the new marks the love screens read (Store.addNotice, Store.setNewMark).
 * Requests and replies are JSON triples (see JoinHandler.Request).
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AlbumHandler implements StandInServer.Handler {

	/** The album line of every member's guest book. */
	static final long GUEST_BOOK = 2144440000L;
	/** Proposal results the app reads (129/70, 129/72, 129/84). */
	static final int ALREADY_PROPOSED = 129, NOT_PAST_ONE_DAY = 130, LIMIT_PROPOSE = 131, OUT_OF_CANDY = 132,
			ALREADY_MATCHED = 133, MATCHED = 134, ALREADY_CHARGED = 130;
	/** Arrows a member starts with; open proposals a member may have. */
	static final int START_CANDY = 3, MAX_OPEN_PROPOSALS = 10;
	static final long DAY = 24 * 60 * 60;
	/** Notice types: a reply on my album or guest book, a reply to my reply. */
	static final int ALBUM_REPLY = 121, REPLY_TO_ME = 122;

	/** A reply on an album line; BoardHandler.Reply (a reply on a post) adds its type. */
	static class Reply {
		final long rplId;
		final long mid;
		long tgtMid;
		String text = "";
		String json = "";
		boolean deleted;
		final long insertTime = Store.now();
		long updateTime = insertTime;

		Reply(long rplId, long mid) {
			this.rplId = rplId;
			this.mid = mid;
		}

		/** Takes rplTgtMid, rplTxt and rplJson of a 131/9 or 132/9 request. */
		Reply read(JSONObject d) {
			tgtMid = d.optLong("rplTgtMid");
			text = d.optString("rplTxt", "");
			json = d.optString("rplJson", "");
			return this;
		}

		/** 131/11, 132/11: reply rplId is deleted when its writer or the line's owner asks; false when there is none. */
		static boolean delete(List<? extends Reply> replies, long rplId, long mid, long owner) {
			boolean ok = false;
			for (Reply reply : replies) {
				if (reply.rplId == rplId && !reply.deleted && (reply.mid == mid || owner == mid)) {
					reply.deleted = true;
					reply.updateTime = Store.now();
					ok = true;
				}
			}
			return ok;
		}

		/**
		 * 131/13, 132/13 {lastRplId,resultCount,listOrder}: listOrder 2 the replies from lastRplId on, else the newest
		 * before lastRplId (0: from the newest), oldest first.
		 */
		static <R extends Reply> List<R> page(List<R> replies, JSONObject d) {
			long last = d.optLong("lastRplId");
			int count = d.optInt("resultCount", 20);
			List<R> page = new ArrayList<>();
			if (d.optInt("listOrder") == 2) {
				for (R reply : replies) if (reply.rplId >= last && page.size() < count) page.add(reply);
			} else {
				for (int i = replies.size() - 1; i >= 0 && page.size() < count; i--) {
					R reply = replies.get(i);
					if (last <= 0 || reply.rplId < last) page.add(0, reply);
				}
			}
			return page;
		}
	}

	static final class Album {
		final long lineId;
		final long owner;
		String text = "", dgtImage = "";
		int imageCount;
		int viewCount;
		final long insertTime = Store.now();
		long updateTime = insertTime;
		final List<Reply> replies = new CopyOnWriteArrayList<>();

		Album(long lineId, long owner) {
			this.lineId = lineId;
			this.owner = owner;
		}
	}

	static final class Proposal {
		final long lineId;
		final long from;
		final long to;
		int grpType;
		long grpId;
		String grpName = "";
		int type;
		String text = "";
		final long time = Store.now();

		Proposal(long lineId, long from, long to) {
			this.lineId = lineId;
			this.from = from;
			this.to = to;
		}
	}

	private final Store store;
	private final JoinHandler schools;
	final List<Album> albums = new CopyOnWriteArrayList<>();
	private final Map<Long, Album> guestBooks = new HashMap<>();
	final List<Proposal> proposals = new CopyOnWriteArrayList<>();
	/** When a member last cancelled a proposal to another ("from:to"). */
	private final Map<String, Long> cancelled = new HashMap<>();
	final Map<Long, Integer> candy = new HashMap<>();
	/** When a friend last gave a member an arrow ("member:friend"). */
	private final Map<String, Long> charged = new HashMap<>();
	final AtomicLong nextLine = new AtomicLong(1);
	final AtomicLong nextReply = new AtomicLong(1);

	AlbumHandler(StandInServer server) {
		this.store = server.store;
		this.schools = new JoinHandler(server);
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		switch (pair) {
		case 131001: case 131003: case 131005: case 131007: case 131009: case 131011: case 131013:
		case 129069: case 129071: case 129073: case 129077: case 129079: case 129081: case 129083: case 129085:
		case 129087: case 130013: case 130037:
			break;
		default:
			return false;
		}
		JoinHandler.Request r = new JoinHandler.Request(m);
		long mid = r.mid(c);
		try {
			synchronized (albums) {
				switch (pair) {
				case 131001: write(c, m, r, mid); break;
				case 131003: delete(c, m, r, mid); break;
				case 131005: list(c, m, r, mid); break;
				case 131007: detail(c, m, r, mid); break;
				case 131009: writeReply(c, m, r, mid); break;
				case 131011: deleteReply(c, m, r, mid); break;
				case 131013: replies(c, m, r); break;
				case 129069:
					JoinHandler.answer(c, m, r, mayPropose(mid, r.data.optLong("tgtMid")), JoinHandler.copy(r.data));
					break;
				case 129071: propose(c, m, r, mid); break;
				case 129073: cancel(c, m, r, mid); break;
				case 129077: received(c, m, r, mid); break;
				case 129079: sent(c, m, r, mid); break;
				case 129081: matched(c, m, r, mid); break;
				case 129083: charge(c, m, r, mid); break;
				case 129085: chargeList(c, m, r, mid); break;
				case 130013: inviters(c, m, r); break;
				case 130037: uninvite(c, m, r, mid); break;
				default: // 129/87 {midKey} -> {candyCnt}
					JoinHandler.answer(c, m, r, CoreHandler.SUCCESS,
							new JSONObject().put("midKey", mid).put("candyCnt", candy(mid)));
				}
			}
		} catch (JSONException e) {
			JoinHandler.answer(c, m, r, CoreHandler.FAIL, new JSONObject());
		}
		return true;
	}

	// ------------------------------------------------------------------ albums

	/** 131/1 {midKey,imageCount,boardText,dgtImage} -> {lineId,midKey}. */
	private void write(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Album album = new Album(nextLine.getAndIncrement(), mid);
		album.text = r.data.optString("boardText", "");
		album.dgtImage = r.data.optString("dgtImage", "");
		album.imageCount = r.data.optInt("imageCount");
		albums.add(album);
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("lineId", album.lineId).put("midKey", mid));
	}

	/** 131/3 {midKey,lineId} -> {lineId,midKey}; only the owner deletes. */
	private void delete(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Album album = album(mid, r.data.optLong("lineId"));
		boolean ok = album != null && album.lineId != GUEST_BOOK && albums.remove(album);
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA,
				new JSONObject().put("lineId", r.data.optLong("lineId")).put("midKey", mid));
	}

	/** 131/5 {reqMid,tgtMid,lastLineId,resultCount} -> {reqMid,tgtMid,lastLineId,albumList}: newest first, before lastLineId. */
	private void list(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long owner = r.data.optLong("tgtMid", mid);
		long last = r.data.optLong("lastLineId");
		int count = r.data.optInt("resultCount", 20);
		JSONArray list = new JSONArray();
		long lastLine = 0;
		for (int i = albums.size() - 1; i >= 0 && list.length() < count; i--) {
			Album album = albums.get(i);
			if (album.owner != owner || last > 0 && album.lineId >= last) continue;
			list.put(albumJson(album, mid));
			lastLine = album.lineId;
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("reqMid", mid).put("tgtMid", owner)
				.put("lastLineId", lastLine).put("albumList", list));
	}

	/** 131/7 {reqMid,tgtMid,lineId} -> {simpleProfile,albumDetail,schList}; 4 when the album is gone. */
	private void detail(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long owner = r.data.optLong("tgtMid", mid);
		Album album = album(owner, r.data.optLong("lineId"));
		Store.Member member = store.member(owner);
		if (album == null || member == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(r.data));
			return;
		}
		if (owner != mid) album.viewCount++;
		JSONObject profile = CoreHandler.profileJson(member).put("friendType", store.isFriend(mid, owner) ? 1 : 0);
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("simpleProfile", profile)
				.put("albumDetail", albumJson(album, mid)).put("schList", schools.schoolList(owner, mid)));
	}

	/** 131/9 {midKey (owner),lineId,rplMid,rplTgtMid,rplTxt,rplJson} -> {rplId,lineId}. */
	private void writeReply(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Album album = album(r.data.optLong("midKey"), r.data.optLong("lineId"));
		if (album == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(r.data));
			return;
		}
		Reply reply = new Reply(nextReply.getAndIncrement(), r.data.optLong("rplMid", mid)).read(r.data);
		album.replies.add(reply);
		album.updateTime = reply.insertTime;
		Store.Member writer = store.member(reply.mid);
		JSONObject notice = new JSONObject().put("ownerMid", album.owner).put("reqMid", reply.mid)
				.put("subType", album.lineId).put("relatedId", album.lineId).put("commentText", reply.text)
				.put("replyFlag", JoinHandler.object(reply.json).optInt("rplType") == 1 ? 1 : 0).put("deleteFlag", 1)
				.put("memberName", writer == null ? "" : writer.name)
				.put("imageName", writer == null ? "" : CoreHandler.profileJson(writer).optString("imageName"));
		if (album.owner != reply.mid) store.addNotice(album.owner, JoinHandler.copy(notice).put("noticeType", ALBUM_REPLY));
		if (reply.tgtMid != album.owner && reply.tgtMid != reply.mid && store.member(reply.tgtMid) != null) {
			store.addNotice(reply.tgtMid, notice.put("noticeType", REPLY_TO_ME));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS,
				new JSONObject().put("rplId", reply.rplId).put("lineId", album.lineId));
	}

	/** 131/11 {midKey (owner),lineId,rplId} -> {rplId,lineId}; the reply's writer or the album's owner deletes. */
	private void deleteReply(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		Album album = album(r.data.optLong("midKey"), r.data.optLong("lineId"));
		long rplId = r.data.optLong("rplId");
		boolean ok = album != null && Reply.delete(album.replies, rplId, mid, album.owner);
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.NO_DATA,
				new JSONObject().put("rplId", rplId).put("lineId", r.data.optLong("lineId")));
	}

	/**
	 * 131/13 {reqMid,tgtMid,lineId,lastRplId,resultCount,listOrder} -> {lineId,reqMid,tgtMid,lastRplId,albumReplyList}:
	 * listOrder 2 the replies from lastRplId on, else the newest before lastRplId (0: from the newest), oldest first.
	 */
	private void replies(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		Album album = album(d.optLong("tgtMid"), d.optLong("lineId"));
		if (album == null) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(d));
			return;
		}
		List<Reply> page = Reply.page(album.replies, d);
		long first = page.isEmpty() ? 0 : page.get(0).rplId;
		JSONArray list = new JSONArray();
		for (Reply reply : page) {
			list.put(new JSONObject().put("lineId", album.lineId).put("reqMid", reply.mid).put("tgtMid", album.owner)
					.put("rplId", reply.rplId).put("lastRplId", first).put("rplTxt", reply.deleted ? "" : reply.text)
					.put("insertTime", reply.insertTime).put("updateTime", reply.updateTime)
					.put("delFlag", reply.deleted ? 1 : 0).put("rplJson", reply.json)
					.put("rplUser", new JSONArray().put(store.profile(reply.mid)).toString())
					.put("rplTgtUser", new JSONArray().put(store.profile(reply.tgtMid)).toString()));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("lineId", album.lineId)
				.put("tgtMid", album.owner).put("lastRplId", first).put("albumReplyList", list));
	}

	/** How many photos (album lines, the guest book aside) a member has. */
	int photoCount(long owner) {
		int n = 0;
		for (Album album : albums) if (album.owner == owner) n++;
		return n;
	}

	/** An album of a member (GUEST_BOOK: its guest book, made on first use), or null. */
	Album album(long owner, long lineId) {
		if (lineId == GUEST_BOOK) {
			if (store.member(owner) == null) return null;
			return guestBooks.computeIfAbsent(owner, k -> new Album(GUEST_BOOK, k));
		}
		for (Album album : albums) if (album.lineId == lineId) return album;
		return null;
	}

	/** An album as AlbumAgent.parseAlbumEntry reads it (imageName: the owner's photo). */
	private JSONObject albumJson(Album album, long viewer) throws JSONException {
		Store.Member owner = store.member(album.owner);
		int replies = 0;
		for (Reply reply : album.replies) if (!reply.deleted) replies++;
		return new JSONObject().put("lineId", album.lineId).put("reqMid", viewer).put("tgtMid", album.owner)
				.put("boardText", album.text).put("insertTime", album.insertTime).put("updateTime", album.updateTime)
				.put("rplCount", replies).put("viewCount", album.viewCount).put("imageCount", album.imageCount)
				.put("dgtImage", album.dgtImage).put("boardJson", "")
				.put("imageName", owner == null ? "" : CoreHandler.profileJson(owner).optString("imageName"));
	}

	// ------------------------------------------------------------------ invitations on a profile

	/** 130/13 {midKey,reactType,lastLineId,resultCount} -> {midKey,reactionList}: who invited the member, newest first. */
	private void inviters(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		long target = r.data.optLong("midKey");
		Store.Member member = store.member(target);
		long last = r.data.optLong("lastLineId");
		JSONArray list = new JSONArray();
		for (int i = store.invitations.size() - 1; member != null && i >= 0; i--) {
			Store.Invitation inv = store.invitations.get(i);
			if (list.length() >= r.data.optInt("resultCount", 100)) break;
			if (!Store.phoneKey(inv.phone).equals(Store.phoneKey(member.phone)) || last > 0 && inv.lineId >= last) continue;
			Store.Member from = store.member(inv.fromMid);
			list.put(new JSONObject().put("midKey", inv.fromMid).put("lineId", inv.lineId).put("reactCode", "INVITE")
					.put("memberName", from == null ? "" : from.name).put("updateTime", inv.insertTime)
					.put("imageName", from == null ? "" : CoreHandler.profileJson(from).optString("imageName")));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", target).put("reactionList", list));
	}

	/** 130/37 {reqMid,tgtMid,schMapId}: drops the invitations between me and the member (to that school) -> 1, or 4. */
	private void uninvite(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException {
		Store.Member me = store.member(mid);
		Store.Member other = store.member(r.data.optLong("tgtMid"));
		long schMapId = r.data.optLong("schMapId");
		boolean removed = false;
		for (Store.Invitation inv : store.invitations) {
			if (me == null || other == null || schMapId > 0 && inv.schMapId != schMapId) continue;
			boolean between = inv.fromMid == other.id && Store.phoneKey(inv.phone).equals(Store.phoneKey(me.phone))
					|| inv.fromMid == mid && Store.phoneKey(inv.phone).equals(Store.phoneKey(other.phone));
			if (between) removed |= store.invitations.remove(inv);
		}
		JoinHandler.answer(c, m, r, removed ? CoreHandler.SUCCESS : CoreHandler.NO_DATA, JoinHandler.copy(r.data));
	}

	// ------------------------------------------------------------------ proposals

	int candy(long mid) {
		return candy.getOrDefault(mid, START_CANDY);
	}

	private Proposal proposal(long from, long to) {
		for (Proposal p : proposals) if (p.from == from && p.to == to) return p;
		return null;
	}

	private boolean isMatched(Proposal p) {
		return proposal(p.to, p.from) != null;
	}

	/** 129/69 {reqMid,tgtMid}: 1 may propose, 133 the target proposed to me, or 129-132. */
	private int mayPropose(long mid, long target) {
		if (store.member(target) == null || target == mid) return CoreHandler.FAIL;
		if (proposal(mid, target) != null) return ALREADY_PROPOSED;
		Long at = cancelled.get(mid + ":" + target);
		if (at != null && Store.now() - at < DAY) return NOT_PAST_ONE_DAY;
		int open = 0;
		for (Proposal p : proposals) if (p.from == mid && !isMatched(p)) open++;
		if (open >= MAX_OPEN_PROPOSALS) return LIMIT_PROPOSE;
		if (candy(mid) < 1) return OUT_OF_CANDY;
		return proposal(target, mid) != null ? ALREADY_MATCHED : CoreHandler.SUCCESS;
	}

	/** 129/71 {reqMid,tgtMid,grpType,grpId,grpName,proposeType,proposeText} -> {candyCnt}: 1 sent, 134 matched. */
	private void propose(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long target = r.data.optLong("tgtMid");
		int code = mayPropose(mid, target);
		if (code == CoreHandler.SUCCESS || code == ALREADY_MATCHED) {
			Proposal p = new Proposal(nextLine.getAndIncrement(), mid, target);
			p.grpType = r.data.optInt("grpType");
			p.grpId = r.data.optLong("grpId");
			p.grpName = r.data.optString("grpName", "");
			p.type = r.data.optInt("proposeType");
			p.text = r.data.optString("proposeText", "");
			proposals.add(p);
			candy.put(mid, candy(mid) - 1);
			code = code == ALREADY_MATCHED ? MATCHED : CoreHandler.SUCCESS;
			store.setNewMark(target, "LAST_RECEIVED_PROPOSE_TIMESTAMP", p.time);
			if (code == MATCHED) {
				store.setNewMark(target, "LAST_MATCHED_PROPOSE_TIMESTAMP", p.time);
				store.setNewMark(mid, "LAST_MATCHED_PROPOSE_TIMESTAMP", p.time);
			}
			StandInServer.log("member " + mid + " proposed to " + target + (code == MATCHED ? ": matched" : ""));
		}
		JoinHandler.answer(c, m, r, code, new JSONObject().put("tgtMid", target).put("candyCnt", candy(mid)));
	}

	/** 129/73 {reqMid,tgtMid} -> {tgtMid}; a matched proposal stays. */
	private void cancel(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long target = r.data.optLong("tgtMid");
		Proposal p = proposal(mid, target);
		boolean ok = p != null && !isMatched(p) && proposals.remove(p);
		if (ok) cancelled.put(mid + ":" + target, Store.now());
		JoinHandler.answer(c, m, r, ok ? CoreHandler.SUCCESS : CoreHandler.FAIL, new JSONObject().put("tgtMid", target));
	}

	/** 129/77 {midKey,lastLineId,resultCount} -> {sendProposeList}: proposals to me, newest first (sender once matched). */
	private void received(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long last = r.data.optLong("lastLineId");
		JSONArray list = new JSONArray();
		for (int i = proposals.size() - 1; i >= 0 && list.length() < r.data.optInt("resultCount", 20); i--) {
			Proposal p = proposals.get(i);
			if (p.to != mid || last > 0 && p.lineId >= last) continue;
			JSONObject item = proposalJson(p, 0);
			if (isMatched(p)) item.put("tgtMid", p.from).put("simpleProfile", store.profile(p.from));
			list.put(item);
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", mid).put("sendProposeList", list));
	}

	/** 129/79 {midKey,lastTimestamp,resultCount} -> {sendProposeList}: my proposals older than lastTimestamp, newest first. */
	private void sent(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long before = r.data.optLong("lastTimestamp");
		JSONArray list = new JSONArray();
		for (int i = proposals.size() - 1; i >= 0 && list.length() < r.data.optInt("resultCount", 20); i--) {
			Proposal p = proposals.get(i);
			if (p.from != mid || before > 0 && p.time >= before) continue;
			list.put(proposalJson(p, p.to).put("simpleProfile", store.profile(p.to)));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", mid).put("sendProposeList", list));
	}

	/** 129/81 {midKey,tgtMid (the last line shown)} -> {sendProposeList}: matched partners, newest first, with both proposals. */
	private void matched(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long last = r.data.optLong("tgtMid");
		JSONArray list = new JSONArray();
		for (int i = proposals.size() - 1; i >= 0 && list.length() < r.data.optInt("resultCount", 20); i--) {
			Proposal p = proposals.get(i);
			if (p.from != mid || !isMatched(p) || last > 0 && p.lineId >= last) continue;
			JSONObject partner = store.profile(p.to);
			Proposal back = proposal(p.to, p.from); // the partner's proposal to me
			list.put(proposalJson(p, p.to).put("simpleProfile", partner).put("detailProfile", partner).put("proposeTime", p.time)
					.put("recvProposeType", back.type).put("recvProposeText", back.text).put("recvProposeTime", back.time));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", mid).put("sendProposeList", list));
	}

	private JSONObject proposalJson(Proposal p, long tgtMid) throws JSONException {
		return new JSONObject().put("lineId", p.lineId).put("tgtMid", tgtMid).put("updateTime", p.time)
				.put("matchingFlag", isMatched(p) ? 1 : 0).put("proposeType", p.type).put("proposeText", p.text)
				.put("grpType", p.grpType).put("grpId", p.grpId).put("grpName", p.grpName);
	}

	/** 129/83 {reqMid,tgtMid}: a friend gives me an arrow once a day -> {tgtMid,candyCnt}; 130 given today already. */
	private void charge(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		long friend = r.data.optLong("tgtMid");
		String key = mid + ":" + friend;
		Long at = charged.get(key);
		int code;
		if (!store.isFriend(mid, friend) && !store.isFriend(friend, mid)) code = CoreHandler.FAIL;
		else if (at != null && Store.now() - at < DAY) code = ALREADY_CHARGED;
		else {
			charged.put(key, Store.now());
			candy.put(mid, candy(mid) + 1);
			code = CoreHandler.SUCCESS;
		}
		JoinHandler.answer(c, m, r, code, new JSONObject().put("tgtMid", friend).put("candyCnt", candy(mid)));
	}

	/** 129/85 {reqMid,midList:[{tgtMid}]} -> {chargeCandyList:[{tgtMid,dayFlag}]} (dayFlag 1: given today). */
	private void chargeList(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, long mid)
			throws IOException, JSONException {
		JSONArray mids = r.data.optJSONArray("midList");
		JSONArray list = new JSONArray();
		for (int i = 0; mids != null && i < mids.length(); i++) {
			long friend = mids.getJSONObject(i).optLong("tgtMid");
			Long at = charged.get(mid + ":" + friend);
			list.put(new JSONObject().put("tgtMid", friend).put("dayFlag", at != null && Store.now() - at < DAY ? 1 : 0));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("chargeCandyList", list));
	}
}
