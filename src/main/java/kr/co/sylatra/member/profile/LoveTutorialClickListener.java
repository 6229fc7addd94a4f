/*
 * On a click, sets the pref_love_tutorial_friend_profile preference to true, then posts a
 * LoveTutorialHideRunnable to the UI thread to hide the given tutorial image.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.widget.ImageView;

import kr.co.valtalia.common.PreferenceUtils;

class LoveTutorialClickListener implements View.OnClickListener {
	final FriendProfileActivity activity;
	private final ImageView view;

	LoveTutorialClickListener(FriendProfileActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v) {
		PreferenceUtils.setBoolean(activity, "pref_love_tutorial_friend_profile", true);
		activity.runOnUiThread(new LoveTutorialHideRunnable(view));
	}
}; // end LoveTutorialClickListener
