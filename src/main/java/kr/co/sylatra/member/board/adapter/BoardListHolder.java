/*
 * Holds the views of one board list row (title, content icon, name, new icon, reply count) along
 * with the owning adapter.
 */
package kr.co.sylatra.member.board.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BoardListHolder {
	LinearLayout baseLayout;
	TextView titleText;
	ImageView contentIcon;
	TextView nameText;
	ImageView newIcon;
	TextView replyCountText;

	final BoardListAdapter adapter;

	BoardListHolder(BoardListAdapter adapter) {
		this.adapter = adapter;
	}
}
