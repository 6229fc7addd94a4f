/*
 * Handles taps on a member row's checkbox in the friend-select list. By the time onClick runs, the
 * checkbox already shows its new state. A check adds the bound friend, unless selectedFriends is
 * already non-empty; in that case a toast appears and the check is undone. An uncheck removes the
 * friend.
 */
package kr.co.sylatra.member.board.adapter;

import android.view.View;
import android.widget.CheckBox;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.MemberProfile;

class FriendCheckListener implements View.OnClickListener {
	private final MemberProfile friend;
	final ResponseFriendSelectAdapter adapter;

	FriendCheckListener(ResponseFriendSelectAdapter adapter, MemberProfile friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		CheckBox view = (CheckBox) v;
		if (view != null) {
			if(view.isChecked()) {
				// only one friend may be selected at a time
				if(adapter.selectedFriends.size()>0) {
					TalkUtils.showShortToast(adapter.activity.getResources().getString(R.string.board_response_friend_no_many_select));
					view.setChecked(false);
				} else {
					view.setChecked(true);
					adapter.addSelectedFriend(friend);
				}
			} else {
				view.setChecked(false);
				adapter.removeSelectedFriend(friend);
			}		
		}
	}
}
