/*
 * Click listener for the account settings screen whose onClick does nothing, so clicks on its view
 * have no effect.
 */
package kr.co.sylatra.member.setting;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final SettingMemberAccountActivity activity;

	NoOpClickListener(SettingMemberAccountActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {}
}
