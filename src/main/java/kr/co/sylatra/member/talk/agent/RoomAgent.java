/*
 * Keeps one process-wide, lazily created list of ChatRoom objects in memory, filled from
 * TalkDbAgent, merged with room updates and re-sorted with comparator kind 11 from
 * ComparatorFactory after every load, add or modify. Rooms are found by room number, or for type
 * 'T' rooms by a member id, and incoming ChatMessage data can advance a room's last-message and
 * read fields. The same singleton starts the room screens with Bundle extras, and it requests room
 * entry or creation through RoomRequest after certification checks in FriendAgent. It also turns
 * the server's JSON room list into ChatRoom and MemberEntry objects. loadRoomList records the
 * RoomGroupActivity that refreshActivity later redraws, so refreshActivity does nothing until a
 * load has run.
 */
package kr.co.sylatra.member.talk.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.talk.FriendInviteActivity;
import kr.co.sylatra.member.talk.FriendSelectActivity;
import kr.co.sylatra.member.talk.RoomCreateActivity;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.RoomGroupActivity;
import kr.co.sylatra.member.talk.RoomInfoActivity;
import kr.co.sylatra.member.talk.RoomModifyActivity;
import kr.co.sylatra.member.talk.RoomSplashActivity;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.RoomPasswdDialog;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to obtain the agent, and all callers
 * share its list.
 */
public class RoomAgent
{
    /**
     * Changed only through setLoaded. loadRoomList leaves it untouched, so callers decide when the
     * list counts as loaded.
     */
    private boolean loaded;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static RoomAgent instance = null;
	/**
	 * Recorded by loadRoomList and used by refreshActivity. It stays null until the first load.
	 */
	private RoomGroupActivity roomGroupActivity = null;
	/**
	 * Only stored and returned through the getter and setter. Nothing else in this class reads it.
	 */
	private long lastUpdateTime = 0;

	/**
	 * A raw list holding ChatRoom objects, cast on every read. loadRoomList swaps in a new list
	 * object, so a reference taken from getRoomEntries before a reload keeps pointing at the old
	 * list.
	 */
	private ArrayList roomEntries = new ArrayList();

    private RoomAgent()
    {
        this.loaded = false;
    }

    public static RoomAgent getInstance()
    {
        if( null == instance )
        {
            instance = new RoomAgent();
        }
        return instance;
    }

    /**
     * Clears the existing list object in place instead of replacing it, so references handed out
     * earlier by getRoomEntries also see it empty.
     */
    public void clearRoomEntries()
    {
        if( this.roomEntries == null )
            this.roomEntries = new ArrayList();
        else if( this.roomEntries.size() > 0 )
            this.roomEntries.clear();
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }

    public void setLoaded( boolean isLoaded )
    {
        this.loaded = isLoaded;
    }

	public long getLastUpdateTime()
	{
		return this.lastUpdateTime;
	}

	public void setLastUpdateTime( long time )
	{
		this.lastUpdateTime = time;
	}

	/**
	 * Synchronized on the singleton, like replaceRoomEntry and removeRoomEntry, so a reload does
	 * not interleave with those updates.
	 */
	public synchronized void loadRoomList( RoomGroupActivity act )
	{
		try
		{
			this.roomGroupActivity = act;

			// If the database call throws, this assignment never happens and the previous list is
			// kept and re-sorted below.
			this.roomEntries = TalkDbAgent.getAllRooms();
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "loadAlRoomEntryOnDB()" );
		}

		// A null result from the database becomes an empty list, so later calls can rely on a
		// non-null list after a load.
		if( this.roomEntries == null )
			this.roomEntries = new ArrayList();

