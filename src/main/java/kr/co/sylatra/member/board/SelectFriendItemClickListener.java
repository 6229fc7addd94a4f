/*
 * Item click listener whose onItemClick has an empty body, so tapping a row changes nothing
 * through this listener.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.AdapterView;

class SelectFriendItemClickListener implements AdapterView.OnItemClickListener {

	final SelectResponseFriendActivity activity;

	SelectFriendItemClickListener(SelectResponseFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parents, View view, int pos, long id) {
	}
}
