/*
 * Photo-area click listener for friend-select rows; it holds the adapter, and onClick does
 * nothing.
 */
package kr.co.sylatra.member.board.adapter;

import android.view.View;

class FriendPhotoClickListener implements View.OnClickListener {

	final ResponseFriendSelectAdapter adapter;

	FriendPhotoClickListener(ResponseFriendSelectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

	}
}
