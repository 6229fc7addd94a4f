package kr.co.sylatra.member.peoplesearch.adapter;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.UserRequest;

class FriendRequestListener implements View.OnClickListener
{
	final PeopleSearchAdapter adapter;
	private final PeopleSearchEntry entry;
	
    /* package */ FriendRequestListener( PeopleSearchAdapter adapter, PeopleSearchEntry entry )
    {
    	this.adapter = adapter;
    	this.entry = entry;
    }

	
	public void onClick( View v )
    {
        /* 서버와 통신하여 1촌 여부를 체크하는 과정이 있기 때문에 실제 1촌요청 팝업에서 성공 메시지가 내려오기 전까지는 팝업을 보여주지 않는다. */
    	adapter.pendingEntry = entry;
        
        // pendingEntry is set first so that the reply to this request can be matched by mid in
        // FriendCheckRunnable.
        ImPacketDispatcher.getInstance().setThirdListener( adapter );

        new UserRequest().requestFriendSchoolList( entry.getMid() );
    }
}
