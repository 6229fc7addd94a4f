/*
 * Keeps an in-memory map of chat members keyed by joinedAt and turns server JSON into MemberEntry
 * objects. Lists from parseMemberList can be stored with replaceUserEntries. Lookups read the map,
 * and findOrFetchUser falls back to TalkDbAgent. getInstance hands out a single shared object, so
 * all callers see the same map.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAgent
{
	private static UserAgent instance = null;
	/**
	 * getUser looks keys up with a long that autoboxes to Long. The keys put here must therefore
	 * be Long values for lookups to match.
	 */
	private HashMap userEntries = new HashMap();

	private UserAgent()
	{
	}

	public static UserAgent getInstance()
	{
		if(instance == null)
		{
			instance = new UserAgent();
		}
		return instance;
	}

	public MemberEntry getUser(long joinedAt)
	{
		// Keys below 1 are never looked up and return null, just as if they were absent.
		if(joinedAt < 1 || userEntries == null)
		{
			return null;
		}
		return (MemberEntry)userEntries.get(joinedAt);
	}

	public MemberEntry findOrFetchUser(long joinedAt)
	{
		if(joinedAt < 1 || userEntries == null)
		{
			return null;
		}
		MemberEntry ime = (MemberEntry)userEntries.get(joinedAt);
		if(ime == null)
		{
			// A database hit is returned but not put into userEntries, so each repeated call
			// queries the database again.
			ime = TalkDbAgent.getUser(joinedAt);
		}
		return ime;
	}

	public void replaceUserEntries(ArrayList alm)
	{
		if(alm == null || alm.size() < 1)
		{
			return;
		}
		if(userEntries == null)
		{
			userEntries = new HashMap();
		}

		try
		{
			// Adds each entry by key without clearing the map first. Members missing from alm stay
			// cached, and a repeated key keeps the later entry.
			Iterator it = alm.iterator();
			MemberEntry ime;
			while(it.hasNext())
			{
				ime = (MemberEntry)it.next();
				putUserEntry(ime);
			}
		}
		catch(Exception e)
		{
			// An element that is not a MemberEntry throws ClassCastException and stops the loop,
			// but entries stored before it stay in the map.
			Log.e("ImUserAgent", "replaceUserEntry(ArrayList<MemberEntry> alMember)");
		}
	}

	public void putUserEntry(MemberEntry ime)
	{
		if(userEntries == null)
		{
			userEntries = new HashMap();
		}

		// An existing entry with the same joinedAt is replaced. A null ime throws
		// NullPointerException here.
		userEntries.put((ime.getJoinedAt()), ime);
	}

	public void addUnknownUser(long joinedAt)
	{
		// Caches an entry named with the unknown-user string and fixed default fields. Later
		// getUser calls for this joinedAt then return it instead of null, until a real entry put
		// later replaces it.
		MemberEntry ime = new MemberEntry();
		final String strUnknown = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);

		ime.setJoinedAt(joinedAt);
		ime.setName(strUnknown);
		ime.setGender(0);
		ime.setRank(87);
		ime.setGrade(0);
		ime.setRegion(0);
		ime.setNickname("");
		ime.setCount(0);
		ime.setBirthYear(0l);
		ime.setCachedAge(0);
		ime.setPoint(0);
		ime.setIntroduction("");
		ime.setVersion(0);
		ime.setExtraJson("");
		
		putUserEntry(ime);
	}

	public ArrayList parseMemberList(String jsonTxt)
	{
		// Returns null when the text is null, is not JSON, or lacks a talkRoomMembers array.
		// Otherwise it returns a list, which is empty for an empty array.
		if(jsonTxt == null)
		{
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		try
		{
			JSONObject jsonBody = new JSONObject(jsonTxt);
			jsonArray = jsonBody.getJSONArray("talkRoomMembers");
		}
		catch(JSONException e)
		{
			Log.e("ImUserAgent", "parseJson2AlMember()");
			return null;
		}

		JSONObject jsonObject = null;
		ArrayList alm = new ArrayList();
		// Elements that are not objects, and entries parseMemberEntry rejects, are skipped, so the
		// list can be shorter than the array.
		for(int i = 0; i < jsonArray.length(); i++)
		{
			try
			{
				jsonObject = jsonArray.getJSONObject(i);
			}
			catch(JSONException jE)
			{
				Log.e("ImUserAgent", "parseJson2AlMember()");
				continue;
			}
			MemberEntry ime = parseMemberEntry(jsonObject);
			if(ime != null)
			{
				alm.add(ime);
			}
		}

		return alm;
	}

	public MemberEntry parseMemberEntry(JSONObject jsonEntry)
	{
		if(jsonEntry == null)
		{
			return null;
		}

		// Each field starts at a default and keeps it when its key is absent. A key holding the
		// wrong type throws JSONException, and the whole entry becomes null.
		long joinedAt = 0l;
		String name = "";
		String genderText = "";
		String rankText = "";
		int grade = 0;
		String regionText = "";
		String nickname = "";
		int count = 0;
		long birthYear = 0l;
		int cachedAge = 0;
		int point = 0;
		String introduction = "";
		int version = 0;
		String extraJson = "";
		try
		{
			// Server keys fill differently named fields: nickname fills name, talkRoomMemberType
			// fills genderText, mstatus fills rankText, isFriends fills grade, sex fills
			// regionText and todayTalk fills nickname. Likewise birthday fills birthYear, age
			// fills cachedAge, isPublicAge fills point, location fills introduction, jobCode fills
			// count and avatarImage fills extraJson.
			if(jsonEntry.has("midKey"))
			{
				joinedAt = jsonEntry.getLong("midKey");
			}
			if(jsonEntry.has("nickname"))
			{
				name = jsonEntry.getString("nickname");
			}
			if(jsonEntry.has("talkRoomMemberType"))
			{
				genderText = jsonEntry.getString("talkRoomMemberType");
			}
			if(jsonEntry.has("mstatus"))
			{
				rankText = jsonEntry.getString("mstatus");
			}
			if(jsonEntry.has("isFriends"))
			{
				grade = jsonEntry.getInt("isFriends");
			}
			if(jsonEntry.has("sex"))
			{
				regionText = jsonEntry.getString("sex");
			}
			if(jsonEntry.has("todayTalk"))
			{
				nickname = jsonEntry.getString("todayTalk");
			}
			if(jsonEntry.has("birthday"))
			{
				birthYear = jsonEntry.getLong("birthday");
			}
			if(jsonEntry.has("age"))
			{
				cachedAge = jsonEntry.getInt("age");
			}
			if(jsonEntry.has("isPublicAge"))
			{
				point = jsonEntry.getInt("isPublicAge");
			}
			if(jsonEntry.has("location"))
			{
				introduction = jsonEntry.getString("location");
			}
			if(jsonEntry.has("jobCode"))
			{
				count = jsonEntry.getInt("jobCode");
			}
			if(jsonEntry.has("styleCode"))
			{
				// styleCode holds JSON text, and only its style number is kept as version. For
				// example, {"style":3} gives version 3. Empty text leaves version at 0, and other
				// non-JSON text makes the entry null.
				String styleCodeByString = jsonEntry.getString("styleCode");

				if(!styleCodeByString.equals(""))
				{
					JSONObject jsonData = new JSONObject(styleCodeByString);
					if(jsonData.has("style"))
					{
						version = jsonData.getInt("style");
					}
				}
			}
			if(jsonEntry.has("avatarImage"))
			{
				extraJson = jsonEntry.getString("avatarImage");
			}
		}
		catch(JSONException e)
		{
			Log.e("ImUserAgent", "parseJson2MemberEntry()");
			return null;
		}

		MemberEntry ime = new MemberEntry();

		ime.setJoinedAt(joinedAt);
		ime.setName(name);
		ime.setGenderText(genderText);
		ime.setRankText(rankText);
		ime.setGrade(grade);
		ime.setRegionText(regionText);
		ime.setNickname(nickname);
		ime.setCount(count);
		ime.setBirthYear(birthYear);
		ime.setCachedAge(cachedAge);
		ime.setPoint(point);
		ime.setIntroduction(introduction);
		ime.setVersion(version);
		ime.setExtraJson(extraJson);

		return ime;
	}

	public MemberEntry parseUserProfile(String jsonTxt)
	{
		if(jsonTxt == null)
		{
			return null;
		}
		// Reads a single profile object. Unlike parseMemberEntry, it never sets genderText or
		// rankText, takes the name from memberName or nickname, and takes extraJson from
		// imageName.
		JSONObject jsonBody = new JSONObject();
		try
		{
			jsonBody = new JSONObject(jsonTxt);
		}
		catch(JSONException e)
		{
			Log.e("ImUserAgent", "parseJson2UserProfile()");
			return null;
		}

		long joinedAt = 0;
		String name = "";
		int grade = 0;
		String regionText = "";
		String nickname = "";
		int count = 0;
		long birthYear = 0l;
		int cachedAge = 0;
		int point = 0;
		String introduction = "";
		int version = 0;
		String extraJson = "";
		try
		{
			// midKey is read after targetUserMidKey, so it wins when both are present. For
			// example, {"targetUserMidKey":5,"midKey":9} gives joinedAt 9.
			if(jsonBody.has("targetUserMidKey"))
			{
				joinedAt = jsonBody.getLong("targetUserMidKey");
			}
			if(jsonBody.has("midKey"))
			{
				joinedAt = jsonBody.getLong("midKey");
			}
			if(jsonBody.has("memberName"))
			{
				name = jsonBody.getString("memberName");
			}
			if(jsonBody.has("nickname"))//Overwrites already registered memberName
			{
				name = jsonBody.getString("nickname");
			}
			if(jsonBody.has("isFriends"))
			{
				grade = jsonBody.getInt("isFriends");
			}
			if(jsonBody.has("sex"))
			{
				regionText = jsonBody.getString("sex");
			}
			// memberTalk fills nickname here, whereas the member-list parser reads todayTalk for
			// the same field.
			if(jsonBody.has("memberTalk"))
			{
				nickname = jsonBody.getString("memberTalk");
			}
			if(jsonBody.has("birthday"))
			{
				birthYear = jsonBody.getLong("birthday");
			}
			if(jsonBody.has("age"))
			{
				cachedAge = jsonBody.getInt("age");
			}
			if(jsonBody.has("isPublicAge"))
			{
				point = jsonBody.getInt("isPublicAge");
			}
			if(jsonBody.has("location"))
			{
				introduction = jsonBody.getString("location");
			}
			if(jsonBody.has("jobCode"))
			{
				count = jsonBody.getInt("jobCode");
			}
			if(jsonBody.has("styleCode"))
			{
				String styleCodeByString = jsonBody.getString("styleCode");

				// An empty styleCode leaves version at 0. Any other text must parse as a JSON
				// object, or the whole profile returns null.
				if(!styleCodeByString.equals(""))
				{
					JSONObject jsonData = new JSONObject(styleCodeByString);
					if(jsonData.has("style"))
					{
						version = jsonData.getInt("style");
					}
				}
			}
			if(jsonBody.has("imageName"))
			{
				extraJson = jsonBody.getString("imageName");
			}
		}
		catch(JSONException e)
		{
			Log.e("ImUserAgent", "parseJson2UserProfile()");
			return null;
		}
		MemberEntry ime = new MemberEntry();
		ime.setJoinedAt(joinedAt);
		ime.setName(name);
		ime.setGrade(grade);
		ime.setRegionText(regionText);
		ime.setNickname(nickname);
		ime.setCount(count);
		ime.setBirthYear(birthYear);
		ime.setCachedAge(cachedAge);
		ime.setPoint(point);
		ime.setIntroduction(introduction);
		ime.setVersion(version);
		ime.setExtraJson(extraJson);
		return ime;
	}
}
