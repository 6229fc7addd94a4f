/*
 * Stand-in server (see StandInServer): the address book requests, which the profile,
 * talk and love screens send too. Friends: SMS to a schoolmate (2/15), bookmark (129/41), add or remove a friend
 * (129/43), 1:1 chat request (129/47), friend list (129/51), phone number (129/63), phone book upload (129/67).
 * Schools: a member's school list (130/1), schoolmates (130/7), school confirmation by a schoolmate (130/21), phone
 * number exchange (130/23), recommended friends (130/53). Groups and companies (133): list (1), detail (3),
 * create (5), join (9), leave or remove (11), search (13), update (15), company mail confirmed (17), members (19),
 * teams (21, 27), invitations (31, 37), approval (33), recommended groups (39), company mail check (41) and resend
 * (45). Requests and replies are JSON triples (see JoinHandler.Request). Mails and SMS can't be sent: they are
 * printed on the log; a company mail counts as confirmed when the app asks (133/17). Friend, 1:1 chat and
 * phone exchange requests and group invitations leave the other member a notice (Store.addNotice).
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OpenAddressHandler implements StandInServer.Handler {

	/** Result codes the app reads. */
	static final int OVER_FRIENDS = 554, OVER_CHAT_REQUESTS = 555, EXCHANGE_WAITING = 517, OVER_EXCHANGE = 560,
			ALREADY_JOINED = 569, LEAVE_REFUSED = 570, BAD_DOMAIN = 581, EMAIL_IN_USE = 582, ADMIN_OF_COMPANY = 585,
			DOMAIN_REGISTERED = 586;
	static final int MAX_FRIENDS = 1000, MAX_OPEN_REQUESTS = 50;
	/** Notice types of the requests a member answers on the notification screen. */
	static final int FRIEND_REQUEST = 10, EXCHANGE_REQUEST = 20, CHAT_REQUEST = 30, GROUP_INVITE = 40;
	/** Member states in a group (Store.GroupMember.authType) and the admin's mark in member lists. */
	static final int MEMBER = 1, MAIL_PENDING = 2, WAITING = 3, INVITED = 100, ADMIN = 200;
	/** Group join types: 1 open, 2 the admin approves, 3 company (kind 1). */
	static final int OPEN = 1, APPROVAL = 2, COMPANY = 3;

	private final Store store;
	private final JoinHandler schools;
	/** Phone exchange requests: requester → targets. */
	private final Map<Long, Set<Long>> exchangeRequests = new ConcurrentHashMap<>();
	/** 1:1 chat requests: requester → targets. */
	private final Map<Long, Set<Long>> chatRequests = new ConcurrentHashMap<>();

	OpenAddressHandler(StandInServer server) {
		this.store = server.store;
		this.schools = new JoinHandler(server);
	}

	@Override
	public boolean handle(StandInServer.Connection c, Wire.Message m) throws IOException {
		int pair = m.category * 1000 + m.type;
		switch (pair) {
		case 2015: case 129041: case 129043: case 129047: case 129051: case 129063: case 129067:
		case 130001: case 130007: case 130021: case 130023: case 130053:
			break;
		default:
			if (m.category != 133 || m.type % 2 == 0 || m.type > 45) return false;
		}
		JoinHandler.Request r = new JoinHandler.Request(m);
		try {
			if (m.category == 133) {
				group(c, m, r);
			} else {
				friendOrSchool(c, m, r, pair);
			}
		} catch (JSONException e) {
			JoinHandler.answer(c, m, r, CoreHandler.FAIL, new JSONObject());
		}
		return true;
	}

	private Set<Long> set(Map<Long, Set<Long>> map, long key) {
		return map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
	}

	/** Whether a member's phone number is shown to another: open to all, or exchanged both ways. */
	private boolean phoneVisible(Store.Member owner, long viewer) {
		return owner.id == viewer || owner.phoneOpenFlag == 1
				|| (set(exchangeRequests, owner.id).contains(viewer) && set(exchangeRequests, viewer).contains(owner.id));
	}

	/** A member's profile as the lists carry it (simpleProfile, adminProfile, list entries). */
	private JSONObject profile(Store.Member member, long viewer) throws JSONException {
		JSONObject p = CoreHandler.profileJson(member);
		if (!phoneVisible(member, viewer)) p.put("phoneNumber", "");
		return p;
	}

	private void friendOrSchool(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r, int pair)
			throws IOException, JSONException {
		JSONObject d = r.data;
		long mid = r.mid(c);
		Store.Member target = store.member(d.optLong("tgtMid"));
		JSONObject result = JoinHandler.copy(d);
		int code = CoreHandler.SUCCESS;
		switch (pair) {
		case 2015: // SMS to a schoolmate
			if (target == null) {
				code = CoreHandler.NO_DATA;
			} else {
				StandInServer.log("SMS to " + target.phone + " from member " + mid + ": " + d.optString("smsText"));
			}
			c.send(new Wire.Writer().i32(code).string(result.toString()).string(r.param).string("").message(2, 16));
			return;
		case 129041: { // bookmark a friend (setFlag 0: unmark)
			if (d.optInt("setFlag", 1) != 0 && target != null && !store.isFriend(mid, target.id)) {
				store.friendsOf(mid).put(target.id, new Store.Friend()); // bookmarking a member adds him
			}
			Store.Friend f = store.friendsOf(mid).get(d.optLong("tgtMid"));
			if (f == null || f.deleted) {
				code = CoreHandler.NO_DATA;
			} else {
				f.type = d.optInt("setFlag", 1) == 0 ? 0 : 1;
				f.updateTime = Store.now();
				result.put("friendType", f.type);
			}
			break;
		}
		case 129043: { // add friends (tgtMid or friendList), setFlag 0: remove
			List<Long> ids = new ArrayList<>();
			if (d.has("tgtMid")) ids.add(d.optLong("tgtMid"));
			JSONArray list = d.optJSONArray("friendList");
			for (int i = 0; list != null && i < list.length(); i++) ids.add(list.getJSONObject(i).optLong("tgtMid"));
			Map<Long, Store.Friend> friends = store.friendsOf(mid);
			boolean remove = d.optInt("setFlag", 1) == 0;
			long count = friends.values().stream().filter(f -> !f.deleted).count();
			if (!remove && count + ids.size() > MAX_FRIENDS) {
				code = OVER_FRIENDS;
				break;
			}
			for (long id : ids) {
				if (id == mid || store.member(id) == null) continue;
				boolean wasFriend = store.isFriend(mid, id);
				Store.Friend f = friends.computeIfAbsent(id, k -> new Store.Friend());
				if (!remove && !wasFriend && !store.isFriend(id, mid)) notice(id, FRIEND_REQUEST, mid);
				f.deleted = remove;
				f.updateTime = Store.now();
			}
			if (!remove) result.remove("setFlag"); // the app reads a missing setFlag as an add, 0 as a removal
			break;
		}
		case 129047: // ask a member for a 1:1 chat
			if (target == null) {
				code = CoreHandler.NO_DATA;
			} else if (set(chatRequests, mid).size() >= MAX_OPEN_REQUESTS) {
				code = OVER_CHAT_REQUESTS;
			} else if (set(chatRequests, mid).add(target.id)) {
				notice(target.id, CHAT_REQUEST, mid);
			}
			break;
		case 129051:
			result = friendList(mid, d.optLong("lastTimestamp"));
			break;
		case 129063: // a member's phone number: the app calls it when open to the asker (or in its contacts), else
			// asks to exchange. A profile's open phone (phoneOpenFlag) is open to his friends; others exchange first.
			if (target == null) {
				code = CoreHandler.NO_DATA;
			} else {
				boolean open = target.id == mid || (target.phoneOpenFlag == 1 && store.isFriend(target.id, mid))
						|| (set(exchangeRequests, target.id).contains(mid) && set(exchangeRequests, mid).contains(target.id));
				result.put("tgtMid", target.id).put("phoneOpenFlag", open ? 1 : 0).put("phoneNumber", target.phone);
			}
			break;
		case 129067:
			result = phoneBook(mid, d);
			break;
		case 130001: // a member's schools
		case 130021: { // a schoolmate confirms a member's school (with schMapId); the member's schools
			long tgt = d.optLong("tgtMid", mid);
			if (pair == 130021 && d.optLong("schMapId") > 0) {
				boolean mate = store.schoolLinesOf(mid).stream().anyMatch(l -> l.schMapId == d.optLong("schMapId"));
				Store.SchoolLine line = store.schoolLinesOf(tgt).stream().filter(l -> l.schMapId == d.optLong("schMapId"))
						.findFirst().orElse(null);
				if (!mate || line == null) {
					code = CoreHandler.NO_DATA;
					break;
				}
				line.authFlag = 1;
				line.updateTime = Store.now();
			}
			result.put("midKey", tgt).put("schList", schools.schoolList(tgt, mid));
			break;
		}
		case 130007:
			result = schoolMates(mid, d);
			break;
		case 130023: // phone number exchange: done when both asked
			if (target == null) {
				code = CoreHandler.NO_DATA;
			} else if (set(exchangeRequests, target.id).contains(mid)) {
				set(exchangeRequests, mid).add(target.id);
				result.put("phoneNumber", target.phone);
			} else if (set(exchangeRequests, mid).size() >= MAX_OPEN_REQUESTS) {
				code = OVER_EXCHANGE;
			} else {
				if (set(exchangeRequests, mid).add(target.id)) notice(target.id, EXCHANGE_REQUEST, mid).put("schMapId", d.optLong("schMapId"));
				code = EXCHANGE_WAITING;
			}
			break;
		default: // 130053
			result = recommendFriends(mid, d);
		}
		JoinHandler.answer(c, m, r, code, result);
	}

	/** A member's friends changed since a time; the app's friendType is 1 bookmarked, 2 friend. */
	private JSONObject friendList(long mid, long since) throws JSONException {
		JSONArray list = new JSONArray();
		long newest = since;
		for (Map.Entry<Long, Store.Friend> e : store.friendsOf(mid).entrySet()) {
			Store.Friend f = e.getValue();
			Store.Member friend = store.member(e.getKey());
			if (f.updateTime < since) continue;
			newest = Math.max(newest, f.updateTime);
			JSONObject item = friend == null ? new JSONObject().put("midKey", e.getKey()) : profile(friend, mid);
			list.put(item.put("delFlag", f.deleted || friend == null ? 1 : 0).put("friendType", f.type == 1 ? 1 : 2)
					.put("insertTime", f.insertTime).put("updateTime", f.updateTime));
		}
		return new JSONObject().put("midKey", mid).put("lastTimestamp", newest).put("friendList", list);
	}

	/** The members among an uploaded phone book ([{pn, emailList}]). */
	private JSONObject phoneBook(long mid, JSONObject d) throws JSONException {
		JSONArray friends = new JSONArray();
		JSONArray invites = new JSONArray();
		JSONArray list = d.optJSONArray("inviteList");
		for (int i = 0; list != null && i < list.length(); i++) {
			String pn = list.getJSONObject(i).optString("pn");
			Store.Member member = store.memberByPhoneKey(pn);
			JSONObject invite = new JSONObject().put("pn", pn).put("inviteFlag", member == null ? 1 : 2)
					.put("midKey", member == null ? 0 : member.id);
			invites.put(invite);
			if (member == null || member.id == mid) continue;
			invite.put("memberName", member.name).put("memberTalk", member.talk) // the address tab lists them
					.put("imageName", CoreHandler.profileJson(member).getString("imageName"));
			Store.Friend f = store.friendsOf(mid).get(member.id);
			friends.put(new JSONObject().put("midKey", member.id).put("pn", pn)
					.put("friendType", f == null || f.deleted ? 0 : f.type == 1 ? 1 : 2));
		}
		return new JSONObject().put("midKey", mid).put("friendList", friends).put("inviteList", invites);
	}

	/**
	 * The members of one school year (its school map id), changed since lastTimestamp, and their phone-open flags.
	 */
	private JSONObject schoolMates(long mid, JSONObject d) throws JSONException {
		long schMapId = d.optLong("schMapId");
		long line = schMapId;
		long since = d.optLong("lastTimestamp");
		JSONArray mates = new JSONArray();
		JSONArray open = new JSONArray();
		long newest = since;
		for (Store.SchoolLine l : store.schoolLinesAt(line)) {
			Store.Member mate = store.member(l.memberId);
			if (mate == null || mate.id == mid) continue;
			open.put(new JSONObject().put("midKey", mate.id).put("phoneOpenFlag", mate.phoneOpenFlag)
					.put("updateTime", l.updateTime));
			if (l.updateTime < since) continue;
			newest = Math.max(newest, l.updateTime);
			mates.put(profile(mate, mid).put("delFlag", 0).put("authFlag", l.authFlag).put("insertTime", l.insertTime)
					.put("updateTime", l.updateTime).put("countryNumber", "82").put("joinFlag", 1).put("inviteFlag", 0)
					.put("reqFlag", set(exchangeRequests, mid).contains(mate.id) ? 1 : 0)
					.put("resFlag", set(exchangeRequests, mate.id).contains(mid) ? 1 : 0));
		}
		return new JSONObject().put("midKey", mid).put("schMapId", schMapId).put("lastTimestamp", newest)
				.put("schMateList", mates).put("phoneOpenList", open);
	}

	/** Members of the chosen school (schList [{schType, schId}], same birth year) or of my school years, not yet friends. */
	private JSONObject recommendFriends(long mid, JSONObject d) throws JSONException {
		int max = d.optInt("recommendFriendCount", 3);
		long year = d.optLong("birthday") > 9999 ? d.optLong("birthday") / 10 : d.optLong("birthday");
		List<Long> candidates = new ArrayList<>();
		JSONArray chosen = d.optJSONArray("schList");
		JSONArray mine = d.optJSONArray("schMapIdList");
		for (Store.SchoolLine l : store.schoolLines) {
			boolean match = false;
			for (int i = 0; chosen != null && i < chosen.length(); i++) {
				Store.Member member = store.member(l.memberId);
				match |= l.schId == chosen.getJSONObject(i).optLong("schId") && member != null
						&& (member.birthday > 9999 ? member.birthday / 10 : member.birthday) == year;
			}
			for (int i = 0; mine != null && i < mine.length(); i++) {
				match |= l.schMapId == mine.getJSONObject(i).optLong("schMapId");
			}
			if (match && l.memberId != mid && !store.isFriend(mid, l.memberId) && !candidates.contains(l.memberId)) {
				candidates.add(l.memberId);
			}
		}
		JSONArray list = new JSONArray();
		for (long id : candidates) {
			Store.Member member = store.member(id);
			if (member != null && list.length() < max) list.put(profile(member, mid));
		}
		return new JSONObject().put("midKey", mid).put("schMateList", list);
	}

	// ---- groups and companies (133) ----

	private int groupType(Store.Group g) {
		return g.kind == 1 ? COMPANY : g.joinType == APPROVAL ? APPROVAL : OPEN;
	}

	/** A group as the app's lists and details read it, seen by one member. */
	private JSONObject groupJson(Store.Group g, long viewer) throws JSONException {
		Store.GroupMember me = g.members.get(viewer);
		Store.GroupMember admin = g.members.get(g.adminMid);
		Store.Member adminMember = store.member(g.adminMid);
		long count = g.members.values().stream().filter(x -> x.authType != INVITED).count();
		JSONObject json = new JSONObject().put("grpId", g.grpId).put("grpName", g.name).put("grpTxt", g.text)
				.put("grpKind", g.kind).put("grpJoinType", groupType(g)).put("grpType", groupType(g))
				.put("grpAuthType", me == null || me.authType == MEMBER || me.authType == INVITED ? groupType(g) : MAIL_PENDING)
				.put("grpAdminMid", g.adminMid).put("grpAdminLineId", admin == null ? 0 : admin.lineId)
				.put("grpEmail", g.email).put("grpAddr", g.addr).put("grpMemberEmail", me == null ? "" : me.email)
				.put("grpMemberCount", count).put("grpNewTime", g.updateTime).put("insertTime", g.insertTime)
				.put("updateTime", g.updateTime).put("joinTime", me == null ? 0 : me.insertTime).put("delFlag", 0)
				.put("imageJSON", "").put("grpJson", "{}").put("subGrpName", me == null ? "" : me.subGroup);
		if (adminMember != null) json.put("adminProfile", profile(adminMember, viewer));
		return json;
	}

	/** An invitation to a group as the invite lists read it. */
	private JSONObject inviteJson(Store.Group g, Store.GroupMember invite, long viewer) throws JSONException {
		JSONObject json = groupJson(g, viewer).put("grpAuthType", INVITED).put("lineId", invite.lineId)
				.put("inviteType", invite.inviteType).put("subGrpId", 0).put("subGrpName", invite.subGroup);
		Store.Member inviter = store.member(invite.inviterMid);
		if (inviter != null) json.put("simpleProfile", profile(inviter, viewer));
		return json;
	}

	/** A group member as the member lists read it. */
	private JSONObject userJson(Store.Group g, Store.GroupMember gm, long viewer) throws JSONException {
		Store.Member member = store.member(gm.memberId);
		JSONObject json = new JSONObject().put("midKey", gm.memberId)
				.put("grpAuthType", gm.memberId == g.adminMid ? ADMIN : gm.authType).put("delFlag", member == null ? 1 : 0)
				.put("insertTime", gm.insertTime).put("updateTime", gm.updateTime).put("visitTime", gm.updateTime)
				.put("subGrpId", g.subGroups.indexOf(gm.subGroup) + 1).put("subGrpName", gm.subGroup)
				.put("subGrpCount", g.subGroups.size());
		if (member != null) json.put("simpleProfile", profile(member, viewer));
		return json;
	}

	private JSONObject detail(Store.Group g, long viewer, JSONObject request) throws JSONException {
		JSONObject json = groupJson(g, viewer);
		return JoinHandler.merge(JoinHandler.copy(request), json).put("grpDetail", json).put("midKey", viewer);
	}

	/** The domain of a mail address, or of a company's domain as the app keeps it ("@example.com"). */
	private static String domain(String email) {
		int at = email.indexOf('@');
		return at < 0 ? email : email.substring(at + 1);
	}

	private Store.Group companyOf(String domain) {
		for (Store.Group g : store.groups.values()) if (g.kind == 1 && domain(g.email).equalsIgnoreCase(domain(domain))) return g;
		return null;
	}

	private void mail(String to, String what) {
		StandInServer.log("mail to " + to + ": " + what);
	}

	private void group(StandInServer.Connection c, Wire.Message m, JoinHandler.Request r)
			throws IOException, JSONException {
		JSONObject d = r.data;
		long mid = r.mid(c);
		Store.Group g = store.groups.get(d.optLong("grpId"));
		Store.GroupMember me = g == null ? null : g.members.get(mid);
		JSONObject result = JoinHandler.copy(d);
		int code = CoreHandler.SUCCESS;
		if (g == null && m.type != 1 && m.type != 5 && m.type != 13 && m.type != 37 && m.type != 39 && m.type != 41) {
			JoinHandler.answer(c, m, r, CoreHandler.NO_DATA, result);
			return;
		}
		switch (m.type) {
		case 1: { // my groups and the invitations I have (in grpList too, grpAuthType 100: the group manager counts them)
			JSONArray groups = new JSONArray();
			JSONArray invites = new JSONArray();
			for (Store.Group each : store.groups.values()) {
				Store.GroupMember gm = each.members.get(mid);
				if (gm == null) continue;
				if (gm.authType == INVITED) {
					invites.put(inviteJson(each, gm, mid));
					groups.put(inviteJson(each, gm, mid));
				} else {
					groups.put(groupJson(each, mid));
				}
			}
			result.put("grpList", groups).put("inviteList", invites);
			break;
		}
		case 3:
			result = detail(g, mid, d);
			break;
		case 5: { // create a group, or a company (kind 1) with its mail domain and my company mail (or join it)
			int kind = d.optInt("grpKind");
			String domain = d.optString("grpEmail");
			if (kind == 1 && (!domain.contains(".") || !domain(d.optString("grpMemberEmail")).equalsIgnoreCase(domain(domain)))) {
				code = BAD_DOMAIN;
				break;
			}
			if (kind == 1 && companyOf(domain) != null) { // a registered domain: the member joins that company
				g = companyOf(domain);
				me = g.members.get(mid);
				if (me != null && me.authType != INVITED) {
					code = ALREADY_JOINED;
					break;
				}
				for (Store.Group other : store.groups.values()) {
					if (other.kind == 1 && other != g && other.adminMid == mid) code = ADMIN_OF_COMPANY;
				}
				if (code != CoreHandler.SUCCESS) break;
				if (me == null) me = store.addGroupMember(g, mid);
				me.email = d.optString("grpMemberEmail");
				me.authType = MAIL_PENDING;
				me.updateTime = g.updateTime = Store.now();
				mail(me.email, "confirm your company mail for " + g.name);
				result = detail(g, mid, d);
				break;
			}
			g = store.addGroup();
			g.kind = kind;
			g.name = d.optString("grpName");
			g.text = d.optString("grpTxt");
			g.joinType = d.optInt("grpJoinType", OPEN);
			g.email = domain;
			g.addr = d.optString("grpAddr");
			g.adminMid = mid;
			Store.GroupMember admin = store.addGroupMember(g, mid);
			admin.email = d.optString("grpMemberEmail");
			admin.authType = kind == 1 ? MAIL_PENDING : MEMBER;
			if (kind == 1) mail(admin.email, "confirm your company mail for " + g.name);
			StandInServer.log("member " + mid + " created group " + g.grpId + " (" + g.name + ")");
			result = detail(g, mid, d);
			break;
		}
		case 9: { // join (or accept an invitation); grpMsg is the request message an approval group shows its admin
			if (me != null && me.authType != INVITED) {
				code = ALREADY_JOINED;
				break;
			}
			if (g.kind == 1) {
				for (Store.Group other : store.groups.values()) {
					if (other.kind == 1 && other != g && other.adminMid == mid) code = ADMIN_OF_COMPANY;
				}
				if (code != CoreHandler.SUCCESS) break;
				if (!domain(d.optString("grpMemberEmail")).equalsIgnoreCase(domain(g.email))) {
					code = BAD_DOMAIN;
					break;
				}
			}
			boolean invited = me != null;
			if (me == null) me = store.addGroupMember(g, mid);
			me.email = d.optString("grpMemberEmail", me.email);
			me.message = d.optString("grpMsg");
			me.authType = g.kind == 1 ? MAIL_PENDING : g.joinType == APPROVAL && !invited ? WAITING : MEMBER;
			me.updateTime = g.updateTime = Store.now();
			if (g.kind == 1) mail(me.email, "confirm your company mail for " + g.name);
			result = detail(g, mid, d).put("inviteType", d.optInt("inviteType"));
			break;
		}
		case 11: { // leave (midKey == reqMid) or remove midKey (the admin, reqMid)
			long who = d.optLong("midKey", mid);
			long by = d.optLong("reqMid", c.memberId);
			Store.GroupMember gm = g.members.get(who);
			if (gm == null) {
				code = CoreHandler.NO_DATA;
			} else if ((who != by && g.adminMid != by) || (who == g.adminMid && g.members.size() > 1)) {
				code = LEAVE_REFUSED;
			} else {
				g.members.remove(who);
				g.updateTime = Store.now();
				if (g.members.isEmpty()) store.groups.remove(g.grpId);
			}
			break;
		}
		case 13: { // search by name (grpKind -1: every kind)
			String keyword = d.optString("keyword").trim();
			JSONArray list = new JSONArray();
			for (Store.Group each : store.groups.values()) {
				if (!keyword.isEmpty() && each.name.contains(keyword) && (d.optInt("grpKind", -1) < 0 || each.kind == d.optInt("grpKind"))) {
					list.put(groupJson(each, mid));
				}
			}
			result.put("grpList", list);
			break;
		}
		case 15: // update: G_NAMEANDTEXT, G_JOINTYPE, G_CHADMIN (admin only)
			if (g.adminMid != mid) {
				code = CoreHandler.FAIL;
				break;
			}
			switch (d.optString("updateType")) {
			case "G_NAMEANDTEXT":
				g.name = d.optString("grpName", g.name);
				g.text = d.optString("grpTxt", g.text);
				break;
			case "G_JOINTYPE":
				g.joinType = d.optInt("grpJoinType", g.joinType);
				break;
			case "G_CHADMIN":
				if (g.members.containsKey(d.optLong("tgtMid"))) {
					g.adminMid = d.optLong("tgtMid");
				} else {
					code = CoreHandler.NO_DATA;
				}
				break;
			default:
				code = CoreHandler.FAIL;
			}
			g.updateTime = Store.now();
			result = detail(g, mid, d);
			break;
		case 17: // the company mail was confirmed (the mail on the log was read)
			if (me == null || me.authType == INVITED) {
				code = CoreHandler.NO_DATA;
				break;
			}
			if (me.authType == MAIL_PENDING) me.authType = MEMBER;
			me.updateTime = g.updateTime = Store.now();
			result = detail(g, mid, d);
			break;
		case 19: { // members
			JSONArray users = new JSONArray();
			for (Store.GroupMember gm : g.members.values()) users.put(userJson(g, gm, mid));
			result.put("grpAdminMid", g.adminMid).put("updateTime", g.updateTime).put("midKey", mid).put("userList", users);
			break;
		}
		case 21: { // teams
			JSONArray list = new JSONArray();
			for (int i = 0; i < g.subGroups.size(); i++) {
				list.put(new JSONObject().put("subGrpId", i + 1).put("subGrpName", g.subGroups.get(i)).put("grpId", g.grpId));
			}
			result.put("midKey", mid).put("subGrpList", list);
			break;
		}
		case 27: { // set my team
			if (me == null) {
				code = CoreHandler.NO_DATA;
				break;
			}
			String team = d.optString("subGrpName").trim();
			if (!team.isEmpty() && !g.subGroups.contains(team)) g.subGroups.add(team);
			me.subGroup = team;
			me.updateTime = Store.now();
			result.put("midKey", mid);
			break;
		}
		case 31: { // invite phone numbers (inviteList [{pn}]) or members (userList [{midKey}])
			int invited = 0;
			JSONArray phones = d.optJSONArray("inviteList");
			for (int i = 0; phones != null && i < phones.length(); i++) {
				String pn = phones.getJSONObject(i).optString("pn");
				Store.Member member = store.memberByPhoneKey(pn);
				if (member == null) {
					StandInServer.log("SMS to " + pn + ": invitation to group " + g.name);
					invited++;
				} else if (invite(g, member.id, mid, d)) {
					invited++;
				}
			}
			JSONArray users = d.optJSONArray("userList");
			for (int i = 0; users != null && i < users.length(); i++) {
				if (store.member(users.getJSONObject(i).optLong("midKey")) != null
						&& invite(g, users.getJSONObject(i).optLong("midKey"), mid, d)) invited++;
			}
			result.put("inviteCount", invited);
			break;
		}
		case 33: // the admin approves a waiting member (midKey)
			if (g.adminMid != mid || !g.members.containsKey(d.optLong("midKey"))) {
				code = CoreHandler.FAIL;
				break;
			}
			g.members.get(d.optLong("midKey")).authType = MEMBER;
			g.updateTime = Store.now();
			break;
		case 37: { // my group invitations, newest first, below lastLineId
			List<Object[]> mine = new ArrayList<>();
			for (Store.Group each : store.groups.values()) {
				Store.GroupMember gm = each.members.get(mid);
				long last = d.optLong("lastLineId");
				if (gm != null && gm.authType == INVITED && (last <= 0 || gm.lineId < last)) mine.add(new Object[] {each, gm});
			}
			mine.sort((a, b) -> Long.compare(((Store.GroupMember) b[1]).lineId, ((Store.GroupMember) a[1]).lineId));
			JSONArray list = new JSONArray();
			int max = d.optInt("resultCount", 20);
			for (Object[] each : mine) {
				if (list.length() < max) list.put(inviteJson((Store.Group) each[0], (Store.GroupMember) each[1], mid));
			}
			result.put("inviteList", list);
			break;
		}
		case 39: { // recommended groups and companies of grpKind (a negative kind: any) I am not in, most members first
			List<Store.Group> list = new ArrayList<>();
			for (Store.Group each : store.groups.values()) {
				if (!each.members.containsKey(mid) && (d.optInt("grpKind", -1) < 0 || each.kind == d.optInt("grpKind"))) list.add(each);
			}
			list.sort((a, b) -> b.members.size() - a.members.size());
			JSONArray out = new JSONArray();
			for (Store.Group each : list) out.put(groupJson(each, mid));
			result.put("grpList", out);
			break;
		}
		case 41: { // may this company domain and company mail be used?
			String domain = d.optString("grpEmail");
			String email = d.optString("grpMemberEmail");
			int domainCode = 0;
			int emailCode = 0;
			for (Store.Group each : store.groups.values()) {
				for (Store.GroupMember gm : each.members.values()) {
					if (each.kind == 1 && gm.memberId != mid && gm.email.equalsIgnoreCase(email)) emailCode = EMAIL_IN_USE;
				}
			}
			// the app reads the domain code first: a registered domain (the member will join it) only with a free mail
			if (!domain.contains(".") || !domain(email).equalsIgnoreCase(domain(domain))) {
				domainCode = BAD_DOMAIN;
			} else if (emailCode == 0 && companyOf(domain) != null && (g == null || companyOf(domain) != g)) {
				domainCode = DOMAIN_REGISTERED;
			}
			code = domainCode == 0 && emailCode == 0 ? CoreHandler.SUCCESS : domainCode != 0 ? domainCode : emailCode;
			result.put("grpDomainOpcode", domainCode).put("grpEmailOpcode", emailCode);
			break;
		}
		case 45: // send the company mail again
			if (me == null) {
				code = CoreHandler.NO_DATA;
			} else {
				mail(d.optString("grpMemberEmail", me.email), "confirm your company mail for " + g.name);
			}
			break;
		default: // 7, 23, 25, 29, 35, 43: requests the app has no sender for
			code = CoreHandler.FAIL;
		}
		JoinHandler.answer(c, m, r, code, result);
	}

	/** Invites a member to a group (kept as a member in state INVITED); false when already in it. */
	private boolean invite(Store.Group g, long memberId, long inviter, JSONObject d) {
		if (g.members.containsKey(memberId)) return false;
		Store.GroupMember gm = store.addGroupMember(g, memberId);
		gm.authType = INVITED;
		gm.inviterMid = inviter;
		gm.inviteType = d.optInt("inviteType", groupType(g));
		gm.subGroup = "";
		try {
			notice(memberId, GROUP_INVITE, inviter).put("grpType", g.kind).put("grpId", g.grpId).put("grpName", g.name)
					.put("actionType", groupType(g)).put("actionParam", gm.inviteType);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/** Leaves a member an open request (deleteFlag 0: the notification screen shows its accept button). */
	private JSONObject notice(long to, int type, long from) throws JSONException {
		Store.Member member = store.member(from);
		JSONObject json = new JSONObject().put("noticeType", type).put("direction", 0).put("ownerMid", to)
				.put("reqMid", from).put("memberName", member == null ? "" : member.name)
				.put("imageName", member == null ? "" : CoreHandler.profileJson(member).optString("imageName"))
				.put("deleteFlag", 0);
		store.addNotice(to, json);
		return json;
	}
}
