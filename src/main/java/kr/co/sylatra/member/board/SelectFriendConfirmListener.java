/*
 * Confirm button of the friend picker. With at least one friend selected, it returns them under
 * EXTRA_RESPONSE_FRIEND with RESULT_OK and finishes. An empty selection is handed to
 * confirmSelection instead.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class SelectFriendConfirmListener implements View.OnClickListener {

	final SelectResponseFriendActivity activity;

	SelectFriendConfirmListener(SelectResponseFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Without an adapter, the click does nothing.
		if (activity.adapter != null) {
			ArrayList items = activity.adapter.getSelectedFriends();

			if (items.size() == 0) {
				activity.confirmSelection();
			} else {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("EXTRA_RESPONSE_FRIEND", items);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}
}
