/*
 * Stand-in server (see StandInServer): the core requests. Phone sign-up by SMS code (2/17, 2/11, 2/13, 2/19), login
 * (129/3), profile (129/7), the join-service update of name, birth year and photo (129/9), ping (2/23) and photo
 * uploads on their own connections (3/13).
 */
package server;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CoreHandler implements StandInServer.Handler {

	/** OpcodeResults the app reads. */
	static final int FAIL = 0, SUCCESS = 1, ALREADY = 3, NO_DATA = 4, NOT_REGISTERED = 12, JOIN_AUTH_SUCCESS = 9;

	private final StandInServer server;
	private final Store store;

	CoreHandler(StandInServer server) {
		this.server = server;
		this.store = server.store;
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		switch (pair) {
		case 2023: // ping
			c.send(new Wire.Writer().message(2, 24));
			return true;
		case 2017: // may this phone join?
			return joinAuth(c, m);
		case 2011: // send an SMS code
			return smsCode(c, m);
		case 2013: // check the typed code
			return certify(c, m);
		case 2019: // join
			return join(c, m);
		case 3013: // photo upload
			return upload(c, m);
		case 129003:
			return login(c, m);
		case 129007:
			return profile(c, m);
		case 129009:
			return joinService(c, m);
		default:
			return false;
		}
	}

	private boolean joinAuth(StandInServer.Connection c, Wire.Message m) throws IOException {
		String phone = m.reader().string();
		int code = store.memberByPhone(phone) == null ? JOIN_AUTH_SUCCESS : ALREADY;
		c.send(new Wire.Writer().i32(code).string("").string("").string("").message(2, 18));
		return true;
	}

	private boolean smsCode(StandInServer.Connection c, Wire.Message m) throws IOException {
		String phone = m.reader().string();
		int result = phone.isEmpty() ? FAIL : SUCCESS;
		if (result == SUCCESS) store.issueSmsCode(phone);
		c.send(new Wire.Writer().i32(result).string("").string("").string("").message(2, 12));
		return true;
	}

	private boolean certify(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		String phone = r.string();
		long code = r.i64();
		int result = store.verifySmsCode(phone, String.valueOf(code)) ? SUCCESS : FAIL;
		c.send(new Wire.Writer().i32(result).string("").string("").string("").message(2, 14));
		return true;
	}

	private boolean join(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		String phone = r.string();
		String deviceHash = r.string();
		Wire.Writer reply = new Wire.Writer();
		if (!store.isVerified(phone)) {
			reply.i64(0).string("").i32(FAIL).string("{\"oldMidKey\":0}");
		} else if (store.blockedPhones.contains(phone)) {
			reply.i64(0).string("").i32(520).string("{\"oldMidKey\":0}"); // 520: a blocked user
		} else {
			Store.Member member = store.join(phone);
			member.deviceHash = deviceHash;
			reply.i64(member.id).string("").i32(SUCCESS).string("{\"oldMidKey\":0}");
			StandInServer.log("joined " + phone + " as member " + member.id);
		}
		c.send(reply.string("").string("").message(2, 20));
		return true;
	}

	private boolean login(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		String phone = r.string();
		Store.Member member = store.memberByPhone(phone);
		Wire.Writer reply = new Wire.Writer();
		if (member == null) {
			// failCode 4 (no data): the app wipes its stored login and signs up anew
			reply.i64(0).string("").i32(0).i64(0).i32(0).string("").i32(0).i32(NOT_REGISTERED)
					.string("{\"errorFlagList\":[{\"failCode\":" + NO_DATA + "}]}").string("").string("{}");
			c.send(reply.message(129, 4));
			return true;
		}
		String key = store.newSessionKey();
		JSONObject bio = new JSONObject();
		try {
			bio.put("joinStep", member.joinStep).put("inviteCount", 0).put("midKey", member.id).put("version", 1)
					.put("schVersion", store.schoolVersion).put("schDeptVersion", store.departmentVersion);
			if (member.restrict != null) bio.put("restrict", member.restrict);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		reply.i64(member.id).string(member.name).i32(0).i64(0).i32(0).string(key).i32(key.length()).i32(SUCCESS)
				.string(bio.toString()).string("").string("{}");
		c.send(reply.message(129, 4));
		c.memberId = member.id;
		c.sessionKey = key.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		StandInServer.log("member " + member.id + " logged in");
		return true;
	}

	/** The member's profile in the JSON the app reads (MemberInfo). */
	static JSONObject profileJson(Store.Member member) throws JSONException {
		JSONObject image = new JSONObject().put("image", member.image).put("thImage", member.thumbImage);
		return new JSONObject().put("midKey", member.id).put("memberName", member.name)
				.put("phoneNumber", member.phone).put("memberTalk", member.talk).put("imageName", image.toString())
				.put("phoneOpenFlag", member.phoneOpenFlag).put("viewCount", member.viewCount)
				.put("memberFlag", member.memberFlag).put("birthday", member.birthday);
	}

	private boolean profile(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		String data = r.string();
		String param = r.string();
		Wire.Writer reply = new Wire.Writer();
		try {
			Store.Member target = store.member(new JSONObject(data).optLong("tgtMid"));
			if (target == null) {
				reply.i32(NO_DATA).string("{}");
			} else {
				// as the asking member sees it: 1 bookmarked, 2 friend; and whether the album holds a photo (1) or not (0)
				Store.Friend f = store.friendsOf(c.memberId).get(target.id);
				AlbumHandler albums = server.handler(AlbumHandler.class);
				if (target.id != c.memberId) target.viewCount++; // another member's look is a visit
				reply.i32(SUCCESS).string(profileJson(target).put("friendType", f == null || f.deleted ? 0 : f.type == 1 ? 1 : 2)
						.put("albumImage", albums == null || albums.photoCount(target.id) == 0 ? 0 : 1).toString());
			}
		} catch (JSONException e) {
			reply.i32(FAIL).string("{}");
		}
		c.send(reply.string(param).string("").message(129, 8));
		return true;
	}

	private boolean joinService(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		String data = r.string();
		String param = r.string();
		Wire.Writer reply = new Wire.Writer();
		try {
			JSONObject body = new JSONObject(data);
			Store.Member member = store.member(body.optLong("midKey", c.memberId));
			if (member == null) {
				reply.i32(NOT_REGISTERED).string("{}");
			} else {
				JSONObject join = body.optJSONObject("joinService");
				if (join == null) join = body.optJSONObject("memberDetail"); // a profile edit (settings, school sign-up)
				if (join != null) {
					member.name = join.optString("memberName", member.name);
					member.birthday = join.optLong("birthday", member.birthday);
					member.talk = join.optString("memberTalk", member.talk);
					String imageName = join.optString("imageName", "");
					if (imageName.startsWith("{")) {
						JSONObject image = new JSONObject(imageName);
						member.image = image.optString("image", member.image);
						member.thumbImage = image.optString("thImage", member.thumbImage);
					} else if (!imageName.isEmpty()) { // the name of an uploaded picture (3/14's ref)
						member.image = imageName;
						member.thumbImage = Store.thumbnailName(imageName);
					}
				}
				if (body.optInt("serviceComplete") == 1) {
					member.joinStep = Store.JOIN_COMPLETE;
					member.memberFlag = 1; // a member of the service now (profiles show him as joined)
				}
				JSONObject profile = profileJson(member);
				if (body.has("memberDetail")) profile.put("memberDetail", profileJson(member));
				reply.i32(SUCCESS).string(profile.toString());
			}
		} catch (JSONException e) {
			reply.i32(FAIL).string("{}");
		}
		c.send(reply.string(param).string("").message(129, 10));
		return true;
	}

	/** An upload: member id, mode, session, format, the picture and its thumbnail (each as size, size+8, size+4, bytes). */
	private boolean upload(StandInServer.Connection c, Wire.Message m) throws IOException {
		Wire.Reader r = m.reader();
		long memberId = r.i64();
		int mode = r.i32(); // the caller's upload kind, answered back as the reply's batch
		r.i32();
		r.string();
		byte[] image = blob(r);
		byte[] thumbnail = blob(r);
		String name = store.storePicture(memberId, image, thumbnail);
		StandInServer.log("stored picture " + name + " (" + image.length + " bytes) of member " + memberId);
		String names = "{\"image\":\"" + name + "\",\"thImage\":\"" + Store.thumbnailName(name) + "\"}";
		c.send(new Wire.Writer().i32(SUCCESS).i64(0).i32(mode).i32(0).string(name).string("").u8(0).string(names)
				.message(3, 14));
		return true;
	}

	private static byte[] blob(Wire.Reader r) {
		int size = r.i32();
		r.i32();
		r.i32();
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) bytes[i] = (byte) r.u8();
		return bytes;
	}
}
