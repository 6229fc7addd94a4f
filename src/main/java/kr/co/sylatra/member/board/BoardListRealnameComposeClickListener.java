/*
 * Opens the composer in real-name mode after the same posting check used for anonymous posts. A
 * schoolType of 100 always passes. Category 0 needs a nonzero sort index on the school category,
 * and any other category needs a nonzero auth type on the current school. A refusal shows the
 * not-member toast.
 */
package kr.co.sylatra.member.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class BoardListRealnameComposeClickListener implements View.OnClickListener {

	final BoardListActivity activity;

	BoardListRealnameComposeClickListener(BoardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only memberFlag 1 can proceed; anyone else is ignored silently.
		if (MemberApp.getInstance().userState.memberFlag != 1) {
			return;
		}

		boolean allowedPost = true;
		if (activity.schoolType == 100) {
			allowedPost = true;
		} else {
			if (activity.boardCategory == 0) {
				if (activity.schoolCategory == null) {
					// A null schoolCategory ends the click with no feedback.
					return;
				}

				int memberCount = activity.schoolCategory.getSortIndex();
				if (memberCount == 0)
					allowedPost = false;
			} else {
				if (activity.currentSchool == null) {
					// A null currentSchool ends it the same way.
					return;
				}

				int memberCount = activity.currentSchool.getAuthType();
				if (memberCount == 0)
					allowedPost = false;
			}
		}

		if (allowedPost) {
			final Intent intent = new Intent(activity, BoardComposeActivity.class);
			intent.setAction("ACTION_START_REALNAME");
			final Bundle bundle = new Bundle();
			bundle.putInt("EXTRA_SCHOOL_TYPE", activity.schoolType);
			bundle.putLong("EXTRA_SCHOOL_MAP_ID", activity.channelCode);
			bundle.putInt("extra_board_category", activity.boardCategory);
			intent.putExtras(bundle);
			// The result comes back under request code 200, as it does for anonymous compose.
			activity.startActivityForResult(intent, 200);
		} else {
			Toast.makeText(activity, activity.getString(R.string.board_toast_msg_no_member), Toast.LENGTH_SHORT).show();
		}
	}
}
