/*
 * Turns a server JSON reply holding a "requestList" array into MessageRecord objects, and keeps
 * records in one shared map. parseRequestList walks the array and hands each object to
 * parseRequestEntry, which reads fixed keys and copies them into record setters. add stores
 * records by their room id, and clear empties the store.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.sylatra.member.talk.model.MessageRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAgent
{
	private static RequestAgent instance = null;
	
	/**
	 * Keyed by MessageRecord.getRoomId(), so a second record with the same key replaces the first.
	 * For records built by parseRequestEntry, that key is the requestLineId value.
	 */
	private HashMap entries = new HashMap();

	private RequestAgent()
	{
	}
	
	public static RequestAgent getInstance()
	{
		if (instance == null)
		{
			instance = new RequestAgent();
		}
		return instance;
	}

	public void clear()
	{
		if (entries == null)
		{
			entries = new HashMap();
		}
		else
		{
			entries.clear();
		}
	}
	
	public void add(MessageRecord entry)
	{
		if (entries == null)
		{
			entries = new HashMap();
		}
		entries.put(entry.getRoomId(), entry);
	}
	
	/**
	 * Returns null when json is null, or when it is not an object holding a "requestList" array.
	 * Otherwise returns a list, possibly empty, from which elements that are not objects or that
	 * fail to parse are left out.
	 */
	public ArrayList parseRequestList(String json)
	{
		ArrayList list = null;
		if (json != null)
		{
			JSONArray jArray = new JSONArray();
			try
			{
				JSONObject jObj = new JSONObject(json);
				jArray = jObj.getJSONArray("requestList");
			}
			catch (JSONException e)
			{
				Log.e("ImRequestAgent", "parseJson2RequestEntry()");
				return list;
			}
			
			list = new ArrayList();
			
			for (int i = 0, j = jArray.length(); i < j; i++)
			{
				JSONObject jObj = null;
				try
				{
					jObj = jArray.getJSONObject(i);
				}
				catch (JSONException e)
				{
					Log.e("ImRequestAgent", "parseJson2RequestEntry()");
					continue;
				}
				
				MessageRecord entry = parseRequestEntry(jObj);
				if (entry != null)
				{
					list.add(entry);
				}
			}
		}
		return list;
	}
	
	private MessageRecord parseRequestEntry(JSONObject jObj)
	{
		MessageRecord entry = null;
		if (jObj != null)
		{
			int eventType = 0;
			long timestamp = 0;
			String nickname = "";
			String profileImage = "";
			long roomId = 0;
			long requestLineId = 0;
			long targetUserMidKey = 0;
			long reqUserMidKey = 0;
			String reqUserName = "";
			String requestMessage = "";
			
			int mLumi = 0;
			
			try
			{
				// requestLineId and timestamp are required: a missing or non-numeric value lands
				// in the catch below, and the whole entry comes back null.
				requestLineId = jObj.getLong("requestLineId");

				timestamp = jObj.getLong("timestamp");
				if (jObj.has("nickname"))
				{
					nickname = jObj.getString("nickname");
				}
				if (jObj.has("sex"))
				{
					profileImage = jObj.getString("sex");
				}
				if (jObj.has("requestData"))
				{
					// requestData is read as a string and parsed a second time; once it is
					// present, all six inner keys must exist or the entry is dropped.
					String json = jObj.getString("requestData");
					JSONObject aJObj = new JSONObject(json);
					
					roomId = aJObj.getLong("roomId");
					eventType = aJObj.getInt("requestType");
					requestMessage = aJObj.getString("requestMessage");
					reqUserMidKey = aJObj.getLong("reqUserMidKey");
					reqUserName = aJObj.getString("reqUestUserName");
					targetUserMidKey = aJObj.getLong("targetUserMidKey");
				}
				// An empty styleCode string counts as absent, so the style stays 0 instead of
				// failing the whole parse.
				if (jObj.has("styleCode") && !jObj.getString("styleCode").equals(""))
				{
					String json = jObj.getString("styleCode");
					JSONObject aJObj = new JSONObject(json);
					mLumi = aJObj.getInt("style");
				}
			}
			catch (JSONException e)
			{
				Log.e("ImRequestAgent", "parseJson2RequestEntry()");
				return entry;
			}

			// Values are placed by position, not by matching names: senderId gets roomId, roomId
			// gets requestLineId, expireAt gets reqUserMidKey and code gets the "sex" value.
			entry = new MessageRecord();
			entry.setSenderId(roomId);
			entry.setRoomId(requestLineId);
			entry.setStatus(eventType);
			entry.setText(requestMessage);
			entry.setCreatedAt(timestamp);
			entry.setExpireAt(reqUserMidKey);
			entry.setBody(reqUserName);
			entry.setCode(profileImage);
			entry.setOrder(mLumi);
			entry.setTimestamp(targetUserMidKey);
			entry.setExtra(nickname);
		}
		return entry;
	}
}
