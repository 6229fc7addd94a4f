/*
 * Turns server JSON about groups, group invitations and subgroups into Query, Request, Place,
 * SubGroupInfo and AddressInfo objects, copying each known key into a setter of the target. The
 * methods that take a string build a JSONObject, pick out an array or nested object, and pass each
 * element to a per-item parser. parseGroupList and parseGroupDetail reuse parseGroupData,
 * parseInviteList uses parseBoardDetail, and parseGroupDataList hands entries to
 * OpenAddressResponseParser and then orders them with GroupComparator. Missing keys are skipped,
 * so absent fields keep a default, while a JSONException in most methods makes the result null.
 * Instances hold no fields, so one parser can serve any number of calls.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.Place;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.model.Request;
import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

/**
 * 그룹 Json Parser
 */
public class GroupJsonParser {
	private static final String TAG = GroupJsonParser.class.getSimpleName();
	public GroupJsonParser(){
		
	}
	/**
	 * Json List Parser
	 */
	public ArrayList parseGroupList(String jsonData) {
		// Returns null for null input, for text that is not a JSON object, or when grpList is
		// present but not an array; a missing grpList gives an empty list instead.
		if (jsonData == null) {
			return null;
		}
		ArrayList groupList = new ArrayList();
		JSONObject jObj = null;
		JSONArray jEntryArr = new JSONArray();
		try {
			jObj = new JSONObject(jsonData);
			if (jObj.has("grpList")) {
				jEntryArr = jObj.getJSONArray("grpList");
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2AlGroupData()");
			return null;
		}
		// Elements that are not JSON objects are logged and skipped, and so are objects for which
		// parseGroupData returns null, so three grpList entries with one malformed give two Query
		// items, in source order.
		for (int i = 0; i < jEntryArr.length(); i++) {
			JSONObject jEntryObj = null;
			try {
				jEntryObj = jEntryArr.getJSONObject(i);
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlBoardEntry()");
				continue;
			}
			Query groupData = parseGroupData(jEntryObj);
			if(groupData != null)
				groupList.add(groupData);
		}
		return groupList;
	}
	/**
	 * 초대 그룹 List
	 */
	public ArrayList parseInviteList(String jsonData) {
		if (jsonData == null) {
			return null;
		}
		ArrayList inviteList = new ArrayList();
		JSONObject jObj = null;
		JSONArray jInviteArr = new JSONArray();
		try {
			jObj = new JSONObject(jsonData);
			if (jObj.has("midKey")) {
                long midKey = jObj.getLong("midKey");
            }
			// A missing inviteList yields an empty list, while an inviteList that is not an array
			// ends the method with null.
			if (jObj.has("inviteList")) {
                jInviteArr = jObj.getJSONArray("inviteList");
            }
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2AlGroupData()");
			return null;
		}
		// Elements that are not objects, or that parseBoardDetail rejects by returning null, are
		// skipped, so the result keeps source order but may be shorter than inviteList.
		for (int i = 0; i < jInviteArr.length(); i++) {
			JSONObject jInviteObj = null;
			try {
				jInviteObj = jInviteArr.getJSONObject(i);
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlBoardEntry()");
				continue;
			}
			Place inviteData = parseBoardDetail(jInviteObj);
			if(inviteData != null)
				inviteList.add(inviteData);
		}
		
		return inviteList;
	}
	/**
	 * 초대 항목 Parser
	 */
	private Place parseBoardDetail(JSONObject jObj) {
		if (jObj == null) {
			return null;
		}
		// Every field is read into a local with a default of 0, 0L or an empty string before
		// friendsItem is touched, so a JSONException on any key, such as a non-numeric grpId,
		// returns null instead of a half-filled Place.
		int simpleProfileBirthday = 0;
		String simpleProfileImageName = "";
		int simpleProfileMemberFlag = 0;
		String simpleProfileMemberName = "";
		String simpleProfileMemberTalk = "";
		long simpleProfileMidKey = 0L;
		String simpleProfilePhoneNumber = "";
		long grpId = 0L;
		String grpEmail="";
		int grpMemberCount =0;
		String grpName="";
		String grpTxt="";
		long subGrpId = 0L;
		String subGrpName="";
		long insertTime = 0L;
		int inviteType = 0;
		long lineId = 0L;
		long midKey=0L;
		long updateTime =0L;
		Place friendsItem = new Place();
		try {
			// simpleProfile is optional; when it is present but not an object, getJSONObject
			// throws and the whole item is rejected.
			if (jObj.has("simpleProfile")) {
				JSONObject objSimpleProfile = jObj.getJSONObject("simpleProfile");
				if (objSimpleProfile.has("birthday")){
					simpleProfileBirthday = objSimpleProfile.getInt("birthday");
				}
				if (objSimpleProfile.has("imageName")){
					simpleProfileImageName = objSimpleProfile.getString("imageName");
				}
				if (objSimpleProfile.has("memberFlag")){
					simpleProfileMemberFlag = objSimpleProfile.getInt("memberFlag");
				}
				if (objSimpleProfile.has("memberName")){
					simpleProfileMemberName = objSimpleProfile.getString("memberName");
				}
				if (objSimpleProfile.has("memberTalk")){
					simpleProfileMemberTalk = objSimpleProfile.getString("memberTalk");
				}
				if (objSimpleProfile.has("midKey")){
					simpleProfileMidKey = objSimpleProfile.getLong("midKey");
				}
				if (objSimpleProfile.has("phoneNumber")){
					simpleProfilePhoneNumber = objSimpleProfile.getString("phoneNumber");
				}
			}
			if(jObj.has("grpId")){
				grpId = jObj.getLong("grpId");
			}
			if(jObj.has("grpEmail")){
				grpEmail = jObj.getString("grpEmail");
			}
			if(jObj.has("grpMemberCount")){
				grpMemberCount = jObj.getInt("grpMemberCount");
			}
			if(jObj.has("grpName")){
				grpName = jObj.getString("grpName");
			}
			if(jObj.has("grpTxt")){
				grpTxt = jObj.getString("grpTxt");
			}
			if(jObj.has("subGrpId")){
				subGrpId = jObj.getLong("subGrpId");
			}
			if(jObj.has("subGrpName")){
				subGrpName = jObj.getString("subGrpName");
			}
			if(jObj.has("insertTime")){
				insertTime = jObj.getLong("insertTime");
			}
			if(jObj.has("inviteType")){
				inviteType = jObj.getInt("inviteType");
			}
			if(jObj.has("lineId")){
				lineId = jObj.getLong("lineId");
			}
			if(jObj.has("midKey")){
				midKey = jObj.getLong("midKey");
			}
			if(jObj.has("updateTime")){
				updateTime = jObj.getLong("updateTime");
			}
			// Values go into Place by position, not by name: birthday to setSortOrder, grpId to
			// setZoneId, insertTime to setBldgSeq, and so on as the trailing notes show. Code
			// reading a Place built here must use the same pairing.
			friendsItem.setSortOrder(simpleProfileBirthday);		//ProfileBirthday
			friendsItem.setSido(simpleProfileImageName);			//ImageName
			friendsItem.setFloor(simpleProfileMemberFlag);			//MemberFlag
			friendsItem.setZip(simpleProfileMemberName);				//MemberName
			friendsItem.setBldgName(simpleProfileMemberTalk);			//MemberTalk
			friendsItem.setExpireAt(simpleProfileMidKey);				//simpleProfileMidKey
			friendsItem.setDetailAddr(simpleProfilePhoneNumber);		//ProfilePhoneNumber
			friendsItem.setZoneId(grpId);			//grpId
			friendsItem.setName(grpEmail);			//grpEmail
			friendsItem.setType(grpMemberCount);		//grpMemberCount
			friendsItem.setRoad(grpName);			//grpName
			friendsItem.setJibun(grpTxt);			//grpTxt
			friendsItem.setMaxX(subGrpId);			//subGrpId
			friendsItem.setRegion(subGrpName);			//subGrpName
			friendsItem.setBldgSeq(insertTime);			//insertTime
			friendsItem.setStatus(inviteType);			//inviteType
			friendsItem.setMinX(lineId);				//lineId
			// The entry-level midKey is stored here through setDongSeq; the midKey inside
			// simpleProfile went to setExpireAt above.
			friendsItem.setDongSeq(midKey);
			friendsItem.setSigunguSeq(updateTime);		//updateTime

		} catch (JSONException e) {
			Log.e(TAG, "parseJson2ABoardDetailEntry()");
			return null;
		}
		return friendsItem;
	}
	
	/**
	 * 그룹 전체 항목 Parser(상세 정보)
	 */
	public Request parseGroupDetail(String jsonData) {
		// Returns null on null input or on a JSONException from any top-level key; in that case
		// the partly filled Request is discarded.
		if (jsonData == null) {
			return null;
		}
		Request data = new Request();
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(jsonData);
			if (jObj.has("grpDetail")) {
				JSONObject grpJsonObj = jObj.getJSONObject("grpDetail");
				if (grpJsonObj != null) {
					// parseGroupData catches its own JSONException and returns null, so a
					// malformed grpDetail only leaves the query null while the remaining top-level
					// keys are still read.
					data.setQuery(parseGroupData(grpJsonObj));
				}
			}
			// Top-level keys are stored by position: grpAddr through setHostUrl, grpAdminLineId
			// through setTimestamp, grpId through setElapsed, midKey through setRequestedAt, and
			// the rest as written below.
			if (jObj.has("grpAddr")) {
                data.setHostUrl(jObj.getString("grpAddr"));
            }
			if (jObj.has("grpAdminLineId")) {
                data.setTimestamp(jObj.getLong("grpAdminLineId"));
            }
			if (jObj.has("grpAuthType")) {
                data.setStatusCode(jObj.getInt("grpAuthType"));
            }
			if (jObj.has("grpEmail")) {
                data.setResponseBody(jObj.getString("grpEmail"));
            }
			if (jObj.has("grpId")) {
                data.setElapsed(jObj.getLong("grpId"));
            }
			if (jObj.has("grpJoinType")) {
                data.setRetries(jObj.getInt("grpJoinType"));
            }
			if (jObj.has("grpKind")) {
                data.setPageCount(jObj.getInt("grpKind"));
            }
			if (jObj.has("grpMemberEmail")) {
                data.setErrorMessage(jObj.getString("grpMemberEmail"));
            }
			if (jObj.has("grpName")) {
                data.setLabel(jObj.getString("grpName"));
            }
			if (jObj.has("grpTxt")) {
                data.setNote(jObj.getString("grpTxt"));
            }
			if (jObj.has("midKey")) {
                data.setRequestedAt(jObj.getLong("midKey"));
            }
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2AlGroupData()");
			return null;
		}
		return data;
	}
	
