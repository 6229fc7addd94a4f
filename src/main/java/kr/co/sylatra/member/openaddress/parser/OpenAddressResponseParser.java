/*
 * Turns server acknowledgement packets for the open address book screens into model objects,
 * stored state and UI reactions. Most handlers first require the packet's count to be 1. They then
 * parse the second payload as JSON and compare its caller field with the callerClassName argument,
 * so a response only acts on the screen that asked for it. Parsed members, schools and groups move
 * on as Handler messages carrying DBLoadParams or DBSaveParams, as writes through MemberApp's
 * addressWorker, userState or OpenDbAgent, or as toasts, dialogs and runnables posted with
 * runOnUiThread. The per-entry helpers return null on a JSON type error, and the list handlers
 * skip those entries.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import kr.co.valtalia.data.LongIntMap;
import kr.co.valtalia.data.LongLongMap;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.protocol.messages.AlbumTimestampListAck;
import kr.co.valtalia.common.protocol.packet.RequestPhoneNumberAck;
import kr.co.valtalia.common.protocol.packet.UploadPhoneBookAck;
import kr.co.valtalia.common.protocol.friend.OneToOneChatAck;
import kr.co.valtalia.common.protocol.packet.FriendListAck;
import kr.co.valtalia.common.protocol.packet.ReadRecordSeven;
import kr.co.valtalia.common.protocol.packet.ReadRecordTwo;
import kr.co.valtalia.common.protocol.friend.RequestFriendAck;
import kr.co.valtalia.common.protocol.message.AuthGroupUserAck;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.valtalia.common.protocol.message.GroupInfoAck;
import kr.co.valtalia.common.protocol.message.GroupUserListAck;
import kr.co.valtalia.common.protocol.message.RecommendGroupListAck;
import kr.co.valtalia.common.protocol.message.SubGroupListAck;
import kr.co.valtalia.common.protocol.packet2.CheckGroupCodeAck;
import kr.co.valtalia.common.protocol.packet2.RequestAuthSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.RecommendFriendListAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateListAck;
import kr.co.valtalia.common.protocol.packet2.SchoolTimestampListAck;
import kr.co.valtalia.common.protocol.message3.IntTrailerMessage;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.address.AddressDBData;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.join.school.data.NameIdPair;
import kr.co.sylatra.member.love.SecretConfessOnesLoveActivity;
import kr.co.sylatra.member.love.model.Summary;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;
import kr.co.sylatra.member.openaddress.database.DBLoadParams;
import kr.co.sylatra.member.openaddress.database.DBSaveParams;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.model.SubGroupInfo;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no parsed state between calls: every handler builds its own lists and passes them on. The
 * only fields are the log tag and a fixed request key.
 */
public class OpenAddressResponseParser {

	public final String tag = OpenAddressResponseParser.class.getSimpleName();
	
	private final String className;
	
	public OpenAddressResponseParser() {
		// The fixed value is used only by parseMySchoolList, as the key of a boolean flag in the
		// request JSON, so changing it changes which request flag is read there.
		this.className = "CallSchoolMateList";
	}
	
