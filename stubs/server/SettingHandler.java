/*
 * Stand-in server (see StandInServer): the settings and people-search requests. Leaving the service (129/15),
 * notices and help (129/25, 27, 29, 31), people search by name (129/61) and by school (130/61), school deletion
 * (130/29), the "new" marks of the settings tab (130/31), friend recommendation by school (130/49, 130/51, 130/55),
 * the members among the phone's contacts (130/59) and the people-search "gossip" post (132/1 with boardType 251;
 * other board posts are left to the board handler). Requests and replies are JSON triples (see JoinHandler.Request).
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SettingHandler implements StandInServer.Handler {

	/** Result codes the app reads: 578 a group owner can't leave, 568 a gossip already posted. */
	static final int GROUP_OWNER = 578, ALREADY_POSTED = 568;
	/** The board type of a people-search gossip post. */
	static final int GOSSIP_BOARD = 251;

	/** A notice or help article. */
	static final class Article {
		final int id;
		final String subject;
		final String body;
		final long timestamp = Store.now();

		Article(int id, String subject, String body) {
			this.id = id;
			this.subject = subject;
			this.body = body;
		}
	}

	/** A gossip post to a school year. */
	static final class Gossip {
		final long midKey;
		final long schMapId;
		final String subject;
		final String text;

		Gossip(long midKey, long schMapId, String subject, String text) {
			this.midKey = midKey;
			this.schMapId = schMapId;
			this.subject = subject;
			this.text = text;
		}
	}

	private final Store store;
	private final JoinHandler schools;
	final List<Article> notices = new CopyOnWriteArrayList<>(List.of(
			new Article(1, "Welcome", "Find your schoolmates: register your schools in Settings."),
			new Article(2, "Service notice", "Friend recommendation by school is now open.")));
	final List<Article> help = new CopyOnWriteArrayList<>(List.of(
			new Article(1, "How do I register my school?", "Settings > Edit schools, pick the school type and search."),
			new Article(2, "How do I add friends?", "Settings > Add friends lists the members among your contacts."),
			new Article(3, "How do I leave the service?", "Settings > Leave service. Group owners hand their groups on first.")));
	final List<Gossip> gossips = new CopyOnWriteArrayList<>();
	/** The school each member chose for friend recommendation (130/51). */
	private final Map<Long, Long> recommendSchool = new ConcurrentHashMap<>();

	SettingHandler(StandInServer server) {
		this.store = server.store;
		this.schools = new JoinHandler(server);
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		switch (pair) {
		case 129015: case 129025: case 129027: case 129029: case 129031: case 129061:
		case 130029: case 130031: case 130049: case 130051: case 130055: case 130059: case 130061: case 132001:
			break;
		default:
			return false;
		}
		JoinHandler.Request r = new JoinHandler.Request(m);
		if (pair == 132001 && r.data.optInt("boardType") != GOSSIP_BOARD) return false;
		try {
			switch (pair) {
			case 129015:
				leave(c, m, r);
				break;
			case 129025:
				articles(c, m, r, notices, "lastNoticeId", "noticeId", "totalNoticeCount");
				break;
			case 129027:
				article(c, m, r, notices, "noticeId");
				break;
			case 129029:
				articles(c, m, r, help, "lastHelpId", "helpId", "totalHelpCount");
				break;
			case 129031:
				article(c, m, r, help, "helpId");
				break;
			case 129061:
				searchByName(c, m, r);
				break;
			case 130061:
				searchBySchool(c, m, r);
				break;
			case 130029:
				deleteSchool(c, m, r);
				break;
			case 130031:
				JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, newMarks(r.mid(c)));
				break;
			case 130049:
				recommendSchools(c, m, r);
				break;
			case 130051:
				chooseSchool(c, m, r);
				break;
			case 130055:
				JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put("midKey", r.mid(c))
						.put("groupCode", ageGroup(r.data.optLong("birthday", store.member(r.mid(c)) == null ? 0
								: store.member(r.mid(c)).birthday))));
				break;
			case 130059:
				JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, schools.phoneMembers(r.data, true));
				break;
			default:
				gossip(c, m, r);
			}
		} catch (JSONException e) {
			JoinHandler.answer(c, m, r, CoreHandler.FAIL, new JSONObject());
		}
		return true;
	}

	private void leave(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r) throws IOException {
		long mid = r.mid(c);
		for (Store.Group g : store.groups.values()) {
			if (g.adminMid == mid && g.members.size() > 1) {
				JoinHandler.answer(c, m, r, GROUP_OWNER, JoinHandler.copy(r.data));
				return;
			}
		}
		for (Store.Group g : store.groups.values()) {
			if (g.adminMid == mid) store.groups.remove(g.grpId);
		}
		store.removeMember(mid);
		StandInServer.log("member " + mid + " left the service");
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, JoinHandler.copy(r.data));
	}

	/** A page of articles, newest first, below the last id the app holds (0: from the top). */
	private void articles(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, List<Article> all,
			String lastKey, String idKey, String totalKey) throws IOException, JSONException {
		long last = r.data.optLong(lastKey);
		int count = r.data.optInt("resultCount", 10);
		List<Article> sorted = new ArrayList<>(all);
		sorted.sort((a, b) -> b.id - a.id);
		JSONArray list = new JSONArray();
		for (Article a : sorted) {
			if ((last > 0 && a.id >= last) || list.length() >= count) continue;
			list.put(new JSONObject().put(idKey, a.id).put("subject", a.subject).put("timestamp", a.timestamp));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put(totalKey, all.size()).put("list", list));
	}

	private void article(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, List<Article> all,
			String idKey) throws IOException, JSONException {
		int id = r.data.optInt(idKey);
		for (Article a : all) {
			if (a.id != id) continue;
			JSONArray list = new JSONArray().put(new JSONObject().put(idKey, a.id).put("body", a.body)
					.put("imgList", new JSONArray()));
			JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, new JSONObject().put(idKey, a.id).put("list", list));
			return;
		}
		JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, new JSONObject().put(idKey, id));
	}

	/** A member as the people search lists it. */
	private JSONObject person(Store.Member member) throws JSONException {
		JSONArray schList = new JSONArray();
		for (Store.SchoolLine l : store.schoolLinesOf(member.id)) {
			JSONObject line = schools.lineJson(l, member.id);
			schList.put(new JSONObject().put("schId", l.schId).put("schMapId", l.schMapId)
					.put("schAddressCode", line.getString("schAddressCode")));
		}
		return new JSONObject().put("midKey", member.id).put("memberName", member.name).put("memberTalk", member.talk)
				.put("memberFlag", member.memberFlag).put("imageName", CoreHandler.profileJson(member).getString("imageName"))
				.put("schList", schList);
	}

	/** Members whose name holds the searched name, of the birth year and (when given) the school asked for. */
	private void searchByName(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		String name = d.optString("searchName").trim();
		int year = d.optInt("birthday");
		long schId = d.optLong("schId");
		JSONArray users = new JSONArray();
		for (Store.Member member : store.members()) {
			if (member.id == r.mid(c) || name.isEmpty() || !member.name.contains(name)) continue;
			if (year > 0 && member.birthday / 10 != year % 10000 && member.birthday != year) continue;
			if (schId > 0 && store.schoolLinesOf(member.id).stream().noneMatch(l -> l.schId == schId)) continue;
			users.put(person(member));
		}
		Store.Member self = store.member(r.mid(c));
		JSONObject result = JoinHandler.copy(d).put("userList", users)
				.put("schList", self == null ? new JSONArray() : person(self).getJSONArray("schList"));
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, result);
	}

	/** The members of one school year (schMapId). */
	private void searchBySchool(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		long schMapId = r.data.optLong("schMapId");
		JSONArray users = new JSONArray();
		Store.SchoolLine any = null;
		for (Store.SchoolLine l : store.schoolLinesAt(schMapId)) {
			Store.Member member = store.member(l.memberId);
			if (member != null) users.put(person(member));
			any = l;
		}
		JSONObject result = new JSONObject().put("midKey", r.mid(c)).put("schMapId", schMapId).put("userList", users);
		if (any != null) {
			result.put("schName", store.school(any.schId)[2])
					.put("birthday", JoinHandler.birthYear(any.schType, any.schYear));
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, result);
	}

	private void deleteSchool(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r) throws IOException {
		long mid = r.mid(c);
		for (Store.SchoolLine l : store.schoolLinesOf(mid)) {
			if (l.lineId == r.data.optLong("lineId") || (r.data.optLong("lineId") <= 0 && l.schType == r.data.optInt("schType"))) {
				store.schoolLines.remove(l);
				JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, JoinHandler.copy(r.data));
				return;
			}
		}
		JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, JoinHandler.copy(r.data));
	}

	/** The newest ids and times the settings and address tabs mark as new. */
	private JSONObject newMarks(long mid) throws JSONException {
		JSONArray list = new JSONArray();
		Store.Member member = store.member(mid);
		long invite = 0;
		if (member != null) {
			for (Store.Invitation i : store.invitations) {
				if (Store.phoneKey(i.phone).equals(Store.phoneKey(member.phone))) invite = Math.max(invite, i.lineId);
			}
		}
		list.put(mark("NEW_INVITE_ID", invite));
		list.put(mark("NEW_NOTICE_ID", notices.stream().mapToLong(a -> a.id).max().orElse(0)));
		list.put(mark("NEW_HELP_ID", help.stream().mapToLong(a -> a.id).max().orElse(0)));
		String[] keys = {"ELEMENTARY_NEW_TIMESTAMP", "MIDDLE_NEW_TIMESTAMP", "HIGH_NEW_TIMESTAMP", "UNIVERSITY_NEW_TIMESTAMP"};
		for (Store.SchoolLine mine : store.schoolLinesOf(mid)) {
			long newest = 0;
			for (Store.SchoolLine l : store.schoolLinesAt(mine.schMapId)) {
				if (l.memberId != mid) newest = Math.max(newest, l.updateTime);
			}
			list.put(mark(keys[mine.schType - 1], newest));
		}
		// the marks the board, album and love requests left (Store.setNewMark)
		for (Map.Entry<String, Long> e : store.newMarks.getOrDefault(mid, Map.of()).entrySet()) {
			list.put(mark(e.getKey(), e.getValue()));
		}
		return new JSONObject().put("midKey", mid).put("newmarkList", list);
	}

	private static JSONObject mark(String key, long value) throws JSONException {
		return new JSONObject().put("newmarkKey", key).put("newmarkValue", value);
	}

	/** The school type whose friends a birth year (year*10+flag, or year) is recommended: 0 none. */
	static int ageGroup(long birthday) {
		long year = birthday > 9999 ? birthday / 10 : birthday;
		if (year <= 0) return 0;
		long age = java.time.Year.now().getValue() - year;
		return age < 8 ? 0 : age <= 13 ? 1 : age <= 16 ? 2 : age <= 19 ? 3 : 4;
	}

	/** The schools of the asked types, nearest first, with their distance in metres (by address: same district, city). */
	private void recommendSchools(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		long mid = r.mid(c);
		JSONArray out = new JSONArray();
		JSONArray asked = r.data.optJSONArray("schList");
		for (int i = 0; asked != null && i < asked.length(); i++) {
			JSONObject a = asked.getJSONObject(i);
			String[] own = store.school(a.optLong("schId"));
			List<String[]> rows = new ArrayList<>();
			for (String row : store.schools) {
				String[] f = row.split("\\|", -1);
				if (f[1].equals(String.valueOf(a.optInt("schType")))) rows.add(f);
			}
			rows.sort((x, y) -> distance(own, x) - distance(own, y));
			for (String[] f : rows) {
				long schId = Long.parseLong(f[0]);
				out.put(new JSONObject().put("schId", schId).put("schName", f[2]).put("distance", distance(own, f))
						.put("recommendFlag", recommendSchool.getOrDefault(mid, -1L) == schId ? 1 : 0));
			}
		}
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, JoinHandler.copy(r.data).put("schList", out));
	}

	private static int distance(String[] a, String[] b) {
		if (a == null) return 400000;
		if (a[0].equals(b[0])) return 0;
		if (a[4].equals(b[4]) && a[5].equals(b[5])) return 2000;
		return a[4].equals(b[4]) ? 9000 : 400000;
	}

	private void chooseSchool(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONArray list = r.data.optJSONArray("schList");
		boolean chosen = false;
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.getJSONObject(i).optInt("recommendFlag") == 1) {
				recommendSchool.put(r.mid(c), list.getJSONObject(i).optLong("schId"));
				chosen = true;
			}
		}
		JoinHandler.answer(c, m, r, chosen ? CoreHandler.SUCCESS : CoreHandler.FAIL, JoinHandler.copy(r.data));
	}

	private void gossip(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r) throws IOException {
		long mid = r.mid(c);
		long schMapId = r.data.optLong("schMapId");
		for (Gossip g : gossips) {
			if (g.midKey == mid && g.schMapId == schMapId) {
				JoinHandler.answer(c, m, r, ALREADY_POSTED, JoinHandler.copy(r.data));
				return;
			}
		}
		gossips.add(new Gossip(mid, schMapId, r.data.optString("boardSubject"), r.data.optString("boardText")));
		JoinHandler.answer(c, m, r, CoreHandler.SUCCESS, JoinHandler.copy(r.data));
	}
}
