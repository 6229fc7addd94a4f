/*
 * Mirrors a checkbox click into the adapter's selection: a checked box adds the bound invitee to
 * the adapter and an unchecked box removes it. The invitee is fixed when the listener is built.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;
import android.widget.CheckBox;

import kr.co.sylatra.member.talk.model.MemberSnapshot;

/**
 * <pre>
 * kr.co.sylatra.member.talk.adapter
 *  |_FriendInviteCheckListener.java
 * 
 * 초대할 친구 체크박스 클릭 시 선택 목록에 추가하거나 제거한다.
 * </pre>
 *
 */
class FriendInviteCheckListener implements View.OnClickListener {
	private final MemberSnapshot invitee;
	final FriendInviteAdapter adapter;

	FriendInviteCheckListener(FriendInviteAdapter adapter, MemberSnapshot invitee) {
		this.adapter = adapter;
		this.invitee = invitee;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		if (checkBox != null) {
			checkBox.setChecked(checkBox.isChecked());
			// CompoundButton toggles its state before onClick runs, so a checked box here means
			// the user has just selected this friend.
			if (checkBox.isChecked()) {
				checkBox.setChecked(true);
				adapter.addSelectedFriend(invitee);

			} else {
				checkBox.setChecked(false);
				adapter.removeSelectedFriend(invitee);
			}

		}

	}
}