	/**
	 * Parses a school mate list response for one school tab into OpenAddressMemberInfo entries and
	 * a phone-open map, then hands them to the handler for database work. school_type in the
	 * request JSON picks the tab (1 to 4). Any nonzero tab lets the response through even when
	 * caller differs from callerClassName, while tab 0 needs a caller match. On any exception the
	 * stack trace is printed and no handler message is sent, so the tab's pending flag is left as
	 * it was.
	 */
	public void parseSchoolMateList(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			SchoolMateListAck settingsAckTwo, Handler handler, String callerClassName) {
		String jsonData = settingsAckTwo.first.getString();
		Log.e(tag, "parseJson2AllMySchoolMateInfo resultMsg = " + jsonData);
		
		// Only count 1 is handled; any other value returns without touching the fragment or the
		// handler.
		int opCode = settingsAckTwo.count;
		if (1 == opCode) {
			
			try {

				JSONObject schoolJsonObject = new JSONObject(jsonData);
				SafeJsonObject schoolObject = new SafeJsonObject(schoolJsonObject);
				
				// The second payload is parsed apart from the response body in first; it supplies
				// the caller and school_type values read below.
				String callerReq = settingsAckTwo.second.getString();
				JSONObject callerReqObject = new JSONObject(callerReq);
				SafeJsonObject callerSafeReqObject = new SafeJsonObject(callerReqObject);
				
				String caller = callerSafeReqObject.getStringOr("caller", "");
				int schoolTapIndex = callerSafeReqObject.getIntOr("school_type", 0);
				
				if (caller.equals(callerClassName) || 0 != schoolTapIndex) {
					Vector<OpenAddressMemberInfo> memberList = new Vector<OpenAddressMemberInfo>();
					LongIntMap phoneOpenMap = new LongIntMap();
					
					// Both maxima start at 0, so if no entry carries an updateTime the handler
					// receives 0 for them.
					long lastTimestampPhoneOpenFlag = 0;
					long lastTimestampMySchoolMate = 0;
					long schMapId = 0;

					schMapId = schoolObject.getLongOr("schMapId", 0);
					JSONArray itemArray = schoolObject.getJsonArrayOrNull("phoneOpenList");
					long mid = 0;
					long currTimeStamp = 0;
					if (itemArray != null) {
						int indexCount = itemArray.length();
						// Each entry maps midKey to phoneOpenFlag and raises
						// lastTimestampPhoneOpenFlag to the largest updateTime seen; for
						// updateTimes 100, 250 and 180 the result is 250. An entry without midKey
						// is stored under key 0.
						for (int index = 0; index < indexCount; index++) {
							JSONObject jsonObjectInfo = itemArray.getJSONObject(index);
							SafeJsonObject tmpObject = new SafeJsonObject(jsonObjectInfo);
							
							mid = tmpObject.getLongOr("midKey", 0);
							int phoneOpenFlag = tmpObject.getIntOr("phoneOpenFlag", 0);
							currTimeStamp = tmpObject.getLongOr("updateTime", 0);
							
							if (currTimeStamp > lastTimestampPhoneOpenFlag) {
								lastTimestampPhoneOpenFlag = currTimeStamp;
							}
							
							phoneOpenMap.put(mid, phoneOpenFlag);
						}
					}
					
					itemArray = schoolObject.getJsonArrayOrNull("schMateList");
					if (itemArray != null) {
						int indexCount = itemArray.length();
						// Each mate entry becomes one OpenAddressMemberInfo for the tab.
						// phoneOpenFlag is set to 0 on the entry rather than taken from
						// phoneOpenMap, which travels separately in DBLoadParams.
						for (int index = 0; index < indexCount; index++) {
							JSONObject jsonObjectInfo = itemArray.getJSONObject(index);
							SafeJsonObject tmpObject = new SafeJsonObject(jsonObjectInfo);
							
							int memberFlag = tmpObject.getIntOr("memberFlag", 0);
							int delFlag = tmpObject.getIntOr("delFlag", 0);
							int authFlag = tmpObject.getIntOr("authFlag", 0);
							long insertTime = tmpObject.getLongOr("insertTime", 0);
							String countryNumber = tmpObject.getStringOr("countryNumber", "");
							long midKey2 = tmpObject.getLongOr("midKey", 0);
							String memberTalk = tmpObject.getStringOr("memberTalk", "");
							int joinFlag = tmpObject.getIntOr("joinFlag", 0);
							int inviteFlag = tmpObject.getIntOr("inviteFlag", 0);
							String memberName = tmpObject.getStringOr("memberName", "");
							String phoneNumber = tmpObject.getStringOr("phoneNumber", "");
							String imageName = tmpObject.getStringOr("imageName", "");
							int reqFlag = tmpObject.getIntOr("reqFlag", 0);
							int resFlag = tmpObject.getIntOr("resFlag", 0);
							currTimeStamp = tmpObject.getLongOr("updateTime", 0);
							
							OpenAddressMemberInfo memberInfo = new OpenAddressMemberInfo();
							
							// school tab 1..4 maps to the list type flags 0x04..0x20
							int ownerType = 0;
							// Tab 3 gives ownerType 0x10 (16); tab 0 or any value outside 1 to 4
							// leaves it 0.
							switch (schoolTapIndex) {
								case 1: ownerType |= 0x04; break;
								case 2: ownerType |= 0x08; break;
								case 3: ownerType |= 0x10; break;
								case 4: ownerType |= 0x20; break;
								default: break;
							}
							memberInfo.setFriendType(0);
							memberInfo.setListType(ownerType);
							memberInfo.setMemberFlag(memberFlag);
							memberInfo.setDeleteFlag(delFlag);
							memberInfo.setAuthFlag(authFlag);
							memberInfo.setInsertTime(insertTime);
							memberInfo.setCountyNumber(countryNumber);
							memberInfo.setMidKey(midKey2);
							memberInfo.setPhoneOpenFlag(0);
							memberInfo.setMemberTalk(memberTalk);
							memberInfo.setJoinFlag(joinFlag);
							memberInfo.setInviteFlag(inviteFlag);
							memberInfo.setMemberName(memberName);
							memberInfo.setPhoneNumber(phoneNumber);
							memberInfo.setImageName(imageName);
							memberInfo.setReqFlag(reqFlag);
							memberInfo.setResFlag(resFlag);
							memberInfo.setUpdateTime(currTimeStamp);
							memberInfo.setSchoolList(String.valueOf(schMapId));
							
							// Paging repeats the member's values under its own field names:
							// pageSize holds ownerType, totalCount holds midKey, cursor holds
							// schMapId, retryCount holds authFlag and pageNo holds delFlag. Code
							// that reads these options sees those meanings, not paging ones.
							Paging paging = new Paging();
							paging.setPageSize(ownerType);
							paging.setTotalCount(midKey2);
							paging.setCursor(schMapId);
							paging.setPageSize(ownerType);
							paging.setRetryCount(authFlag);
							paging.setPageNo(delFlag);
							paging.setLastWrite(insertTime);
							paging.setMinIndex(currTimeStamp);
							paging.setRequestFlag(reqFlag);
							paging.setResponseFlag(resFlag);
							paging.setJoinFlag(joinFlag);
							paging.setInviteFlag(inviteFlag);
							memberInfo.setOptions(paging);
							
							// A single OpenAddressDetail that carries only schMapId links the
							// member to its school.
							OpenAddressDetail detailInfo = new OpenAddressDetail();
							detailInfo.setSchMapId(schMapId);
							
							memberInfo.getItems().add(detailInfo);
							
							memberList.add(memberInfo);
							
							if(currTimeStamp > lastTimestampMySchoolMate)
								lastTimestampMySchoolMate = currTimeStamp;
						}
					}
					
					// preTimestamp is the stored last timestamp for the tab; for a tab outside 1
					// to 4 it stays 0 and no pending flag is cleared.
					long preTimestamp = 0;
					
					switch (schoolTapIndex) {
						case 1: {
							preTimestamp = PreferenceUtils.getLong(activity, "pref_elementary_last_timestamp");
							fragment.setElementaryPending(false);
							break;
						}
						case 2: {
							preTimestamp = PreferenceUtils.getLong(activity, "pref_middle_last_timestamp");
							fragment.setMiddlePending(false);
							break;
						}
						case 3: {
							preTimestamp = PreferenceUtils.getLong(activity, "pref_high_last_timestamp");
							fragment.setHighPending(false);
							break;
						}
						case 4: {
							preTimestamp = PreferenceUtils.getLong(activity, "pref_university_last_timestamp");
							fragment.setUniversityPending(false);
							break;
						}
					}
					
					// The in-memory flag is loaded from pref_show_popup4. When both are false, the
					// popup runnable is posted to the UI thread and the preference is set to true,
					// so later responses skip it.
					if (fragment.isPopup4Shown() == false) {
						boolean showPopup4 = PreferenceUtils.getBoolean(activity, "pref_show_popup4");
						fragment.setPopup4Shown(showPopup4);
						if (fragment.isPopup4Shown() == false) {
							fragment.setPopup4Shown(true);
							activity.runOnUiThread(new PopupShowRunnable(this, activity));
							PreferenceUtils.setBoolean(activity, "pref_show_popup4", true);
						}
					}
					
					// With entries, message 2 is sent at once with an AddressDBData built over the
					// same list. With none, message 0 is sent after 300 ms with null dbData.
					// removeMessages(0) first drops any queued message 0, so several empty
					// responses in a row collapse into one.
					if (memberList.size() > 0) {
						AddressDBData dbData = new AddressDBData(memberList, schMapId, false, handler);
						DBLoadParams dbLoadParams = new DBLoadParams(activity, fragment, schoolTapIndex, schMapId, preTimestamp,
								lastTimestampMySchoolMate, lastTimestampPhoneOpenFlag, memberList, phoneOpenMap, dbData);
						
						Message msg = new Message();
						msg = new Message();
						msg.what = 2;
						msg.obj = dbLoadParams;
						handler.sendMessage(msg);
					} else {
						Log.w(tag, "4 go SEND_MSG_COMPLETE_SCHOOL_TASK");
						DBLoadParams dbLoadParams = new DBLoadParams(activity, fragment, schoolTapIndex, schMapId, preTimestamp, 
								lastTimestampMySchoolMate, lastTimestampPhoneOpenFlag, memberList, phoneOpenMap, null);
						
						Message msg = new Message();
						msg.what = 0;
						msg.obj = dbLoadParams;
						handler.removeMessages(0);
						handler.sendMessageDelayed(msg, 300);
					}
					
					// Phone-open flags go to addressWorker only when phoneOpenList was present and
					// non-empty, and only after the handler message is queued.
					if(phoneOpenMap.size() > 0)
						MemberApp.getInstance().addressWorker.updatePhoneOpenFlags(phoneOpenMap, schoolTapIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the friend list response into OpenAddressMemberInfo entries with list type 2 and
	 * queues them on the handler, using the same immediate message 2 or delayed message 0 as
	 * parseSchoolMateList. The response passes when caller matches or school_type is 100.
	 */
	public void parseFriendList(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			FriendListAck readSchoolAckNine, Handler handler, String callerClassName) {
		long midKey = 0;
		
		String jsonData = readSchoolAckNine.first.getString();
		Log.e(tag, "parseJson2AllFriendList resultMsg = " + jsonData);
		
		int opCode = readSchoolAckNine.count;
		
		try {
			if (1 == opCode) {
				JSONObject jsonObject = new JSONObject(jsonData);
				SafeJsonObject schoolObject = new SafeJsonObject(jsonObject);
				
				String callerReq = readSchoolAckNine.second.getString();
				JSONObject callerReqObject = new JSONObject(callerReq);
				SafeJsonObject callerSafeReqObject = new SafeJsonObject(callerReqObject);
				
				String caller = callerSafeReqObject.getStringOr("caller", "");
				int schoolTapIndex = callerSafeReqObject.getIntOr("school_type", 0);
				
				if (caller.equals(callerClassName) || 100 == schoolTapIndex) {
					Vector<OpenAddressMemberInfo> memberList = new Vector<OpenAddressMemberInfo>();
					
					long lastTimestamp = 0;
					long lastTimestamp_preTimestamp = 0;
					long schMapId = 0;
					
					// The maximum starts from the response's own lastTimestamp and is raised by
					// entry updateTimes; with lastTimestamp 400 and entries at 350 and 520 it ends
					// at 520.
					lastTimestamp_preTimestamp = schoolObject.getLongOr("lastTimestamp", 0);
					schMapId = schoolObject.getLongOr("schMapId", 0);
					
					JSONArray itemArray = schoolObject.getJsonArrayOrNull("friendList");
					if (itemArray != null) {
						int indexCount = itemArray.length();
						for (int index = 0; index < indexCount; index++) {
							JSONObject jsonObjectInfo = itemArray.getJSONObject(index);
							SafeJsonObject tmpObject = new SafeJsonObject(jsonObjectInfo);
							
							midKey = tmpObject.getLongOr("midKey", 0);
							String memberName = tmpObject.getStringOr("memberName", "");
							String memberTalk = tmpObject.getStringOr("memberTalk", "");
							String imageName = tmpObject.getStringOr("imageName", "");
							String phoneNumber = tmpObject.getStringOr("phoneNumber", "");
							int phoneOpenFlag = tmpObject.getIntOr("phoneOpenFlag", 0);
							int memberFlag = tmpObject.getIntOr("memberFlag", 0);
							int delFlag = tmpObject.getIntOr("delFlag", 0);
							long insertTime = tmpObject.getLongOr("insertTime", 0);
							long currTimeStamp = tmpObject.getLongOr("updateTime", 0);
							int birthday = tmpObject.getIntOr("birthday", 0);
							int friendType = tmpObject.getIntOr("friendType", 0);
							
							OpenAddressMemberInfo memberInfo = new OpenAddressMemberInfo();
							// friendType is set to 2 here and overwritten below, so its final
							// value comes from the delete check.
							memberInfo.setListType(2);
							memberInfo.setFriendType(2);
							memberInfo.setMidKey(midKey);
							memberInfo.setMemberName(memberName);
							memberInfo.setMemberTalk(memberTalk);
							memberInfo.setImageName(imageName);
							memberInfo.setPhoneNumber(phoneNumber);
							memberInfo.setPhoneOpenFlag(phoneOpenFlag);
							memberInfo.setMemberFlag(memberFlag);
							memberInfo.setDeleteFlag(delFlag);
							memberInfo.setInsertTime(insertTime);
							memberInfo.setUpdateTime(currTimeStamp);
							memberInfo.setBirthday(birthday);
							memberInfo.setSchoolList(String.valueOf(schMapId));

							// For the friend tab (school_type 100) ownerType stays 0, so the
							// paging pageSize is 0; tabs 1 to 4 give the same flags as in
							// parseSchoolMateList.
							int ownerType = 0;
							
							switch (schoolTapIndex) {
								case 1: ownerType |= 0x04; break;
								case 2: ownerType |= 0x08; break;
								case 3: ownerType |= 0x10; break;
								case 4: ownerType |= 0x20; break;
								default: break;
							}
							
							// Here columns carries phoneOpenFlag, a value the school mate paging
							// does not set.
							Paging paging = new Paging();
							paging.setPageSize(ownerType);
							paging.setTotalCount(midKey);
							paging.setCursor(schMapId);
							paging.setColumns(phoneOpenFlag);
							paging.setPageNo(delFlag);
							paging.setLastWrite(insertTime);
							paging.setMinIndex(currTimeStamp);
							memberInfo.setOptions(paging);
							
							// A deleted entry (delFlag 1) always gets friend type 0, whatever its
							// friendType.
							if(delFlag == 1) {
								memberInfo.setFriendType(0);
							} else {
								memberInfo.setFriendType(friendType);
							}
							
							memberList.add(memberInfo);
							
							if(currTimeStamp > lastTimestamp_preTimestamp)
								lastTimestamp_preTimestamp = currTimeStamp;
						}
					}
					
					// The stored friend timestamp is read and the pending flag cleared whether or
					// not the list is empty, but only when every entry parsed without an
					// exception.
					lastTimestamp = PreferenceUtils.getLong(activity, "pref_friend_last_timestamp");
					fragment.setFriendPending(false);
					
					if (memberList.size() > 0) {
						AddressDBData dbData = new AddressDBData(memberList, schMapId, false, handler);
						// This DBLoadParams form takes no schMapId or phone-open map; the stored
						// timestamp and the response maximum are passed in that order.
						DBLoadParams dbLoadParams = new DBLoadParams(activity, fragment, schoolTapIndex, lastTimestamp, lastTimestamp_preTimestamp, memberList, dbData);
						
						Message msg = new Message();
						msg = new Message();
						msg.what = 2;
						msg.obj = dbLoadParams;
						handler.sendMessage(msg);
					} else {
						Log.w(tag, "3 go SEND_MSG_COMPLETE_SCHOOL_TASK");
						DBLoadParams dbLoadParams = new DBLoadParams(activity, fragment, schoolTapIndex, lastTimestamp, lastTimestamp_preTimestamp, memberList, null);
						
						Message msg = new Message();
						msg = new Message();
						msg.what = 0;
						msg.obj = dbLoadParams;
						handler.removeMessages(0);
						handler.sendMessageDelayed(msg, 300);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the user's own school list, publishes it to userState, the fragment and
	 * addressWorker, and may start loading a school tab. Nothing happens unless count is 1 and the
	 * body is a non-empty string, and a missing schList skips every step.
	 */
	public void parseMySchoolList(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			MySchoolListAck addressAckSeven, String callerClassName) {
		String jsonData = addressAckSeven.first.getString();
		Log.e(tag, "parse2JsonMyShcoolList resultMsg = " + jsonData);
		
		int number = addressAckSeven.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			try {
				if (len > 0) {
					String callerData = addressAckSeven.second.getString();
					JSONObject jsonCallRootObj = new JSONObject(callerData);
					SafeJsonObject schoolRootObject = new SafeJsonObject(jsonCallRootObj);
					
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject schoolObject = new SafeJsonObject(jsonRootObj);
					
					JSONArray schoolArray = schoolObject.getJsonArrayOrNull("schList");
					
					if (schoolArray != null) {
						Vector<OpenAddressDetail> schoolMateList = new Vector<OpenAddressDetail>();
						for (int index = 0; index < schoolArray.length(); index++) {
							JSONObject jsonSchoolObj = schoolArray.getJSONObject(index);
							SafeJsonObject schoolJsonObject = new SafeJsonObject(jsonSchoolObj);
							
							long schMapId = schoolJsonObject.getLongOr("schMapId", 0);
							int schoolType = schoolJsonObject.getIntOr("schType", 0);
							int authFlag = schoolJsonObject.getIntOr("authFlag", 0);
							long schoolId = schoolJsonObject.getLongOr("schId", 0);
							int memberCount = schoolJsonObject.getIntOr("schFriendCnt", 0);
							String shortName = schoolJsonObject.getStringOr("schShortName", "");
							long deptId = schoolJsonObject.getLongOr("schDeptId", 0);
							int year = schoolJsonObject.getIntOr("schYear", 0);
							String name = schoolJsonObject.getStringOr("schName", "");
							String deptName = schoolJsonObject.getStringOr("schDeptName", "");
							String deptShortName = schoolJsonObject.getStringOr("schDeptShortName", "");
							int totalCount = schoolJsonObject.getIntOr("schMemberCnt", 0);
							long lineId = schoolJsonObject.getLongOr("lineId", 0);
							
							OpenAddressDetail detailInfo = new OpenAddressDetail();
							detailInfo.setAuthFlag(authFlag);
							detailInfo.setSchMapId(schMapId);
							detailInfo.setSchoolType(schoolType);
							detailInfo.setSchoolId(schoolId);
							detailInfo.setFriendCount(memberCount);
							detailInfo.setShortName(shortName);
							detailInfo.setDeptId(deptId);
							detailInfo.setYear(year);
							detailInfo.setName(name);
							detailInfo.setDeptName(deptName);
							detailInfo.setDeptShortName(deptShortName);
							detailInfo.setMemberCount(totalCount);
							detailInfo.setLineId(lineId);
							
							schoolMateList.add(detailInfo);
						}
						// userState and the fragment get the vector before the caller check, so
						// every school list response updates them, not only those this screen
						// asked for.
						MemberApp.getInstance().userState.updateSchoolLines(schoolMateList);
						
						fragment.setMembers(schoolMateList);
						
						String reqCaller = schoolRootObject.getStringOr("caller", "");
						// The flag is read under the key held in className and is false when
						// absent; in that case no tab load starts and the adapter is refreshed
						// instead.
						boolean getAllSchoolMateFirst = schoolRootObject.getBooleanOr(className, false);
						
						if(callerClassName.equalsIgnoreCase(reqCaller)) {
							fragment.setEmptyFlag(schoolMateList.size() == 0);
							
							// With no school tab selected yet, the first usable school decides the
							// tab; if none qualifies, nothing is activated even when the flag is
							// set.
							if(false == fragment.isSchoolTabSelected()) {
								// pick the first school that has ids and a name
								OpenAddressDetail selInfo = null;
								Iterator iterator = fragment.getMembers().iterator();
								while (iterator.hasNext()) {
									OpenAddressDetail info = (OpenAddressDetail) iterator.next();
									if(0 < info.getSchMapId() && 0 < info.getSchoolId() && !TextUtils.isEmpty(info.getSchoolName())) {
										selInfo = info;
										break;
									}
								}
								
								if(null != selInfo && getAllSchoolMateFirst) {
									fragment.activateSchoolType(selInfo.getSchoolType(), false);
								}
							}
							else {
								// A selected tab of 0 is treated as tab 1. Tab 100 reloads the
								// friend list from timestamp 0 instead of activating a school
								// type.
								int schoolFlag = fragment.getSelectedTab();
								if(0 == schoolFlag) schoolFlag = 1;
								if(getAllSchoolMateFirst) {
									if(100 == fragment.getSelectedTab())
										fragment.requestFriendList(0L);
									else
										fragment.activateSchoolType(schoolFlag, false);
								}
							}	
						}
						
						if (schoolMateList.size() > 0) {
							MemberApp.getInstance().addressWorker.updateSchoolList(schoolMateList);
						}
						schoolMateList.clear();
						
						// The adapter is refreshed only when the flag did not ask for a tab load.
						if((false == getAllSchoolMateFirst) && null != fragment.getAdapter()) {
							fragment.getAdapter().notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a vector of NameIdPair from newmarkList, pairing newmarkKey with newmarkValue. It
	 * never returns null: bad JSON or a missing array gives an empty vector, and a failure partway
	 * through keeps the pairs added before it.
	 */
	public Vector parseNewmarkList(String jsonData) {
		Vector<NameIdPair> itemList = new Vector<NameIdPair>();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			SafeJsonObject safeJsonObject = new SafeJsonObject(jsonObject);
			
			JSONArray itemArray = safeJsonObject.getJsonArrayOrNull("newmarkList");
			
			if (itemArray != null) {
				for (int index = 0; index < itemArray.length(); index++) {
					jsonObject = itemArray.getJSONObject(index);
					safeJsonObject = new SafeJsonObject(jsonObject);
					
					String key = safeJsonObject.getStringOr("newmarkKey", "");
					long value = safeJsonObject.getLongOr("newmarkValue", 0);
					itemList.add(new NameIdPair(key, value));
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return itemList;
	}
	
	/**
	 * On count 1 with a non-empty body and a matching caller, posts CertificateToastRunnable to
	 * the UI thread. The body is only checked for length; its content is not read.
	 */
	public void parseRequestAuthSchoolMate(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			RequestAuthSchoolMateAck libiAckEleven, String callerClassName) {
		String jsonData = libiAckEleven.first.getString();
		Log.e(tag, "parseJson2RequestAuthSchoolMate resultMsg = " + jsonData);
		
		int number = libiAckEleven.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					String callerReq = libiAckEleven.second.getString();
					JSONObject jsonCallReqObj = new JSONObject(callerReq);
					SafeJsonObject schoolMateInfoReqObject = new SafeJsonObject(jsonCallReqObj);
					
					String caller = schoolMateInfoReqObject.getStringOr("caller", "");
					
					if (caller.equals(callerClassName)) {
						activity.runOnUiThread(new CertificateToastRunnable(this, activity));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The IntTrailerMessage gives the body in header10, the request JSON in body and the result
	 * code in length. The toast is made on the calling thread rather than posted, so this method
	 * needs a thread with a Looper, as Toast does.
	 */
	public void parseExSmsSend(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			IntTrailerMessage exSmsAckTwo, String callerClassName) {
		String jsonData = exSmsAckTwo.header10.getString();
		Log.e(tag, "parse2JsonExSMSSend resultMsg = " + jsonData);
		
		int number = exSmsAckTwo.length;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					String callerReq = exSmsAckTwo.body.getString();
					JSONObject jsonCallReqObj = new JSONObject(callerReq);
					SafeJsonObject schoolMateInfoReqObject = new SafeJsonObject(jsonCallReqObj);
					
					String caller = schoolMateInfoReqObject.getStringOr("caller", "");
					
					if (caller.equals(callerClassName)) {
						Toast.makeText(activity, activity.getString(R.string.msg_succeed_send_sms), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Chooses a UI reaction by count: 1 posts ExchangePhoneToastRunnable, 517 posts
	 * ContactRequestDialogRunnable and 560 posts ContactOverSendDialogRunnable, each only for a
	 * matching caller. Every other count is ignored, and for 517 and 560 the body is not examined.
	 */
	public void parseRequestExchangePhonenumber(OpenAddressActivityGroup activity,
			OpenAddressFriendFragment fragment, RequestExchangePhoneNumberAck buddyPhoneNumberAckTwelve, String callerClassName) {
		String jsonData = buddyPhoneNumberAckTwelve.first.getString();
		Log.e(tag, "parse2JsonRequestExchangePhonenumber resultMsg = " + jsonData);
		
		int number = buddyPhoneNumberAckTwelve.count;
		if (number == 1) {
			if (jsonData != null) {
				int len = jsonData.length();
				
				try {
					if (len > 0) {
						String callerReq = buddyPhoneNumberAckTwelve.second.getString();
						JSONObject jsonCallReqObj = new JSONObject(callerReq);
						SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
						
						String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
						
						if (caller.equals(callerClassName)) {
							activity.runOnUiThread(new ExchangePhoneToastRunnable(this, activity));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (number == 517) {
			try {
				String callerReq = buddyPhoneNumberAckTwelve.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					activity.runOnUiThread(new ContactRequestDialogRunnable(this, activity));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (number == 560) {
			try {
				String callerReq = buddyPhoneNumberAckTwelve.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					activity.runOnUiThread(new ContactOverSendDialogRunnable(this, activity));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Count 1 shows the one-to-one request success toast and count 555 shows the
	 * req_friend_over_message toast, both only for a matching caller. Both branches parse the body
	 * before the caller check, so a body that is not valid JSON suppresses the toast.
	 */
	public void parseRequestOntoOneChat(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, OneToOneChatAck userGroupAckE, String callerClassName) {
		String jsonData = userGroupAckE.first.getString();
		Log.e(tag, "parseJson2RequestOntoOneChat resultMsg = " + jsonData);
		
		int number = userGroupAckE.count;
		if (number == 1) {
			if (jsonData != null) {
				int len = jsonData.length();
				
				try {
					if (len > 0) {
						JSONObject jsonRootObj = new JSONObject(jsonData);
						SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
						
						String callerReq = userGroupAckE.second.getString();
						JSONObject jsonCallReqObj = new JSONObject(callerReq);
						SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
						
						String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
						
						if (caller.equals(callerClassName)) {
							Toast.makeText(activity, activity.getString(R.string.msg_succeed_one_to_one_req_chat), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (number == 555) {
			try {
				JSONObject jsonRootObj = new JSONObject(jsonData);
				SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
				
				String callerReq = userGroupAckE.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					Toast.makeText(activity, activity.getString(R.string.req_friend_over_message), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * For a matching caller, stores groupCode under pref_recommend_check_group_code (0 when
	 * absent), then reacts according to the request's init flag, which is true when absent.
	 */
	public void parseCheckGroupCode(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, CheckGroupCodeAck responseTwo, String callerClassName) {
		String jsonData = responseTwo.first.getString();
		Log.e(tag, "parseJson2CheckGroupCode resultMsg = " + jsonData);
		
		int number = responseTwo.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
					
					String callerReq = responseTwo.second.getString();
					JSONObject jsonCallReqObj = new JSONObject(callerReq);
					SafeJsonObject schoolMateInfoReqObject = new SafeJsonObject(jsonCallReqObj);
					
					String caller = schoolMateInfoReqObject.getStringOr("caller", "");
					boolean init = schoolMateInfoReqObject.getBooleanOr("init", true);
					
					if (caller.equals(callerClassName)) {
						int groupCode = jsonRootObjSafeObject.getIntOr("groupCode", 0);
						PreferenceUtils.setInt(activity, "pref_recommend_check_group_code", groupCode);
						
						// With init set, only a code of 1 or more does anything. Without it, a
						// code of 0 or less posts NoServiceRunnable. For example, groupCode 0 with
						// init false posts NoServiceRunnable, and groupCode 0 with init true does
						// nothing.
						if (init) {
							if (groupCode >= 1) {
								activity.runOnUiThread(new ItemRefreshRunnable(this, fragment, groupCode));
							}
						} else {
							if (groupCode >= 1) {
								activity.runOnUiThread(new SelectSchoolRunnable(this, activity, groupCode));
							} else {
								activity.runOnUiThread(new NoServiceRunnable(this, activity));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Caches the raw recommend-list body and the time it arrived in preferences. The body is
	 * parsed first, so text that is not a JSON object is never cached. The parsed object itself is
	 * not used.
	 */
	public void parseRecommendFriendList(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, RecommendFriendListAck libiAckNine, String callerClassName) {
		String jsonData = libiAckNine.first.getString();
		Log.e(tag, "parseJson2RecommendFriendList resultMsg = " + jsonData);
		
		int number = libiAckNine.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
					
					String callerReq = libiAckNine.second.getString();
					JSONObject jsonCallReqObj = new JSONObject(callerReq);
					SafeJsonObject schoolMateInfoReqObject = new SafeJsonObject(jsonCallReqObj);
					
					String caller = schoolMateInfoReqObject.getStringOr("caller", "");
					
					if (caller.equals(callerClassName)) {
						// The stored time is wall-clock milliseconds, so readers of
						// pref_recommend_listreq_time can compare it with
						// System.currentTimeMillis().
						long recommendListReqMilliseconds = System.currentTimeMillis();
						PreferenceUtils.setLong(activity, "pref_recommend_listreq_time", recommendListReqMilliseconds);
						PreferenceUtils.setString(activity, "pref_select_recommend_listack_jons", jsonData);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the target member's school details and posts FriendListItemUpdateRunnable for one
	 * row. The request JSON supplies the command view id, the row position (-1 when missing), the
	 * school tab and isListView (true when missing).
	 */
	public void parseSchoolList(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, SchoolListAck libiAckThree, String callerClassName) {
		String jsonData = libiAckThree.first.getString();
		Log.e(tag, "parseJson2SchoolList resultMsg = " + jsonData);
		
		int number = libiAckThree.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					String callerData = libiAckThree.second.getString();
					JSONObject jsonCallRootObj = new JSONObject(callerData);
					SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
					
					String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
					int cmdType = jsonCallRootObjSafeObject.getIntOr("cmdType", 0);
					int posInData = jsonCallRootObjSafeObject.getIntOr("posInData", -1);
					int schType = jsonCallRootObjSafeObject.getIntOr("schType", 0);
					boolean isListView = jsonCallRootObjSafeObject.getBooleanOr("isListView", true);
					
					if (caller.equals(callerClassName)) {
						ArrayList<OpenAddressDetail> schoolDetailList = new ArrayList<OpenAddressDetail>();
						
						JSONObject safeJsonObject = new JSONObject(jsonData);
						SafeJsonObject rootObjSafeJsonObject = new SafeJsonObject(safeJsonObject);
						
						rootObjSafeJsonObject.getLongOr("midKey", 0);
						long tgtMid = rootObjSafeJsonObject.getLongOr("tgtMid", 0);
						
						JSONArray itemArray = rootObjSafeJsonObject.getJsonArrayOrNull("schList");
						if (itemArray != null) {
							for (int index = 0; index < itemArray.length(); index++) {
								JSONObject jsonSchoolObj = itemArray.getJSONObject(index);
								SafeJsonObject schoolJsonObject = new SafeJsonObject(jsonSchoolObj);
								
								long schMapId = schoolJsonObject.getLongOr("schMapId", 0);
								int schoolType = schoolJsonObject.getIntOr("schType", 0);
								int authFlag = schoolJsonObject.getIntOr("authFlag", 0);
								long schoolId = schoolJsonObject.getLongOr("schId", 0);
								int memberCount = schoolJsonObject.getIntOr("schFriendCnt", 0);
								String shortName = schoolJsonObject.getStringOr("schShortName", "");
								long deptId = schoolJsonObject.getLongOr("schDeptId", 0);
								int year = schoolJsonObject.getIntOr("schYear", 0);
								String name = schoolJsonObject.getStringOr("schName", "");
								String deptName = schoolJsonObject.getStringOr("schDeptName", "");
								String deptShortName = schoolJsonObject.getStringOr("schDeptShortName", "");
								int totalCount = schoolJsonObject.getIntOr("schMemberCnt", 0);
								long lineId = schoolJsonObject.getLongOr("lineId", 0);
								
								OpenAddressDetail detailInfo = new OpenAddressDetail();
								detailInfo.setAuthFlag(authFlag);
								detailInfo.setSchMapId(schMapId);
								detailInfo.setSchoolType(schoolType);
								detailInfo.setSchoolId(schoolId);
								detailInfo.setFriendCount(memberCount);
								detailInfo.setShortName(shortName);
								detailInfo.setDeptId(deptId);
								detailInfo.setYear(year);
								detailInfo.setName(name);
								detailInfo.setDeptName(deptName);
								detailInfo.setDeptShortName(deptShortName);
								detailInfo.setMemberCount(totalCount);
								detailInfo.setLineId(lineId);
								
								schoolDetailList.add(detailInfo);
							}
						}
						
						// Nothing is posted when the selected tab no longer equals schType, or
						// when cmdType is neither the callIv nor the chatIv view id. Both ids post
						// the same runnable, which also receives cmdType and may get an empty
						// school list.
						if(schType == fragment.getSelectedTab()) {
							if (cmdType == R.id.callIv) {
								activity.runOnUiThread(new FriendListItemUpdateRunnable(this, posInData, isListView, fragment,
										tgtMid, schoolDetailList, cmdType));
							}
							else if (cmdType == R.id.chatIv) {
								activity.runOnUiThread(new FriendListItemUpdateRunnable(this, posInData, isListView, fragment,
										tgtMid, schoolDetailList, cmdType));
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Collects midKey to updateTime pairs from userList and passes them to
	 * addressWorker.updateTimestamps when at least one was read. An entry without midKey or
	 * updateTime contributes 0 for that value.
	 */
	public void parseAlbumTimestampList(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, AlbumTimestampListAck readRecordTensorNineAck, String callerClassName) {
		String jsonData = readRecordTensorNineAck.first.getString();
		Log.e(tag, "parseJson2AlbumTimesampList resultMsg = " + jsonData);
		
		int number = readRecordTensorNineAck.count;
		
		try {
			if (1 == number) {
				String callerReq = readRecordTensorNineAck.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					LongLongMap phoneOpenMap = new LongLongMap();
					long mId = 0;
					long currTimeStamp = 0;
					
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
					
					JSONArray itemArray = jsonRootObjSafeObject.getJsonArrayOrNull("userList");
					
					if (itemArray != null) {
						int indexCount = itemArray.length();
						
						for (int index = 0; index < indexCount; index++) {
							JSONObject tmpJsonObject = itemArray.getJSONObject(index);
							SafeJsonObject tmpJsonObjSafeObject = new SafeJsonObject(tmpJsonObject);
							
							mId = tmpJsonObjSafeObject.getLongOr("midKey", 0);
							currTimeStamp = tmpJsonObjSafeObject.getLongOr("updateTime", 0);
							
							phoneOpenMap.put(mId, currTimeStamp);
						}
					}
					
					if(phoneOpenMap.size() > 0) {
						MemberApp.getInstance().addressWorker.updateTimestamps(phoneOpenMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as parseAlbumTimestampList for a SchoolTimestampListAck; both feed the same
	 * addressWorker.updateTimestamps call.
	 */
	public void parseSchoolTimeStampList(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, SchoolTimestampListAck readRecordTensorNineAck, String callerClassName) {
		String jsonData = readRecordTensorNineAck.first.getString();
		Log.e(tag, "parseJson2SchoolTimeStampList resultMsg = " + jsonData);
		
		int number = readRecordTensorNineAck.count;
		
		try {
			if (1 == number) {
				String callerReq = readRecordTensorNineAck.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					LongLongMap phoneOpenMap = new LongLongMap();
					long mId = 0;
					long currTimeStamp = 0;
					
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
					
					JSONArray itemArray = jsonRootObjSafeObject.getJsonArrayOrNull("userList");
					
					if (itemArray != null) {
						int indexCount = itemArray.length();
						
						for (int index = 0; index < indexCount; index++) {
							JSONObject tmpJsonObject = itemArray.getJSONObject(index);
							SafeJsonObject tmpJsonObjSafeObject = new SafeJsonObject(tmpJsonObject);
							
							mId = tmpJsonObjSafeObject.getLongOr("midKey", 0);
							currTimeStamp = tmpJsonObjSafeObject.getLongOr("updateTime", 0);
							
							phoneOpenMap.put(mId, currTimeStamp);
						}
					}
					
					if(phoneOpenMap.size() > 0) {
						MemberApp.getInstance().addressWorker.updateTimestamps(phoneOpenMap);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a friend request or removal for one list row, and for the friend tab reloads the
	 * list. Count 1 and count 554 are handled, and both need a matching caller.
	 */
	public void parseRequestFriend(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment,
			RequestFriendAck userGroupAckD, String callerClassName) {
		String jsonData = userGroupAckD.first.getString();
		Log.e(tag, "parseJson2RequestFriend resultMsg = " + jsonData);
		
		int number = userGroupAckD.count;
		if (number == 1) {
			if (jsonData != null) {
				int len = jsonData.length();
				
				try {
					if (len > 0) {
						JSONObject jsonRootObj = new JSONObject(jsonData);
						SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
						
						String callerReq = userGroupAckD.second.getString();
						JSONObject jsonReqObj = new JSONObject(callerReq);
						SafeJsonObject jsonReqObjSafeObject = new SafeJsonObject(jsonReqObj);
						
						int posInData = jsonReqObjSafeObject.getIntOr("posInData", -1);
						int schType = jsonReqObjSafeObject.getIntOr("schType", 0);
						String caller = jsonReqObjSafeObject.getStringOr("caller", "");
						// The reaction is dropped when the caller differs or the selected tab is
						// not schType. The row at posInData must still be in the list view's
						// adapter, though its content is only checked for null.
						if(caller.equals(callerClassName) && schType == fragment.getSelectedTab()) {
							OpenAddressListAdapter adapter = (OpenAddressListAdapter) fragment.getListView().getAdapter();
							if(null == adapter) return;
							AddressComparator item = (AddressComparator) adapter.getItem(posInData);
							if(null == item) return;
							
							// setFlag 0 shows the removal toast; -1, which is also the value when
							// setFlag is missing, shows the request success toast; any other value
							// shows none.
							int setFlag = jsonRootObjSafeObject.getIntOr("setFlag", -1);
							if (setFlag == 0) {
								Toast.makeText(activity, activity.getString(R.string.msg_succeed_remove_friend_on_friendtab), Toast.LENGTH_SHORT).show();
							} else if(setFlag == -1) {
								Toast.makeText(activity, activity.getString(R.string.req_friend_success_message), Toast.LENGTH_SHORT).show();
							}
							
							// Only the friend tab (100) is reloaded, from timestamp 0; school tabs
							// are left as they are.
							if(schType == 100) {
								fragment.requestFriendList(0L);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (number == 554) {
			try {
				new JSONObject(jsonData);
				
				String callerReq = userGroupAckD.second.getString();
				JSONObject jsonCallReqObj = new JSONObject(callerReq);
				SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
				
				String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
				
				if (caller.equals(callerClassName)) {
					Toast.makeText(activity, activity.getString(R.string.req_friend_over_message), Toast.LENGTH_SHORT).show();
					if(null != fragment.getAdapter()) {
						fragment.getAdapter().notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a bookmark toast for one list row and reloads the friend tab, with the same caller,
	 * tab and row checks as parseRequestFriend.
	 */
	public void parseBookmarkUser(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, ReadRecordTwo libiAckTwo, String callerClassName) {
		String jsonData = libiAckTwo.first.getString();
		Log.e(tag, "parseJson2BookmarkUser resultMsg = " + jsonData);
		
		int number = libiAckTwo.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					JSONObject jsonRootObj = new JSONObject(jsonData);
					SafeJsonObject jsonRootObjSafeObject = new SafeJsonObject(jsonRootObj);
					
					String callerReq = libiAckTwo.second.getString();
					JSONObject jsonReqObj = new JSONObject(callerReq);
					SafeJsonObject jsonReqObjSafeObject = new SafeJsonObject(jsonReqObj);
					
					int posInData = jsonReqObjSafeObject.getIntOr("posInData", -1);
					int schType = jsonReqObjSafeObject.getIntOr("schType", 0);
					String caller = jsonReqObjSafeObject.getStringOr("caller", "");
					if(caller.equals(callerClassName) && schType == fragment.getSelectedTab()) {
						OpenAddressListAdapter adapter = (OpenAddressListAdapter) fragment.getListView().getAdapter();
						if(null == adapter) return;
						AddressComparator item = (AddressComparator) adapter.getItem(posInData);
						if(null == item) return;
						
						// friendType 0 shows the bookmark removal toast and 1 the bookmark toast,
						// each formatted with the row's member name; -1 or any other value shows
						// none.
						int friendType = jsonRootObjSafeObject.getIntOr("friendType", -1);
						jsonRootObjSafeObject.getLongOr("tgtMid", 0);
						
						if (friendType == 0) {
							Toast.makeText(activity, String.format(activity.getString(R.string.msg_succeed_remove_bookmark), 
									item.candidate.getMemberName()), Toast.LENGTH_SHORT).show();
						} else if (friendType == 1) {
							Toast.makeText(activity, String.format(activity.getString(R.string.msg_succeed_bookmark), 
									item.candidate.getMemberName()), Toast.LENGTH_SHORT).show();
						}
						
						if(schType == 100) {
							fragment.requestFriendList(0L);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts a new thread for each call and returns at once. UploadPhoneBookParseRunnable receives
	 * the ack, the caller name and the activity; the fragment is not passed on.
	 */
	public void parseInBackground(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, UploadPhoneBookAck writeRecordStatusThreeAck, String callerClassName) {
		new Thread(new UploadPhoneBookParseRunnable(this, writeRecordStatusThreeAck, callerClassName, activity)).start();
	}

	/**
	 * For a matching caller, shows either an exchange request dialog or a confirm dialog whose OK
	 * runs CallNumberRunnable. The name in the confirm text comes from the request JSON, not from
	 * the response.
	 */
	public void parseRequestPhonenumber(OpenAddressActivityGroup activity, 
			OpenAddressFriendFragment fragment, RequestPhoneNumberAck libiAckThree, String callerClassName) {
		String jsonData = libiAckThree.first.getString();
		Log.e(tag, "parseJosn2RequestPhonenumber resultMsg = " + jsonData);
		
		int number = libiAckThree.count;
		if (number == 1 && jsonData != null) {
			int len = jsonData.length();
			
			try {
				if (len > 0) {
					JSONObject jsonObject = new JSONObject(jsonData);
					SafeJsonObject safeJsonObject = new SafeJsonObject(jsonObject);
					
					String callerData = libiAckThree.second.getString();
					JSONObject jsonCallRootObj = new JSONObject(callerData);
					SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
					
					String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
					String name = jsonCallRootObjSafeObject.getStringOr("name", "");
					
					if (caller.equals(callerClassName)) {
						int phoneOpenFlag = safeJsonObject.getIntOr("phoneOpenFlag", 0);
						String phoneNumber = safeJsonObject.getStringOr("phoneNumber", "");
						long tgtMid = safeJsonObject.getLongOr("tgtMid", 0);
						
						// With an empty phone number, or a tgtMid of 0 or less, no dialog is
						// shown.
						if(!TextUtils.isEmpty(phoneNumber) && tgtMid > 0) {
							// numbers already in the pending list can be called directly
							boolean disable = false;
							// A null pendingItems is treated as an empty list, so no number counts
							// as pending.
							Iterator iterator = (MemberApp.getInstance().pendingItems != null ? MemberApp.getInstance().pendingItems : new ArrayList()).iterator();
							while (iterator.hasNext()) {
								if (((ItemGroup) iterator.next()).key.equals(phoneNumber)) {
									disable = true;
									break;
								}
							}
							
							// phoneOpenFlag 0 with no pending match opens the exchange dialog;
							// phoneOpenFlag 1, or a match in pendingItems, opens the call
							// confirmation.
							if(!disable && 1 != phoneOpenFlag) {
								OpenAddressDialogs.showExchangeRequestDialog(activity, fragment, 0, 0L, tgtMid);
								return;
							}
							OpenAddressDialogs.showConfirmDialog(activity, activity.getString(R.string.notice), 
									String.format(activity.getString(R.string.msg_want_to_call), name), activity.getString(R.string.ok), 
									new CallNumberRunnable(this, phoneNumber, activity), activity.getString(R.string.cancel), null);
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses the group list response into joined groups and invitations. It stores the joined
	 * groups through OpenDbAgent, publishes invitations to userState and posts
	 * DelayedMessageRunnable with the handler. It returns true only on that full path; count other
	 * than 1, a null body, a caller mismatch, a header type error or a later exception return
	 * false.
	 */
	public boolean parseGroupDataEntry(Activity activity, 
			OpenAddressFriendFragment fragment, GroupListAck refAckI, Handler handler, String callerClassName) {
		String jsonData = refAckI.first.getString();
		Log.e(tag, "parseJson2GorupDataEntry resultMsg = " + jsonData);
		
		int opCode = refAckI.count;
		if (1 == opCode) {
			if (jsonData == null) {
				return false;
			}
			
			try {
				String callerData = refAckI.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				if (!caller.equals(callerClassName)) {
					Log.e(tag, "parseJson2GorupDataEntry caller :" + caller + ", callerClassName:" + callerClassName);
					return false;
				}
				
				long midKey = 0;
				long maxTimeGruop = 0;
				JSONArray jsonGroupList = new JSONArray();
				JSONArray jsonGroupInviteList = new JSONArray();
				// Header fields are optional: a missing midKey or lastTimestamp leaves 0 and
				// missing lists stay empty, but a value of the wrong type returns false.
				try {
					JSONObject jsonObjectParam = new JSONObject(jsonData);
					if (jsonObjectParam.has("midKey")) {
						midKey = jsonObjectParam.getLong("midKey");
					} else {
						midKey = 0;
					}
					
					if (jsonObjectParam.has("lastTimestamp")) {
						maxTimeGruop = jsonObjectParam.getLong("lastTimestamp");
					}
					
					if (jsonObjectParam.has("grpList")) {
						jsonGroupList = jsonObjectParam.getJSONArray("grpList");
					}
					
					if (jsonObjectParam.has("inviteList")) {
						jsonGroupInviteList = jsonObjectParam.getJSONArray("inviteList");
					}
				} catch (JSONException e1) {
					Log.e(tag, "parseJosn2GorupDataEntry() parser");
					return false;
				}
				
				Vector<AddressInfo> itemOtherList = new Vector<AddressInfo>();
				AddressInfo tmpSysInfo = null;
				
				Vector<AddressComparator> vComparatorsGroup = new Vector<AddressComparator>();
				AddressInfo itemGroupInfo = null;
				// A non-object element is skipped by the catch; parseGroupEntry returns null on
				// field errors, and the null check below skips those.
				for (int index = 0; index < jsonGroupList.length(); index++) {
					try {
						JSONObject jsonChatRoomObj = jsonGroupList.getJSONObject(index);
						itemGroupInfo = parseGroupEntry(jsonChatRoomObj);
					} catch (Exception e) {
						Log.e(tag, "parseJosn2GorupDataEntry groupList");
						continue;
					}
					
					if (itemGroupInfo != null) {
						// A positive response midKey replaces the admin midKey that
						// parseGroupEntry stored.
						if( midKey > 0) itemGroupInfo.setMidKey(midKey);
						
						// maxTimeGruop is a running maximum, so each entry gets the largest value
						// seen so far, not the final one. With lastTimestamp 500 and updateTimes
						// 300, 700 and 600, the entries get 500, 700 and 700.
						if(itemGroupInfo.getUpdateTime() > maxTimeGruop) maxTimeGruop = itemGroupInfo.getUpdateTime();
						
						if(maxTimeGruop > 0) {
    						itemGroupInfo.setLastTimestamp(maxTimeGruop);
    						// One preference is written per entry, keyed by "UPDATEGROUP" plus
    						// getGroupId(). Entries with the same getGroupId() overwrite each other, and
    						// the last one wins. Nothing is stored while the maximum is still 0.
    						PreferenceUtils.setLong(activity, "UPDATEGROUP" + itemGroupInfo.getGroupId(), maxTimeGruop);
						}
						
						// entries of kind 100 are left out of the list
						if(itemGroupInfo.getAuthType() != 100) {
							// Entries with auth type 1, 2 or 3 and group kind 1 are held apart instead of
							// sorted. If several match, only the last one is kept.
							if(itemGroupInfo.getAuthType() == 1 || itemGroupInfo.getAuthType() == 2
									|| itemGroupInfo.getAuthType() == 3) {
								if(itemGroupInfo.getGroupKind() == 1) {
									tmpSysInfo = itemGroupInfo;
								}
								else {
									vComparatorsGroup.add(new AddressComparator(itemGroupInfo));
								}
							}
							else {
								vComparatorsGroup.add(new AddressComparator(itemGroupInfo));
							}
						}
					}
				}
				
				// The list is sorted with an AddressComparator built with 3; the held-apart entry
				// is inserted at index 0 afterwards, so the sort never moves it.
				Collections.sort(vComparatorsGroup, new AddressComparator(3));
				for(int i=0; i<vComparatorsGroup.size(); i++) {
					itemOtherList.add(vComparatorsGroup.get(i).info);
				}
				
				if(null != tmpSysInfo) {
					itemOtherList.add(0, tmpSysInfo);
				}
				
				itemGroupInfo = null;
				Vector<AddressInfo> itemInviteList = new Vector<AddressInfo>();
				// Invitations are not sorted. Each gets the response midKey when positive, and the
				// final maximum when that is positive.
				for (int index = 0; index < jsonGroupInviteList.length(); index++) {
					try {
						JSONObject jsonChatRoomObj = jsonGroupInviteList.getJSONObject(index);
						itemGroupInfo = parseInviteGroupEntry(jsonChatRoomObj);
					} catch (Exception e) {
						Log.e(tag, "parseJosn2GorupDataEntry inviteList");
						continue;
					}
					
					if (itemGroupInfo != null) {
						if (midKey > 0)
							itemGroupInfo.setMidKey(midKey);
						if (maxTimeGruop > 0)
							itemGroupInfo.setLastTimestamp(maxTimeGruop);
						itemInviteList.add(itemGroupInfo);
					}
				}
				
				// Invitations go only to userState; OpenDbAgent.replaceGroups below receives the
				// joined groups alone.
				MemberApp.getInstance().userState.setSearchResults(itemInviteList);
				
				Vector<AddressInfo> itemList = new Vector<AddressInfo>();
				for ( int i = 0; i < itemOtherList.size(); i++ ) {
					AddressInfo itemInfo = itemOtherList.get(i);
					if ( itemOtherList.get(i).getGroupKind() == 1 ) {
						itemList.add(0, itemInfo);
					} else {
						itemList.add(itemInfo);
					}
				}
				
				for ( int i = 0; i < itemInviteList.size(); i++ ) {
					itemList.add(itemInviteList.get(i));
				}
				
				OpenDbAgent.replaceGroups(itemOtherList);
				
				// The handler is not messaged here; DelayedMessageRunnable receives it and is
				// posted to the UI thread.
				activity.runOnUiThread(new DelayedMessageRunnable(this, handler));
				
				return true;
			} catch (Exception e) {
				Log.e(tag, "parseJosn2GorupDataEntry alGroupData");
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Maps one group object, with its optional adminProfile, onto an AddressInfo; the admin
	 * profile fills the member fields. Every key is optional and defaults to 0 or an empty string,
	 * but a present key of the wrong type throws, and the method returns null.
	 */
	public AddressInfo parseGroupEntry( JSONObject jsonGroupItemObj ) {
		AddressInfo itemInfo = null;
		
		try {
			int iDelFlag = 0;
			int iDefaultCommect = 0;
			String tmpAdminImageJson 	= "";
			int itmpAdminMemberFlag		= 0;
			String tmpAdminMemberName	= "";
			String tmpAdminMemberTalk	= "";
			long ltmpAdminMemberMidKey	= 0;
			String tmpAdminPhoneNumber 	= "";
			
			long lgrpAdminLineId	= 0;
			long lgrpAdminMid		= 0;
			int iGrpAuthType		= 0;
			String tmpGrpEmail		= "";
			long lGrpId				= 0;
			int iGrpJoinType		= 0;
			String tmpStrJsonObj	= "";
			int iGrpKind			= 0;
			int iGrpMemberCount		= 0;
			String tmpGrpMemberEmail= "";
			String tmpGrpName	= "";
			long lGrpNewTime		= 0;
			String tmpGrpTxt	= "";
			int iGrpType			= 0;
			String tmpGrpImageJSON	= "";
			long lInsrtTime			= 0;
			long lUpdateTime		= 0;
			long lJoinTime			= 0;
			
			if (jsonGroupItemObj.has("adminProfile")) {
				JSONObject jsonObjectAdmin = jsonGroupItemObj.getJSONObject("adminProfile");
				
				if (jsonObjectAdmin.has("birthday")) {
					iDefaultCommect = jsonObjectAdmin.getInt("birthday");
				}
				
				if (jsonObjectAdmin.has("midKey")) {
					ltmpAdminMemberMidKey = jsonObjectAdmin.getLong("midKey");
				}
				
				if (jsonObjectAdmin.has("memberName")) {
					tmpAdminMemberName =  jsonObjectAdmin.getString("memberName");
				}
				
				if (jsonObjectAdmin.has("memberTalk")) {
					tmpAdminMemberTalk = jsonObjectAdmin.getString("memberTalk");
				}
				
				if (jsonObjectAdmin.has("imageName")) {
					tmpAdminImageJson = jsonObjectAdmin.getString("imageName");
				}
				
				if (jsonObjectAdmin.has("phoneNumber")) {
					tmpAdminPhoneNumber = jsonObjectAdmin.getString("phoneNumber");
				}
				
				if (jsonObjectAdmin.has("memberFlag")) {
					itmpAdminMemberFlag = jsonObjectAdmin.getInt("memberFlag");
				}
			}
			
			if (jsonGroupItemObj.has("delFlag")) {
				iDelFlag = jsonGroupItemObj.getInt("delFlag");
			}
			
			if (jsonGroupItemObj.has("grpAdminLineId")) {
				lgrpAdminLineId = jsonGroupItemObj.getLong("grpAdminLineId");
			}
			
			if (jsonGroupItemObj.has("grpAdminMid")) {
				lgrpAdminMid = jsonGroupItemObj.getLong("grpAdminMid");
			}
			
			if (jsonGroupItemObj.has("grpAuthType")) {
				iGrpAuthType = jsonGroupItemObj.getInt("grpAuthType");
			}
			
			if (jsonGroupItemObj.has("grpEmail")) {
				tmpGrpEmail = jsonGroupItemObj.getString("grpEmail");
			}
			
			if (jsonGroupItemObj.has("grpId")) {
				lGrpId = jsonGroupItemObj.getLong("grpId");
			}
			
			if (jsonGroupItemObj.has("grpJoinType")) {
				iGrpJoinType = jsonGroupItemObj.getInt("grpJoinType");
			}
			
			if (jsonGroupItemObj.has("grpJson")) {
				tmpStrJsonObj = jsonGroupItemObj.getString("grpJson");
			}
			
			if (jsonGroupItemObj.has("grpKind")) {
				iGrpKind = jsonGroupItemObj.getInt("grpKind");
			}
			
			if (jsonGroupItemObj.has("grpMemberCount")) {
				iGrpMemberCount = jsonGroupItemObj.getInt("grpMemberCount");
			}
			
			if (jsonGroupItemObj.has("grpMemberEmail")) {
				tmpGrpMemberEmail = jsonGroupItemObj.getString("grpMemberEmail");
			}
			
			if (jsonGroupItemObj.has("grpName")) {
				tmpGrpName = jsonGroupItemObj.getString("grpName");
			}
			
			if (jsonGroupItemObj.has("grpNewTime")) {
				lGrpNewTime = jsonGroupItemObj.getLong("grpNewTime");
			}
			
			if (jsonGroupItemObj.has("grpTxt")) {
				tmpGrpTxt = jsonGroupItemObj.getString("grpTxt");
			}
			
			if (jsonGroupItemObj.has("grpType")) {
				iGrpType = jsonGroupItemObj.getInt("grpType");
			}
			
			if (jsonGroupItemObj.has("imageJSON")) {
				tmpGrpImageJSON = jsonGroupItemObj.getString("imageJSON");
			}
			
			if (jsonGroupItemObj.has("insertTime")) {
				lInsrtTime = jsonGroupItemObj.getLong("insertTime");
			}
			
			if (jsonGroupItemObj.has("updateTime")) {
				lUpdateTime = jsonGroupItemObj.getLong("updateTime");
			}
			
			if (jsonGroupItemObj.has("joinTime")) {
				lJoinTime = jsonGroupItemObj.getLong("joinTime");
			}
			
			itemInfo = new AddressInfo();
			itemInfo.setDeleteFlag(iDelFlag);
			itemInfo.setAdminLineId(lgrpAdminLineId);
			itemInfo.setAdminMid(lgrpAdminMid);
			itemInfo.setAuthType(iGrpAuthType);
			itemInfo.setGroupEmail(tmpGrpEmail);
			itemInfo.setGroupId(lGrpId);
			itemInfo.setJoinType(iGrpJoinType);
			itemInfo.setGroupJson(tmpStrJsonObj);
			itemInfo.setGroupKind(iGrpKind);
			itemInfo.setMemberCount(iGrpMemberCount);
			itemInfo.setMemberEmail(tmpGrpMemberEmail);
			itemInfo.setGroupName(tmpGrpName);
			itemInfo.setNewTime(lGrpNewTime);
			itemInfo.setGroupText(tmpGrpTxt);
			itemInfo.setGroupType(iGrpType);
			itemInfo.setImageJson(tmpGrpImageJSON);
			itemInfo.setInsertTime(lInsrtTime);
			itemInfo.setUpdateTime(lUpdateTime);
			itemInfo.setBirthday(iDefaultCommect);
			itemInfo.setImageName(tmpAdminImageJson);
			itemInfo.setMemberFlag(itmpAdminMemberFlag);
			itemInfo.setMemberName(tmpAdminMemberName);
			itemInfo.setMemberTalk(tmpAdminMemberTalk);
			itemInfo.setMidKey(ltmpAdminMemberMidKey);
			itemInfo.setPhoneNumber(tmpAdminPhoneNumber);
			itemInfo.setJoinTime(lJoinTime);
			
			// Group kind 0 gets display type 4 and kind 1 gets 3; any other kind keeps
			// AddressInfo's default display type.
			if (iGrpKind == 0) {
				itemInfo.setDisplayType(4);
			} else if (iGrpKind == 1) {
				itemInfo.setDisplayType(3);
			}
		} catch ( Exception e ) {
			Log.e(tag, "parseJson2GroupEntry()");
			itemInfo = null;
		}
		
		return itemInfo;
	}
	
	/**
	 * Returns null on any type error. The group kind holds inviteType, and the display type is always 1.
	 */
	public AddressInfo parseInviteGroupEntry(JSONObject jsonInviteItemObj) {
		// The simpleProfile object fills the member fields, and grpEmail is stored with setName
		// rather than setGroupEmail.
		AddressInfo itemInfo = null;
		
		try {
			int isimpleProfileBirthday = 0;
			String tmpSimpleProfileImageJson = "";
			int iSimpleProfileMemberFlag = 0;
			String tmpSimpleProfileMemberName = "";
			String tmpSimpleProfileMemberTalk = "";
			long lsimpleProfileMidKey = 0;
			String tmpSimpleProfilePhoneNumber = "";
			
			long lgrpId = 0;
			String tmpKeyType = "";
			int igrpMemberCount = 0;
			String tmpGrpName = "";
			String tmpGrpTxt = "";
			long linsertTime = 0;
			int iinviteType = 0;
			long llineId = 0;
			long lsubGrpId = 0;
			String tmpSubGrpName = "";
			long lupdateTime = 0;
			
			if (jsonInviteItemObj.has("simpleProfile")) {
				JSONObject jsonObjectOwnr = jsonInviteItemObj.getJSONObject("simpleProfile");
				
				if (jsonObjectOwnr.has("birthday")) {
					isimpleProfileBirthday = jsonObjectOwnr.getInt("birthday");
				}
				
				if (jsonObjectOwnr.has("midKey")) {
					lsimpleProfileMidKey = jsonObjectOwnr.getLong("midKey");
				}
				
				if (jsonObjectOwnr.has("memberName")) {
					tmpSimpleProfileMemberName =  jsonObjectOwnr.getString("memberName");
				}
				
				if (jsonObjectOwnr.has("memberTalk")) {
					tmpSimpleProfileMemberTalk = jsonObjectOwnr.getString("memberTalk");
				}
				
				if (jsonObjectOwnr.has("imageName")) {
					tmpSimpleProfileImageJson = jsonObjectOwnr.getString("imageName");
				}
				
				if (jsonObjectOwnr.has("phoneNumber")) {
					tmpSimpleProfilePhoneNumber = jsonObjectOwnr.getString("phoneNumber");
				}
				
				if (jsonObjectOwnr.has("memberFlag")) {
					iSimpleProfileMemberFlag = jsonObjectOwnr.getInt("memberFlag");
				}
			}
			
			if (jsonInviteItemObj.has("grpId")) {
				lgrpId = jsonInviteItemObj.getLong("grpId");
			}
			
			if (jsonInviteItemObj.has("grpEmail")) {
				tmpKeyType = jsonInviteItemObj.getString("grpEmail");
			}
			
			if (jsonInviteItemObj.has("grpMemberCount")) {
				igrpMemberCount = jsonInviteItemObj.getInt("grpMemberCount");
			}
			
			if (jsonInviteItemObj.has("grpName")) {
				tmpGrpName = jsonInviteItemObj.getString("grpName");
			}
			
			if (jsonInviteItemObj.has("grpTxt")) {
				tmpGrpTxt = jsonInviteItemObj.getString("grpTxt");
			}
			
			if (jsonInviteItemObj.has("insertTime")) {
				linsertTime = jsonInviteItemObj.getLong("insertTime");
			}
			
			if (jsonInviteItemObj.has("inviteType")) {
				iinviteType = jsonInviteItemObj.getInt("inviteType");
			}
			
			if (jsonInviteItemObj.has("lineId")) {
				llineId = jsonInviteItemObj.getLong("lineId");
			}
			
			if (jsonInviteItemObj.has("subGrpId")) {
				lsubGrpId = jsonInviteItemObj.getLong("subGrpId");
			}
			
			if (jsonInviteItemObj.has("subGrpName")) {
				tmpSubGrpName = jsonInviteItemObj.getString("subGrpName");
			}
			
			if (jsonInviteItemObj.has("updateTime")) {
				lupdateTime = jsonInviteItemObj.getLong("updateTime");
			}
			
			itemInfo = new AddressInfo();
			itemInfo.setGroupId(lgrpId);
			itemInfo.setName(tmpKeyType);
			itemInfo.setMemberCount(igrpMemberCount);
			itemInfo.setGroupName(tmpGrpName);
			itemInfo.setGroupText(tmpGrpTxt);
			itemInfo.setInsertTime(linsertTime);
			itemInfo.setGroupKind(iinviteType);
			itemInfo.setLineId(llineId);
			itemInfo.setSubGroupId(lsubGrpId);
			itemInfo.setSubGroupName(tmpSubGrpName);
			itemInfo.setUpdateTime(lupdateTime);
			itemInfo.setBirthday(isimpleProfileBirthday);
			itemInfo.setImageName(tmpSimpleProfileImageJson);
			itemInfo.setMemberFlag(iSimpleProfileMemberFlag);
			itemInfo.setMemberName(tmpSimpleProfileMemberName);
			itemInfo.setMemberTalk(tmpSimpleProfileMemberTalk);
			itemInfo.setMidKey(lsimpleProfileMidKey);
			itemInfo.setPhoneNumber(tmpSimpleProfilePhoneNumber);
			itemInfo.setDisplayType(1);
		} catch (Exception e) {
			Log.e(tag, "parseJson2InviteGroupEntry()");
			itemInfo = null;
		}
		
		return itemInfo;
	}

	/**
	 * Parses a group's member list into OpenAddressMemberInfo entries and records the newest
	 * member time for the group in OpenDbAgent. On selected tab 1000 it also writes the members to
	 * the database and messages the handler. It returns the parsed vector, or null on count other
	 * than 1, a null body, a caller mismatch, a header type error or a later exception.
	 */
	public Vector parseGroupUserList(Activity activity, 
			OpenAddressFriendFragment fragment, GroupUserListAck alGroupUserAckA, Handler handler, String callerClassName) {
		String jsonData = alGroupUserAckA.first.getString();
		Log.e(tag, "parseJosn2GroupUserList resultMsg = " + jsonData);
		
		int opCode = alGroupUserAckA.count;
		if (1 == opCode) {
			if (jsonData == null) {
				return null;
			}
			
			try {
				String callerData = alGroupUserAckA.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				
				if (!caller.equals(callerClassName)) {
					Log.e(tag,
							"parseJson2GroupUserList caller :" + caller + ", callerClassName:" + callerClassName);
					return null;
				}
				
				// reqType is 2 when absent; only 1 gives pageSize 8, and every other value gives
				// 9.
				int reqType = jsonCallRootObjSafeObject.getIntOr("reqType", 2);
				
				long grpId = 0;
				JSONArray jsonUserList = new JSONArray();
				try {
					// grpAdminMid, updateTime and midKey are read but not kept; a non-numeric
					// value still makes getLong throw, and the method returns null.
					JSONObject jsonRootObj = new JSONObject(jsonData);
					
					if (jsonRootObj.has("grpId")) {
						grpId = jsonRootObj.getLong("grpId");
					}
					
					if (jsonRootObj.has("grpAdminMid")) {
						jsonRootObj.getLong("grpAdminMid");
					}
					
					if (jsonRootObj.has("updateTime")) {
						jsonRootObj.getLong("updateTime");
					}
					
					if (jsonRootObj.has("userList")) {
						jsonUserList = jsonRootObj.getJSONArray("userList");
					} 
					
					if (jsonRootObj.has("midKey")) {
						jsonRootObj.getLong("midKey");
					}
				} catch (JSONException e1) {
					Log.e(tag, "parseJosn2UserEntry()");
					return null;
				}
				
				long maxTimestamp = 0;
				Vector<OpenAddressMemberInfo> itemList = new Vector<OpenAddressMemberInfo>();
				OpenAddressMemberInfo itemInfo = null;
				for (int index = 0; index < jsonUserList.length(); index++) {
					try {
						JSONObject jsonUserItemJsonObj = jsonUserList.getJSONObject(index);
						itemInfo = parseGroupUserEntry(jsonUserItemJsonObj);
					} catch (Exception e) {
						Log.e(tag, "parseJosn2UserEntry");
						continue;
					}
					
					if (itemInfo != null) {
						// The Paging object is the one parseGroupUserEntry built; it is changed in
						// place and set back on the entry below.
						Paging paging = itemInfo.getOptions();
						
						if(grpId > 0) {
							paging.setCursor(grpId);
							itemInfo.setGroupList(String.valueOf(grpId));
						}
						
						// getMidKey here is the simpleProfile midKey, because parseGroupUserEntry
						// sets it last. retryCount holds grpAuthType, so the user's own entry with
						// auth type 200 or 201 marks the fragment as admin.
						if (itemInfo.getMidKey() == MemberApp.getInstance().getMidKey()) {
							if (paging.getRetryCount() == 200
									|| paging.getRetryCount() == 201) {
								fragment.markAsAdmin();
							}
						}
						
						if(itemInfo.getUpdateTime() > maxTimestamp) maxTimestamp = itemInfo.getUpdateTime();
						
						if(reqType == 1) {
							paging.setPageSize(8);
						}
						else {
							paging.setPageSize(9);
						}
						
						itemInfo.setOptions(paging);
						itemList.add(itemInfo);
					}
				}
				
				// When no entry had an updateTime, maxTimestamp is 0 and the stored value is
				// written back unchanged; a stored 1000 stays 1000. Otherwise the newest entry
				// time replaces it, even when it is lower.
				long preTimestamp = OpenDbAgent.getGroupUserUpdateTime(grpId);
				OpenDbAgent.updateGroupUserUpdateTime(grpId, (0 == maxTimestamp) ? preTimestamp : maxTimestamp);
				
				if (itemList != null && itemList.size() > 0) {
					long startTime = SystemClock.elapsedRealtime();
					Log.w(tag, "DB start = startTime:" + startTime);
					
					AddressDBData dbData = new AddressDBData(itemList, grpId, true, handler);
					
					// Database writes and message 1 happen only on tab 1000; on any other tab the
					// parsed vector is returned with no handler message.
					if(fragment.getSelectedTab() == 1000) {
						// deleted members are removed, the rest are stored
						List<Long> itemIds = new ArrayList<Long>();
						Vector<OpenAddressMemberInfo> openMemberInfos = new Vector<OpenAddressMemberInfo>();
						for(OpenAddressMemberInfo info : itemList) {
							if(info.getDeleteFlag() == 1) {
								// The id collected for deletion is Paging totalCount, which holds
								// the item-level midKey rather than the profile one.
								itemIds.add(info.getOptions().getTotalCount());
							}
							else
								openMemberInfos.add(info);
						}
						
						if (openMemberInfos.size() > 0) {
							OpenDbAgent.replaceUsers(openMemberInfos, grpId);
						}
						
						if (itemIds.size() > 0) {
							// Deletions use dbData.midKey from the AddressDBData built above for
							// this list and grpId.
							OpenDbAgent.deleteExtraEntriesForGroup(dbData.midKey, itemIds);
						}
						
						Log.w(tag, "DB end - endTime:" + (SystemClock.elapsedRealtime() - startTime));
						
						DBSaveParams dbSaveParams = new DBSaveParams(activity, fragment, grpId, preTimestamp,
								OpenAddressFriendFragment.requestSchoolType, dbData);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = dbSaveParams;
						// removeMessages(1) drops any queued message 1 first, so back-to-back
						// responses give one message 1. The filled case waits 100 ms and the empty
						// case 300 ms.
						handler.removeMessages(1);
						handler.sendMessageDelayed(msg, 100);
					}
				} else {
					// An empty list still sends message 1, with null dbData, on any tab.
					Log.w(tag, "2 go SEND_MSG_COMPLETE_GROUP_TASK");
					DBSaveParams dbSaveParams = new DBSaveParams(activity, fragment, grpId, preTimestamp,
							OpenAddressFriendFragment.requestSchoolType, null);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = dbSaveParams;
					handler.removeMessages(1);
					handler.sendMessageDelayed(msg, 300);
				}
				return itemList;
			} catch (Exception e) {
				Log.e(tag, "parseJosn2GroupUserList()");
			}
		} else {
			Log.e(tag, "group list fail - opCode:" + opCode);
		}
		return null;
	}
	
	/**
	 * Parses the same group member response as parseGroupUserList into PhotoInfo objects, without
	 * touching the fragment, database or handler. It returns null for count other than 1, a null
	 * body, a caller mismatch or a header type error; bad entries are skipped.
	 */
	public ArrayList parseGroupUserListData(GroupUserListAck alGroupUserAckA, String callerClassName) {
		String jsonData = alGroupUserAckA.first.getString();
		Log.e(tag, "parseJosn2GroupUserList resultMsg = " + jsonData);
		
		int opCode = alGroupUserAckA.count;
		if (1 == opCode) {
			if (jsonData == null) {
				return null;
			}
			
			try {
				String callerData = alGroupUserAckA.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				
				if (!caller.equals(callerClassName)) {
					Log.e(tag,
							"parseJson2GroupUserList caller :" + caller + ", callerClassName:" + callerClassName);
					return null;
				}
				
				long grpId = 0;
				long grpAdminMid = 0;
				long schMapId = 0;
				long midId = 0;
				JSONArray jsonUserList = new JSONArray();
				try {
					JSONObject jsonRootObj = new JSONObject(jsonData);
					
					if (jsonRootObj.has("grpId")) {
						grpId = jsonRootObj.getLong("grpId");
					} else {
						grpId = 0;
					}
					
					if (jsonRootObj.has("grpAdminMid")) {
						grpAdminMid = jsonRootObj.getLong("grpAdminMid");
					} else {
						grpAdminMid = 0;
					}
					
					if (jsonRootObj.has("schMapId")) {
						schMapId = jsonRootObj.getLong("schMapId");
					} else {
						schMapId = 0;
					}
					
					if (jsonRootObj.has("userList")) {
						jsonUserList = jsonRootObj.getJSONArray("userList");
					} 
					
					if (jsonRootObj.has("midKey")) {
						midId = jsonRootObj.getLong("midKey");
					}
				} catch (JSONException e1) {
					Log.e(tag, "parseJosn2UserEntry()");
					return null;
				}
				
				ArrayList<PhotoInfo> itemList = new ArrayList<PhotoInfo>();
				PhotoInfo itemInfo = null;
				for (int index = 0; index < jsonUserList.length(); index++) {
					try {
						JSONObject jsonUserItemJsonObj = jsonUserList.getJSONObject(index);
						itemInfo = parseUserEntry(jsonUserItemJsonObj);
					} catch (Exception e) {
						Log.e(tag, "parseJosn2UserEntry");
						continue;
					}
					
					if (itemInfo != null) {
						// Root grpId, grpAdminMid, schMapId and midKey go into startTime,
						// createdAt, endTime and updatedAt, each only when positive, so a 0 or
						// missing value leaves the PhotoInfo default.
						if(grpId > 0) itemInfo.setStartTime(grpId);
						if(grpAdminMid > 0) itemInfo.setCreatedAt(grpAdminMid);
						if(schMapId > 0) itemInfo.setEndTime(schMapId);
						if(midId > 0) itemInfo.setUpdatedAt(midId);
						itemList.add(itemInfo);
					}
				}
				return itemList;
			} catch (Exception e) {
				Log.e(tag, "parseJosn2GroupUserList()");
			}
		}
		return null;
	}

	/**
	 * Maps one member object onto OpenAddressMemberInfo plus a Paging that repeats its fields.
	 * Missing keys default to 0 or an empty string; a present key of the wrong type makes it
	 * return null.
	 */
	public OpenAddressMemberInfo parseGroupUserEntry( JSONObject jsonItemObj )
	{
		OpenAddressMemberInfo userInfo = null;
		
		try
		{

			int isimpleProfileBirthday = 0;
			String tmpSimpleProfileImageJson = "";
			int iSimpleProfileMemberFlag = 0;
			String tmpSimpleProfileMemberName = "";
			String tmpSimpleProfileMemberTalk = "";
			long lsimpleProfileMidKey = 0;
			String tmpSimpleProfilePhoneNumber = "";
			
			int idelFlag = 0;
			int igrpAuthType = 0;
			long linsertTime = 0;
			long lmidKey = 0;
			int isubGrpCount = 0;
			long lsubGrpId = 0;
			String tmpSubGrpName = "";
			long lupdateTime = 0;
			long lvisitTime = 0;
			
			
			if ( jsonItemObj.has("simpleProfile"))
			{

				JSONObject jsonObjectSimpleProfile = jsonItemObj.getJSONObject("simpleProfile");
				
				if (jsonObjectSimpleProfile.has("birthday")) {
					isimpleProfileBirthday = jsonObjectSimpleProfile.getInt("birthday");
				}
				
				if (jsonObjectSimpleProfile.has("midKey")) {
					lsimpleProfileMidKey = jsonObjectSimpleProfile.getLong("midKey");
				}
				
				if (jsonObjectSimpleProfile.has("memberName")) {
					tmpSimpleProfileMemberName =  jsonObjectSimpleProfile.getString("memberName");
				}
				
				if (jsonObjectSimpleProfile.has("memberTalk")) {
					tmpSimpleProfileMemberTalk = jsonObjectSimpleProfile.getString("memberTalk");
				}
				
				if (jsonObjectSimpleProfile.has("imageName")) {
					tmpSimpleProfileImageJson = jsonObjectSimpleProfile.getString("imageName");
				}
				
				if (jsonObjectSimpleProfile.has("phoneNumber")) {
					tmpSimpleProfilePhoneNumber = jsonObjectSimpleProfile.getString("phoneNumber");
				}
				
				if (jsonObjectSimpleProfile.has("memberFlag")) {
					iSimpleProfileMemberFlag = jsonObjectSimpleProfile.getInt("memberFlag");
				}
			}
			
			if ( jsonItemObj.has("delFlag"))
			{
				idelFlag = jsonItemObj.getInt("delFlag");
			}
			
			if ( jsonItemObj.has("grpAuthType"))
			{
				igrpAuthType = jsonItemObj.getInt("grpAuthType");
			}
			
			if ( jsonItemObj.has("insertTime"))
			{
				linsertTime = jsonItemObj.getLong("insertTime");
			}
			
			if ( jsonItemObj.has("midKey"))
			{
				lmidKey = jsonItemObj.getLong("midKey");
			}
			
			if ( jsonItemObj.has("subGrpCount"))
			{
				isubGrpCount = jsonItemObj.getInt("subGrpCount");
			}
			
			if ( jsonItemObj.has("subGrpId"))
			{
				lsubGrpId = jsonItemObj.getLong("subGrpId");
			}
			
			if ( jsonItemObj.has("subGrpName"))
			{
				tmpSubGrpName = jsonItemObj.getString("subGrpName");
			}
			
			if ( jsonItemObj.has("updateTime"))
			{
				lupdateTime = jsonItemObj.getLong("updateTime");
			}
			
			if ( jsonItemObj.has("visitTime"))
			{
				lvisitTime = jsonItemObj.getLong("visitTime");
			}
			
			userInfo = new OpenAddressMemberInfo();
			userInfo.setFriendType(0);
			userInfo.setDeleteFlag(idelFlag);
			userInfo.setAuthFlag(igrpAuthType);
			userInfo.setInsertTime(linsertTime);
			// setMidKey is called twice, and the simpleProfile midKey set below replaces this item
			// midKey; it is 0 when the profile or its midKey is missing. The item midKey survives
			// only in Paging totalCount.
			userInfo.setMidKey(lmidKey);
			userInfo.setUpdateTime(lupdateTime);
			userInfo.setBirthday(isimpleProfileBirthday);
			userInfo.setImageName(tmpSimpleProfileImageJson);
			userInfo.setMemberFlag(iSimpleProfileMemberFlag);
			userInfo.setMemberName(tmpSimpleProfileMemberName);
			userInfo.setMemberTalk(tmpSimpleProfileMemberTalk);
			userInfo.setMidKey(lsimpleProfileMidKey);
			userInfo.setPhoneNumber(tmpSimpleProfilePhoneNumber);
			
			// Paging carries the group values under its own field names: mode holds subGrpCount,
			// lastModified subGrpId, sourceName subGrpName, maxIndex visitTime, retryCount
			// grpAuthType and pageNo delFlag.
			Paging paging = new Paging();
			paging.setMode(isubGrpCount);
			paging.setLastModified(lsubGrpId);
			paging.setSourceName(tmpSubGrpName);
			paging.setMaxIndex(lvisitTime);
			paging.setTotalCount(lmidKey);
			paging.setRetryCount(igrpAuthType);
			paging.setLastWrite(linsertTime);
			paging.setMinIndex(lupdateTime);
			paging.setPageNo(idelFlag);
			
			userInfo.setOptions(paging);
			
		}
		catch ( Exception e )
		{
			Log.e(tag, "parseJson2GroupUserEntry()");
			userInfo = null;
		}
		return userInfo;
		
	}
	
	/**
	 * Maps one member object onto PhotoInfo, reading the same keys as parseGroupUserEntry except
	 * visitTime. Returns null when a present key has the wrong type or when a later call throws.
	 */
	public PhotoInfo parseUserEntry( JSONObject jsonItemObj )
	{
		PhotoInfo userInfo = null;
		try
		{

			int isimpleProfileBirthday = 0;
			String tmpSimpleProfileImageJson = "";
			int iSimpleProfileMemberFlag = 0;
			String tmpSimpleProfileMemberName = "";
			String tmpSimpleProfileMemberTalk = "";
			long lsimpleProfileMidKey = 0;
			String tmpSimpleProfilePhoneNumber = "";
			
			int idelFlag = 0;
			int igrpAuthType = 0;
			long linsertTime = 0;
			long lmidKey = 0;
			int isubGrpCount = 0;
			long lsubGrpId = 0;
			String tmpSubGrpName = "";
			long lupdateTime = 0;
			
			
			if ( jsonItemObj.has("simpleProfile"))
			{

				JSONObject jsonObjectSimpleProfile = jsonItemObj.getJSONObject("simpleProfile");
				
				if (jsonObjectSimpleProfile.has("birthday")) {
					isimpleProfileBirthday = jsonObjectSimpleProfile.getInt("birthday");
				}
				
				if (jsonObjectSimpleProfile.has("midKey")) {
					lsimpleProfileMidKey = jsonObjectSimpleProfile.getLong("midKey");
				}
				
				if (jsonObjectSimpleProfile.has("memberName")) {
					tmpSimpleProfileMemberName =  jsonObjectSimpleProfile.getString("memberName");
				}
				
				if (jsonObjectSimpleProfile.has("memberTalk")) {
					tmpSimpleProfileMemberTalk = jsonObjectSimpleProfile.getString("memberTalk");
				}
				
				if (jsonObjectSimpleProfile.has("imageName")) {
					tmpSimpleProfileImageJson = jsonObjectSimpleProfile.getString("imageName");
				}
				
				if (jsonObjectSimpleProfile.has("phoneNumber")) {
					tmpSimpleProfilePhoneNumber = jsonObjectSimpleProfile.getString("phoneNumber");
				}
				
				if (jsonObjectSimpleProfile.has("memberFlag")) {
					iSimpleProfileMemberFlag = jsonObjectSimpleProfile.getInt("memberFlag");
				}
			}
			
			if ( jsonItemObj.has("delFlag"))
			{
				idelFlag = jsonItemObj.getInt("delFlag");
			}
			
			if ( jsonItemObj.has("grpAuthType"))
			{
				igrpAuthType = jsonItemObj.getInt("grpAuthType");
			}
			
			if ( jsonItemObj.has("insertTime"))
			{
				linsertTime = jsonItemObj.getLong("insertTime");
			}
			
			if ( jsonItemObj.has("midKey"))
			{
				lmidKey = jsonItemObj.getLong("midKey");
			}
			
			if ( jsonItemObj.has("subGrpCount"))
			{
				isubGrpCount = jsonItemObj.getInt("subGrpCount");
			}
			
			if ( jsonItemObj.has("subGrpId"))
			{
				lsubGrpId = jsonItemObj.getLong("subGrpId");
			}
			
			if ( jsonItemObj.has("subGrpName"))
			{
				tmpSubGrpName = jsonItemObj.getString("subGrpName");
			}
			
			if ( jsonItemObj.has("updateTime"))
			{
				lupdateTime = jsonItemObj.getLong("updateTime");
			}
			
			userInfo = new PhotoInfo();
			
			// PhotoInfo receives the member values under its own names: sortIndex is delFlag,
			// count grpAuthType, rank insertTime, score midKey, viewCount subGrpCount, fileSize
			// subGrpId, caption subGrpName, duration updateTime and channel birthday. Status is
			// memberFlag, source memberName, title memberTalk, expires the profile midKey and path
			// phoneNumber.
			userInfo.setSortIndex(idelFlag);
			userInfo.setCount(igrpAuthType);
			userInfo.setRank(linsertTime);
			userInfo.setScore(lmidKey);
			userInfo.setViewCount(isubGrpCount);
			userInfo.setFileSize(lsubGrpId);
			userInfo.setCaption(tmpSubGrpName);
			userInfo.setDuration(lupdateTime);
			userInfo.setBitrate(0L);
			userInfo.setChannel(isimpleProfileBirthday);
			// The profile image name is handed to parseJson rather than stored with a setter.
			userInfo.parseJson(tmpSimpleProfileImageJson);
			userInfo.setStatus(iSimpleProfileMemberFlag);
			userInfo.setSource(tmpSimpleProfileMemberName);
			userInfo.setTitle(tmpSimpleProfileMemberTalk);
			userInfo.setExpires(lsimpleProfileMidKey);
			userInfo.setPath(tmpSimpleProfilePhoneNumber);
			
		}
		catch ( Exception e )
		{
			Log.e(tag, "parseJson2GroupUserEntry()");
			userInfo = null;
		}
		return userInfo;
		
	}
	
	/**
	 * Same parsing as parseGroupUserListData, but from a raw JSON string, so there is no count or
	 * caller check. Returns null for a null string or a header type error.
	 */
	public ArrayList parseGroupUserListFromJson(String jsonData, String callerClassName) {
		if (jsonData == null) {
			return null;
		}
		
		try {	
			long grpId = 0;
			long grpAdminMid = 0;
			long schMapId = 0;
			long midId = 0;
			JSONArray jsonUserList = new JSONArray();
			try {
				JSONObject jsonRootObj = new JSONObject(jsonData);
				
				if (jsonRootObj.has("grpId")) {
					grpId = jsonRootObj.getLong("grpId");
				} else {
					grpId = 0;
				}
				
				if (jsonRootObj.has("grpAdminMid")) {
					grpAdminMid = jsonRootObj.getLong("grpAdminMid");
				} else {
					grpAdminMid = 0;
				}
				
				if (jsonRootObj.has("schMapId")) {
					schMapId = jsonRootObj.getLong("schMapId");
				} else {
					schMapId = 0;
				}
				
				if (jsonRootObj.has("userList")) {
					jsonUserList = jsonRootObj.getJSONArray("userList");
				} 
				
				if (jsonRootObj.has("midKey")) {
					midId = jsonRootObj.getLong("midKey");
				}
			} catch (JSONException e1) {
				Log.e(tag, "parseJsonData2GroupUserList()");
				return null;
			}
			
			ArrayList<PhotoInfo> itemList = new ArrayList<PhotoInfo>();
			PhotoInfo itemInfo = null;
			for (int index = 0; index < jsonUserList.length(); index++) {
				try {
					JSONObject jsonUserItemJsonObj = jsonUserList.getJSONObject(index);
					itemInfo = parseUserEntry(jsonUserItemJsonObj);
				} catch (Exception e) {
					Log.e(tag, "parseJsonData2GroupUserList");
					continue;
				}
				
				if (itemInfo != null) {
					if(grpId > 0) itemInfo.setStartTime(grpId);
					if(grpAdminMid > 0) itemInfo.setCreatedAt(grpAdminMid);
					if(schMapId > 0) itemInfo.setEndTime(schMapId);
					if(midId > 0) itemInfo.setUpdatedAt(midId);
					itemList.add(itemInfo);
				}
			}
			return itemList;
		} catch (Exception e) {
			Log.e(tag, "parseJsonData2GroupUserList()");
		}
		return null;
	}
	
	/**
	 * Builds a Query from the grpDetail object of a group info response, with adminProfile filling
	 * the member fields. A missing grpDetail gives a Query with every field at its default. A
	 * wrong-typed value, count other than 1, a null body or a caller mismatch give null.
	 */
	public Query parseGroupInfo(GroupInfoAck refAckG, String callerClassName) {
		String jsonData = refAckG.first.getString();
		Log.e(tag, "parseJson2GroupInfo resultMsg = " + jsonData);
		
		int opCode = refAckG.count;
		if (1 == opCode) {
			if (jsonData == null) {
				return null;
			}
			
			try {
				String callerData = refAckG.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				
				if (!caller.equals(callerClassName)) {
					Log.e(tag, "caller :" + caller + ", callerClassName:" + callerClassName);
					return null;
				}
				
				int lsimpleProfileBirthday = 0;
				String tmpSimpleProfileImageJson = "";
				int iSimpleProfileMemberFlag = 0;
				String tmpSimpleProfileMemberName = "";
				String tmpSimpleProfileMemberTalk = "";
				long lsimpleProfileMidKey = 0;
				String tmpSimpleProfilePhoneNumber = "";
				
				long lgrpAdminLineId	= 0;
				long lgrpAdminMid		= 0;
				String tmpGrpEmail		= "";
				long lGrpId				= 0;
				int iGrpJoinType		= 0;
				String tmpStrJsonObj	= "";
				int iGrpKind			= 0;
				String tmpGrpName		= "";
				String tmpGrpTxt		= "";
				int iGrpType			= 0;
				int iGrpMemberCount		= 0;
				String tmpGrpImageJSON	= "";
				long lInsrtTime			= 0;
				String subGrpName 		= "";
				long lupdateTime = 0;
				
				try {
					JSONObject jsonObjectParam = new JSONObject(jsonData);
					if (jsonObjectParam.has("grpDetail")) {
						JSONObject jsonObjectDetail = jsonObjectParam.getJSONObject("grpDetail");
						if (jsonObjectDetail.has("adminProfile")) {
							JSONObject jsonObjectProfile = jsonObjectDetail.getJSONObject("adminProfile");
							if (jsonObjectProfile.has("birthday")) {
								lsimpleProfileBirthday = jsonObjectProfile.getInt("birthday");
							}
							
							if (jsonObjectProfile.has("midKey")) {
								lsimpleProfileMidKey = jsonObjectProfile.getLong("midKey");
							}
							
							if (jsonObjectProfile.has("memberName")) {
								tmpSimpleProfileMemberName =  jsonObjectProfile.getString("memberName");
							}
							
							if (jsonObjectProfile.has("memberTalk")) {
								tmpSimpleProfileMemberTalk = jsonObjectProfile.getString("memberTalk");
							}
							
							if (jsonObjectProfile.has("imageName")) {
								tmpSimpleProfileImageJson = jsonObjectProfile.getString("imageName");
							}
							
							if (jsonObjectProfile.has("phoneNumber")) {
								tmpSimpleProfilePhoneNumber = jsonObjectProfile.getString("phoneNumber");
							}
							
							if (jsonObjectProfile.has("memberFlag")) {
								iSimpleProfileMemberFlag = jsonObjectProfile.getInt("memberFlag");
							}
						}
						
						if (jsonObjectDetail.has("grpAdminLineId")) {
							lgrpAdminLineId = jsonObjectDetail.getLong("grpAdminLineId");
						}
						
						if (jsonObjectDetail.has("grpAdminMid")) {
							lgrpAdminMid = jsonObjectDetail.getLong("grpAdminMid");
						}
						
						if (jsonObjectDetail.has("grpEmail")) {
							tmpGrpEmail = jsonObjectDetail.getString("grpEmail");
						}
						
						if (jsonObjectDetail.has("grpId")) {
							lGrpId = jsonObjectDetail.getLong("grpId");
						}
						
						if (jsonObjectDetail.has("grpJoinType")) {
							iGrpJoinType = jsonObjectDetail.getInt("grpJoinType");
						}
						
						if (jsonObjectDetail.has("grpJson")) {
							tmpStrJsonObj = jsonObjectDetail.getString("grpJson");
						}
						
						if (jsonObjectDetail.has("grpKind")) {
							iGrpKind = jsonObjectDetail.getInt("grpKind");
						}
						
						if (jsonObjectDetail.has("grpMemberCount")) {
							iGrpMemberCount = jsonObjectDetail.getInt("grpMemberCount");
						}
						
						if (jsonObjectDetail.has("grpName")) {
							tmpGrpName = jsonObjectDetail.getString("grpName");
						}
						
						if (jsonObjectDetail.has("grpTxt")) {
							tmpGrpTxt = jsonObjectDetail.getString("grpTxt");
						}
						
						if (jsonObjectDetail.has("grpType")) {
							iGrpType = jsonObjectDetail.getInt("grpType");
						}
						
						if (jsonObjectDetail.has("imageJSON")) {
							tmpGrpImageJSON = jsonObjectDetail.getString("imageJSON");
						}
						
						if (jsonObjectDetail.has("insertTime")) {
							lInsrtTime = jsonObjectDetail.getLong("insertTime");
						}
						
						if (jsonObjectDetail.has("subGrpName")) {
							subGrpName = jsonObjectDetail.getString("subGrpName");
						}
						
						if (jsonObjectDetail.has("updateTime")) {
							lupdateTime = jsonObjectDetail.getLong("updateTime");
						}
					}
				} catch (JSONException e) {
					Log.e(tag, "parseJson2GroupInfo()");
					return null;
				}
				
				Query query = new Query();
				query.setBirthday(lsimpleProfileBirthday);
				query.setImageName(tmpSimpleProfileImageJson);
				query.setMemberFlag(iSimpleProfileMemberFlag);
				query.setMemberName(tmpSimpleProfileMemberName);
				query.setMemberTalk(tmpSimpleProfileMemberTalk);
				query.setMidKey(lsimpleProfileMidKey);
				query.setPhoneNumber(tmpSimpleProfilePhoneNumber);
				
				query.setAdminLineId(lgrpAdminLineId);
				query.setAdminMid(lgrpAdminMid);
				query.setEmail(tmpGrpEmail);
				query.setGroupId(lGrpId);
				query.setJoinType(iGrpJoinType);
				query.setGroupJson(tmpStrJsonObj);
				query.setGroupKind(iGrpKind);
				query.setMemberCount(iGrpMemberCount);
				query.setGroupName(tmpGrpName);
				query.setGroupText(tmpGrpTxt);
				query.setGroupType(iGrpType);
				query.setImageJson(tmpGrpImageJSON);
				query.setInsertTime(lInsrtTime);
				query.setSubGroupName(subGrpName);
				query.setUpdateTime(lupdateTime);
				
				return query;
			} catch (Exception e) {
				Log.e(tag, "parse2JsonGroupInfo()");
			}
		}
		return null;
	}
	
	/**
	 * Publishes recommended groups through userState.setRecommendGroups. There is no count or
	 * caller check. A body that is not a JSON object publishes nothing, and a missing grpList
	 * publishes an empty vector.
	 */
	public void parseRecommandList(OpenAddressActivityGroup activity, OpenAddressFriendFragment fragment, RecommendGroupListAck alGroupListAckH, String callerClassName) {
		String jsonData = alGroupListAckH.first.getString();
		Log.e(tag, "parseJson2RecommandList jsonData:"+jsonData);
		
		if (jsonData != null) {
			Vector<AddressInfo> itemList = new Vector<AddressInfo>();
			Vector<AddressInfo> itemList1 = new Vector<AddressInfo>();
			Vector<AddressInfo> itemListALL = new Vector<AddressInfo>();
			
			JSONArray jsonChatRoomList = new JSONArray();
			try {
				JSONObject jsonObjectParam = new JSONObject(jsonData);
				if (jsonObjectParam.has("grpList")) {
					jsonChatRoomList = jsonObjectParam.getJSONArray("grpList");
				}
			} catch (JSONException e1) {
				Log.e(tag, "parseJson2RecommandList()");
				return;
			}
			
			AddressInfo itemInfo = null;
			for (int index = 0; index < jsonChatRoomList.length(); index++) {
				try {
					JSONObject jsonChatRoomObj = jsonChatRoomList.getJSONObject(index);
					// parseRecommendGroupEntry returns null on field errors, and the null check
					// skips those entries.
					itemInfo = parseRecommendGroupEntry(jsonChatRoomObj);
				} catch (JSONException e) {
					Log.e(tag, "parseJson2RecommandList()");
					continue;
				}
				
				if (itemInfo != null) {
					// Entries from parseRecommendGroupEntry always have group kind 1. Only the combined
					// list is published.
					if(itemInfo.getGroupKind() == 1)
						itemList1.add(itemInfo);
					else
						itemList.add(itemInfo);
					
					itemListALL.add(itemInfo);
				}
			}
			
			MemberApp.getInstance().userState.setRecommendGroups(itemListALL);
		}
	}
	
	/**
	 * Like parseGroupEntry, but the group kind is always set to 1. The join type is read from grpType.
	 */
	private AddressInfo parseRecommendGroupEntry( JSONObject jsonGroupItemObj ) {
		// The display type follows the grpKind read from JSON, not the forced kind, so grpKind 0
		// gives kind 1 with display type 4. Both join type and group type come from grpType.
		AddressInfo itemInfo = null;
		
		try {
			int iDelFlag = 0;
			int iDefaultCommect = 0;
			String tmpAdminImageJson 	= "";
			int itmpAdminMemberFlag		= 0;
			String tmpAdminMemberName	= "";
			String tmpAdminMemberTalk	= "";
			long ltmpAdminMemberMidKey	= 0;
			String tmpAdminPhoneNumber 	= "";
			
			long lgrpAdminLineId	= 0;
			long lgrpAdminMid		= 0;
			int iGrpAuthType		= 0;
			String tmpGrpEmail		= "";
			long lGrpId				= 0;
			int iGrpJoinType		= 0;
			String tmpStrJsonObj	= "";
			int iGrpKind			= 0;
			int iGrpMemberCount		= 0;
			String tmpGrpMemberEmail= "";
			String tmpGrpName	= "";
			long lGrpNewTime		= 0;
			String tmpGrpTxt	= "";
			int iGrpType			= 0;
			String tmpGrpImageJSON	= "";
			long lInsrtTime			= 0;
			long lUpdateTime		= 0;
			long lJoinTime			= 0;
			
			if (jsonGroupItemObj.has("adminProfile")) {
				JSONObject jsonObjectAdmin = jsonGroupItemObj.getJSONObject("adminProfile");
				
				if (jsonObjectAdmin.has("birthday")) {
					iDefaultCommect = jsonObjectAdmin.getInt("birthday");
				}
				
				if (jsonObjectAdmin.has("midKey")) {
					ltmpAdminMemberMidKey = jsonObjectAdmin.getLong("midKey");
				}
				
				if (jsonObjectAdmin.has("memberName")) {
					tmpAdminMemberName =  jsonObjectAdmin.getString("memberName");
				}
				
				if (jsonObjectAdmin.has("memberTalk")) {
					tmpAdminMemberTalk = jsonObjectAdmin.getString("memberTalk");
				}
				
				if (jsonObjectAdmin.has("imageName")) {
					tmpAdminImageJson = jsonObjectAdmin.getString("imageName");
				}
				
				if (jsonObjectAdmin.has("phoneNumber")) {
					tmpAdminPhoneNumber = jsonObjectAdmin.getString("phoneNumber");
				}
				
				if (jsonObjectAdmin.has("memberFlag")) {
					itmpAdminMemberFlag = jsonObjectAdmin.getInt("memberFlag");
				}
			}
			
			if (jsonGroupItemObj.has("delFlag")) {
				iDelFlag = jsonGroupItemObj.getInt("delFlag");
			}
			
			if (jsonGroupItemObj.has("grpAdminLineId")) {
				lgrpAdminLineId = jsonGroupItemObj.getLong("grpAdminLineId");
			}
			
			if (jsonGroupItemObj.has("grpAdminMid")) {
				lgrpAdminMid = jsonGroupItemObj.getLong("grpAdminMid");
			}
			
			if (jsonGroupItemObj.has("grpAuthType")) {
				iGrpAuthType = jsonGroupItemObj.getInt("grpAuthType");
			}
			
			if (jsonGroupItemObj.has("grpEmail")) {
				tmpGrpEmail = jsonGroupItemObj.getString("grpEmail");
			}
			
			if (jsonGroupItemObj.has("grpId")) {
				lGrpId = jsonGroupItemObj.getLong("grpId");
			}
			
			if (jsonGroupItemObj.has("grpType")) {
				iGrpJoinType = jsonGroupItemObj.getInt("grpType");
			}
			
			if (jsonGroupItemObj.has("grpJson")) {
				tmpStrJsonObj = jsonGroupItemObj.getString("grpJson");
			}
			
			if (jsonGroupItemObj.has("grpKind")) {
				iGrpKind = jsonGroupItemObj.getInt("grpKind");
			}
			
			if (jsonGroupItemObj.has("grpMemberCount")) {
				iGrpMemberCount = jsonGroupItemObj.getInt("grpMemberCount");
			}
			
			if (jsonGroupItemObj.has("grpMemberEmail")) {
				tmpGrpMemberEmail = jsonGroupItemObj.getString("grpMemberEmail");
			}
			
			if (jsonGroupItemObj.has("grpName")) {
				tmpGrpName = jsonGroupItemObj.getString("grpName");
			}
			
			if (jsonGroupItemObj.has("grpNewTime")) {
				lGrpNewTime = jsonGroupItemObj.getLong("grpNewTime");
			}
			
			if (jsonGroupItemObj.has("grpTxt")) {
				tmpGrpTxt = jsonGroupItemObj.getString("grpTxt");
			}
			
			if (jsonGroupItemObj.has("grpType")) {
				iGrpType = jsonGroupItemObj.getInt("grpType");
			}
			
			if (jsonGroupItemObj.has("imageJSON")) {
				tmpGrpImageJSON = jsonGroupItemObj.getString("imageJSON");
			}
			
			if (jsonGroupItemObj.has("insertTime")) {
				lInsrtTime = jsonGroupItemObj.getLong("insertTime");
			}
			
			if (jsonGroupItemObj.has("updateTime")) {
				lUpdateTime = jsonGroupItemObj.getLong("updateTime");
			}
			
			if (jsonGroupItemObj.has("joinTime")) {
				lJoinTime = jsonGroupItemObj.getLong("joinTime");
			}
			
			itemInfo = new AddressInfo();
			itemInfo.setDeleteFlag(iDelFlag);
			itemInfo.setAdminLineId(lgrpAdminLineId);
			itemInfo.setAdminMid(lgrpAdminMid);
			itemInfo.setAuthType(iGrpAuthType);
			itemInfo.setGroupEmail(tmpGrpEmail);
			itemInfo.setGroupId(lGrpId);
			itemInfo.setJoinType(iGrpJoinType);
			itemInfo.setGroupJson(tmpStrJsonObj);
			itemInfo.setGroupKind(iGrpKind);
			itemInfo.setMemberCount(iGrpMemberCount);
			itemInfo.setMemberEmail(tmpGrpMemberEmail);
			itemInfo.setGroupName(tmpGrpName);
			itemInfo.setNewTime(lGrpNewTime);
			itemInfo.setGroupText(tmpGrpTxt);
			itemInfo.setGroupType(iGrpType);
			itemInfo.setImageJson(tmpGrpImageJSON);
			itemInfo.setInsertTime(lInsrtTime);
			itemInfo.setUpdateTime(lUpdateTime);
			itemInfo.setGroupKind(1);
			itemInfo.setBirthday(iDefaultCommect);
			itemInfo.setImageName(tmpAdminImageJson);
			itemInfo.setMemberFlag(itmpAdminMemberFlag);
			itemInfo.setMemberName(tmpAdminMemberName);
			itemInfo.setMemberTalk(tmpAdminMemberTalk);
			itemInfo.setMidKey(ltmpAdminMemberMidKey);
			itemInfo.setPhoneNumber(tmpAdminPhoneNumber);
			itemInfo.setJoinTime(lJoinTime);
			
			if (iGrpKind == 0) {
				itemInfo.setDisplayType(4);
			} else if (iGrpKind == 1) {
				itemInfo.setDisplayType(3);
			}
		} catch ( Exception e ) {
			Log.e(tag, "parseJson2GroupEntry()");
			itemInfo = null;
		}
		
		return itemInfo;
	}
	
	/**
	 * After a successful delete for a matching caller, shows the completion toast, clears the
	 * loading state and reloads the group's members. When grpId is present, reqMid must also be
	 * present and numeric, or getLong throws and the toast and reload are skipped. A missing grpId
	 * reloads with 0.
	 */
	public void parseDeleteGroupUser(Activity activity, 
			OpenAddressFriendFragment fragment, LeaveGroupAck alUserDeleteAckG, String callerClassName) {
		if (alUserDeleteAckG == null) {
			Log.e(tag, "parseJson2DeleteGroupUser Ack == null");
			return;
		}
		
		// Only JSONException is caught below, so any other failure reaches the caller.
		int opCode = alUserDeleteAckG.count;
		if (1 == opCode) {
			String jsonData = alUserDeleteAckG.first.getString();
			Log.e(tag, "parseJson2DeleteGroupUser jsonData:" + jsonData);
			
			try {
				String callerData = alUserDeleteAckG.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				
				if (!caller.equals(callerClassName)) {
					Log.e(tag, "caller :" + caller + ", callerClassName:" + callerClassName);
					return;
				}
				
				long grpId = 0;
				
				JSONObject jsonRootObj = new JSONObject(jsonData);
				if (jsonRootObj.has("grpId")) {
					grpId = jsonRootObj.getLong("grpId");
					jsonRootObj.getLong("reqMid");
				}
				
				TalkUtils.showShortToast(activity.getResources().getString(R.string.group_delete_member_complete));
				
				fragment.hideLoadingState();
				fragment.requestGroupUserList(grpId);
			} catch (JSONException e) {
				Log.e(tag, "parseJson2DeleteGroupUser()");
			}
		}
		else {
			Log.e(tag, "parseJson2DeleteGroupUser fail opCode : " + opCode);
		}
	}
	
	/**
	 * Publishes the sub groups of a group to userState and then requests that group's member list.
	 * A null ack, count other than 1 or a caller mismatch stop early.
	 */
	public void parseSubGroupList(Activity activity,
			OpenAddressFriendFragment fragment, SubGroupListAck alSubGroupAckA, String callerClassName) {
		long						midKey = 0;
		long						grpId = 0;
		long						grpGrpId = 0;
		
		if (alSubGroupAckA == null) {
			Log.e(tag, "subGroupListAck == null");
			return;
		}
		int opCode = alSubGroupAckA.count;
		String jsonData = alSubGroupAckA.first.getString();
		Log.e(tag, "sub group list - jsonData:" + jsonData);
		
		if (opCode != 1) {
			Log.e(tag, "fail opCode : " + opCode);
			return;
		}
		
		JSONArray jsonGroupList = new JSONArray();
		try {
			String callerData = alSubGroupAckA.second.getString();
			JSONObject jsonCallRootObj = new JSONObject(callerData);
			SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
			
			String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
			
			if (!caller.equals(callerClassName)) {
				Log.e(tag, "caller :" + caller + ", callerClassName:" + callerClassName);
				return;
			}
			
			JSONObject jsonObjectParam = new JSONObject(jsonData);
			if (jsonObjectParam.has("midKey")) {
				midKey = jsonObjectParam.getLong("midKey");
			} else {
				midKey = 0;
			}
			
			if (jsonObjectParam.has("grpId")) {
				grpId = jsonObjectParam.getLong("grpId");
			} else {
				grpId = 0;
			}
			
			if (jsonObjectParam.has("lastLineId")) {
				grpGrpId = jsonObjectParam.getLong("lastLineId");
			}
			
			if (jsonObjectParam.has("subGrpList")) {
				jsonGroupList = jsonObjectParam.getJSONArray("subGrpList");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SubGroupInfo itemPhotoInfo = null;
		Vector<SubGroupInfo> vGroupList = new Vector<SubGroupInfo>();
		for (int index = 0; index < jsonGroupList.length(); index++) {
			try {
				JSONObject jsonItemObj = jsonGroupList.getJSONObject(index);
				itemPhotoInfo = new GroupJsonParser().parseSubGroupData(jsonItemObj);
			} catch (JSONException e) {
				Log.e(tag, "parseJson2SubGroupData()");
				continue;
			}
			
			// Each sub group gets the response grpId, midKey and lastLineId, the last read into
			// grpGrpId.
			if (itemPhotoInfo != null) {
				itemPhotoInfo.setGroupId(grpId);
				itemPhotoInfo.setMidKey(midKey);
				itemPhotoInfo.setLastLineId(grpGrpId);
				vGroupList.add(itemPhotoInfo);
			}
		}
		
		MemberApp.getInstance().userState.setSubGroups(vGroupList);
		fragment.requestGroupUserList(grpId);
	}
	
	/**
	 * Returns true once the ack passes the count and caller checks, even if a JSON parse fails;
	 * grpId then stays 0 and the member list is requested for 0. A null ack, count other than 1 or
	 * a caller mismatch return false.
	 */
	public boolean parseAuthGroupUser(Activity activity, 
			OpenAddressFriendFragment fragment, AuthGroupUserAck alUserAckA, String callerClassName) {
		if (alUserAckA == null) {
			Log.e(tag, "authGroupUser == null");
		} else {
			int opCode = alUserAckA.count;
			String jsonData = alUserAckA.first.getString();
			Log.e(tag, "authGroupUser - jsonData:" + jsonData);
			
			if (opCode != 1) {
				Log.e(tag, "fail opCode : " + opCode);
				return false;
			}
			
			long grpId = 0;
			try {
				String callerData = alUserAckA.second.getString();
				JSONObject jsonCallRootObj = new JSONObject(callerData);
				SafeJsonObject jsonCallRootObjSafeObject = new SafeJsonObject(jsonCallRootObj);
				
				String caller = jsonCallRootObjSafeObject.getStringOr("caller", "");
				
				if (!caller.equals(callerClassName)) {
					Log.e(tag, "parseJson2AuthGroupUser caller :" + caller + ", callerClassName:" + callerClassName);
					return false;
				}
				
				JSONObject jsonObjectParam = new JSONObject( jsonData );
				if( jsonObjectParam.has("midKey")) {
					jsonObjectParam.getLong("midKey");
				}
				
				if( jsonObjectParam.has("grpId")) {
					grpId = jsonObjectParam.getLong("grpId");
				}
				
				if( jsonObjectParam.has("noticeId")) {
					jsonObjectParam.getLong("noticeId");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(fragment != null) {
				fragment.requestGroupUserList(grpId);
			}
			// The confirmation toast is shown even when fragment is null.
			TalkUtils.showLongToast(activity.getString(R.string.group_toast_msg_confirm_member));
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks the propose response code and either shows a message or opens
	 * SecretConfessOnesLoveActivity with the chat parameters from the fragment's adapter. A caller
	 * mismatch returns, but a request JSON that fails to parse does not stop the code handling.
	 */
	public void parseCheckPropose(Activity activity, OpenAddressFriendFragment fragment, ReadRecordSeven alLoveProposeAckSeven, String callerClassName) {		
		if(alLoveProposeAckSeven == null) return;
		
		try {
			String callerReq = alLoveProposeAckSeven.second.getString();
			JSONObject jsonCallReqObj = new JSONObject(callerReq);
			SafeJsonObject jsonCallReqObjSafeObject = new SafeJsonObject(jsonCallReqObj);
			
			String caller = jsonCallReqObjSafeObject.getStringOr("caller", "");
			if (!caller.equals(callerClassName)) {
				Log.e(tag, "parseJson2CheckPropose caller :" + caller + ", callerClassName:" + callerClassName);
				return;
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		
		int opCode = alLoveProposeAckSeven.count;
		Log.e(tag, "PROTOCOL_TYPE_CHECK_PROPOSE_ACK opcode = " + opCode);
		
		// The intent is built before the switch so that code 133 can add its extra.
		Intent intent = new Intent(activity, SecretConfessOnesLoveActivity.class);
		// Codes 1 and 133 open the activity, and 133 also sets param_target_matched_propose. Codes
		// 129 to 131 show their toasts, 132 posts OutOfCandyDialogRunnable, and any other code
		// shows the read failure toast.
		switch(opCode)
		{
			case 1:
				break;
			case 129:
				TalkUtils.showShortToast(activity.getString(R.string.love_err_msg_already_propose));
				return;
			case 130:
				TalkUtils.showShortToast(activity.getString(R.string.love_err_msg_not_past_one_day));
				return;
			case 131:
				TalkUtils.showShortToast(activity.getString(R.string.love_err_msg_limit_propose));
				return;
			case 132:
				Log.e(tag, "PROTOCOL_TYPE_CHECK_PROPOSE_ACK OPCODE_OUT_OF_CANDY");
				activity.runOnUiThread(new OutOfCandyDialogRunnable(this, activity));
				return;
			case 133:
				intent.putExtra("param_target_matched_propose", true);
				break;
			default:
				TalkUtils.showToastShort(activity, activity.getString(R.string.msg_failed_read_data_fromserver));
				return;
		}
		
		// Summary getters feed the extras under other names: group id comes from getTimestamp,
		// group name from getTitle, group type from getCount, image from getLabel, user name from
		// getDetail and target mid from getLastSeen.
		Summary info = fragment.getAdapter().getChatParams();
		
		intent.putExtra("param_target_group_id", info.getTimestamp());
		intent.putExtra("param_target_group_name", info.getTitle());
		intent.putExtra("param_target_group_type", info.getCount());
		intent.putExtra("param_target_image", info.getLabel());
		intent.putExtra("param_target_user_name", info.getDetail());
		intent.putExtra("param_target_mid", info.getLastSeen());
		activity.startActivity(intent);
	}
	
}
