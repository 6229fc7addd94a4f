/*
 * Static helpers for the talk feature that read the signed-in user's school lines and decide
 * whether chat actions are allowed, showing a GeneralNoticeDialog when they are not. Several
 * checks read MemberApp's userState school lines while holding MemberInfo.lock, which keeps them
 * in step with other code that locks on it. findMemberByNumber feeds isCertificatedMember, which
 * in turn backs checkCertificatedMemberPopup, while checkCertificatedGroup reads an OpenDbAgent
 * entry instead. The rest derives a grade and birth year from digits of a member number, opens
 * profile screens, and parses a school list JSON into OpenAddressDetail objects.
 */
package kr.co.sylatra.member.talk.agent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.profile.FriendProfileActivity;
import kr.co.sylatra.member.profile.MyProfileActivity;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAgent {

	private static void logd(String message) {
		Log.d("FriendAgent", message);
	}

	/**
	 * 회원 등급을 가져온다.
	 * 
	 * @param mid
	 *            회원 고유번호
	 * @return 회원 등급을 반환한다.
	 */
	public static int getMemberGrade(long mid) {
		// The grade is the first character of the member number's string form, e.g. a number
		// starting with 3 gives 3; getBirthYear's switch treats 1 to 4 as school levels.
		String midStr = TalkUtils.longToString(mid);
		String memberMark = midStr.substring(0, 1);
		return TalkUtils.toInt(memberMark);
	}

	public static String getBirthYear(long mid) {

		String yearStr = "";

		try {
			// Characters 10 to 13 of the member number are read as a year; a string shorter than
			// 14 characters makes substring throw, and the catch then returns the empty string.
			long year = TalkUtils.toLong(TalkUtils.longToString(mid).substring(10, 14));

			// A year below 1 returns empty before any grade offset is applied.
			if (year < 1) {
				return "";
			}

			// 1 - 초등학생
			// 2 - 중학생
			// 3 - 고등학생
			// 4 - 대학생

			long birthYear = 0;

			// Each grade subtracts a fixed age from that year, e.g. year 2010 with grade 3 gives
			// 1994; any other grade leaves birthYear at 0.
			switch (getMemberGrade(mid)) {
			case 1:
				birthYear = year - 7;
				break;
			case 2:
				birthYear = year - 13;
				break;
			case 3:
				birthYear = year - 16;
				break;
			case 4:
				birthYear = year - 19;
				break;
			default:
				break;
			}

			// Assuming a four-digit year string, characters 2 and 3 form the two-digit label, so
			// 1994 becomes "94년생".
			yearStr = TalkUtils.longToString(birthYear);
			yearStr = yearStr.substring(2, 4);
			yearStr = yearStr + "년생";

		} catch (Exception e) {
			// Any failure is only logged; the method then returns whatever yearStr last held.
			Log.e("FriendAgent", "getBirthYear()");
			;
		}

		return yearStr;
	}

	public static OpenAddressDetail findMemberByNumber(int id) {

		// Holding MemberInfo.lock for the whole scan keeps this read in step with other code that
		// locks on it.
		synchronized (MemberInfo.lock) {

			Vector<OpenAddressDetail> members = MemberApp.getInstance().userState.getSchoolLines();

			if (members == null) {
				return null;
			}

			for (OpenAddressDetail entry : members) {

				if (entry == null) {
					continue;
				}

				// Returns the first entry that has a mapped school (schMapId at least 1) and whose
				// schType equals the argument; the argument is compared with schType, not with a
				// member key.
				if ((entry.getSchMapId() >= 1) && (entry.getSchType() == id)) {
					return entry;
				}
			}
		}

		return null;
	}

	// 인증된 항목이 하나도 없으면 안내 팝업을 띄운다.
	public static boolean showCertificationDialog(Activity activity) {

		String message = "동창 인증을 받아야 채팅방 생성이\n가능합니다. 동창들에게 인증을\n요청하세요!";
		boolean flag = false;

		try {
			synchronized (MemberInfo.lock) {

				Vector<OpenAddressDetail> members = MemberApp.getInstance().userState.getSchoolLines();

				flag = false;

				// The user counts as certified if any school line has sortIndex 1; a null or empty
				// list leaves flag false.
				if ((members != null) && (members.size() > 0)) {

					for (OpenAddressDetail entry : members) {
						if (entry.getSortIndex() == 1) {
							flag = true;
							break;
						}
					}
				}

			}

			// Certified users get true with no dialog; otherwise the notice is shown and false is
			// returned.
			if (flag) {
				return flag;
			}

			final GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity, "알림", message);
			// ColorDrawable(0) gives the dialog window a fully transparent background.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.show();
			
			dialog.setOnDismissListener(new EmptyDismissListener());
			
		} catch (Exception e) {
			// Exceptions are logged and the current flag is returned.
			Log.e("FriendAgent", "isCertificatedMember()");
		}

		return flag;
	}

	/**
	 * Returns isCertificatedMember's result and, when false, shows a notice using customMessage,
	 * or the default certification text when customMessage is empty.
	 */
	public static boolean checkCertificatedMemberPopup(Activity activity, int mid, String customMessage) {

		boolean flag = isCertificatedMember(activity, mid);

		if (!flag) {

			try {

				final GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity, "알림", customMessage.equals("") ? "동창 인증을 받아야 채팅방 생성이\n가능합니다. 동창들에게 인증을\n요청하세요!" : customMessage);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
					}
					
				});

			} catch (Exception e) {
				Log.e("FriendAgent", "isCertificatedMemberAndPopup()");
				;
			}
		}

		return flag;
	}

	/**
	 * True only when findMemberByNumber finds an entry for this number and that entry's sortIndex
	 * is 1; no match gives false.
	 */
	public static boolean isCertificatedMember(Activity activity, int mid) {

		boolean flag = false;

		try {

			OpenAddressDetail entry = findMemberByNumber(mid);

			if (entry != null) {
				if (entry.getSortIndex() == 1) {
					flag = true;
				}
			}

			return flag;

		} catch (Exception e) {
			Log.e("FriendAgent", "isCertificatedMember()");
		}

		return flag;
	}

	/**
	 * 그룹 인증이 되어있는지를 확인하고 팝업창을 표시한다.
	 * 
	 * @param activity
	 *            해당 컨텍스트 액티비티
	 * @param roomOwnerMid
	 *            방장 고유번호
	 * @param roomId
	 *            방 고유번호
	 * @return 그룹 인증되어 있으면 true, 그렇지 않으면 false
	 */
	public static boolean checkCertificatedGroup(Activity activity, long roomOwnerMid, long roomId) {

		// Starts allowed; only certain retry counts below switch it off.
		boolean flag = true;

		Paging entry = OpenDbAgent.getExtraEntry(roomOwnerMid, roomId);

		String message = "모임 인증을 받아야 채팅방 생성이\n가능합니다. 모인원에게 인증을\n요청하세요!";

		// The retry count decides the outcome: no entry, 0, 1 or 3 allow entry without a dialog; 2
		// shows the pending-approval text and denies; any other value, e.g. 4, denies with the
		// default group text.
		if ((entry != null) && (entry.getRetryCount() != 0) && (entry.getRetryCount() != 1)) {
			if (entry.getRetryCount() == 2) {
				message = "승인대기 중입니다.\n승인 완료 후 채팅방에 입장 하실 수 있습니다.";
				flag = false;
			} else if (entry.getRetryCount() != 3) {
				flag = false;
			}
		}

		// Only a denied check shows a dialog, and the return value is the same whether or not the
		// dialog could be shown.
		if (!flag) {

			try {

				final GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity, "알림", message);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.show();
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
					}
					
				});

			} catch (Exception e) {
				Log.e("FriendAgent", "isCertificatedGroupAndPopup()");
				;
			}
		}

		return flag;
	}

	/**
	 * 회원이 채티방 입장이 가능한지를 체크한다. (대화 상대 목록에 인증되어 있는 회원이 있는지를 체크한다.)
	 * 
	 * @param member
	 *            회원 고유번호 (ALID)
	 * @param chattingMembers
	 *            채팅 참여 회원 목록
	 * @return 채팅 참여 가능하면 true, 그렇지 않으면 false
	 */
	public static boolean isChattingMember(long member, ArrayList chattingMembers) {

		boolean nReturn = false;

		// Member numbers below 1 or a null list return false without taking the lock.
		if ((member >= 1) && (chattingMembers != null)) {

			try {

				// 본인이면 항상 참여 가능
				if (member == MemberApp.getInstance().getMidKey()) {
					return true;
				}

				synchronized (MemberInfo.lock) {

					Vector<OpenAddressDetail> members = MemberApp.getInstance().userState.getSchoolLines();

					if ((members != null) && (members.size() >= 0)) {

						for (OpenAddressDetail entry : members) {
							
							// 본인 리스트가 동창이 아니면 가볍게 버림
							if (entry.getSortIndex() != 1) {
								continue;
							}

							// A match needs an item in chattingMembers with the same schType and
							// schId as one of the user's own certified lines, and that item must
							// itself have sortIndex 1; e.g. own line (type 2, id 500) matches an
							// item (2, 500, sortIndex 1).
							int count = entry.getSchType();
							long midKey = entry.getSchId();

							Iterator itr = chattingMembers.iterator();

							while (itr.hasNext()) {
								// Each element is cast to OpenAddressDetail; an element of another
								// type throws, and the catch turns that into false.
								OpenAddressDetail item = (OpenAddressDetail) itr.next();

								if ((count == item.getSchType()) && (midKey == item.getSchId()) && item.getSortIndex() == 1) {
									logd("서로 인증된 동창");
									return true;
								}
							}
						}
					}

				}

			} catch (Exception e) {
				Log.e("FriendAgent", "isChattingMember()");
			}
		}

		// Reached when no certified line matches, giving false.
		return nReturn;
	}

	/**
	 * 입력폼 이름의 사용자의 프로필 화면을 쉽게 연다.
	 * 
	 * @param context
	 *            해당 컨텍스트 액티비티
	 * @param midKey
	 *            회원 고유번호
	 * @param name
	 *            회원 이름
	 */
	public void openProfile(Activity context, long midKey, String name) {

		// Non-positive member numbers open nothing.
		if (midKey < 1) {
			return;
		}

		try {

			// A name equal to the unknown-user string, or an empty one, is treated as a member who
			// left: a toast is shown and no screen opens; a null name throws and is only logged.
			if (name.equals(MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name)) || name.equals("")) {
				TalkUtils.showShortToast(context.getString(R.string.msg_service_quit_member));
				return;
			}

			Intent i = new Intent();

			// The user's own number opens MyProfileActivity with no extra; anyone else opens
			// FriendProfileActivity with the number under "intent_midkey".
			if (midKey == MemberApp.getInstance().getMidKey()) {
				// 나의 프로필
				i.setClass(context, MyProfileActivity.class);
			} else {
				// 친구의 프로필
				i.setClass(context, FriendProfileActivity.class);
				i.putExtra("intent_midkey", midKey);
			}

			context.startActivity(i);

		} catch (Exception e) {
			Log.e("FriendAgent", "openProfileActivity()");
		}
	}

	// ##############################################
	// 학교 목록을 파싱한다.

	public static ArrayList parseSchoolList(String str) {

		// Null input returns null, malformed JSON returns null, and JSON without "schList" returns
		// an empty list because array starts empty.
		if (str != null) {

			ArrayList arr = new ArrayList();
			JSONArray array = new JSONArray();

			try {
				JSONObject json = new JSONObject(str);

				if (json.has("schList")) {
					array = json.getJSONArray("schList");
				}

			} catch (JSONException e) {
				Log.e("FriendAgent", "parseJson2AlMySchoolInfo()");
				return null;
			}

			// Elements that are not objects are logged and skipped, and entries parseSchool
			// rejects are dropped, so the result can be shorter than schList.
			for (int i = 0; i < array.length(); i++) {

				JSONObject item = null;

				try {
					item = array.getJSONObject(i);
				} catch (JSONException e) {
					Log.e("FriendAgent", "parseJson2AlMySchoolInfo()");
					continue;
				}

				OpenAddressDetail entry = parseSchool(item);

				if (entry != null) {
					arr.add(entry);
				}
			}

			return arr;
		}

		return null;
	}

	public static OpenAddressDetail parseSchool(JSONObject json) {

		// A null object gives null rather than an empty entry.
		if (json == null) {
			return null;
		}

		// Fields are read through the SafeJsonObject wrapper, each call given a default of 0, 0L
		// or an empty string.
		SafeJsonObject json2 = new SafeJsonObject(json);

		OpenAddressDetail entry = new OpenAddressDetail();

		try {

			// 학교 고유번호 (ALID)

			long schMapId = json2.getLongOr("schMapId", 0L);

			// 학교 구분타입

			int schType = json2.getIntOr("schType", 0);

			// 인증 플래그

			int authFlag = json2.getIntOr("authFlag", 0);

			// 학교 고유번호 (ORID)

			long schId = json2.getLongOr("schId", 0L);

			// 친구 인증 회원 수

			int schFriendCnt = json2.getIntOr("schFriendCnt", 0);

			// 학교 약칭

			String schShortName = json2.getStringOr("schShortName", "");

			// 학과 고유번호

			long schDeptId = json2.getLongOr("schDeptId", 0L);

			// 학과 입학연도

			int schYear = json2.getIntOr("schYear", 0);

			// 학교 이름

			String schName = json2.getStringOr("schName", "");

			// 학과 이름

			String schDeptName = json2.getStringOr("schDeptName", "");

			// 학교 학과별 이름

			String schDeptShortName = json2.getStringOr("schDeptShortName", "");

			// 학교 회원 수

			int schMemberCnt = json2.getIntOr("schMemberCnt", 0);

			// 라인 고유번호

			long entryKey = json2.getLongOr("lineId", 0L);

			// The "lineId" key is stored through setLineId; all thirteen values are set only after
			// every read has succeeded.
			entry.setSchMapId(schMapId);
			entry.setSchId(schId);
			entry.setSchType(schType);
			entry.setSchName(schName);
			entry.setSchShortName(schShortName);
			entry.setSchFriendCnt(schFriendCnt);
			entry.setSchMemberCnt(schMemberCnt);
			entry.setSchYear(schYear);
			entry.setAuthFlag(authFlag);
			entry.setLineId(entryKey);
			entry.setSchDeptId(schDeptId);
			entry.setSchDeptName(schDeptName);
			entry.setSchDeptShortName(schDeptShortName);

		} catch (JSONException e) {
			// A JSONException from any read discards the partly built entry and returns null,
			// which parseSchoolList then drops.
			Log.e("FriendAgent", "parseJson2MySchoolInfo()");
			return null;
		}

		return entry;
	}

}
