/*
 * Opens the tapped row member's profile by passing its mid and name, with the adapter's activity,
 * to FriendAgent.openProfile.
 */
package kr.co.sylatra.member.peoplesearch.adapter;

import android.view.View;

import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class PhotoClickListener implements View.OnClickListener
{
    final PeopleSearchAdapter adapter;
    private final PeopleSearchEntry entry;
    
    /* package */ PhotoClickListener( PeopleSearchAdapter adapter, PeopleSearchEntry entry )
    {
    	this.adapter = adapter;
    	this.entry = entry;
    }


	public void onClick( View v )
	{
        new FriendAgent().openProfile( adapter.activity, entry.getMid(), entry.getName() );
	}
}
