/*
 * Offers two ways to invite acquaintances. Tapping the contact option opens the contact-invite
 * screen. Tapping the Kakao option fills a localized template with the current user token and
 * passes the text to sendKakaoInvite. That method builds one install/launch URL map for Android
 * and one for iOS, gives both with the app metadata to a KakaoLinkSender, and starts its intent.
 * If the sender reports it is unavailable, a long toast is shown instead.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.kakao.KakaoLinkSender;

public class SettingAcuquaintanceActivity extends Activity implements View.OnClickListener{
	
	private ViewGroup contactInviteLayout;
	private ViewGroup kakaoInviteLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_acuquaintance_invite);
		
		// Must run after setContentView, because bindViews looks both layouts up in the inflated
		// view tree.
		bindViews();
		
	}
	
	
	private void bindViews() {
		
		contactInviteLayout = (ViewGroup)findViewById(R.id.contactInviteLayout);
		contactInviteLayout.setOnClickListener(this);
		
		kakaoInviteLayout = (ViewGroup)findViewById(R.id.kakaoInviteLayout);
		kakaoInviteLayout.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Comparing by reference works because this listener is registered only on these two
		// layouts.
		if ( contactInviteLayout == v ) {
			startActivity(new Intent(this, SettingContactInviteActivity.class));
		} else if ( kakaoInviteLayout == v ) {
			// msg_invite_kakao is used as a String.format template, and the token from the
			// MemberApp singleton is its argument.
			String url = String.format(getString(R.string.msg_invite_kakao), MemberApp.getInstance().getUserToken());
			sendKakaoInvite(this, url);
		}
	}
	
	

	/**
	 * Returns true only when the sender is available and its intent was started. It returns false
	 * when the toast is shown or when any exception is thrown; the exception is printed and not
	 * rethrown.
	 */
	public boolean sendKakaoInvite(Context context, String msg) {
		boolean result = false;
		try {
			final String requestURL = "http://www.install.example/app" ; // 설치 유도 용 URL
			final String appid = "kr.co.sylatra.member"; // Android 패키지 명 또는 iOS 번들 식별자 
			final String appver = "1.0"; // Android 앱 버전 또는 iOS 버전 
			final String appname = "\uba64\ubc84"; // 앱 이름 
			final String encoding = "UTF-8"; // 이 값은 항상 UTF-8 
			
			// Each map describes one platform's os, device type, install URL and execute URL. The
			// sender receives the whole list.
			final ArrayList<Map<String, String>> urlInfo = new ArrayList<Map<String, String>>(); // 플랫폼 별 설치, 실행 URL 
			final Map<String, String> ading =  new Hashtable<String, String>(1);
			ading.put("os", "android");
			ading.put("devicetype", "phone");
			ading.put("installurl", "market://details?id=kr.co.sylatra.member");
			ading.put("executeurl", "kr.co.sylatra.member.scheme://");
			
			urlInfo.add(ading);

			final Map<String, String> iding =  new Hashtable<String, String>(1);
			iding.put("os", "ios");
			iding.put("devicetype", "phone");
			iding.put("installurl", "http://www.install.example/app");
			iding.put("executeurl", "schoolmate://");
			
			urlInfo.add(iding);

			KakaoLinkSender kakaoSender = new KakaoLinkSender(context, requestURL, appid, appver, msg, appname, urlInfo, encoding);

			if (kakaoSender.isAvailable()) {
				context.startActivity(kakaoSender.getIntent());
				result = true;
			} else {
				Toast.makeText(context,
						getString(R.string.no_install_kakao), Toast.LENGTH_LONG).show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
}