	/**
	 * 각각의 그룹에 대한 상세 항목 Parser
	 */
	public Query parseGroupData(JSONObject jObj) {
		// Null input returns null; parseGroupList then skips the item and parseGroupDetail stores
		// a null query.
		if (jObj == null) {
			return null;
		}
		Query groupItem = new Query();
		 
		// Setters run as each key is read and absent keys call no setter, so those fields keep
		// what the Query constructor gives them. On a JSONException the partly filled object is
		// dropped and null is returned.
		try {
			// The adminProfile key-to-setter pairing, birthday to setPageSize through phoneNumber
			// to setDistrict, is repeated in parseGroupInfo, so a change here must be made there
			// as well.
			if (jObj.has("adminProfile")) {
				JSONObject adminProifileObj = jObj.getJSONObject("adminProfile");
				if (adminProifileObj.has("birthday")) {
					groupItem.setPageSize(adminProifileObj.getInt("birthday"));						//생성자 생일
                }
				if (adminProifileObj.has("imageName")) {
					groupItem.setKeyword(adminProifileObj.getString("imageName"));					//생성자 이미지 (이미지 이름)
                }
				if (adminProifileObj.has("memberFlag")) {
					groupItem.setSortType(adminProifileObj.getInt("memberFlag"));					//생성자 회원 상태(멤버 상태)
                }
				if (adminProifileObj.has("memberName")) {
					groupItem.setRoadName(adminProifileObj.getString("memberName"));				//생성자 이름 
                }
				if (adminProifileObj.has("memberTalk")) {
					groupItem.setCity(adminProifileObj.getString("memberTalk"));				   //상태 메세지
                }
				if (adminProifileObj.has("midKey")) {
					groupItem.setMinDate(adminProifileObj.getLong("midKey"));					//생성자(Mid key)
                }
				if (adminProifileObj.has("phoneNumber")) {
					groupItem.setDistrict(adminProifileObj.getString("phoneNumber"));			//생성자 전화번호
                }
			}
			if (jObj.has("grpAdminLineId")) {
				groupItem.setMaxDate(jObj.getLong("grpAdminLineId"));							//생성자(대화아이디)
            }
			if (jObj.has("grpAdminMid")) {
				groupItem.setMaxTime(jObj.getLong("grpAdminMid"));									//생성자(생성자 Mid Key)
            }
			if (jObj.has("grpEmail")) {
				groupItem.setDetailAddress(jObj.getString("grpEmail"));								//그룹 email
            }
			// The group id is stored through setTotal and, below, insertTime through setSeed;
			// parseGroupInfo uses the same pairing.
			if (jObj.has("grpId")) {
				groupItem.setTotal(jObj.getLong("grpId"));											//그룹 ID
            }
			if (jObj.has("grpJoinType")) {
				groupItem.setPage(jObj.getInt("grpJoinType"));
            }
			if (jObj.has("grpJson")) {
				groupItem.setZipCode(jObj.getString("grpJson"));
            }
			if (jObj.has("grpKind")) {
				groupItem.setLimit(jObj.getInt("grpKind"));
            }
			if (jObj.has("grpMemberCount")) {
				groupItem.setRadius(jObj.getInt("grpMemberCount"));									//회원 숫자
            }
			if (jObj.has("grpName")) {
				groupItem.setExtra(jObj.getString("grpName"));										//그룹명
            }
			if (jObj.has("grpRecommendType")) {
				groupItem.setMode(jObj.getInt("grpRecommendType"));
            }
			if (jObj.has("grpTxt")){
				groupItem.setToken(jObj.getString("grpTxt"));										//그룹 상태 메세지
            }
			if (jObj.has("grpType")) {
				groupItem.setCategory(jObj.getInt("grpType"));
            }
			if (jObj.has("imageJSON")) {
				groupItem.setLang(jObj.getString("imageJSON"));
            }
			if (jObj.has("subGrpName")) {
				groupItem.setFormat(jObj.getString("subGrpName"));
            }
			if (jObj.has("insertTime")) {
				groupItem.setSeed(jObj.getLong("insertTime"));										//추가일자
            }
			if (jObj.has("updateTime")) {
				groupItem.setTimeout(jObj.getLong("updateTime"));
            }
			
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2AlGroupData()");
			return null;
		}
		return groupItem;
	}
	/**
	 * 서브그룹 Parser
	 */
	public SubGroupInfo parseSubGroupData(JSONObject jObj) {
		// Never returns null. All setters run after every read, so any failure, including a null
		// jObj, returns a SubGroupInfo with no setter called.
		SubGroupInfo subGroupItem = new SubGroupInfo();
		
		try {
			long insertTime = 0L;
			int subGrpCount = 0;
			// subGrpJson defaults to null rather than an empty string like subGrpName, so a
			// missing key passes null to setSubGroupJson.
			String subGrpJson = null;
			long subGrpId = 0L;
			String subGrpName = "";
			long updateTime = 0L;
			if (jObj.has("insertTime")) {
                insertTime = jObj.getLong("insertTime");
            }
			if (jObj.has("subGrpCount")) {
                subGrpCount = jObj.getInt("subGrpCount");
            }
			if (jObj.has("subGrpJson")) {
                subGrpJson = jObj.getString("subGrpJson");
            }
			if (jObj.has("subGrpId")) {
                subGrpId = jObj.getLong("subGrpId");
            }
			if (jObj.has("subGrpName")) {
                subGrpName = jObj.getString("subGrpName");
            }
			if (jObj.has("updateTime")) {
                updateTime = jObj.getLong("updateTime");
            }
			subGroupItem.setInsertTime(insertTime);
			subGroupItem.setSubGroupCount(subGrpCount);
			subGroupItem.setSubGroupJson(subGrpJson);
			subGroupItem.setSubGroupId(subGrpId);
			subGroupItem.setSubGroupName(subGrpName);
			subGroupItem.setUpdateTime(updateTime);
			
		} catch (Exception e) {
			// Exception is caught, not only JSONException, which is why a null jObj ends here with
			// a printed stack trace rather than propagating to the caller.
			e.printStackTrace();
		}
		return subGroupItem;
	}
	
	
	/**
	 * groupListJsonDetail parser
	 */
	public ArrayList parseGroupDataList(String groupJsonListData) {
		if (groupJsonListData == null) {
			return null;
		}
		ArrayList alBoardEntry = null;
		Log.e(TAG,"groupListJsonData resultMsg = "+groupJsonListData);
		// The outer catch covers entry parsing and sorting: any exception there discards the list
		// being built and returns null rather than a partial result.
		try {
			JSONObject jObj = null;
			JSONArray jEntryArr = new JSONArray();
			long simpleMoid = 0;
			long simpleLastGroupId = 0;
			try {
				// Malformed text, or a midKey, lastTimestamp or grpList of the wrong type, returns
				// null before any list is created; a missing grpList gives an empty list.
				jObj = new JSONObject(groupJsonListData);
				if(jObj.has("midKey")){
					simpleMoid = jObj.getLong("midKey");
				}
				if(jObj.has("lastTimestamp")){
					simpleLastGroupId = jObj.getLong("lastTimestamp");
				}
				if (jObj.has("grpList")) {
					jEntryArr = jObj.getJSONArray("grpList");
				}
			} catch (JSONException e) {
				Log.e(TAG, "parseJsonData2GorupDataList parser");
				return null;
			}
			alBoardEntry = new ArrayList();
			AddressInfo myGroupData = null;
			for (int i = 0; i < jEntryArr.length(); i++) {
				JSONObject jEntryObj = null;
				try {
					jEntryObj = jEntryArr.getJSONObject(i);
				} catch (Exception e) {
					Log.e(TAG, "parseJosn2GorupDataEntry groupList");
					continue;
				}
				// Each element is parsed by OpenAddressResponseParser.parseGroupEntry; elements
				// that are not objects, or that yield null, are skipped.
				AddressInfo groupData = new OpenAddressResponseParser()
						.parseGroupEntry(jEntryObj);
				if (groupData == null) {
					continue;
				}
				// Every kept entry receives the same two envelope values: midKey through
				// setDuration and lastTimestamp through setWeight, each 0 when absent.
				groupData.setDuration(simpleMoid);
				groupData.setWeight(simpleLastGroupId);
				// Entries of group kind 1 never join the sorted list. One with auth type 1, 2 or 3
				// becomes myGroupData, overwriting any earlier match so only the last one
				// survives, and one with any other auth type is dropped.
				if (groupData.getGroupKind() == 1) {
					if (groupData.getAuthType() == 1 
							|| groupData.getAuthType() == 2
							|| groupData.getAuthType() == 3) {
						myGroupData = groupData;
					}
				}else{
					alBoardEntry.add(groupData);
				}
			}
			
			// GroupComparator orders by getInsertTime ascending, and Collections.sort is stable,
			// so equal insert times keep their grpList order. Example: other entries with times 30
			// and 10 become [10, 30].
			Collections.sort(alBoardEntry, new GroupComparator(this));
			
			// The kind-1 entry is added after sorting, so it sits at index 0 whatever its insert
			// time; continuing the example, one with time 5 or 50 gives [kind 1, 10, 30].
			if (myGroupData != null){
				alBoardEntry.add(0, myGroupData);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "parseJosn2GorupDataEntry alGroupData");
			e.printStackTrace();
			alBoardEntry = null;
		}
		return alBoardEntry;
	}
	
