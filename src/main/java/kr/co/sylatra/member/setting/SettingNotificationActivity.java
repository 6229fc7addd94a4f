/*
 * Shows four notification toggles (all push, chat message, chat preview, attention) backed by the
 * shared NoticeSettings instance. onCreate copies the stored values into boolean fields, and
 * bindViews pushes them into the CheckedTextViews. Tapping a row flips that row's check mark. The
 * checks are written back and saved only when the back key is pressed, so after start-up the
 * views, not the fields, hold the edited state.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.sylatra.member.R;

public class SettingNotificationActivity extends Activity implements View.OnClickListener {	
	private ViewGroup pushLayout;
	private CheckedTextView pushCheckTv;

	private ViewGroup chatMessageLayout;
	private CheckedTextView chatMessageCheckTv;

	private ViewGroup chatPreviewLayout;
	private CheckedTextView chatPreviewCheckTv;

	private ViewGroup attentionLayout;
	private CheckedTextView attentionCheckTv;

	private boolean pushOn;
	private boolean chatMessageOn;
	private boolean chatPreviewOn;
	private boolean attentionOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notification_main);
		// Must run before bindViews, which reads the four fields to set the initial check states;
		// reversed, every box would start unchecked.
		loadSettings();

		bindViews();
	}
	
	private void bindViews() {
		pushLayout = (ViewGroup) findViewById(R.id.pushCheckLayout);
		pushCheckTv = (CheckedTextView) findViewById(R.id.pushCheckTv);
		
		chatMessageLayout = (ViewGroup) findViewById(R.id.chatMessageCheckLayout);
		chatMessageCheckTv = (CheckedTextView) findViewById(R.id.chatMessageCheckTv);
		
		chatPreviewLayout = (ViewGroup) findViewById(R.id.chatMessagePreviewCheckLayout);
		chatPreviewCheckTv = (CheckedTextView) findViewById(R.id.chatMessagePreviewCheckTv);

		attentionLayout = (ViewGroup) findViewById(R.id.attensionChkLayout);
		attentionCheckTv = (CheckedTextView) findViewById(R.id.attensionChkTv);

		// The listener is on the whole row layout, so onClick compares the clicked view against
		// these layouts rather than the CheckedTextViews.
		pushLayout.setOnClickListener(this);
		chatMessageLayout.setOnClickListener(this);
		chatPreviewLayout.setOnClickListener(this);	
		attentionLayout.setOnClickListener(this);

		pushCheckTv.setChecked(pushOn);
		chatMessageCheckTv.setChecked(chatMessageOn);
		chatPreviewCheckTv.setChecked(chatPreviewOn);
		attentionCheckTv.setChecked(attentionOn);
	}

	/**
	 * Loads stored values into the singleton first; the fields are only a snapshot for the initial
	 * view state and are not updated afterwards.
	 */
	private void loadSettings() {
		NoticeSettings ns = NoticeSettings.getInstance();
		ns.load(this);

		pushOn = ns.allPushNotice;
		chatMessageOn = ns.chattingNotice;
		chatPreviewOn = ns.previewNotice;
		attentionOn = ns.attentionNotice;
	}
	
	/**
	 * Reads the check views rather than the boolean fields, since onClick changes only the views.
	 */
	private void saveSettings() {
		NoticeSettings ns = NoticeSettings.getInstance();
		ns.allPushNotice = pushCheckTv.isChecked();
		ns.chattingNotice = chatMessageCheckTv.isChecked();
		ns.previewNotice = chatPreviewCheckTv.isChecked();
		ns.attentionNotice = attentionCheckTv.isChecked();
		ns.save(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is the only place changes are persisted; leaving the screen any other way keeps the
		// previously saved values.
		saveSettings();
	}
	
	@Override
	public void onClick(View v) {
		if ( pushLayout == v ) {
			// Inverts the current check, so checked becomes unchecked and back; a view matching
			// none of the four layouts changes nothing.
			pushCheckTv.setChecked(pushCheckTv.isChecked() ? false : true);
		} else if ( chatMessageLayout == v ) {
			chatMessageCheckTv.setChecked(chatMessageCheckTv.isChecked() ? false : true);
		} else if ( chatPreviewLayout == v ) {
			chatPreviewCheckTv.setChecked(chatPreviewCheckTv.isChecked() ? false : true);
		} else if ( attentionLayout == v ) {
			attentionCheckTv.setChecked(attentionCheckTv.isChecked() ? false : true);	
		}
	}
}
