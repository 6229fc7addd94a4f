package kr.co.sylatra.member.board.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one friend row of the response friend list.
 */
class FriendSelectHolder {
	View root;
	ViewGroup photoBg;
	ImageView photo;
	TextView name;
	ImageView auth;
	TextView message;
	CheckBox checkBox;

	final ResponseFriendSelectAdapter adapter;

	FriendSelectHolder(ResponseFriendSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