	/**
	 * 그룹 정보 Parser
	 */
	public Query parseGroupInfo(String jsonData) {
		// Uses the same key-to-setter pairing as parseGroupData, but reads every value into a
		// local first and runs all setters afterwards, so absent keys write 0, 0L or an empty
		// string into the Query.
		if (jsonData == null) {
			return null;
		}
		Query data = null;
		Log.e(TAG,"groupListJsonData resultMsg = "+jsonData);
		JSONObject jObj = null;
		int adminProfileBirthday = 0;
		String adminProfileImageName = "";
		int adminProfileMemberFlag = 0;
		String adminProfileMemberName = "";
		String adminProfileMemberTalk = "";
		long adminProfileMidKey = 0L;
		String adminProfilePhoneNumber = "";
		long grpAdminLineId = 0L;
		long grpAdminMid = 0L;
		String grpEmail = "";
		long grpId = 0L;
		int grpJoinType = 0;
		String grpJson = "";
		int grpKind = 0;
		int grpMemberCount = 0;
		String grpName = "";
		String grpTxt = "";
		// grpRecommendType, which parseGroupData copies through setMode, is not read here, so
		// setMode is never called on this result.
		int grpType = 0;
		String imageJSON = "";
		long insertTime = 0L;
		String subGrpName = "";
		long updateTime = 0L;
		
		try {
			jObj = new JSONObject(jsonData);
			// A missing grpDetail is not an error: the method still returns a Query holding only
			// defaults, and only null input or a JSONException returns null.
			if (jObj.has("grpDetail")) {
				JSONObject grpJsonObj = jObj.getJSONObject("grpDetail");
				if(grpJsonObj != null){
					if (grpJsonObj.has("adminProfile")) {
						JSONObject adminProifileObj = grpJsonObj.getJSONObject("adminProfile");
						
						if (adminProifileObj.has("birthday")) {
                            adminProfileBirthday = adminProifileObj.getInt("birthday");
                        }
						if (adminProifileObj.has("midKey")) {
                            adminProfileMidKey = adminProifileObj.getLong("midKey");
                        }
						if (adminProifileObj.has("memberName")) {
                            adminProfileMemberName = adminProifileObj.getString("memberName");
                        }
						if (adminProifileObj.has("memberTalk")) {
                            adminProfileMemberTalk = adminProifileObj.getString("memberTalk");
                        }
						if (adminProifileObj.has("imageName")) {
                            adminProfileImageName = adminProifileObj.getString("imageName");
                        }
						if (adminProifileObj.has("phoneNumber")) {
                            adminProfilePhoneNumber = adminProifileObj.getString("phoneNumber");
                        }
						if (adminProifileObj.has("memberFlag")) {
                            adminProfileMemberFlag = adminProifileObj.getInt("memberFlag");
                        }
					}
					if (grpJsonObj.has("grpAdminLineId")) {
                        grpAdminLineId = grpJsonObj.getLong("grpAdminLineId");
                    }
					if (grpJsonObj.has("grpAdminMid")) {
                        grpAdminMid = grpJsonObj.getLong("grpAdminMid");
                    }
					if (grpJsonObj.has("grpEmail")) {
                        grpEmail = grpJsonObj.getString("grpEmail");
                    }
					if (grpJsonObj.has("grpId")) {
                        grpId = grpJsonObj.getLong("grpId");
                    }
					if (grpJsonObj.has("grpJoinType")) {
                        grpJoinType = grpJsonObj.getInt("grpJoinType");
                    }
					if (grpJsonObj.has("grpJson")) {
                        grpJson = grpJsonObj.getString("grpJson");
                    }
					if (grpJsonObj.has("grpKind")) {
                        grpKind = grpJsonObj.getInt("grpKind");
                    }
					if (grpJsonObj.has("grpMemberCount")) {
                        grpMemberCount = grpJsonObj.getInt("grpMemberCount");
                    }
					if (grpJsonObj.has("grpName")) {
                        grpName = grpJsonObj.getString("grpName");
                    }
					if (grpJsonObj.has("grpTxt")) {
                        grpTxt = grpJsonObj.getString("grpTxt");
                    }
					if (grpJsonObj.has("grpType")) {
                        grpType = grpJsonObj.getInt("grpType");
                    }
					if (grpJsonObj.has("imageJSON")) {
                        imageJSON = grpJsonObj.getString("imageJSON");
                    }
					if (grpJsonObj.has("insertTime")) {
                        insertTime = grpJsonObj.getLong("insertTime");
                    }
					if (grpJsonObj.has("subGrpName")) {
                        subGrpName = grpJsonObj.getString("subGrpName");
                    }
					if (grpJsonObj.has("updateTime")) {
                        updateTime = grpJsonObj.getLong("updateTime");
                    }
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2GroupInfo()");
			return null;
		}
		// The Query is created only after parsing succeeded; every JSONException has already
		// returned null, so no half-filled object is returned.
		data = new Query();
		data.setPageSize(adminProfileBirthday);
		data.setKeyword(adminProfileImageName);
		data.setSortType(adminProfileMemberFlag);
		data.setRoadName(adminProfileMemberName);
		data.setCity(adminProfileMemberTalk);
		data.setMinDate(adminProfileMidKey);
		data.setDistrict(adminProfilePhoneNumber);
		data.setMaxDate(grpAdminLineId);
		data.setMaxTime(grpAdminMid);
		data.setDetailAddress(grpEmail);
		data.setTotal(grpId);
		data.setPage(grpJoinType);
		data.setZipCode(grpJson);
		data.setLimit(grpKind);
		data.setRadius(grpMemberCount);
		data.setExtra(grpName);
		data.setToken(grpTxt);
		data.setCategory(grpType);
		data.setLang(imageJSON);
		data.setSeed(insertTime);
		data.setFormat(subGrpName);
		data.setTimeout(updateTime);
		
		return data;
	}
}
