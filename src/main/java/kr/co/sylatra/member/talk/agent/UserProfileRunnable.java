/*
 * Stores a user profile taken from a dispatcher message, or records an unknown user when there is
 * no profile text. The json argument supplies roomId and targetUserMidKey, and roomKey holds the
 * text that UserAgent parses into a member.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRunnable implements Runnable
{
	final ImPacketDispatcher dispatcher;
	String roomKey = "";
	String json = "";
	
	public UserProfileRunnable(ImPacketDispatcher dispatcher, String roomKey, String json)
	{
		this.dispatcher = dispatcher;
		this.roomKey = roomKey;
		this.json = json;
	}

	@Override
	public void run()
	{
		try
		{
			long roomId = 0;
			long targetUserMidKey = 0;
			// Parse failures are only logged and leave both values at 0, so an unknown user may
			// then be added with id 0.
			if (!json.equals(""))
			{
				try
				{
					JSONObject jObj = new JSONObject(json);
					if (jObj.has("roomId"))
					{
						roomId = jObj.getLong("roomId");
					}
					if (jObj.has("targetUserMidKey"))
					{
						targetUserMidKey = jObj.getLong("targetUserMidKey");
					}
				}
				catch (JSONException e)
				{
					Log.e("ImPacketDispatcher", "RunnableUserProfile()");
				}
			}
			if (roomKey.equals(""))
			{
				UserAgent.getInstance().addUnknownUser(targetUserMidKey);
			}
			else
			{
				MemberEntry member = UserAgent.getInstance().parseUserProfile(roomKey);
				
				if (member != null)
				{
					// The parsed member id is replaced only by a positive roomId; the member is
					// saved to the database before it is put into UserAgent.
					if (roomId > 0)
					{
						member.setMemberId(roomId);
					}
					
					TalkDbAgent.saveUser(member);
					
					UserAgent.getInstance().putUserEntry(member);
				}
			}
		}
		catch (Exception e)
		{
			Log.e("ImPacketDispatcher", "RunnableUserProfile");
		}
	}
}
