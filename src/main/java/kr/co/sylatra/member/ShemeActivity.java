/*
 * Trampoline activity that forwards to a main screen and finishes at once. MemberMainTabAct is
 * opened with SINGLE_TOP and CLEAR_TOP, so an existing instance receives the intent through
 * onNewIntent. AppIntroActivity is instead started with NEW_TASK. Every path keeps the target out
 * of recents.
 */
package kr.co.sylatra.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.valtalia.common.utils.AppUtils;

public class ShemeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (MemberApp.getInstance() != null && MemberApp.getInstance().loggedIn) {
			Intent sendIntent = new Intent(new Intent(this, MemberMainTabAct.class));
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			startActivity(sendIntent);
		}else{
			// Also reached when MemberApp.getInstance() is null; only a true result from
			// AppUtils.isMainProcess leads to the main tabs.
			if (AppUtils.isMainProcess(this, null)) {
				Intent sendIntent = new Intent(new Intent(this, MemberMainTabAct.class));
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(sendIntent);
			} else {
				Intent sendIntent = new Intent(new Intent(this, AppIntroActivity.class));
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(sendIntent);
			}
		}
		
		// Runs on every path, so this activity never stays on screen.
		finish();
	}

}
