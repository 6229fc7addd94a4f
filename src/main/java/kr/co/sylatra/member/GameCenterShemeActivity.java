/*
 * Handles an incoming link URI by opening BannerWebActivity on a game page built from the member's
 * mid key, then finishes itself in every case.
 */
package kr.co.sylatra.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import kr.co.sylatra.member.address.banner.BannerWebActivity;

/*
 * 게임센터 스킴을 받아서 띄우기 위한 액티비티
 */
public class GameCenterShemeActivity extends Activity {

	private static final String TAG = GameCenterShemeActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri appLinkUri = getIntent().getData();
		if (appLinkUri != null) {
		    Log.e(TAG, "GameCenterShemeActivity data = "+appLinkUri.toString());
		    String appLinkUriQuery = appLinkUri.getQuery();
		    
			Intent intent = new Intent(GameCenterShemeActivity.this, BannerWebActivity.class);
			// The OS type and mid key are set before the query is checked, but the intent is
			// started only when a game matches.
			intent.putExtra("intent_os_type", 2);
			intent.putExtra("intent_midkey", MemberApp.getInstance().getMidKey());
			
			// The query is matched by substring, with worldcup checked first: a query holding both
			// open_worldcup and open_lol opens the worldcup page, and a query with neither, or no
			// query, starts nothing.
			if(appLinkUriQuery != null && appLinkUriQuery.contains("open_worldcup")){
				intent.putExtra("intent_url", "http://game.example/worldcup/"+MemberApp.getInstance().getMidKey());
				startActivity(intent);
			}else if(appLinkUriQuery != null && appLinkUriQuery.contains("open_lol")){
				intent.putExtra("intent_url", "http://game.example/lol/"+MemberApp.getInstance().getMidKey());
				startActivity(intent);
			}
		}
		finish();
	}

}
