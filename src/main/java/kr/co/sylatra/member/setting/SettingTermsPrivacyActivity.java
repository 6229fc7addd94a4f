/*
 * Settings screen with two tabs, terms of use and privacy policy, that share one text view.
 * Tapping a tab selects it, cancels any running LoadTermsTask and starts a new one with 0 for
 * terms or 1 for policy. On create the text is cleared and the first load is posted to run after
 * 300 ms, and onDestroy cancels whichever task is current.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class SettingTermsPrivacyActivity extends Activity implements View.OnClickListener {
	/** 초기화 변수들 */
	private ViewGroup useTermLayout;	// 이용약관 
	private ViewGroup policyLayout;		// 개인정보정책
	TextView contentTv;
	View loadingBar;
	
	LoadTermsTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_terms_privacy);
		
		
		initViews();
		initEmpty();
		resetContent();
	}
	
	private void initViews() {
		useTermLayout = (ViewGroup) findViewById(R.id.joinTerms_UseTermLayout);
		policyLayout = (ViewGroup) findViewById(R.id.joinTerms_PolicyLayout);
		contentTv = (TextView)findViewById(R.id.joinTerms_ContentTv);
		loadingBar = findViewById(R.id.loadingBar);
		
		useTermLayout.setOnClickListener(this);
		policyLayout.setOnClickListener(this);
		
		useTermLayout.setSelected(true);
		policyLayout.setSelected(false);
	}
	
	private void initEmpty() {
	}

	@Override
	public void onClick(View v) {
		if ( useTermLayout == v )
		{
			useTermLayout.setSelected(true); policyLayout.setSelected(false);
			// Cancelling the old task before replacing it means only the latest task is kept and
			// can be cancelled later.
			if ( loadTask != null ) loadTask.cancelLoad();
			loadTask = new LoadTermsTask(this); loadTask.execute(0);
		}
		else if ( policyLayout == v )
		{
			policyLayout.setSelected(true); useTermLayout.setSelected(false);
			if ( loadTask != null ) loadTask.cancelLoad();
			loadTask = new LoadTermsTask(this); loadTask.execute(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if ( loadTask != null ) loadTask.cancelLoad();
	}
	
	private void resetContent()
	{
		if ( loadTask != null ) loadTask.cancelLoad();
		
		contentTv.setText("");
		// Posting on the tab view runs the first load on the UI thread after 300 ms.
		useTermLayout.postDelayed(new StartTermsLoadRunnable(this), 300);
	}
}
