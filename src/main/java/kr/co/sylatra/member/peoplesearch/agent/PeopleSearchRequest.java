/*
 * Sends people-search and board-post requests to the server. Each method first checks the
 * connection through NetworkServiceManager and shows a network toast if it fails. It then
 * validates its input and returns silently when it is invalid, so nothing is sent. Valid input
 * becomes a JSON body carrying the caller's midKey, wrapped by TalkUtils.stringToPacket as the
 * first of three buffers (the other two empty) and passed to the matching send method of
 * MemberApp's protocol.
 */
package kr.co.sylatra.member.peoplesearch.agent;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSearchRequest
{
	public void requestSearchUser( String strName, int nSchoolEntryType, String strSchoolAddressCode, String strSchoolName, long lSchoolId )
	{
		// The connection check comes before input validation, so an offline user gets the toast
		// even for a blank name.
		if( !NetworkServiceManager.getInstance().refreshConnection() )
        {
			TalkUtils.showShortToast( MemberApp.getInstance().getResources().getString( R.string.talk_txt_server_network_poor ) );
			return;
        }
		
		// strName must not be null. A blank or whitespace-only name sends nothing.
		if( strName.trim().equals( "" ) )
		{
			return;
		}
		
		long lMid = MemberApp.getInstance().getMidKey();
		JSONObject json = new JSONObject();
		
		try
		{
			json.put( "midKey", lMid );
			json.put( "birthday", nSchoolEntryType );
			json.put( "searchName", strName );
			json.put( "schAddressCode", strSchoolAddressCode );
			json.put( "schName", strSchoolName );
			json.put( "schId", lSchoolId );
		}
		catch( JSONException e )
		{
			// A failed put is only logged, and the partly filled body is still sent below.
			Log.e( "PeopleSearchRequest", "requestSearchUser()" );
		}
		
		ProtocolStringBuffer arg1 = TalkUtils.stringToPacket( json.toString() );
		ProtocolStringBuffer arg2 = TalkUtils.stringToPacket( "" );
		ProtocolStringBuffer arg3 = TalkUtils.stringToPacket( "" );
		MemberApp.getInstance().protocol.sendSearchUser( arg1, arg2, arg3 );
	}
	
	public void requestSearchAlumni( long lSchoolMapId )
	{
		if( !NetworkServiceManager.getInstance().refreshConnection() )
        {
			TalkUtils.showShortToast( MemberApp.getInstance().getResources().getString( R.string.talk_txt_server_network_poor ) );
			return;
        }
		
		// Map ids below 1 send nothing; this includes the 0 that parseSchoolList leaves when
		// schMapId is missing.
		if( lSchoolMapId < 1 )
		{
			return;
		}
		
		long lMid = MemberApp.getInstance().getMidKey();
		JSONObject json = new JSONObject();
		
		try
		{
			json.put( "midKey", lMid );
			json.put( "schMapId", lSchoolMapId );
		}
		catch( JSONException e )
		{
			Log.e( "PeopleSearchRequest", "requestSearchAlumni()" );
		}
		
		ProtocolStringBuffer arg1 = TalkUtils.stringToPacket( json.toString() );
		ProtocolStringBuffer arg2 = TalkUtils.stringToPacket( "" );
		ProtocolStringBuffer arg3 = TalkUtils.stringToPacket( "" );
		MemberApp.getInstance().protocol.sendSearchAlumni( arg1, arg2, arg3 );
	}
	
	public void requestGossip( long lSchoolMapId, String strSchoolName )
	{
		if( !NetworkServiceManager.getInstance().refreshConnection() )
        {
			TalkUtils.showShortToast( MemberApp.getInstance().getResources().getString( R.string.talk_txt_server_network_poor ) );
			return;
        }
		
		if( lSchoolMapId < 1 || strSchoolName == null || strSchoolName.trim().equals( "" ) )
		{
			return;
		}
		
		long lMid = MemberApp.getInstance().getMidKey();
		String strName = MemberApp.getInstance().userState.name;
		
		String strSubject = strSchoolName;
		// The format string receives the user's name, then the school name twice; the school name
		// also becomes the board subject.
		String strText = String.format( MemberApp.getInstance().getResources().getString( R.string.peoplesearch_format_gossip_request_text ) , strName, strSubject, strSubject );
		
		JSONObject json = new JSONObject();
		
		try
		{
			json.put( "boardType", 251 );
			json.put( "midKey", lMid );
			json.put( "imageCount", 0 );
			json.put( "schMapId", lSchoolMapId );
			json.put( "boardText", strText );
			json.put( "boardSubject", strSubject );
			json.put( "dgtImage", "" );
			json.put( "imageJSON", "" );
		}
		catch( JSONException e )
		{
			Log.e( "PeopleSearchRequest", "requestGossip()" );
		}
		
		ProtocolStringBuffer arg1 = TalkUtils.stringToPacket( json.toString() );
		ProtocolStringBuffer arg2 = TalkUtils.stringToPacket( "" );
		ProtocolStringBuffer arg3 = TalkUtils.stringToPacket( "" );
		MemberApp.getInstance().protocol.sendWriteBoard( arg1, arg2, arg3 );
	}
}
