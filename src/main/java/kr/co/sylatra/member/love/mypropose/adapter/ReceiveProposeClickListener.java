/*
 * Click handler for a received propose row that either opens the sender's profile or shows a short
 * toast, depending on the row position captured at construction.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.SimpleProfile;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class ReceiveProposeClickListener implements View.OnClickListener {

	final ReceiveProposeAdapter adapter;
	private final int position;
	private final SimpleProfile propose;

	ReceiveProposeClickListener(ReceiveProposeAdapter adapter, int position, SimpleProfile propose) {
		this.adapter = adapter;
		this.position = position;
		this.propose = propose;
	}

	@Override
	public void onClick(View v) {
		
		// Only the row at position 1 opens the profile via FriendAgent; every other position,
		// including 0, shows the selection toast.
		if(position != 1){
			Toast.makeText(adapter.activity, adapter.activity.getString(R.string.love_propose_received_select), Toast.LENGTH_SHORT).show();
		}else{
			FriendAgent friendAgent = new FriendAgent();
			friendAgent.openProfile(adapter.activity, propose.getMidKey(), propose.getMemberName());
		}

	}

}