		this.sortRoomEntries();
	}

	public RoomGroupActivity getRoomGroupActivity()
	{
		return this.roomGroupActivity;
	}

	/**
	 * Does nothing until loadRoomList has recorded an activity.
	 */
	public void refreshActivity()
	{
		if( this.roomGroupActivity != null )
			this.roomGroupActivity.refreshRoomList();
	}

	/**
	 * addRoomEntry and modifyRoomEntry sort with the same comparator kind, so every path keeps
	 * one order.
	 */
	public void sortRoomEntries()
	{
		// An empty or null list is skipped, so the comparator is created only when there is
		// something to sort.
		if( this.roomEntries != null && this.roomEntries.size() > 0 )
		{
			ComparatorFactory comFactory = new ComparatorFactory();
			Comparator com = comFactory.createComparator( 11 );

			Collections.sort( this.roomEntries, com );
		}
	}

	/**
	 * Returns the agent's live list itself, so a caller that adds or removes items changes the
	 * agent's state and its sort order.
	 */
	public ArrayList getRoomEntries()
	{
		if( this.roomEntries != null )
		{
			int cnt = roomEntries.size();
		}

		return this.roomEntries;
	}

	/**
	 * Linear scan that returns the first room with the given room number, or null when the list is
	 * empty or has no match.
	 */
	public ChatRoom findRoomEntry( long roomId )
	{
		if( this.roomEntries == null || this.roomEntries.size() < 1 )
			return null;

		Iterator iter = this.roomEntries.iterator();
		while( iter.hasNext() )
		{
			ChatRoom entry = (ChatRoom) iter.next();
			if( entry.getRoomNo() == roomId )
				return entry;
		}

		return null;
	}

	/**
	 * Returns the position of the first room with the given number in the current sorted order, or
	 * -1 when there is none. The position changes after any re-sort.
	 */
	public int indexOfRoomEntry( long roomId )
	{
		if( this.roomEntries == null || this.roomEntries.size() < 1 )
			return -1;

		int idx = -1;
		int cnt = this.roomEntries.size();

		for( int i = 0; i < cnt; i++ )
		{
			ChatRoom entry = (ChatRoom) this.roomEntries.get( i );
			if( entry.getRoomNo() == roomId )
			{
				idx = i;
				break;
			}
		}

		return idx;
	}

	/**
	 * Only rooms whose type code is 'T' and that contain the member qualify. Because the list is
	 * sorted, the first match in sort order wins.
	 */
	public ChatRoom findRoomByMemberId( long memberId )
	{
		if( this.roomEntries == null || this.roomEntries.size() < 1 )
			return null;

		Iterator iter = this.roomEntries.iterator();
		while( iter.hasNext() )
		{
			ChatRoom entry = (ChatRoom) iter.next();

			if( entry.getTypeCode() == 'T' && entry.hasMember( memberId ) )
				return entry;
		}

		return null;
	}
	
	/**
	 * Updates a room or adds it. A room already in the list is updated field by field on the same
	 * object, so anyone holding that ChatRoom sees the new values. A room not in the list is
	 * added. A null room is ignored, and exceptions are logged and swallowed.
	 */
	public synchronized void replaceRoomEntry( ChatRoom roomEntry )
	{
		if( roomEntry == null )
			return;
		
		try
		{
			ChatRoom old = findRoomEntry( roomEntry.getRoomNo() );
			if( old == null )
			{
				addRoomEntry( roomEntry );
			}
			else
			{
				modifyRoomEntry( old, roomEntry );
			}
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "replaceRoomEntry()" );
		}
	}


	/**
	 * Has no duplicate check of its own. Its only caller, replaceRoomEntry, has already looked the
	 * room up and found it absent.
	 */
	private synchronized void addRoomEntry( ChatRoom roomEntry )
	{
		if( roomEntry == null )
			return;

		try
		{
			if( this.roomEntries == null )
				this.roomEntries = new ArrayList();

			// 기존것을 그대로 사용.
			ChatRoom copy = roomEntry;

			this.roomEntries.add( copy );

			if( this.roomEntries != null && this.roomEntries.size() > 0 )
			{
				ComparatorFactory comFactory = new ComparatorFactory();
				Comparator com = comFactory.createComparator( 11 );

				Collections.sort( this.roomEntries, com );
			}
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "Exception : addRoomEntry()" );
		}
	}

	/**
	 * Copies newEntry's fields onto oldEntry. Most fields are overwritten outright, the
	 * member-list string only when it is non-empty, the last-message group only when it is newer,
	 * and the read and seen times only forward.
	 */
	private synchronized void modifyRoomEntry( ChatRoom oldEntry, ChatRoom newEntry )
	{
		if( newEntry == null )
			return;

		if( this.roomEntries == null )
			this.roomEntries = new ArrayList();

		try
		{
			oldEntry.setTitle( newEntry.getTitle() );
			oldEntry.setTypeCode( newEntry.getTypeCode() );
			oldEntry.setCapacity( newEntry.getCapacity() );
			oldEntry.setUnreadCount( newEntry.getUnreadCount() );
			oldEntry.setPinned( newEntry.getPinned() );
			oldEntry.setLastMessage( newEntry.getLastMessage() );
			oldEntry.setSummary( newEntry.getSummary() );
			oldEntry.setSortOrder( newEntry.getSortOrder() );

			oldEntry.setMemberEntries( newEntry.getMemberEntries() );
			oldEntry.setMaxCount( newEntry.getMaxCount() );
			oldEntry.setVisibleCount( newEntry.getVisibleCount() );
			// If getMemberList returns null, equals throws and the catch below ends the update
			// with the fields above already copied.
			if( false == newEntry.getMemberList().equals( "" ) )
				oldEntry.setMemberList( newEntry.getMemberList() ); // MemberList 값이 있을 때만 설정.

			oldEntry.setOwnerId( newEntry.getOwnerId() );
			oldEntry.setInviteCode( newEntry.getInviteCode() );
			oldEntry.setSyncTime( newEntry.getSyncTime() );

            oldEntry.setImagePath( newEntry.getImagePath() );
			oldEntry.setMuteUntil( newEntry.getMuteUntil() );
			oldEntry.setPinnedAt( newEntry.getPinnedAt() );
			oldEntry.setReadAt( newEntry.getReadAt() );

			// Last-message fields move together and only forward. With an old lastMessageTime of
			// 120, a new value of 118 keeps all five fields, while 125 replaces all five.
			if( newEntry.getLastMessageTime() > oldEntry.getLastMessageTime() )
			{
				oldEntry.setLastMessageTime( newEntry.getLastMessageTime() );
				oldEntry.setLastText( newEntry.getLastText() );
				oldEntry.setRoomKind( newEntry.getRoomKind() );
				oldEntry.setJoinTime( newEntry.getJoinTime() );
				oldEntry.setLastUpdate( newEntry.getLastUpdate() );
			}

			// The read and seen times never move backwards here. An older value from the server is
			// ignored.
			if( newEntry.getLastReadTime() > oldEntry.getLastReadTime() )
				oldEntry.updateLastReadTime( newEntry.getLastReadTime() );

			if( newEntry.getLastSeenTime() > oldEntry.getLastSeenTime() )
			{
				oldEntry.updateLastSeenTime( newEntry.getLastSeenTime() );
			}

			// oldEntry came from the list, so idx is its own slot and the set stores the same
			// object again. The re-sort then moves the room if its sort-relevant fields changed.
			int idx = indexOfRoomEntry( oldEntry.getRoomNo() );
			if( idx >= 0 )
			{
				roomEntries.set( idx, oldEntry );
				if( this.roomEntries != null && this.roomEntries.size() > 0 )
				{
					ComparatorFactory comFactory = new ComparatorFactory();
					Comparator com = comFactory.createComparator( 11 );

					Collections.sort( this.roomEntries, com );
				}
			}
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "Exception : modifyRoomEntry()" );
		}
	}

	/**
	 * Removes every room with the given number, not only the first. It returns -1 only when the
	 * list is null or empty, and 1 otherwise, even when nothing matched.
	 */
	public synchronized int removeRoomEntry( long roomId )
	{
		if( this.roomEntries == null || this.roomEntries.size() < 1 )
			return -1;

		Iterator iter = this.roomEntries.iterator();
		while( iter.hasNext() )
		{
			ChatRoom entry = (ChatRoom) iter.next();
			if( entry.getRoomNo() == roomId )
				iter.remove();
		}

		return 1;
	}
	
	/**
	 * Applies a received message to the given room in place and returns that same object, or null
	 * when nothing was applied. It neither re-sorts the agent's list nor saves to the database.
	 */
	public ChatRoom applyRoomEvent( ChatRoom roomEntry, ChatMessage messageEntry )
	{
	    if( roomEntry == null )
	        return null;
	    else if( messageEntry == null )
	        return null;
	    else if( roomEntry.getLastMessageTime() >= messageEntry.getMessageId() )
	        return null;
	    
	    ChatRoom ret = roomEntry;
	    
	    ret.setLastMessageTime( messageEntry.getMessageId() );          // last message sequence
        ret.setRoomKind( messageEntry.getMessageType() );               // messageType
        ret.setLastText( messageEntry.getContent() );                   // last messageBody
        ret.setJoinTime( messageEntry.getTimestamp() );                 // timestamp
        ret.setLastUpdate( messageEntry.getReplyId() );                 // senderMid
        
        // The read position is derived from the room's previous value and is at most one step
        // ahead of it.
        long seqMax = ret.getLastReadTime(); // 기존의 SeqMax 값.

        // For the listed message types the read position moves up by one but never past the new
        // last message id. For example, a lastReadTime of 47 and a message id of 50 give 48, while
        // a lastReadTime of 60 and a message id of 55 give 55.
        switch( messageEntry.getMessageType() )
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 34:
        case 64:
            seqMax++;
            if( seqMax > ret.getLastMessageTime() )
                seqMax = ret.getLastMessageTime();
            
            break;
        // For every other type, the read position moves only when the message's reply id equals
        // this user's mid key. Otherwise the previous value is passed back unchanged.
        default:
            // my Message?
            if( messageEntry.getReplyId() == MemberApp.getInstance().getMidKey() )
            {
                seqMax++;
                if( seqMax > ret.getLastMessageTime() )
                    seqMax = ret.getLastMessageTime();
            }
        }
        
        // SeqMax 설정.
        ret.updateLastReadTime( seqMax );
        
        return ret;
	}

	/**
	 * roomEntry must be non-null. Otherwise getRoomNo throws inside the try, and the only result
	 * is a log line.
	 */
	public void openRoomSplashActivity( Activity activity, ChatRoom roomEntry, String tag )
    {
        if( activity != null )
        {
            try
            {
                Bundle bundle = new Bundle();
                bundle.putLong( "extra_room_id", roomEntry.getRoomNo() );
                bundle.putString( "extra_call_by_tag", tag );

                Intent intent = new Intent( activity, RoomSplashActivity.class );
                // with clear top 속성 추가!!!
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtras( bundle );

                // Uses the same request code, 112, as the entry and info screens opened below.
                activity.startActivityForResult( intent, 112 );
                activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
            }
            catch( Exception e )
            {
                Log.e( "ImRoomAgent", "openRoomSplashActivity()" );
            }
        }
    }
	
	/**
	 * Unlike openRoomSplashActivity, this first checks that the room exists in the database and
	 * returns silently if it does not. It also clears the third listener before the screen opens.
	 */
	public void openRoomSplashActivityById( Activity activity, long roomId, String tag )
	{
		if( activity != null )
		{
		    ChatRoom roomEntry = TalkDbAgent.getRoom( roomId );
		    
		    if( roomEntry == null )
		        return;
		    
		    // Removes any listener left in that slot, for example the activity that
		    // openRoomEntranceOn1vsN registered before requesting entry.
		    ImPacketDispatcher.getInstance().setThirdListener( null );
		    
			try
			{
				Bundle bundle = new Bundle();
				bundle.putLong( "extra_room_id", roomId );
				bundle.putString( "extra_call_by_tag", tag );

				Intent intent = new Intent( activity, RoomSplashActivity.class );
				// with clear top 속성 추가!!!
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.putExtras( bundle );

				activity.startActivityForResult( intent, 112 );
				activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
			}
			catch( Exception e )
			{
				Log.e( "ImRoomAgent", "openRoomSplashActivity()" );
			}
		}
	}
	
    /**
     * Opens the entry screen only for rooms already stored in the database. It leaves the
     * dispatcher's listeners as they are.
     */
    public void openRoomEntryActivity( Activity activity, long roomId, String tag)
    {
        if( activity != null )
        {
            // 기존에 생성된 방인지 체크...
            ChatRoom roomEntry = TalkDbAgent.getRoom( roomId );
            if( roomEntry == null )
                return;
            
            try
            {
                Bundle bundle = new Bundle();
                bundle.putLong( "extra_room_id", roomId );
                bundle.putString( "extra_call_by_tag", tag );

                Intent intent = new Intent( activity, RoomEntryActivity.class );
                // with clear top 속성 추가!!!
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtras( bundle );

                activity.startActivityForResult( intent, 112 );
                activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
            }
            catch( Exception e )
            {
                Log.e( "ImRoomAgent", "openRoomEntryActivity()" );
            }
        }
    }
	
	/**
	 * Checks nothing in the database. It trusts the in-memory room and passes only its number.
	 */
	public void openRoomEntryActivityForRoom( Activity activity, ChatRoom roomEntry, String tag )
    {
        if( activity != null && roomEntry != null )
        {
            try
            {
                Bundle bundle = new Bundle();
                bundle.putLong( "extra_room_id", roomEntry.getRoomNo() );
                bundle.putString( "extra_call_by_tag", tag );

                Intent intent = new Intent( activity, RoomEntryActivity.class );
                // with clear top 속성 추가!!!
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtras( bundle );

                activity.startActivityForResult( intent, 112 );
                activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
            }
            catch( Exception e )
            {
                Log.e( "ImRoomAgent", "openRoomEntryActivity()" );
            }
        }
    }

    /**
     * A room already in memory is opened at once. Otherwise the user must pass a certification
     * check: the member-grade popup when no group exists for the room's channel code, or the group
     * check when one does. After passing, a room with pinned equal to 1 asks for a password, and
     * any other room sends an entry request.
     */
    public void openRoomEntranceOn1vsN( Activity activity, ChatRoom roomEntry )
    {
        try
        {
            // 참가 가능한지 체크.
            boolean canEntrance = false;
            ChatRoom entry = RoomAgent.getInstance().findRoomEntry( roomEntry.getRoomNo() );
            if( entry != null )
            {
                // 이미 참가된 방은 바로 연다.
                RoomAgent.getInstance().openRoomSplashActivityById( activity, roomEntry.getRoomNo(), "ImRoomAgent" );
            }
            else
            {
                // syncTime holds the room's channel code, which parseRoomEntry reads from
                // "talkChannelCode".
                Object group = OpenDbAgent.getGroup( roomEntry.getSyncTime() );
                if( group == null )
                {
                    String msg = "동창 인증을 받아야 채팅방 생성이\n가능합니다. 동창들에게 인증을\n요청하세요!";

                    int grade = FriendAgent.getMemberGrade( roomEntry.getSyncTime() );
                    canEntrance = FriendAgent.checkCertificatedMemberPopup( activity, grade, msg );
                }
                else
                {
                    canEntrance = FriendAgent.checkCertificatedGroup( activity, MemberApp
                            .getInstance().getMidKey(), roomEntry.getSyncTime() );
                }
            }

            // canEntrance is still false on the already-joined path, so a room opened above gets
            // no password dialog or entry request.
            if( canEntrance == true )
            {
                // 비밀방인지 체크.
                if( roomEntry.getPinned() == 1 )
                {
                    RoomPasswdDialog dlg = new RoomPasswdDialog( activity, roomEntry.getRoomNo(),
                            null );
                    dlg.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
                    dlg.show();
                }
                else
                {
                    // The activity must implement ResponseListener. Otherwise the cast throws, and
                    // the catch below only logs it.
                    ImPacketDispatcher.getInstance().setThirdListener( (ResponseListener) activity );
                    
                    RoomRequest roomReq = new RoomRequest();
                    // The entry request is sent with an empty password, since only rooms that need
                    // none reach this branch.
                    roomReq.requestRoomEnter( null, activity, roomEntry.getRoomNo(), "" );
                }
            }
        }
        catch( Exception e )
        {
            Log.e( "ImRoomAgent", "openRoomEnteranceOn1vsN()" );
        }
    }

	/**
	 * Reuses the first type 'T' room in memory that contains the member. Otherwise it asks the
	 * server to create a 1:1 room with that member, using the caller's own name from userState as
	 * one of the titles.
	 */
	public void openRoomEntranceOn1vs1( Activity activity, long memberId, String title, long channelCode, String channelType )
	{
        try
        {
            // 기존에 생성된 방인지 체크.
            ChatRoom entry = RoomAgent.getInstance().findRoomByMemberId( memberId );
            if( entry != null )
            {
                // 기존에 있는 방을 Open!!
                RoomAgent.getInstance().openRoomSplashActivityById( activity, entry.getRoomNo(), "ImRoomAgent" );
                
                // Only the contact-selection screen closes after an existing room opens. Other
                // callers stay on the stack.
                if( activity instanceof FriendSelectActivity )
                    activity.finish(); // 연락처 선택 화면에서만 닫는다.
            }
            else
            {
                // 생성할 방을 설정해 놓는다.
                String roomType = TalkUtils.charToString( 84 );
                String roomInviteType = TalkUtils.charToString( 79 );
                String title2 = "";
                String title3 = "1:1 채팅방";
                String title4 = "";
                String title5 = MemberApp.getInstance().userState.name;
                int visibleCount = 2;

                // A missing channel overrides whatever type was passed. For example, channelCode 0
                // with channelType "group" becomes 1 and "friend".
                if( channelCode < 1 )
                {
                    channelType = "friend";
                    channelCode = 1;
                }

                RoomRequest roomReq = new RoomRequest();
                // memberId and title name the other party, and the final false is the flag that
                // openRoomEntranceOnOnce sets to true.
                roomReq.requestRoomCreate( null,
                        activity, roomType, roomInviteType, title2, title3, visibleCount, title4,
                        title5, 0, channelCode, channelType, memberId, title, false );
            }
        }
        catch( Exception e )
        {
            Log.e( "ImRoomAgent", "openRoomEnteranceOn1vs1()" );
        }
    }
	
	/**
	 * Same flow as openRoomEntranceOn1vs1; the only difference is the final true passed to
	 * requestRoomCreate.
	 */
	public void openRoomEntranceOnOnce( Activity activity, long memberId, String name, long channelCode, String channelType )
	{
        try
        {
            // 기존에 생성된 방인지 체크.
        	ChatRoom entry = RoomAgent.getInstance().findRoomByMemberId( memberId );
            if( entry != null )
            {
                // 기존에 있는 방을 Open!!
                RoomAgent.getInstance().openRoomSplashActivityById( activity, entry.getRoomNo(), "ImRoomAgent" );
                
                if( activity instanceof FriendSelectActivity )
                    activity.finish(); // 연락처 선택 화면에서만 닫는다.
            }
            else
            {
                // 생성할 방을 설정해 놓는다.
                String roomType = TalkUtils.charToString( 84 );
                String roomInviteType = TalkUtils.charToString( 79 );
                String title2 = "";
                String title3 = "1:1 채팅방";
                String title4 = "";
                String title5 = MemberApp.getInstance().userState.name;
                int visibleCount = 2;

                if( channelCode < 1 )
                {
                    channelType = "friend";
                    channelCode = 1;
                }
                
                RoomRequest roomReq = new RoomRequest();
                roomReq.requestRoomCreate( null,
                        activity, roomType, roomInviteType, title2, title3, visibleCount, title4,
                        title5, 0, channelCode, channelType, memberId, name, true );
            }
        }
        catch( Exception e )
        {
            Log.e( "ImRoomAgent", "openRoomEnteranceOnOnce()" );
        }
    }


	/**
	 * An empty name and a code of 0 both fail the checks in openRoomCreateActivity, so the create
	 * screen opens with no channel extras.
	 */
	public void openDefaultRoomCreate( Activity activity )
    {
        String name = "";
        long sendMid = 0;

        openRoomCreateActivity( activity, name, sendMid );
    }
	
	/**
	 * channelName must be non-null, because equals is called on it. A null name throws, and the
	 * catch below only logs it.
	 */
	public void openRoomCreateActivity( Activity activity, String channelName, long channelCode )
	{
		try
		{
			Bundle bundle = new Bundle();
			Intent intent = new Intent( activity, RoomCreateActivity.class );

			// Extras are added only when they carry a value, an empty name or a code of 0 or less
			// is left out, so the create screen gets its own defaults.
			if( !channelName.equals( "" ) )
				bundle.putString( "extra_channel_name", channelName );

			if( channelCode > 0 )
				bundle.putLong( "extra_channel_code", channelCode );

			intent.putExtras( bundle );

			// Started without a result and without CLEAR_TOP, unlike the room screens above.
			activity.startActivity( intent );
			activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "openRoomCreateActivity()" );
		}
	}

	/**
	 * Every value goes into the extras unconditionally, unlike openRoomCreateActivity; the result
	 * comes back with the given requestCode.
	 */
	public void openRoomModifyActivity( Activity activity, int requestCode, String channelName,
			long channelCode, long roomId, String title2, String title3, int visibleCount,
            String title4 )
	{
		try
		{
			Bundle bundle = new Bundle();
			Intent intent = new Intent( activity, RoomModifyActivity.class );

			bundle.putString( "extra_channel_name", channelName );
			bundle.putLong( "extra_channel_code", channelCode );
			bundle.putLong( "extra_room_id", roomId );
			bundle.putString( "extra_room_name", title2 );
			bundle.putString( "extra_room_description", title3 );
			bundle.putInt( "extra_member_count", visibleCount );
            bundle.putString( "extra_room_passwd", title4 );

			intent.putExtras( bundle );

			activity.startActivityForResult( intent, requestCode );
			activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "openRoomModifyActivity()" );
		}
	}

    /**
     * Always passes all three values, even a room id or channel code of 0. The screen is started
     * without waiting for a result.
     */
    public void openFriendSelectActivity( Activity activity, long roomId, String channelName, long channelCode )
    {
        try
        {
            Bundle bundle = new Bundle();
            Intent intent = new Intent( activity, FriendSelectActivity.class );

            bundle.putLong( "extra_room_id", roomId );
            bundle.putString( "extra_channel_name", channelName );
            bundle.putLong( "extra_channel_code", channelCode );

            intent.putExtras( bundle );

            activity.startActivity( intent );
            activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
        }
        catch( Exception e )
        {
            Log.e( "ImRoomAgent", "openFriendSelectActivity()" );
        }
    }

	/**
	 * Same extras and launch style as openFriendSelectActivity, but opens the invite screen.
	 */
	public void openFriendInviteActivity( Activity activity, long roomId, String channelName, long channelCode )
	{
		try
		{
			Bundle bundle = new Bundle();
			Intent intent = new Intent( activity, FriendInviteActivity.class );

			bundle.putLong( "extra_room_id", roomId );
			bundle.putString( "extra_channel_name", channelName );
			bundle.putLong( "extra_channel_code", channelCode );

			intent.putExtras( bundle );

			activity.startActivity( intent );
			activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "openFriendInviteActivity()" );
		}
	}

	/**
	 * A null activity is ignored. The info screen reuses CLEAR_TOP and request code 112, like the
	 * splash and entry screens.
	 */
	public void openRoomInfoActivity( Activity activity, long roomId )
	{
		if( activity != null )
		{
			try
			{
				Bundle bundle = new Bundle();
				bundle.putLong( "extra_room_id", roomId );

				Intent intent = new Intent( activity, RoomInfoActivity.class );
				// with clear top 속성 추가!!!
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				intent.putExtras( bundle );

				activity.startActivityForResult( intent, 112 );
				activity.overridePendingTransition( R.anim.im_quick_in_or_out, R.anim.im_quick_in_or_out );
			}
			catch( Exception e )
			{
				Log.e( "ImRoomAgent", "openRoomInfoActivity()" );
			}
		}
	}

	/**
	 * Returns null for null input, for text that is not a JSON object, or for an object with no
	 * "rlist" array. Otherwise it returns a list, possibly empty, of the rooms that parsed.
	 */
	public ArrayList parseRoomListJson( String json )
	{
		ArrayList retList = null;

		if( json != null )
		{
			// This placeholder is always replaced or abandoned, because the catch below returns
			// before it is used.
			JSONArray roomList = new JSONArray();
			try
			{
				JSONObject packet = new JSONObject( json );
				roomList = packet.getJSONArray( "rlist" );
			}
			catch( JSONException je )
			{
				Log.e( "ImRoomAgent", "parseJson2AlRoomEntry()" );
				return retList;
			}

			retList = new ArrayList();
			for( int i = 0; i < roomList.length(); i++ )
			{
				JSONObject jsonObj;
				try
				{
					// A list element that is not a JSON object is logged and skipped, so one bad
					// element does not discard the rest.
					jsonObj = roomList.getJSONObject( i );
				}
				catch( JSONException je )
				{
					Log.e( "ImRoomAgent", "parseJson2AlRoomEntry()" );
					continue;
				}

				// parseRoomEntry returns null only when a field had the wrong JSON type, and such
				// rooms are left out of the result.
				ChatRoom entry = parseRoomEntry( jsonObj );
				if( entry != null )
					retList.add( entry );
			}
		}

		return retList;
	}
	/**
	 * Every field starts at a default and is overwritten only when its key is present. A type
	 * mismatch in any field, including inside the nested "talkExdata" text, drops the whole room.
	 */
	private ChatRoom parseRoomEntry( JSONObject jobj )
	{
		if( jobj == null )
			return null;
	
		ChatRoom re = null;
	
		long roomId = 0;
		String type = "";
		String title = "";
		String status = "";
		int unreadCount = 0;
		int pinned = 0;
	
		String lastMessage = "";
		int maxCount = 0;
		int visibleCount = 0;
        ArrayList memberArr = new ArrayList();
	
		long seqMin = 0;
		long seqMax = 0;
		long lastMessageTime = 0;
		char roomKind = 0;
		String lastText = "";
		long timestamp = 0;
		long senderMid = 0;
		long ownerId = 0;
		String inviteCode = "";
		long syncTime = 0;
		String imagePath = "";
		long muteUntil = 0;
		long pinnedAt = 0;
		long readAt = 0;
	
		String client_room_type_once = "";
	
		try
		{
			// Some server keys land in setters with unrelated names, for example "talkPassword"
			// goes to setLastMessage and "talkRoomOwnerName" goes to setInviteCode. A maintainer
			// must follow these pairings rather than the names.
			if( jobj.has( "roomId" ) )
				roomId = jobj.getLong( "roomId" );
			if( jobj.has( "rtype" ) )
				type = jobj.getString( "rtype" );
			if( jobj.has( "rname" ) )
				title = jobj.getString( "rname" );
			if( jobj.has( "rstatus" ) )
				status = jobj.getString( "rstatus" );
			if( jobj.has( "alarm" ) )
				unreadCount = jobj.getInt( "alarm" );
			if( jobj.has( "talkIsSecretRoom" ) )
				pinned = jobj.getInt( "talkIsSecretRoom" );
			if( jobj.has( "talkPassword" ) )
				lastMessage = jobj.getString( "talkPassword" );
	
			if( jobj.has( "talkMaxMemberCount" ) )
				maxCount = jobj.getInt( "talkMaxMemberCount" );
	
			if( jobj.has( "mcount" ) )
				visibleCount = jobj.getInt( "mcount" );
	
			// member 설정.
			if( jobj.has( "member" ) )
			{
				JSONArray jarr = jobj.getJSONArray( "member" );
				memberArr = parseMemberList( roomId, jarr );
			}
	
			// Both message ids are read with getInt, while "lastmsgid" below is read with getLong.
			if( jobj.has( "mystartmsgid" ) )
			{
				seqMin = jobj.getInt( "mystartmsgid" );
			}
	
			if( jobj.has( "mylastmsgid" ) )
			{
				seqMax = jobj.getInt( "mylastmsgid" );
			}
	
			if( jobj.has( "lastmsgid" ) )
				lastMessageTime = jobj.getLong( "lastmsgid" );
	
			if( jobj.has( "lastmsgtext" ) )
				lastText = jobj.getString( "lastmsgtext" );
	
			if( jobj.has( "lastmsgtime" ) )
				timestamp = jobj.getLong( "lastmsgtime" );
	
			if( jobj.has( "last_sender_mid" ) )
				senderMid = jobj.getLong( "last_sender_mid" );
	
			if( jobj.has( "talkRoomOwnderMid" ) )
				ownerId = jobj.getLong( "talkRoomOwnderMid" );
	
			if( jobj.has( "talkRoomOwnerName" ) )
				inviteCode = jobj.getString( "talkRoomOwnerName" );
	
			// "talkExdata" is a JSON object sent as a string. It is parsed again here, and
			// malformed text throws a JSONException that drops the room.
			if( jobj.has( "talkExdata" ) )
			{
				String temp = jobj.getString( "talkExdata" );
				JSONObject exJobj = new JSONObject( temp );
				if( exJobj.has( "talkChannelCode" ) )
					syncTime = exJobj.getLong( "talkChannelCode" );
				if( exJobj.has( "talkChannelName" ) )
					imagePath = exJobj.getString( "talkChannelName" );
	
				if( exJobj.has( "surveyID" ) )
					muteUntil = exJobj.getInt( "surveyID" );
	
				if( exJobj.has( "startTimestamp" ) )
					pinnedAt = exJobj.getInt( "startTimestamp" );
	
				if( exJobj.has( "endTimestamp" ) )
					readAt = exJobj.getInt( "endTimestamp" );
	
				if( exJobj.has( "client_room_type_once" ) )
					client_room_type_once = exJobj.getString( "client_room_type_once" );
			}
		}
		catch( JSONException je )
		{
			Log.e( "ImRoomAgent", "parseJson2RoomEntry()" );
			return re;
		}
	
		try
		{
			// The first character of the last message text is a kind marker and the rest is the
			// body. For example, "1abc" gives roomKind '1' and lastText "abc", while an empty text
			// gives kind 0 and an empty body.
			if( lastText.length() < 1 )
			{
				roomKind = 0;
				lastText = "";
			}
			else
			{
				// 첫 글자는 메시지 종류, 나머지는 본문.
				roomKind = lastText.charAt( 0 );
				lastText = lastText.substring( 1, lastText.length() );
			}
		}
		catch( Exception e )
		{
			Log.e( "ImRoomAgent", "parseJson2RoomEntry()" );
		}
	
		// From here on nothing can fail on JSON, so any room that got this far is always returned.
		re = new ChatRoom();
	
		re.setRoomNo( roomId );
		re.setTypeCodeText( type );
		re.setTitle( title );
		re.setCapacityText( status );
		re.setUnreadCount( unreadCount );
		re.setPinned( pinned );
		re.setLastMessage( lastMessage );
		re.setSortOrderText( client_room_type_once );
		re.setMaxCount( maxCount );
		re.setVisibleCount( visibleCount );
		// The same member list object is passed to both calls, so they share it.
		re.buildMemberList( memberArr );
		re.setMemberEntries( memberArr );
		// The start id goes to setSequence and the last-read id to updateLastReadTime, the same
		// field that applyRoomEvent advances.
		re.setSequence( seqMin );
		re.updateLastReadTime( seqMax );
		re.setLastMessageTime( lastMessageTime );
		re.setRoomKind( roomKind );
		re.setLastText( lastText );
		re.setJoinTime( timestamp );
		re.setLastUpdate( senderMid );
		re.setOwnerId( ownerId );
		re.setInviteCode( inviteCode );
		re.setSyncTime( syncTime );
		re.setImagePath( imagePath );
		re.setMuteUntil( muteUntil );
		re.setPinnedAt( pinnedAt );
		re.setReadAt( readAt );
	
		return re;
	}

	/**
	 * jsonArr must be non-null, because length is called on it. Members that are not objects, have
	 * wrongly typed fields, or lack a positive "midKey" are skipped, not added.
	 */
	public ArrayList parseMemberList( long roomId, JSONArray jsonArr )
	{
		ArrayList memberArr = new ArrayList();

		for( int i = 0; i < jsonArr.length(); i++ )
		{
			JSONObject jsonObj;

			long joinedAt = 0;
			String name = "";
			String rank = "";
			int grade = 0;
			String region = "";
			String nickname = "";
			int count = 0;
			long birthYear = 0;
			int age = 0;
			int point = 0;
			String introduction = "";
			int version = 0;
			String extraJson = "";

			try
			{
				// Every key is optional, and a missing key leaves the default declared above.
				jsonObj = jsonArr.getJSONObject( i );

				if( jsonObj.has( "midKey" ) )
					joinedAt = jsonObj.getLong( "midKey" );

				if( jsonObj.has( "nickname" ) )
					name = jsonObj.getString( "nickname" );

				if( jsonObj.has( "mstatus" ) )
					rank = jsonObj.getString( "mstatus" );

				if( jsonObj.has( "isFriends" ) )
					grade = jsonObj.getInt( "isFriends" );

				if( jsonObj.has( "sex" ) )
					region = jsonObj.getString( "sex" );

				if( jsonObj.has( "todayTalk" ) )
					nickname = jsonObj.getString( "todayTalk" );

				if( jsonObj.has( "birthday" ) )
					birthYear = jsonObj.getLong( "birthday" );

				if( jsonObj.has( "age" ) )
					age = jsonObj.getInt( "age" );

				if( jsonObj.has( "isPublicAge" ) )
					point = jsonObj.getInt( "isPublicAge" );

				if( jsonObj.has( "location" ) )
					introduction = jsonObj.getString( "location" );

				if( jsonObj.has( "jobCode" ) )
					count = jsonObj.getInt( "jobCode" );

				// "styleCode" is a JSON object encoded as a string; an empty one leaves version at
				// 0, a malformed one drops this member.
				if( jsonObj.has( "styleCode" ) && !jsonObj.getString( "styleCode" ).equals( "" ) )
				{
					String temp = jsonObj.getString( "styleCode" );
					JSONObject styobj = new JSONObject( temp );

					if( styobj.has( "style" ) )
						version = styobj.getInt( "style" );
				}

				if( jsonObj.has( "avatarImage" ) )
					extraJson = jsonObj.getString( "avatarImage" );

				// A member without a positive "midKey" is dropped before any MemberEntry is built.
				if( joinedAt < 1 )
					continue;
			}
			catch( JSONException je )
			{
				Log.e( "ImRoomAgent", "parseJson2AlMember()" );
				continue;
			}

			MemberEntry entry = new MemberEntry();
			// setMemberId receives the room id passed in, and the member's own "midKey" goes to
			// setJoinedAt below.
			entry.setMemberId( roomId );
			entry.setJoinedAt( joinedAt );
			entry.setName( name );
			entry.setRankText( rank );
			entry.setGrade( grade );
			entry.setRegionText( region );
			entry.setNickname( nickname );
			entry.setCount( count );
			entry.setBirthYear( birthYear );
			entry.setCachedAge( age );
			entry.setPoint( point );
			entry.setIntroduction( introduction );
			entry.setVersion( version );
			entry.setExtraJson( extraJson );

			memberArr.add( entry );
		}

		return memberArr;
	}

}
