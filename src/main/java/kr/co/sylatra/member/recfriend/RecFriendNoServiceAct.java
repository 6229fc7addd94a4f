/*
 * Shows the no-recommended-friends screen. On creation, it resets the stored recommendation state:
 * request time, cached list reply string, selected school id and school type.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;
import android.os.Bundle;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.R;

public class RecFriendNoServiceAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_new_nofriends);
		// These resets run on every creation, including recreation after a configuration change.
		PreferenceUtils.setLong(this, "pref_recommend_listreq_time", 0L);
		PreferenceUtils.setString(this, "pref_select_recommend_listack_jons", "");
		PreferenceUtils.setLong(this, "pref_select_recommend_school_id", 0L);
		PreferenceUtils.setInt(this, "pref_select_recommend_school_type", 0);

	}

}
