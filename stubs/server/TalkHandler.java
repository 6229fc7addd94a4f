/*
 * Stand-in server (see StandInServer): the chat requests (category 4). Room list (4/1), room info (4/3), members (4/5),
 * invite (4/9), leave (4/11), send a message (4/15), message list (4/17), room update and push flag (4/19), typing
 * (4/21), read mark (4/23), open rooms of my channels (4/27), create (4/33), enter an open room (4/35) and kick
 * (4/43). Rooms, members, messages and read marks are kept here. A message, a typing state, a read mark and the
 * system messages of joins, invites, leaves and kicks are relayed to the other members' live connections as the
 * pairs the app parses (4/16, 4/22, 4/24, 4/10, 4/20, 4/44).
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TalkHandler implements StandInServer.Handler {

	/** Results the app reads: 4/36 room full, wrong password, no such room, kicked member. */
	static final int FULL = 19, BAD_PASSWORD = 20, NO_ROOM = 21, BANNED = 22;
	/** Message types: 1 room started, 2 invited, 3 left, 4 entered, 32 kicked; 5 text, 6 photo, 10 sticker. */
	static final int START = 1, INVITE = 2, LEAVE = 3, ENTER = 4, BAN = 32, TEXT = 5, STICKER = 10;
	/** Room type of a 1:1 room ('T'). */
	static final String ONE_TO_ONE = "T";

	static final class Member {
		final long mid;
		String nickname;
		int style;
		/** First message id this member may read. */
		long startMsgId;
		long lastRead;
		/** Push flag as the app sends it (1: alarm on, the default; 0: off). */
		int alarm = 1;

		Member(long mid, String nickname) {
			this.mid = mid;
			this.nickname = nickname;
		}
	}

	static final class Message {
		final long id;
		final long author;
		final int type;
		final String text;
		final long time = Store.now();

		Message(long id, long author, int type, String text) {
			this.id = id;
			this.author = author;
			this.type = type;
			this.text = text;
		}
	}

	static final class Room {
		final long id;
		String type = "M", subType = "O", title = "", text = "", password = "", channelName = "", once = "";
		int max;
		long owner;
		long channelCode;
		final Map<Long, Member> members = new LinkedHashMap<>();
		final List<Message> messages = new ArrayList<>();
		final Set<Long> banned = new HashSet<>();

		Room(long id) {
			this.id = id;
		}

		long lastId() {
			return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).id;
		}
	}

	private final StandInServer server;
	private final Store store;
	final Map<Long, Room> rooms = new LinkedHashMap<>();
	final AtomicLong nextRoom = new AtomicLong(1);

	TalkHandler(StandInServer server) {
		this.server = server;
		this.store = server.store;
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		if (m.category != 4) return false;
		try {
			synchronized (rooms) {
				switch (m.type) {
				case 1: roomList(c, m); break;
				case 3: roomInfo(c, m); break;
				case 5: memberList(c, m); break;
				case 9: invite(c, m); break;
				case 11: leave(c, m); break;
				case 15: send(c, m); break;
				case 17: messageList(c, m); break;
				case 19: update(c, m); break;
				case 21: writing(c, m); break;
				case 23: read(c, m); break;
				case 27: channelRooms(c, m); break;
				case 33: create(c, m); break;
				case 35: enter(c, m); break;
				case 43: ban(c, m); break;
				default: return false;
				}
			}
		} catch (JSONException e) {
			StandInServer.log("talk request " + m + " not understood: " + e.getMessage());
		}
		return true;
	}

	// ------------------------------------------------------------------ requests

	/** 4/1 {midKey,lastTimestamp} -> 4/2 code, {rlist,updatetime}: the rooms I am in. */
	private void roomList(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		long mid = c.memberId;
		JSONArray list = new JSONArray();
		for (Room room : rooms.values()) if (room.members.containsKey(mid)) list.put(roomJson(room, mid));
		JSONObject result = new JSONObject().put("rlist", list).put("updatetime", Store.now());
		c.send(new Wire.Writer().i32(CoreHandler.SUCCESS).string(result.toString()).string("").string("").message(4, 2));
	}

	/** 4/3 i64 mid (0: a room I am not in), i64 roomId, {json_room_id,json_call_by_tag} -> 4/4 status, {rlist}, echo. */
	private void roomInfo(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		Wire.Reader r = m.reader();
		long mid = r.i64();
		long roomId = r.i64();
		String tag = r.string();
		Room room = rooms.get(roomId);
		boolean ok = room != null && (mid == 0 || room.members.containsKey(mid));
		JSONArray list = new JSONArray();
		if (ok) list.put(roomJson(room, c.memberId));
		c.send(new Wire.Writer().i32(ok ? CoreHandler.SUCCESS : CoreHandler.FAIL)
				.string(new JSONObject().put("rlist", list).toString()).string(tag).string("").message(4, 4));
	}

	/** 4/5 {roomId,rtype,midKey} x2 -> 4/6 status, {talkRoomMembers}, the second part echoed (its roomId). */
	private void memberList(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		Wire.Reader r = m.reader();
		JSONObject head = JoinHandler.object(r.string());
		String second = r.string();
		Room room = rooms.get(head.optLong("roomId"));
		JSONArray list = new JSONArray();
		if (room != null) for (Member member : room.members.values()) list.put(memberJson(room, member, c.memberId));
		c.send(new Wire.Writer().i32(room == null ? CoreHandler.FAIL : CoreHandler.SUCCESS)
				.string(new JSONObject().put("talkRoomMembers", list).toString()).string(second).string("")
				.message(4, 6));
	}

	/** 4/9 i64 room, i64 inviter, i32 n, PB [i32 8, i64 mid]..., u8, SB -> 4/10 to the inviter and the invited. */
	private void invite(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		long inviter = r.i64();
		r.i32();
		ByteBuffer packed = ByteBuffer.wrap(r.bytes()).order(ByteOrder.LITTLE_ENDIAN);
		Room room = rooms.get(roomId);
		List<Long> invited = new ArrayList<>();
		if (room != null && room.members.containsKey(c.memberId)) {
			while (packed.remaining() >= 12) {
				int size = packed.getInt();
				long mid = packed.getLong();
				packed.position(packed.position() + Math.max(0, size - 8));
				Store.Member member = store.member(mid);
				if (member != null && !room.members.containsKey(mid) && !invited.contains(mid)) invited.add(mid);
			}
		}
		boolean ok = !invited.isEmpty();
		Wire.Message reply = new Wire.Writer().i32(ok ? CoreHandler.SUCCESS : CoreHandler.FAIL).i64(roomId).i64(inviter)
				.i64(0).i64(0).i32(invited.size()).bytes(new byte[0]).u8(0).string("").message(4, 10);
		c.send(reply);
		if (!ok) return;
		Message notice = system(room, c.memberId, INVITE, csv(invited));
		for (long mid : invited) {
			Member member = new Member(mid, store.member(mid).name);
			member.startMsgId = notice.id;
			member.lastRead = notice.id - 1;
			room.members.put(mid, member);
			pushTo(mid, reply);
		}
		relay(room, notice, -1);
	}

	/** 4/11 i64 room, i64 mid, u8, u8, {talkChannelCode,talkLeaveType} -> 4/12 code, room, mid. */
	private void leave(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		long mid = r.i64();
		Room room = rooms.get(roomId);
		boolean ok = room != null && mid == c.memberId && room.members.remove(mid) != null;
		c.send(new Wire.Writer().i32(ok ? CoreHandler.SUCCESS : CoreHandler.FAIL).i64(roomId).i64(mid).i64(0).u8(0)
				.string("").message(4, 12));
		if (!ok) return;
		if (room.members.isEmpty()) {
			rooms.remove(roomId);
			return;
		}
		if (room.owner == mid) room.owner = room.members.keySet().iterator().next();
		relay(room, system(room, mid, LEAVE, named(mid)), mid);
	}

	/** 4/15 i64 room, i64 sender, i64 client id, SB (type char +) JSON, u8 type, SB, SB -> 4/16 to every member. */
	private void send(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		r.i64();
		r.i64();
		String body = r.string();
		int type = r.u8();
		Room room = rooms.get(roomId);
		if (room == null || !room.members.containsKey(c.memberId)) {
			// The room is gone for this member: the room-info answer makes the app drop it.
			JSONObject tag = new JSONObject().put("json_room_id", roomId).put("json_call_by_tag", "ImRoomRequest");
			c.send(new Wire.Writer().i32(CoreHandler.FAIL).string("{\"rlist\":[]}").string(tag.toString()).string("")
					.message(4, 4));
			return;
		}
		Message message = add(room, c.memberId, type, body);
		room.members.get(c.memberId).lastRead = message.id;
		relay(room, message, -1);
	}

	/** 4/17 i64 room, i64 mid, i64 after id, i64 count, u8 order, SB -> 4/18 room, n, PB records, order. */
	private void messageList(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		long mid = r.i64();
		long from = r.i64();
		long count = r.i64();
		int order = r.u8();
		Room room = rooms.get(roomId);
		Member member = room == null ? null : room.members.get(mid);
		Wire.Writer records = new Wire.Writer();
		int n = 0;
		if (member != null) {
			for (Message message : room.messages) {
				if (message.id <= from || message.id > from + count || message.id < member.startMsgId) continue;
				byte[] body = message.text.getBytes(StandardCharsets.UTF_8);
				records.i32(8 + 4 + 8 + 8 + 4 + 1 + body.length).i64(message.id).i32(unread(room, message))
						.i64(message.time).i64(message.author).i32(1 + body.length).u8(message.type);
				for (byte b : body) records.u8(b & 0xff);
				n++;
			}
		}
		c.send(new Wire.Writer().i64(roomId).i32(n).bytes(records.toBytes()).u8(order).string("").message(4, 18));
	}

	/** 4/19 {roomInfo:{roomId,rname,rtype,talkRoomText,talkMaxMemberCount,talkPassword}} or {roomPush:{roomId,flag}}. */
	private void update(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		JSONObject body = JoinHandler.object(m.reader().string());
		JSONObject info = body.optJSONObject("roomInfo");
		JSONObject push = body.optJSONObject("roomPush");
		JSONObject data = info != null ? info : push != null ? push : new JSONObject();
		Room room = rooms.get(data.optLong("roomId"));
		boolean ok = false;
		if (room != null && info != null && room.owner == c.memberId) {
			room.title = info.optString("rname", room.title);
			room.text = info.optString("talkRoomText", room.text);
			room.max = info.optInt("talkMaxMemberCount", room.max);
			room.password = info.optString("talkPassword", room.password);
			ok = true;
		} else if (room != null && push != null && room.members.containsKey(c.memberId)) {
			room.members.get(c.memberId).alarm = push.optInt("flag");
			ok = true;
		}
		long roomId = data.optLong("roomId");
		Wire.Message reply = new Wire.Writer().i32(ok ? CoreHandler.SUCCESS : CoreHandler.FAIL).i64(roomId).string("")
				.string("").string("").message(4, 20);
		c.send(reply);
		if (ok && info != null) {
			for (long mid : room.members.keySet()) if (mid != c.memberId) pushTo(mid, reply);
		}
	}

	/** 4/21 i64 room, i64 mid, {isWriting} -> 4/22 room, writer, {isWriting} to every member. */
	private void writing(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		r.i64();
		String state = r.string();
		c.send(writing(roomId, c.memberId, state));
	}

	/** A member's typing state, pushed to the room's other members; returns the reply for the writer. */
	Wire.Message writing(long roomId, long writer, String state) {
		Wire.Message reply = new Wire.Writer().i64(roomId).i64(writer).string(state).string("").message(4, 22);
		Room room = rooms.get(roomId);
		if (room == null || !room.members.containsKey(writer)) return reply;
		for (long mid : room.members.keySet()) if (mid != writer) pushTo(mid, reply);
		return reply;
	}

	/** 4/23 i64 room, i64 mid, i64 message id -> 4/24 room, mid, id, {reading:[{midKey,lastmsgid}]} to every member. */
	private void read(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		Wire.Reader r = m.reader();
		long roomId = r.i64();
		r.i64();
		long msgId = r.i64();
		c.send(read(roomId, c.memberId, msgId));
	}

	/** A member's read mark, pushed to the room's other members; returns the reply for the reader. */
	Wire.Message read(long roomId, long reader, long msgId) throws JSONException {
		Room room = rooms.get(roomId);
		Member member = room == null ? null : room.members.get(reader);
		if (member != null) member.lastRead = Math.max(member.lastRead, Math.min(msgId, room.lastId()));
		JSONArray reading = new JSONArray();
		if (room != null) {
			for (Member each : room.members.values()) {
				reading.put(new JSONObject().put("midKey", each.mid).put("lastmsgid", each.lastRead));
			}
		}
		Wire.Message reply = new Wire.Writer().i64(roomId).i64(reader).i64(msgId)
				.string(new JSONObject().put("reading", reading).toString()).string("").message(4, 24);
		if (member == null) return reply;
		for (long mid : room.members.keySet()) if (mid != reader) pushTo(mid, reply);
		return reply;
	}

	/** 4/27 {midKey,talkChannelCodeList,keyword,lastRoomId,resultCount} -> 4/28 code, {rlist}: open rooms of them. */
	private void channelRooms(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		JSONObject body = JoinHandler.object(m.reader().string());
		JSONArray codes = body.optJSONArray("talkChannelCodeList");
		Set<Long> channels = new HashSet<>();
		for (int i = 0; codes != null && i < codes.length(); i++) channels.add(codes.optLong(i));
		String keyword = body.optString("keyword", "");
		long after = body.optLong("lastRoomId");
		int max = body.optInt("resultCount", 100);
		JSONArray list = new JSONArray();
		for (Room room : rooms.values()) {
			if (list.length() >= max) break;
			if (room.type.equals(ONE_TO_ONE) || !channels.contains(room.channelCode) || room.id <= after) continue;
			if (!keyword.isEmpty() && !room.title.contains(keyword)) continue;
			list.put(roomJson(room, c.memberId));
		}
		c.send(new Wire.Writer().i32(CoreHandler.SUCCESS).string(new JSONObject().put("rlist", list).toString())
				.string("").string("").message(4, 28));
	}

	/** 4/33 {midKey,rtype,talkRoomSubType,talkTitle,...,talkRoomMembers}, "", {talkChannelCode,...}, "" -> 4/34 {roomId}. */
	private void create(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		Wire.Reader r = m.reader();
		JSONObject body = JoinHandler.object(r.string());
		String second = r.string();
		String extraText = r.string();
		JSONObject extra = JoinHandler.object(extraText);
		long mid = c.memberId;
		JSONArray wanted = body.optJSONArray("talkRoomMembers");
		Map<Long, Member> members = new LinkedHashMap<>();
		members.put(mid, new Member(mid, store.member(mid) == null ? "" : store.member(mid).name));
		for (int i = 0; wanted != null && i < wanted.length(); i++) {
			JSONObject w = wanted.getJSONObject(i);
			long id = w.optLong("midKey");
			if (store.member(id) == null) continue;
			Member member = members.computeIfAbsent(id, k -> new Member(k, store.member(k).name));
			if (!w.optString("nickname").isEmpty()) member.nickname = w.optString("nickname");
			JSONObject style = w.optJSONObject("styleCode");
			if (style != null) member.style = style.optInt("style");
		}
		String type = body.optString("rtype", "M");
		Room room = type.equals(ONE_TO_ONE) && members.size() == 2 ? oneToOne(members.keySet()) : null;
		boolean made = room == null;
		if (made) {
			room = new Room(nextRoom.getAndIncrement());
			room.type = type;
			room.subType = body.optString("talkRoomSubType", "O");
			room.title = body.optString("talkTitle", "");
			room.text = body.optString("talkRoomText", "");
			room.max = body.optInt("talkMaxMemberCount", members.size());
			room.password = body.optString("talkPassword", "");
			room.owner = mid;
			room.channelCode = extra.optLong("talkChannelCode");
			room.channelName = extra.optString("talkChannelName", "");
			room.once = extra.optString("client_room_type_once", "");
			room.members.putAll(members);
			rooms.put(room.id, room);
		}
		c.send(new Wire.Writer().i32(CoreHandler.SUCCESS).string(new JSONObject().put("roomId", room.id).toString())
				.string(second).string(extraText).string("").message(4, 34));
		if (made) {
			Message start = system(room, mid, START, csv(new ArrayList<>(members.keySet())));
			for (Member member : room.members.values()) member.startMsgId = start.id;
			room.members.get(mid).lastRead = start.id;
			relay(room, start, mid);
		}
	}

	/** 4/35 {roomId,midKey,talkPassword} -> 4/36 status (1, 19-22), {rlist}. */
	private void enter(StandInServer.Connection c, Wire.Message m) throws IOException, JSONException {
		JSONObject body = JoinHandler.object(m.reader().string());
		Room room = rooms.get(body.optLong("roomId"));
		long mid = c.memberId;
		int code;
		if (room == null) code = NO_ROOM;
		else if (room.banned.contains(mid)) code = BANNED;
		else if (room.members.containsKey(mid)) code = CoreHandler.SUCCESS;
		else if (!room.password.isEmpty() && !room.password.equals(body.optString("talkPassword"))) code = BAD_PASSWORD;
		else if (room.max > 0 && room.members.size() >= room.max) code = FULL;
		else {
			code = CoreHandler.SUCCESS;
			Message notice = system(room, mid, ENTER, named(mid));
			Member member = new Member(mid, store.member(mid) == null ? "" : store.member(mid).name);
			member.startMsgId = notice.id;
			member.lastRead = notice.id;
			room.members.put(mid, member);
			relay(room, notice, mid);
		}
		JSONArray list = new JSONArray();
		if (code == CoreHandler.SUCCESS) list.put(roomJson(room, mid));
		c.send(new Wire.Writer().i32(code).string(new JSONObject().put("rlist", list).toString()).string("").string("")
				.message(4, 36));
	}

	/** 4/43 {roomId,reqUserMidKey,targetUserMidKey} -> 4/44 count; the kicked member gets 4/44 with its room id. */
	private void ban(StandInServer.Connection c, Wire.Message m) throws IOException {
		c.send(ban(JoinHandler.object(m.reader().string()), c.memberId));
	}

	/** The owner removes a member, who is told with its room id; returns the reply for the owner. */
	Wire.Message ban(JSONObject body, long owner) {
		Room room = rooms.get(body.optLong("roomId"));
		long target = body.optLong("targetUserMidKey");
		boolean ok = room != null && room.owner == owner && target != owner && room.members.remove(target) != null;
		Wire.Message reply = new Wire.Writer().i32(ok ? CoreHandler.SUCCESS : CoreHandler.FAIL).i64(0)
				.string(body.toString()).string("").string("").message(4, 44);
		if (!ok) return reply;
		room.banned.add(target);
		pushTo(target, new Wire.Writer().i32(CoreHandler.SUCCESS).i64(room.id).string(body.toString()).string("")
				.string("").message(4, 44));
		relay(room, system(room, owner, BAN, named(target)), -1);
		return reply;
	}

	// ------------------------------------------------------------------ rooms and messages

	private Room oneToOne(Set<Long> pair) {
		for (Room room : rooms.values()) {
			if (room.type.equals(ONE_TO_ONE) && room.members.keySet().equals(pair)) return room;
		}
		return null;
	}

	static Message add(Room room, long author, int type, String text) {
		Message message = new Message(room.lastId() + 1, author, type, text);
		room.messages.add(message);
		return message;
	}

	private static Message system(Room room, long author, int type, String text) {
		return add(room, author, type, text);
	}

	/** The body of a system message naming a member, as MsgEntryManager.makeMsgText reads it. */
	private String named(long mid) {
		return new JSONObject(Map.of("nickname", store.member(mid) == null ? "" : store.member(mid).name)).toString();
	}

	/** Members other than the author who have not read a message. */
	private static int unread(Room room, Message message) {
		int n = 0;
		for (Member member : room.members.values()) {
			if (member.mid != message.author && member.lastRead < message.id) n++;
		}
		return n;
	}

	/** Sends a message (4/16) to every member of the room but one (-1: to all). */
	void relay(Room room, Message message, long except) {
		Wire.Message push = new Wire.Writer().i64(room.id).i64(message.author).i64(0).i64(message.id)
				.i32(room.members.size()).string((char) message.type + message.text).i64(message.time)
				.u8(message.type).u8(Math.min(unread(room, message), 83)).string("").string("").message(4, 16);
		for (long mid : room.members.keySet()) if (mid != except) pushTo(mid, push);
	}

	/** Pushes to a member's logged-in connections (category 4 needs the session key). */
	void pushTo(long mid, Wire.Message message) {
		for (StandInServer.Connection connection : server.connectionsOf(mid)) {
			if (connection.sessionKey != null) connection.push(message);
		}
	}

	private static String csv(List<Long> mids) {
		StringBuilder s = new StringBuilder();
		for (long mid : mids) s.append(s.length() == 0 ? "" : ",").append(mid);
		return s.toString();
	}

	/** What a room list shows of a message: the "message" of a text or sticker, else its text. */
	private static String shown(Message message) {
		if (message.type == TEXT || message.type == STICKER) {
			return JoinHandler.object(message.text).optString("message", message.text);
		}
		return message.text;
	}

	/** A room as RoomAgent.parseRoomEntry reads it, seen by one member. */
	private JSONObject roomJson(Room room, long viewer) throws JSONException {
		Member me = room.members.get(viewer);
		Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
		JSONArray members = new JSONArray();
		for (Member member : room.members.values()) members.put(memberJson(room, member, viewer));
		// The app titles a 1:1 room with its owner fields: each viewer gets the other member there.
		long shownOwner = room.owner;
		if (room.type.equals(ONE_TO_ONE)) for (long mid : room.members.keySet()) if (mid != viewer) shownOwner = mid;
		Store.Member owner = store.member(shownOwner);
		JSONObject ex = new JSONObject().put("talkChannelCode", room.channelCode).put("talkChannelName", room.channelName);
		if (!room.once.isEmpty()) ex.put("client_room_type_once", room.once);
		return new JSONObject().put("roomId", room.id).put("rtype", room.type).put("rname", room.title)
				.put("rstatus", room.subType).put("alarm", me == null ? 0 : me.alarm)
				.put("talkIsSecretRoom", room.password.isEmpty() ? 0 : 1)
				.put("talkPassword", viewer == room.owner ? room.password : "")
				.put("talkMaxMemberCount", room.max).put("mcount", room.members.size()).put("member", members)
				.put("mystartmsgid", me == null ? 0 : me.startMsgId).put("mylastmsgid", me == null ? 0 : me.lastRead)
				.put("lastmsgid", room.lastId()).put("lastmsgtext", last == null ? "" : (char) last.type + shown(last))
				.put("lastmsgtime", last == null ? 0 : last.time).put("last_sender_mid", last == null ? 0 : last.author)
				.put("talkRoomOwnderMid", shownOwner).put("talkRoomOwnerName", owner == null ? "" : owner.name)
				.put("talkExdata", ex.toString());
	}

	/** A member as RoomAgent.parseMemberList and UserAgent.parseMemberEntry read it ("I": in the room). */
	private JSONObject memberJson(Room room, Member member, long viewer) throws JSONException {
		Store.Member profile = store.member(member.mid);
		return new JSONObject().put("midKey", member.mid).put("nickname", member.nickname).put("mstatus", "I")
				.put("talkRoomMemberType", member.mid == room.owner ? "O" : "M")
				.put("isFriends", store.isFriend(viewer, member.mid) ? 1 : 0)
				.put("todayTalk", profile == null ? "" : profile.talk)
				.put("birthday", profile == null ? 0 : profile.birthday)
				.put("styleCode", new JSONObject().put("style", member.style).toString())
				.put("avatarImage", profile == null ? "" : CoreHandler.profileJson(profile).optString("imageName"));
	}
}
