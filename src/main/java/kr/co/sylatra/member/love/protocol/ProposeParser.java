/*
 * Turns server JSON text into propose model objects and holds no state besides its log tag. Each
 * list method reads one array, sendProposeList or chargeCandyList, from a top-level object. It
 * hands each element to the matching single-item parser, which copies known keys into local
 * defaults and then into a new model object. Missing keys keep zero or empty defaults. Elements
 * that are not objects, or whose values cannot be converted, are dropped one by one. Only a null
 * input or a failure at the top level makes a list method return null.
 */
package kr.co.sylatra.member.love.protocol;

import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.love.model.ChargeCandy;
import kr.co.sylatra.member.love.model.GroupPropose;
import kr.co.sylatra.member.love.model.MemberProfile;
import kr.co.sylatra.member.love.model.PlainPropose;
import kr.co.sylatra.member.love.model.ProposeDetail;
import kr.co.sylatra.member.love.model.SimpleProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposeParser {
	
	public static final String TAG = ProposeParser.class.getSimpleName();
	
	
	
	/**
	 * Returns null for a null string, for text that is not a JSON object, or when sendProposeList
	 * is present but not an array. Returns an empty list when the key is missing. For example
	 * {"sendProposeList":[{"grpId":5},3]} yields one GroupPropose with grpId 5, because element 3
	 * is not an object and is skipped.
	 */
	public ArrayList parseGroupProposeList(String json) {
		
		ArrayList list = null;
		
		if(json != null) {
			list = new ArrayList();
			// Empty default so the loop runs zero times when the key is absent.
			JSONArray array = new JSONArray();
			
			try {
				JSONObject object = new JSONObject(json);
				
				// 프로포즈 리스트
				if(object.has("sendProposeList"))
					array = object.getJSONArray("sendProposeList");
				
				JSONObject item = null;
				for(int i=0; i < array.length(); ++i)
				{				
					// Skips only this element, so one non-object entry does not end the loop or
					// empty the list.
					try {
						item = array.getJSONObject(i);
					} catch (JSONException e) {
						Log.e(TAG, "parseJson2AlBoardEntry()");
						
						continue; // 잘못된 형식의 라인이므로 읽지 않음	
					}

					// parseGroupPropose catches its own conversion errors and returns null, so a
					// bad field drops one entry rather than the whole list.
					GroupPropose obj = parseGroupPropose(item);
					
					if(obj != null)
						list.add(obj);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlGroupData()");
				// This catch is reached only before the loop starts, by the top-level parse or
				// getJSONArray. A null result therefore means the input text itself was unusable,
				// not that some entries failed.
				list = null;
			}

		}
		
		
		return list;
	}
	
	
	
	/**
	 * Same flow and null rules as parseGroupProposeList, reading the same sendProposeList key but
	 * building ProposeDetail items through parseDetailPropose.
	 */
	public ArrayList parseDetailProposeList(String json) {

		ArrayList list = null;
		
		if(json != null) {
			list = new ArrayList();
			JSONArray array = new JSONArray();
			
			try {
				JSONObject object = new JSONObject(json);		
				
				// 프로포즈 리스트
				if(object.has("sendProposeList"))
					array = object.getJSONArray("sendProposeList");
				
				JSONObject item = null;
				for(int i=0; i < array.length(); ++i)
				{				
					try {
						item = array.getJSONObject(i);
					} catch (JSONException e) {
						Log.e(TAG, "parseJson2AlBoardEntry()");
						
						continue; // 잘못된 형식의 라인이므로 읽지 않음	
					}

					ProposeDetail obj = parseDetailPropose(item);
					
					if(obj != null)
						list.add(obj);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlGroupData()");
				list = null;
			}

		}
		
		
		return list;
	}
	
	
	
	
	/**
	 * Returns 0 for a null string, text that is not a JSON object, a missing tgtMid key, or a
	 * tgtMid that cannot be read as a long. {"tgtMid":42} gives 42.
	 */
	public long parseTgtMid(String json) {
		long tgtMid = 0;
		
		if(json != null) {
			try {
				JSONObject object = new JSONObject(json);
			
				if(object.has("tgtMid"))
					tgtMid = object.getLong("tgtMid");
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlGroupData()");
			}
		}

		return tgtMid;
	}
	
	
	
	/**
	 * Same flow and null rules as parseGroupProposeList, building PlainPropose items through
	 * parseSimplePropose from sendProposeList.
	 */
	public ArrayList parseSimpleProposeList(String json) {
		
		ArrayList list = null;
		
		if(json != null) {
			list = new ArrayList();
			JSONArray array = new JSONArray();
			
			try {
				JSONObject object = new JSONObject(json);
				
				// 프로포즈 리스트
				if(object.has("sendProposeList"))
					array = object.getJSONArray("sendProposeList");
				
				JSONObject item = null;
				for(int i=0; i < array.length(); ++i)
				{				
					try {
						item = array.getJSONObject(i);
					} catch (JSONException e) {
						Log.e(TAG, "parseJson2AlBoardEntry()");
						
						continue; // 잘못된 형식의 라인이므로 읽지 않음	
					}

					PlainPropose obj = parseSimplePropose(item);
					
					if(obj != null)
						list.add(obj);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlGroupData()");
				list = null;
			}

		}
		
		
		return list;
	}

	
	
	/**
	 * Reads chargeCandyList instead of sendProposeList. Otherwise it follows the same null, empty
	 * and skip rules as the propose list methods.
	 */
	public ArrayList parseChargeCandyList(String json) {

		ArrayList list = null;
		
		if(json != null) {
			list = new ArrayList();
			JSONArray array = new JSONArray();

			try {
				JSONObject object = new JSONObject(json);					
				
				// 캔디  리스트
				if(object.has("chargeCandyList"))
					array = object.getJSONArray("chargeCandyList");
				

				JSONObject item = null;
				for(int i=0; i < array.length(); ++i)
				{				
					try {
						item = array.getJSONObject(i);
					} catch (JSONException e) {
						Log.e(TAG, "parseJson2AlBoardEntry()");
						
						continue; // 잘못된 형식의 라인이므로 읽지 않음	
					}

					ChargeCandy obj = parseChargeCandy(item);
					
					if(obj != null)
						list.add(obj);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "parseJson2AlGroupData()");
				list = null;
			}

		}
		
		
		return list;
	}
	
	
	
	
	/**
	 * Returns null for a null object, or when a present key holds a value that cannot be
	 * converted, for example a grpId of "abc". Keys of the nested simpleProfile build a
	 * SimpleProfile, and top-level keys fill the propose. The top-level matchingFlag is stored as
	 * the response type, and tgtMid as the propose id.
	 */
	public GroupPropose parseGroupPropose(JSONObject object) {
		GroupPropose propose = null;

		if(object == null)
			return propose;

		try {
			propose = new GroupPropose();
			
			
			// contact
			long midKey = 0;
			String jnfo = "";
			String talk = "";
			int id = 0;
			String imageName = "";
			int connectFlag = 0;
			

			// Propose
			int proposeType = 0;		// 프로포즈 타입
			String proposeText = "";    // 프로포즈 내용
			int responseType = 0;
			long updateTime = 0;
			long tgtMid = 0;

			
			int lineId = 0; // 라인아이디
			long grpId = 0; // 그룹아이디
			int grpType = 0; // 그룹타입
			String grpName = "";
			String proposeImageName = "";
			
			
			// Without simpleProfile the propose still gets a SimpleProfile with zero and empty
			// fields, never a null one.
			if(object.has("simpleProfile")) {
				JSONObject item = object.getJSONObject("simpleProfile");
			
				if(item.has("birthday"))
					id = item.getInt("birthday");
				
				if(item.has("midKey"))
					midKey = item.getLong("midKey");
				
				if(item.has("memberName"))
					talk = item.getString("memberName");
				
				if(item.has("memberTalk"))
					jnfo = item.getString("memberTalk");
				
				if(item.has("imageName"))
					imageName = item.getString("imageName");
				
				if(item.has("phoneNumber"))
					item.getString("phoneNumber");
				
				if(item.has("memberFlag"))
					connectFlag = item.getInt("memberFlag");
			}
			
			
			// Each top-level key is optional. One that is absent leaves its local at the default
			// set above.
			if(object.has("tgtMid"))
				tgtMid = object.getLong("tgtMid");
			
			if(object.has("updateTime"))
				updateTime = object.getLong("updateTime");

			if(object.has("matchingFlag"))
				responseType = object.getInt("matchingFlag");
			
			if(object.has("proposeType"))
				proposeType = object.getInt("proposeType");
			
			if(object.has("proposeText"))
				proposeText = object.getString("proposeText");
			
			if(object.has("grpId"))
				grpId = object.getLong("grpId");
			
			if(object.has("grpName"))
				grpName = object.getString("grpName");
			
			if(object.has("grpType"))
				grpType = object.getInt("grpType");
			
			if(object.has("lineId"))
				lineId = object.getInt("lineId");
			
			if(object.has("imageName"))
				proposeImageName = object.getString("imageName");
			
			

			SimpleProfile simpleProfile = new SimpleProfile();
			simpleProfile.setBirthday(id);
			// This imageName is itself a JSON string. setJson parses it for image and thImage and
			// keeps empty paths if it is not valid JSON.
			simpleProfile.setJson(imageName);
			simpleProfile.setMemberFlag(connectFlag);
			simpleProfile.setMemberName(talk);
			simpleProfile.setMemberTalk(jnfo);
			simpleProfile.setMidKey(midKey);
		
			
			// The entry's tgtMid becomes the id of the propose object.
			propose.setProposeId(tgtMid);
			propose.setUpdateTime(updateTime);
			propose.setResponseType(responseType);
			
			propose.setProposeType(proposeType);
			propose.setProposeText(proposeText);
			propose.setSimpleProfile(simpleProfile);
			
			propose.setGrpId(grpId);
			propose.setGrpName(grpName);
			propose.setGrpType(grpType);
			propose.setLineId(lineId);
			
			// The top-level imageName, separate from the profile's, goes through the same parsing
			// into the propose's own image paths.
			propose.setJson(proposeImageName);
			
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2InviteGroupEntry()");
			propose = null;
		}
		
		return propose;
	}
	
	
	
	/**
	 * Same mapping as parseGroupPropose, without the group keys or the propose's own image.
	 * Returns null on a null object or on a present key whose value cannot be converted.
	 */
	public PlainPropose parseSimplePropose(JSONObject object) {
		PlainPropose propose = null;

		if(object == null)
			return propose;
		

		try {
			propose = new PlainPropose();
			
			
			// contact
			long midKey = 0;
			String jnfo = "";
			String talk = "";
			int id = 0;
			String imageName = "";
			int connectFlag = 0;
			

			// Propose
			int proposeType = 0;		// 프로포즈 타입
			String proposeText = "";    // 프로포즈 내용
			int responseType = 0;
			long updateTime = 0;
			long tgtMid = 0;

			
			// A missing simpleProfile still yields a non-null SimpleProfile built from the default
			// locals.
			if(object.has("simpleProfile")) {
				JSONObject item = object.getJSONObject("simpleProfile");
			
				if(item.has("birthday"))
					id = item.getInt("birthday");
				
				if(item.has("midKey"))
					midKey = item.getLong("midKey");
				
				if(item.has("memberName"))
					talk = item.getString("memberName");
				
				if(item.has("memberTalk"))
					jnfo = item.getString("memberTalk");
				
				if(item.has("imageName"))
					imageName = item.getString("imageName");
				
				if(item.has("phoneNumber"))
					item.getString("phoneNumber");
				
				if(item.has("memberFlag"))
					connectFlag = item.getInt("memberFlag");
			}
			
			
			if(object.has("tgtMid"))
				tgtMid = object.getLong("tgtMid");
			
			if(object.has("updateTime"))
				updateTime = object.getLong("updateTime");

			if(object.has("matchingFlag"))
				responseType = object.getInt("matchingFlag");
			
			if(object.has("proposeType"))
				proposeType = object.getInt("proposeType");
			
			if(object.has("proposeText"))
				proposeText = object.getString("proposeText");
			
			

			
			SimpleProfile simpleProfile = new SimpleProfile();
			simpleProfile.setBirthday(id);
			simpleProfile.setJson(imageName);
			simpleProfile.setMemberFlag(connectFlag);
			simpleProfile.setMemberName(talk);
			simpleProfile.setMemberTalk(jnfo);
			simpleProfile.setMidKey(midKey);
		

			propose.setProposeId(tgtMid);
			propose.setUpdateTime(updateTime);
			propose.setResponseType(responseType);
			
			propose.setProposeType(proposeType);
			propose.setProposeText(proposeText);
			propose.setSimpleProfile(simpleProfile);
			
			
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2InviteGroupEntry()");
			propose = null;
		}

		return propose;
	}
	
	
	
	
	/**
	 * Reads simpleProfile first and then detailProfile, so a key found in both takes the
	 * detailProfile value. For example memberName "A" in simpleProfile and "B" in detailProfile
	 * gives the profile name B. Returns null on a null object or on a present key whose value
	 * cannot be converted.
	 */
	public ProposeDetail parseDetailPropose(JSONObject object) {
		ProposeDetail propose = null;

		if(object == null)
			return propose;

		try {
			propose = new ProposeDetail();
			
			
			// profile
			long midKey = 0;
			String jnfo = "";
			String talk = "";
			int id = 0;
			String imageName = "";
			int connectFlag = 0;
			int matchingFlag = 0;

			// Propose
			int proposeType = 0;		// 프로포즈 타입
			String proposeText = "";    // 프로포즈 내용
			long tgtMid = 0;

			int recvProposeType = 0;
			String recvProposeText = "";
			long recvProposeTime = 0;
			long proposeTime = 0;

			if(object.has("simpleProfile")) {
				JSONObject item = object.getJSONObject("simpleProfile");
			
				if(item.has("birthday"))
					id = item.getInt("birthday");
				
				if(item.has("midKey"))
					midKey = item.getLong("midKey");
				
				if(item.has("memberName"))
					talk = item.getString("memberName");
				
				if(item.has("memberTalk"))
					jnfo = item.getString("memberTalk");
				
				if(item.has("imageName"))
					imageName = item.getString("imageName");
				
				if(item.has("phoneNumber"))
					item.getString("phoneNumber");
				
				if(item.has("memberFlag"))
					connectFlag = item.getInt("memberFlag");
				
				if(item.has("memberFlag"))
					item.getInt("memberFlag");
				
				if(item.has("phoneOpenFlag"))
					matchingFlag = item.getInt("phoneOpenFlag");
			}
			
			
			// Each key found here overwrites the value taken from simpleProfile. Keys absent here
			// keep that earlier value.
			if(object.has("detailProfile")) {
				JSONObject item = object.getJSONObject("detailProfile");
			
				if(item.has("birthday"))
					id = item.getInt("birthday");
				
				if(item.has("midKey"))
					midKey = item.getLong("midKey");
				
				if(item.has("memberName"))
					talk = item.getString("memberName");
				
				if(item.has("memberTalk"))
					jnfo = item.getString("memberTalk");
				
				if(item.has("imageName"))
					imageName = item.getString("imageName");
				
				if(item.has("phoneNumber"))
					item.getString("phoneNumber");
				
				if(item.has("memberFlag"))
					connectFlag = item.getInt("memberFlag");
				
				if(item.has("phoneOpenFlag"))
					matchingFlag = item.getInt("phoneOpenFlag");
			}
			
			
			
			if(object.has("tgtMid"))
				tgtMid = object.getLong("tgtMid");
			
			if(object.has("proposeType"))
				proposeType = object.getInt("proposeType");
			
			if(object.has("proposeText"))
				proposeText = object.getString("proposeText");
			
			// 보낸 프로포즈 시간
			if(object.has("proposeTime"))
				proposeTime = object.getLong("proposeTime");
			
			if(object.has("recvProposeText"))
				recvProposeText = object.getString("recvProposeText");
			
			if(object.has("recvProposeType"))
				recvProposeType = object.getInt("recvProposeType");
			
			
			if(object.has("recvProposeTime"))
				recvProposeTime = object.getLong("recvProposeTime");
			

			// Built even when neither profile object is present, so the detail always carries a
			// non-null profile.
			MemberProfile profile = new MemberProfile();
			profile.setFlag(id);
			profile.setJson(imageName);
			profile.setRank(connectFlag);
			profile.setName(talk);
			profile.setTalk(jnfo);
			profile.setUpdateTime(midKey);
			profile.setMatchingFlag(matchingFlag);
			
			// As in the other parsers, tgtMid becomes the propose id.
			propose.setProposeId(tgtMid);
			propose.setUpdateTime(0);
			propose.setResponseType(0);
			
			propose.setProposeType(proposeType);
			propose.setProposeText(proposeText);
			propose.setProfile(profile);
			
			propose.setRecvProposeTime(recvProposeTime);
			propose.setRecvProposeText(recvProposeText);
			
			propose.setProposeTime(proposeTime);
			propose.setRecvProposeType(recvProposeType);

		} catch (JSONException e) {
			Log.e(TAG, "parseJson2InviteGroupEntry()");
			propose = null;
		}

		return propose;
	}
	
	
	
	
	/**
	 * Helper for parseChargeCandyList. The object is created only after both keys are read, so a
	 * tgtMid or dayFlag that cannot be converted leaves entry null and the list skips it.
	 * {"tgtMid":7} gives tgtMid 7 and dayFlag 0.
	 */
	private ChargeCandy parseChargeCandy(JSONObject object) {
		ChargeCandy entry = null;

		if(object == null)
			return entry;


		try {
			long tgtMid = 0;
			int dayFlag = 0;
			
			if(object.has("tgtMid"))
				tgtMid = object.getLong("tgtMid");
			
			if(object.has("dayFlag"))
				dayFlag = object.getInt("dayFlag");
	 
			ChargeCandy obj = new ChargeCandy();
			obj.setDayFlag(dayFlag);
			obj.setTgtMid(tgtMid);
			
			entry = obj;
			
		} catch (JSONException e) {
			Log.e(TAG, "parseJson2ChargeCandy()");
		}

		return entry;
	}
}
