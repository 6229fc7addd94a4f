/*
 * Stand-in server's memory (see StandInServer): members, SMS codes, uploaded pictures, the school and department
 * lists with their versions, and the notice file. Parts keep their own data in their handler files.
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

	/** School rows as DBUpdateAct reads them: id|type|name|-|address1|address2|address3. */
	public final List<String> schools = new ArrayList<>(List.of(
			"101|1|Hanbit Elementary School|-|Seoul|Jongno-gu|1 Main St",
			"201|2|Hanbit Middle School|-|Seoul|Jongno-gu|2 Main St",
			"301|3|Hanbit High School|-|Seoul|Mapo-gu|3 River Rd",
			"401|4|Hanbit University|-|Busan|Haeundae-gu|4 Sea Rd"));
	/** Department rows: id|name. */
	public final List<String> departments = new ArrayList<>(List.of("1|Computer Science", "2|Mathematics", "3|Korean Literature"));
	public volatile long schoolVersion = 1400000000L;
	public volatile long departmentVersion = 1400000000L;
	/** notice.txt: starttime/endtime lines (epoch seconds), then the text after a line "string". */
	public volatile String notice = "starttime:0\nendtime:0\n";

	public Member member(long id) {
		return members.get(id);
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

	private static byte[] lines(List<String> rows) {
		return (String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8);
	}
}
