/*
 * Stand-in server's memory (see StandInServer): members, SMS codes, uploaded pictures, the school and department
 * lists with their versions, and the notice file. Each area keeps its own data in its handler file.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

	/** A member as the server knows it; the JSON the app reads is built from these fields. */
	public static final class Member {
		public final long id;
		public final String phone;
		public String deviceHash = "";
		public String name = "";
		/** year * 10 + early-entrance flag, as the app sends it. */
		public long birthday;
		public String image = "";
		public String thumbImage = "";
		public String talk = "";
		/** Sign-up progress the app routes on: below 15 it shows the login/register screens. */
		public int joinStep;
		public int phoneOpenFlag;
		public int viewCount;
		public int memberFlag;
		/** A usage restriction the login bio carries (restrictStartDate, restrictEndDate yyyyMMdd, restrictReason, schMapId), or null. */
		public org.json.JSONObject restrict;

		Member(long id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	/** A join step at which the app shows the main tabs. */
	public static final int JOIN_COMPLETE = 15;

	private final SecureRandom random = new SecureRandom();
	private final AtomicLong nextMemberId = new AtomicLong(1001);
	private final AtomicLong nextPicture = new AtomicLong(1);
	private final Map<Long, Member> members = new ConcurrentHashMap<>();
	private final Map<String, Member> membersByPhone = new ConcurrentHashMap<>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, Boolean> verifiedPhones = new ConcurrentHashMap<>();
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

	/** School rows as DBUpdateAct reads them: id|type|name|-|address1|address2|address3; address1 is the
	 * region as the app names it (arrays_setting_search.xml), which people search matches. */
	public final List<String> schools = new ArrayList<>(List.of(
			"101|1|Hanbit Elementary School|-|서울|Jongno-gu|1 Main St",
			"201|2|Hanbit Middle School|-|서울|Jongno-gu|2 Main St",
			"301|3|Hanbit High School|-|서울|Mapo-gu|3 River Rd",
			"401|4|Hanbit University|-|부산|Haeundae-gu|4 Sea Rd"));
	/** Department rows: id|name. */
	public final List<String> departments = new ArrayList<>(List.of("1|Computer Science", "2|Mathematics", "3|Korean Literature"));
	public volatile long schoolVersion = 1400000000L;
	public volatile long departmentVersion = 1400000000L;
	/** notice.txt: starttime/endtime lines (epoch seconds), then the text after a line "string". */
	public volatile String notice = "starttime:0\nendtime:0\n";

	public Member member(long id) {
		return members.get(id);
	}

	/** A member as the lists show it (simpleProfile, rplUser), or just its midKey when there is none. */
	org.json.JSONObject profile(long mid) throws org.json.JSONException {
		Member member = member(mid);
		return member == null ? new org.json.JSONObject().put("midKey", mid) : CoreHandler.profileJson(member);
	}

	public Member memberByPhone(String phone) {
		return membersByPhone.get(phone);
	}

	public List<Member> members() {
		return new ArrayList<>(members.values());
	}

	/** Registers a phone as a member (or returns the member it already is). */
	public synchronized Member join(String phone) {
		Member member = membersByPhone.get(phone);
		if (member == null) {
			member = new Member(nextMemberId.getAndIncrement(), phone);
			members.put(member.id, member);
			membersByPhone.put(phone, member);
		}
		return member;
	}

	/** Issues a new SMS code for a phone and prints it, the way the phone would show it. */
	public String issueSmsCode(String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		smsCodes.put(phone, code);
		verifiedPhones.remove(phone);
		StandInServer.log("SMS to " + phone + ": code " + code);
		return code;
	}

	/** The last code sent to a phone (what its owner reads in the SMS), or null. */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Checks a typed code; a right one marks the phone as verified. */
	public boolean verifySmsCode(String phone, String code) {
		String issued = smsCodes.get(phone);
		boolean ok = issued != null && issued.equals(code);
		if (ok) verifiedPhones.put(phone, Boolean.TRUE);
		return ok;
	}

	public boolean isVerified(String phone) {
		return verifiedPhones.containsKey(phone);
	}

	public String newSessionKey() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) key.append(letters.charAt(random.nextInt(letters.length())));
		return key.toString();
	}

	/** Keeps an uploaded picture and returns the name it is stored (and served) under. */
	public String storePicture(long memberId, byte[] image, byte[] thumbnail) {
		String name = memberId + "_" + nextPicture.getAndIncrement() + ".jpg";
		pictures.put(name, image);
		if (thumbnail != null && thumbnail.length > 0) pictures.put(thumbnailName(name), thumbnail);
		return name;
	}

	public static String thumbnailName(String name) {
		return "th_" + name;
	}

	public byte[] picture(String name) {
		return pictures.get(name);
	}

	/** What the HTTP side serves at a path, or null (404). */
	public byte[] httpFile(String path) {
		if (path.equals("/member/data/school_info.csv." + schoolVersion)) return lines(schools);
		if (path.equals("/member/data/school_dept_info.csv." + departmentVersion)) return lines(departments);
		if (path.equals("/member/web/notice/notice.txt")) return notice.getBytes(StandardCharsets.UTF_8);
		if (path.startsWith("/member/")) return pictures.get(path.substring("/member/".length()));
		return null;
	}

	/** Phones the service has blocked: a join from them is refused (520). */
	public final java.util.Set<String> blockedPhones = ConcurrentHashMap.newKeySet();

	/** Pictures the game center's page had the app upload (POST game/photo), in order. */
	public final List<byte[]> gamePhotos = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The game center's pages (POST game/auth, auth2, gate) are a host program's: a plain page stands in for them. */
	public byte[] gamePage(String path, byte[] posted) {
		if (path.equals("/game/photo")) gamePhotos.add(posted);
		return ("<html><body>game center " + path.substring("/game/".length()) + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] lines(List<String> rows) {
		return (String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8);
	}

	// Data the school, friend and group requests share (JoinHandler, SettingHandler, OpenAddressHandler).

	private final AtomicLong nextLine = new AtomicLong(1);

	/** A new id for the lines kept here (school lines, invitations, groups). */
	public long nextLineId() {
		return nextLine.getAndIncrement();
	}

	/** The app's times are epoch seconds. */
	public static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** The school row (id|type|name|-|address1|address2|address3) of a school id, or null. */
	public String[] school(long schId) {
		for (String row : schools) {
			String[] f = row.split("\\|", -1);
			if (f[0].equals(String.valueOf(schId))) return f;
		}
		return null;
	}

	/** A department name, or "". */
	public String department(long deptId) {
		for (String row : departments) {
			String[] f = row.split("\\|", -1);
			if (f[0].equals(String.valueOf(deptId))) return f[1];
		}
		return "";
	}

	/** One school a member registered (the app's school line). */
	public static final class SchoolLine {
		public final long lineId;
		public final long memberId;
		public int schType;
		public long schId;
		public int schYear;
		public long schDeptId;
		/** School id, entrance year and 5-digit department in digits, as the app's people search builds it. */
		public long schMapId;
		public int authFlag;
		public int changes;
		public long insertTime = now();
		public long updateTime = insertTime;

		SchoolLine(long lineId, long memberId) {
			this.lineId = lineId;
			this.memberId = memberId;
		}
	}

	public final List<SchoolLine> schoolLines = new java.util.concurrent.CopyOnWriteArrayList<>();

	public SchoolLine addSchoolLine(long memberId) {
		SchoolLine line = new SchoolLine(nextLineId(), memberId);
		schoolLines.add(line);
		return line;
	}

	public List<SchoolLine> schoolLinesOf(long memberId) {
		List<SchoolLine> list = new ArrayList<>();
		for (SchoolLine l : schoolLines) if (l.memberId == memberId) list.add(l);
		return list;
	}

	public List<SchoolLine> schoolLinesAt(long schMapId) {
		List<SchoolLine> list = new ArrayList<>();
		for (SchoolLine l : schoolLines) if (l.schMapId == schMapId) list.add(l);
		return list;
	}

	/** One member's friend: type 0 friend, 1 bookmarked; a removed friend stays with deleted set (for list syncs). */
	public static final class Friend {
		public int type;
		public boolean deleted;
		public final long insertTime = now();
		public long updateTime = insertTime;
	}

	/** friends.get(a).get(b): b in a's friend list. */
	public final Map<Long, Map<Long, Friend>> friends = new ConcurrentHashMap<>();

	public Map<Long, Friend> friendsOf(long memberId) {
		return friends.computeIfAbsent(memberId, k -> new ConcurrentHashMap<>());
	}

	public boolean isFriend(long memberId, long otherId) {
		Friend f = friendsOf(memberId).get(otherId);
		return f != null && !f.deleted;
	}

	/** A school invitation a member sent to a phone number. */
	public static final class Invitation {
		public final long lineId;
		public final long fromMid;
		public final String phone;
		public String name = "";
		public long schMapId;
		public int schType;
		public int inviteType;
		public final long insertTime = now();

		Invitation(long lineId, long fromMid, String phone) {
			this.lineId = lineId;
			this.fromMid = fromMid;
			this.phone = phone;
		}
	}

	public final List<Invitation> invitations = new java.util.concurrent.CopyOnWriteArrayList<>();

	public Invitation addInvitation(long fromMid, String phone) {
		Invitation invitation = new Invitation(nextLineId(), fromMid, phone);
		invitations.add(invitation);
		return invitation;
	}

	/** Digits of a phone number, a leading 82 country code turned into 0. */
	public static String phoneKey(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return digits.startsWith("82") && digits.length() > 10 ? "0" + digits.substring(2) : digits;
	}

	public Member memberByPhoneKey(String phone) {
		String key = phoneKey(phone);
		if (key.isEmpty()) return null;
		for (Member m : members.values()) if (phoneKey(m.phone).equals(key)) return m;
		return null;
	}

	/** A group (kind 0) or company (kind 1) and its members. */
	public static final class Group {
		public final long grpId;
		public int kind;
		public String name = "";
		public String text = "";
		public int joinType;
		public long adminMid;
		/** A company's mail domain. */
		public String email = "";
		public String addr = "";
		public final long insertTime = now();
		public long updateTime = insertTime;
		public final Map<Long, GroupMember> members = new ConcurrentHashMap<>();
		public final List<String> subGroups = new java.util.concurrent.CopyOnWriteArrayList<>();

		Group(long grpId) {
			this.grpId = grpId;
		}
	}

	/** A member of a group: authType 1 member, 2 company mail not confirmed, 3 waiting for the admin, 100 invited. */
	public static final class GroupMember {
		public final long memberId;
		public int authType;
		public String email = "";
		public String subGroup = "";
		public long inviterMid;
		public int inviteType;
		public String message = "";
		public final long lineId;
		public final long insertTime = now();
		public long updateTime = insertTime;

		GroupMember(long memberId, long lineId) {
			this.memberId = memberId;
			this.lineId = lineId;
		}
	}

	public final Map<Long, Group> groups = new ConcurrentHashMap<>();

	public Group addGroup() {
		Group group = new Group(nextLineId());
		groups.put(group.grpId, group);
		return group;
	}

	/** Drops a member who leaves the service: its school lines, friend lists and group places go too. */
	public synchronized void removeMember(long id) {
		Member member = members.remove(id);
		if (member != null) membersByPhone.remove(member.phone);
		schoolLines.removeIf(l -> l.memberId == id);
		friends.remove(id);
		for (Map<Long, Friend> list : friends.values()) {
			Friend f = list.get(id);
			if (f != null) {
				f.deleted = true;
				f.updateTime = now();
			}
		}
		for (Group g : groups.values()) g.members.remove(id);
	}

	public GroupMember addGroupMember(Group group, long memberId) {
		GroupMember member = new GroupMember(memberId, nextLineId());
		group.members.put(memberId, member);
		return member;
	}

	// Notifications (129/11) and new marks (130/31) that the board, album and love requests leave for a member.

	/** One entry of a member's notification list: the JSON the app reads (noticeType, ownerMid, reqMid, ...). */
	public static final class Notice {
		public final long noticeId;
		public final long memberId;
		public final org.json.JSONObject json;

		Notice(long noticeId, long memberId, org.json.JSONObject json) {
			this.noticeId = noticeId;
			this.memberId = memberId;
			this.json = json;
		}
	}

	public final List<Notice> notices = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final AtomicLong nextNotice = new AtomicLong(1);

	/** Adds a notification for a member (its noticeId and insertTime are set here) and marks it new (NEW_NOTI_ID). */
	public Notice addNotice(long memberId, org.json.JSONObject json) {
		Notice notice = new Notice(nextNotice.getAndIncrement(), memberId, json);
		try {
			json.put("noticeId", notice.noticeId).put("insertTime", now());
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		notices.add(notice);
		setNewMark(memberId, "NEW_NOTI_ID", notice.noticeId);
		return notice;
	}

	/** newMarks.get(member): new-mark key (NEW_NOTI_ID, LAST_RECEIVED_PROPOSE_TIMESTAMP, ...) -> its newest value. */
	public final Map<Long, Map<String, Long>> newMarks = new ConcurrentHashMap<>();

	public void setNewMark(long memberId, String key, long value) {
		newMarks.computeIfAbsent(memberId, k -> new ConcurrentHashMap<>()).merge(key, value, Math::max);
	}
}
