package server;


import org.json.JSONException;
import org.json.JSONObject;

/** Rooms and messages of other members, put on the stand-in server the way TalkHandler keeps and relays them. */
public final class TalkSeed {

	private TalkSeed() {
	}

	private static TalkHandler talk(StandInServer server) {
		return server.handler(TalkHandler.class);
	}

	/** A room of the owner with the given members (type "M" group, "T" 1:1); returns its id. */
	public static long room(StandInServer server, String type, String title, long channelCode, String password,
			long owner, long... members) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			TalkHandler.Room room = new TalkHandler.Room(talk.nextRoom.getAndIncrement());
			room.type = type;
			room.title = title;
			room.channelCode = channelCode;
			room.password = password;
			room.max = 10;
			room.owner = owner;
			room.members.put(owner, new TalkHandler.Member(owner, server.store.member(owner).name));
			for (long mid : members) room.members.put(mid, new TalkHandler.Member(mid, server.store.member(mid).name));
			TalkHandler.Message start = TalkHandler.add(room, owner, TalkHandler.START, "");
			for (TalkHandler.Member member : room.members.values()) {
				member.startMsgId = start.id;
				member.lastRead = start.id;
			}
			talk.rooms.put(room.id, room);
			return room.id;
		}
	}

	/** A text the author writes in a room, relayed to the members' connections; returns its message id. */
	public static long say(StandInServer server, long roomId, long author, String text) throws JSONException {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			TalkHandler.Room room = talk.rooms.get(roomId);
			String body = new JSONObject().put("message", text).put("senderName", server.store.member(author).name)
					.put("sendmessageid", System.nanoTime()).toString();
			TalkHandler.Message message = TalkHandler.add(room, author, TalkHandler.TEXT, body);
			room.members.get(author).lastRead = message.id;
			talk.relay(room, message, author);
			return message.id;
		}
	}

	/** The texts of a room's messages, oldest first, as stored on the server. */
	public static java.util.List<String> texts(StandInServer server, long roomId) {
		TalkHandler talk = talk(server);
		java.util.List<String> out = new java.util.ArrayList<>();
		synchronized (talk.rooms) {
			TalkHandler.Room room = talk.rooms.get(roomId);
			if (room != null) for (TalkHandler.Message m : room.messages) out.add(m.type + ":" + m.text);
		}
		return out;
	}

	/** Whether the member is in the room on the server. */
	public static boolean isMember(StandInServer server, long roomId, long mid) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			TalkHandler.Room room = talk.rooms.get(roomId);
			return room != null && room.members.containsKey(mid);
		}
	}

	/** Whether the member's phone is logged in (its connection holds a session key). */
	public static boolean loggedIn(StandInServer server, long mid) {
		for (StandInServer.Connection c : server.connectionsOf(mid)) if (c.sessionKey != null) return true;
		return false;
	}

	/** The member reads the room up to a message; the mark goes to the other members as TalkHandler sends it. */
	public static void read(StandInServer server, long roomId, long mid, long msgId) throws JSONException {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.read(roomId, mid, msgId);
		}
	}

	/** The member starts (true) or stops typing in a room. */
	public static void typing(StandInServer server, long roomId, long mid, boolean on) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.writing(roomId, mid, "{\"isWriting\":" + (on ? 1 : 0) + "}");
		}
	}

	/** The last message id a member has read in a room, as the server keeps it. */
	public static long lastRead(StandInServer server, long roomId, long mid) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			return talk.rooms.get(roomId).members.get(mid).lastRead;
		}
	}
	/** A photo the author sends to a room: the picture stored as an upload is, then its message relayed. */
	public static long photo(StandInServer server, long roomId, long author, byte[] jpeg) throws JSONException {
		String name = server.store.storePicture(author, jpeg, jpeg);
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			TalkHandler.Room room = talk.rooms.get(roomId);
			String body = new JSONObject().put("thumbnail", name).put("image", name).put("image_thumb_width", 40)
					.put("image_thumb_height", 30).put("senderName", server.store.member(author).name)
					.put("sendmessageid", System.nanoTime()).toString();
			TalkHandler.Message message = TalkHandler.add(room, author, 6, body);
			room.members.get(author).lastRead = message.id;
			talk.relay(room, message, author);
			return message.id;
		}
	}
	/** A certified high-school line of a member (its channel: the school map id); returns the school map id. */
	public static long highSchool(StandInServer server, long mid) {
		Store.SchoolLine line = server.store.addSchoolLine(mid);
		line.schType = 3;
		line.schId = 301;
		line.schYear = 1995;
		line.schMapId = JoinHandler.schMapId(line.schId, JoinHandler.entranceYear(line.schType, line.schYear), 0);
		line.authFlag = 1;
		return line.schMapId;
	}
	/** A room as the server keeps it: "title|password|channel code|max members|member count", or null. */
	public static String describe(StandInServer server, long roomId) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			TalkHandler.Room r = talk.rooms.get(roomId);
			return r == null ? null : r.title + "|" + r.password + "|" + r.channelCode + "|" + r.max + "|" + r.members.size();
		}
	}
	/** The member's phone loses its connection (the server side closes it). */
	public static void dropConnection(StandInServer server, long mid) throws java.io.IOException {
		for (StandInServer.Connection c : server.connectionsOf(mid)) c.socket.close();
	}
	/** The room's owner removes a member from it. */
	public static void kick(StandInServer server, long roomId, long owner, long target) throws JSONException {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.ban(new JSONObject().put("roomId", roomId).put("reqUserMidKey", owner).put("targetUserMidKey", target), owner);
		}
	}

	/** The room is full at the given number of members. */
	public static void limit(StandInServer server, long roomId, int max) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.rooms.get(roomId).max = max;
		}
	}
	/** The room is closed on the server (its members are not told). */
	public static void delete(StandInServer server, long roomId) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.rooms.remove(roomId);
		}
	}
	/** The member has switched the room's alarm off before (push flag 0). */
	public static void mute(StandInServer server, long roomId, long mid) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			talk.rooms.get(roomId).members.get(mid).alarm = 0;
		}
	}

	/** A member's push flag of a room, as the app last set it. */
	public static int alarm(StandInServer server, long roomId, long mid) {
		TalkHandler talk = talk(server);
		synchronized (talk.rooms) {
			return talk.rooms.get(roomId).members.get(mid).alarm;
		}
	}
}
