/*
 * Opens OpenAddressAddGroupActivity with the ACTION_START_ADD_GROUP action. A plain startActivity
 * is used, so the board activity gets no result back from that screen.
 */
package kr.co.sylatra.member.board;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.openaddress.group.OpenAddressAddGroupActivity;

class BoardOpenAddGroupClickListener implements View.OnClickListener {

	final BoardActivity activity;

	BoardOpenAddGroupClickListener(BoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(activity, OpenAddressAddGroupActivity.class);
		intent.setAction("ACTION_START_ADD_GROUP");
		activity.startActivity(intent);
	}
}
