/*
 * Handles the server's school-list acknowledgement for a pending friend request, and runs on the
 * UI thread. PeopleSearchAdapter.onResponse builds it with the acknowledgement's JSON text. run()
 * compares that JSON's tgtMid with the adapter's pendingEntry, which FriendRequestListener sets.
 * On a match it clears the pending entry, then either shows a short toast when the target is
 * already known as a friend or opens a FriendRequestDialog.
 */
package kr.co.sylatra.member.peoplesearch.adapter;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.dialog.FriendRequestDialog;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONObject;

class FriendCheckRunnable implements Runnable
{
	final PeopleSearchAdapter adapter;
	private final String response;

	
	/* package */ FriendCheckRunnable( PeopleSearchAdapter adapter, String response )
	{
		this.adapter = adapter;
		this.response = response;
	}
	
	
    public void run()
    {
    	JSONObject jsonObject = null;
    	// Stays 0 when the JSON has no tgtMid, so the reply then matches only a pending entry
    	// whose mid is also 0.
    	long tgtMid = 0;
    	
    	try
        {
    		jsonObject = new JSONObject( response );

			if( jsonObject.has( "tgtMid" ) == true )
			{
				tgtMid = jsonObject.getLong( "tgtMid" );
			}
			
    		// With no request pending, pendingEntry is null and this dereference throws. The catch
    		// below only logs, so an acknowledgement nobody asked for shows nothing.
    		if( tgtMid == adapter.pendingEntry.getMid() )
            {
    			// Cleared before any UI is shown, so a second acknowledgement for the same target
    			// cannot open another dialog.
    			adapter.pendingEntry = null;
    			
        		ArrayList schoolList = FriendAgent.parseSchoolList( response );
                OpenAddressMemberInfo entry = OpenDbAgent.getUser( tgtMid );
                // A stored user with friend type 2 gets the same toast as a member that
                // FriendAgent.isChattingMember finds in the parsed list; only the remaining case
                // opens the request dialog.
                if( entry != null && entry.getFriendType() == 2 )
                {
                	TalkUtils.showToastShort( adapter.activity, "\uc774\ubbf8 \uce5c\uad6c\uc785\ub2c8\ub2e4. \uce5c\uad6c \ubaa9\ub85d\uc5d0\uc11c \ud655\uc778\ud574\ubcf4\uc138\uc694." );
                }
                else if( FriendAgent.isChattingMember( tgtMid, schoolList ) == true )
                {
                	// DB에는 없지만 이미 친구로 확인되는 경우
                	TalkUtils.showToastShort( adapter.activity, "\uc774\ubbf8 \uce5c\uad6c\uc785\ub2c8\ub2e4. \uce5c\uad6c \ubaa9\ub85d\uc5d0\uc11c \ud655\uc778\ud574\ubcf4\uc138\uc694." );
                }
                else
                {
                	/* 친구요청 다이얼로그 표시 */
                    FriendRequestDialog dialog = new FriendRequestDialog( adapter.activity, tgtMid );
                    // A color value of 0 is fully transparent, leaving only the dialog's own
                    // layout visible.
                    dialog.getWindow().setBackgroundDrawable( new ColorDrawable( 0 ) );
                    dialog.show();
                }
            }
        }
        catch( Exception e )
        {
        	Log.e( "PeopleSearchAdapter", "PROTOCOL_TYPE_SCHOOL_LIST_ACK" );
        }
    }
}
