package kr.co.sylatra.member.board.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one board list row, tied to the adapter that built it.
 */
class BoardListHolder {
	LinearLayout layout;
	TextView titleView;
	ImageView iconView;
	TextView dateView;
	ImageView badgeView;
	TextView countView;

	final BoardListAdapter adapter;

	BoardListHolder(BoardListAdapter adapter) {
		this.adapter = adapter;
	}
}
