/*
 * Click and join-state listener whose three methods all return at once, so clicks, state changes
 * and errors are ignored.
 */
package kr.co.sylatra.member.join;

import android.view.View;

public class NoOpJoinListener implements View.OnClickListener, JoinStateListener {
	
	private JoinMemberActivity activity;

	public NoOpJoinListener(JoinMemberActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		
		return;
	}

	@Override
	public void onStateChanged(boolean success) {
		
		return;

	}

	@Override
	public void onError() {
		
		return;

	}

}
