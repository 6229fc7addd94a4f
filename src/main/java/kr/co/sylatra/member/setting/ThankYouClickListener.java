/*
 * Click listener that thanks the user with a short toast and closes the quit screen without
 * sending any leave request.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class ThankYouClickListener implements View.OnClickListener {
	private final SettingQuitServiceActivity activity;

	ThankYouClickListener(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
		
		activity.finish();
	}
}
