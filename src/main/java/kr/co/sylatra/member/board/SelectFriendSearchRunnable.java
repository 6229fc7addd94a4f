/*
 * Filters the friend list by keyword while keeping the current selection. It saves the selected
 * friends, rebuilds the entries for the keyword, restores the selection and refreshes the view.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

import java.util.ArrayList;

class SelectFriendSearchRunnable implements Runnable {

	final SelectResponseFriendActivity activity;
	private final String keyword;

	SelectFriendSearchRunnable(SelectResponseFriendActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			// The raw, untrimmed keyword is stored on the activity before filtering.
			activity.searchKeyword = keyword;
			ArrayList selectedItems = activity.adapter.getSelectedFriends();
			// A keyword made only of whitespace rebuilds with an empty string, while any other
			// keyword is passed on untrimmed.
			if ("".equals(keyword.trim()))
				activity.adapter.buildFriendEntries("");
			else
				activity.adapter.buildFriendEntries(keyword);

			// keep the selection across the filter change
			activity.adapter.restoreSelection(selectedItems);

			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e(SelectResponseFriendActivity.TAG, "searchSchoolOnListview()");
		}
	}

}
