/*
 * On a click, sets the pref_love_tutorial_friend_profile preference to true so the tutorial counts
 * as seen, then posts a FriendTutorialHideRunnable to the UI thread to hide the given image.
 */
package kr.co.sylatra.member.profile;

import android.view.View;
import android.widget.ImageView;

import kr.co.valtalia.common.PreferenceUtils;

class FriendTutorialClickListener implements View.OnClickListener {
	final FriendProfileActivity activity;
	private final ImageView view;

	FriendTutorialClickListener(FriendProfileActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v) {
		PreferenceUtils.setBoolean(activity, "pref_love_tutorial_friend_profile", true);
		activity.runOnUiThread(new FriendTutorialHideRunnable(view));
	}
}; // end FriendTutorialClickListener
