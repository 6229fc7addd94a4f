/*
 * Stand-in server (see StandInServer): the school-join requests of sign-up. School registration and
 * change (130/5), which of a list of phone numbers are members (130/9), school invitations sent (130/17), my school
 * lines (130/27), invitations received (130/35) and their deletion (130/43), and the invitations a school join needs
 * (129/37). Every request is SB data-JSON, SB param-JSON ({"caller":...}), SB ""; every reply is the result code,
 * SB result JSON, SB the request's param, SB "". The school lines and invitations are kept in Store.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JoinHandler implements StandInServer.Handler {

	/** Result codes the app reads: 512 = the school was changed too often. */
	static final int OVER_CHANGE = 512;
	/** School changes a member may make to one line without the app's overrideMaxChange. */
	static final int MAX_CHANGES = 3;
	/** Invitations a school join asks for (the server's rule, 129/38 maxInviteCount). */
	static final int REQUIRED_INVITES = 1;

	private final Store store;

	JoinHandler(StandInServer server) {
		this.store = server.store;
	}

	/** A JSON-triple request: the data JSON and the param string the reply echoes. */
	static final class Request {
		final JSONObject data;
		final String param;
		final JSONObject paramJson;

		Request(Wire.Message m) {
			Wire.Reader r = m.reader();
			data = object(r.string());
			param = r.hasMore() ? r.string() : "";
			paramJson = object(param);
		}

		/** The requesting member: the connection's (logged in), else the request's midKey or reqMid. */
		long mid(StandInServer.Connection c) {
			return c.memberId != 0 ? c.memberId : data.optLong("midKey", data.optLong("reqMid"));
		}
	}

	static JSONObject object(String text) {
		try {
			return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** Sends the reply (same category, type + 1): code, result JSON, the request's param, "". */
	static void answer(StandInServer.Connection c, Wire.Message m, Request r, int code, JSONObject result)
			throws IOException {
		c.send(new Wire.Writer().i32(code).string(result.toString()).string(r.param).string("")
				.message(m.category, m.type + 1));
	}

	/** A copy of a JSON object (a reply that echoes the request's data). */
	static JSONObject copy(JSONObject o) {
		return object(o.toString());
	}

	/** Copies every key of from into into. */
	static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
			String key = keys.next();
			into.put(key, from.get(key));
		}
		return into;
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		if (pair != 130005 && pair != 130009 && pair != 130017 && pair != 130027 && pair != 130035
				&& pair != 130043 && pair != 129037) return false;
		Request r = new Request(m);
		try {
			switch (pair) {
			case 130005:
				registerSchool(c, m, r);
				break;
			case 130009:
				answer(c, m, r, CoreHandler.SUCCESS, phoneMembers(r.data, false));
				break;
			case 130017:
				invite(c, m, r);
				break;
			case 130027:
				answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", r.mid(c))
						.put("schList", schoolList(r.mid(c), c.memberId)));
				break;
			case 130035:
				inviteList(c, m, r);
				break;
			case 130043:
				deleteInvitation(c, m, r);
				break;
			default:
				answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("maxInviteCount", REQUIRED_INVITES)
						.put("inviteCountList", new JSONArray()));
			}
		} catch (JSONException e) {
			answer(c, m, r, CoreHandler.FAIL, new JSONObject());
		}
		return true;
	}

	/** The entrance year of a school type for a birth year (year*10+flag too); universities: the year itself. */
	static int entranceYear(int schType, int schYear) {
		int year = schYear > 9999 ? schYear / 10 - (schYear % 10 == 1 ? 1 : 0) : schYear;
		switch (schType) {
		case 1:
			return year + 7;
		case 2:
			return year + 13;
		case 3:
			return year + 16;
		default:
			return year;
		}
	}

	/** Birth year back from an entrance year. */
	static int birthYear(int schType, int entrance) {
		return entrance - entranceYear(schType, 0);
	}

	/** School id, entrance year and 5-digit department, in digits, as the app's people search builds it. */
	static long schMapId(long schId, int entrance, long deptId) {
		return Long.parseLong(schId + "" + entrance + String.format("%05d", deptId));
	}

	private void registerSchool(StandInServer.Connection c, Wire.Message m, Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		Store.Member member = store.member(r.mid(c));
		long schId = d.optLong("schId");
		int schType = d.optInt("schType");
		if (member == null || store.school(schId) == null || schType < 1 || schType > 4) {
			answer(c, m, r, CoreHandler.FAIL, d);
			return;
		}
		Store.SchoolLine line = null;
		for (Store.SchoolLine l : store.schoolLinesOf(member.id)) {
			if ((d.optLong("lineId") > 0 && l.lineId == d.optLong("lineId")) || l.schType == schType) line = l;
		}
		if (line != null && line.changes >= MAX_CHANGES && d.optInt("overrideMaxChange") != 1) {
			answer(c, m, r, OVER_CHANGE, d);
			return;
		}
		if (line == null) {
			line = store.addSchoolLine(member.id);
		} else {
			line.changes++;
		}
		line.schType = schType;
		line.schId = schId;
		line.schYear = d.optInt("schYear");
		line.schDeptId = d.optLong("schDeptId");
		line.schMapId = schMapId(schId, line.schYear, line.schDeptId); // every school screen sends the entrance year
		line.updateTime = Store.now();
		JSONObject join = d.optJSONObject("joinService");
		if (join != null) {
			member.name = join.optString("memberName", member.name);
			member.birthday = join.optLong("birthday", member.birthday);
		}
		if (d.optInt("inviteFlag") == 1) {
			for (Store.Invitation i : store.invitations) {
				if (i.schMapId == line.schMapId && Store.phoneKey(i.phone).equals(Store.phoneKey(member.phone))) {
					store.invitations.remove(i);
				}
			}
		}
		JSONObject result = copy(d);
		merge(result, lineJson(line, member.id));
		StandInServer.log("member " + member.id + " registered school line " + line.lineId + " (" + line.schMapId + ")");
		answer(c, m, r, CoreHandler.SUCCESS, result);
	}

	/** A school line in the JSON the app reads (schList entries). */
	JSONObject lineJson(Store.SchoolLine l, long viewer) throws JSONException {
		String[] school = store.school(l.schId);
		String name = school == null ? "" : school[2];
		String dept = store.department(l.schDeptId);
		int members = 0;
		int friends = 0;
		for (Store.SchoolLine other : store.schoolLinesAt(l.schMapId)) {
			members++;
			if (store.isFriend(viewer, other.memberId)) friends++;
		}
		return new JSONObject().put("lineId", l.lineId).put("schMapId", l.schMapId).put("schType", l.schType)
				.put("authFlag", l.authFlag).put("schId", l.schId).put("schFriendCnt", friends)
				.put("schShortName", name).put("schDeptId", l.schDeptId).put("schYear", l.schYear)
				.put("schName", name).put("schDeptName", dept).put("schDeptShortName", dept)
				.put("schMemberCnt", members).put("schAddr", school == null ? "" : school[4])
				.put("schAddressCode", school == null ? "" : school[4]);
	}

	JSONArray schoolList(long memberId, long viewer) throws JSONException {
		JSONArray list = new JSONArray();
		for (Store.SchoolLine l : store.schoolLinesOf(memberId)) list.put(lineJson(l, viewer));
		return list;
	}

	/**
	 * Which of the phone numbers in inviteList ([{pn}]) are members: inviteFlag 1 a number that can be invited,
	 * 2 a member. With membersOnly, just the members, with their profile.
	 */
	JSONObject phoneMembers(JSONObject d, boolean membersOnly) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray in = d.optJSONArray("inviteList");
		long self = d.optLong("midKey");
		for (int i = 0; in != null && i < in.length(); i++) {
			String pn = in.optJSONObject(i) == null ? "" : in.optJSONObject(i).optString("pn");
			Store.Member member = store.memberByPhoneKey(pn);
			if (membersOnly && (member == null || member.id == self)) continue;
			JSONObject item = new JSONObject().put("pn", pn).put("inviteFlag", member == null ? 1 : 2)
					.put("midKey", member == null ? 0 : member.id);
			if (member != null && membersOnly) {
				item.put("memberName", member.name).put("memberTalk", member.talk)
						.put("imageName", CoreHandler.profileJson(member).getString("imageName"));
			}
			out.put(item);
		}
		return new JSONObject().put("midKey", self).put("schMapId", d.optLong("schMapId")).put("inviteList", out);
	}

	private void invite(StandInServer.Connection c, Wire.Message m, Request r) throws IOException, JSONException {
		JSONObject d = r.data;
		long from = r.mid(c);
		Store.Member member = store.member(from);
		if (member == null) {
			answer(c, m, r, CoreHandler.FAIL, d);
			return;
		}
		List<String> phones = new ArrayList<>();
		JSONArray list = d.optJSONArray("inviteList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			phones.add(item.optString("phoneNumber"));
			invitation(from, item.optString("phoneNumber"), item.optString("memberName"),
					item.optLong("schMapId", d.optLong("schMapId")), item.optInt("schType"), item.optInt("inviteType"));
		}
		JSONArray users = d.optJSONArray("userList");
		for (int i = 0; users != null && i < users.length(); i++) {
			Store.Member to = store.member(users.getJSONObject(i).optLong("midKey"));
			if (to != null) invitation(from, to.phone, to.name, users.getJSONObject(i).optLong("schMapId",
					d.optLong("schMapId")), 0, 0);
		}
		if (d.optInt("serviceInit") == 1) member.joinStep = Store.JOIN_COMPLETE;
		answer(c, m, r, CoreHandler.SUCCESS, copy(d).put("inviteCount", phones.size() + (users == null ? 0 : users.length())));
	}

	private void invitation(long from, String phone, String name, long schMapId, int schType, int inviteType) {
		if (Store.phoneKey(phone).isEmpty()) return;
		for (Store.Invitation i : store.invitations) {
			if (i.fromMid == from && i.schMapId == schMapId && Store.phoneKey(i.phone).equals(Store.phoneKey(phone))) return;
		}
		Store.Invitation i = store.addInvitation(from, phone);
		i.name = name;
		i.schMapId = schMapId;
		i.schType = schType;
		i.inviteType = inviteType;
		if (store.memberByPhoneKey(phone) == null) StandInServer.log("SMS to " + phone + ": invitation from member " + from);
	}

	/** The invitations sent to a member's phone, newest first, as the app's invite lists read them. */
	JSONArray invitationsTo(Store.Member member, long lastLineId, int resultCount) throws JSONException {
		List<Store.Invitation> mine = new ArrayList<>();
		for (Store.Invitation i : store.invitations) {
			if (Store.phoneKey(i.phone).equals(Store.phoneKey(member.phone)) && (lastLineId <= 0 || i.lineId < lastLineId)) {
				mine.add(i);
			}
		}
		mine.sort((a, b) -> Long.compare(b.lineId, a.lineId));
		JSONArray out = new JSONArray();
		for (Store.Invitation i : mine) {
			if (resultCount > 0 && out.length() >= resultCount) break;
			Store.Member from = store.member(i.fromMid);
			JSONObject item = new JSONObject().put("lineId", i.lineId).put("midKey", i.fromMid).put("insertTime", i.insertTime)
					.put("inviteType", i.inviteType);
			if (from != null) {
				// the invite lists load imageName as the inviter's picture itself (a file name, not the profile JSON)
				item.put("memberName", from.name).put("imageName", from.thumbImage).put("birthday", from.birthday)
						.put("memberFlag", from.memberFlag);
			}
			for (Store.SchoolLine l : store.schoolLinesOf(i.fromMid)) {
				if (l.schMapId != i.schMapId) continue;
				JSONObject lineJson = lineJson(l, member.id);
				for (String key : new String[] {"schId", "schMapId", "schName", "schShortName", "schAddr", "schYear",
						"schDeptId", "schDeptName", "schDeptShortName", "schFriendCnt", "schMemberCnt", "schType"}) {
					item.put(key, lineJson.get(key));
				}
			}
			out.put(item);
		}
		return out;
	}

	private void inviteList(StandInServer.Connection c, Wire.Message m, Request r) throws IOException, JSONException {
		Store.Member member = store.member(r.mid(c));
		if (member == null) {
			answer(c, m, r, CoreHandler.FAIL, r.data);
			return;
		}
		answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", member.id).put("inviteList",
				invitationsTo(member, r.data.optLong("lastLineId"), r.data.optInt("resultCount"))));
	}

	private void deleteInvitation(StandInServer.Connection c, Wire.Message m, Request r) throws IOException {
		Store.Member member = store.member(r.mid(c));
		long lineId = r.data.optLong("lineId");
		for (Store.Invitation i : store.invitations) {
			if (i.lineId == lineId && member != null && Store.phoneKey(i.phone).equals(Store.phoneKey(member.phone))) {
				store.invitations.remove(i);
				answer(c, m, r, CoreHandler.SUCCESS, copy(r.data));
				return;
			}
		}
		answer(c, m, r, CoreHandler.NO_DATA, copy(r.data));
	}
}
