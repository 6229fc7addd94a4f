/*
 * Shows a notification popup with close and show buttons. onCreate inflates and binds the views,
 * then handleIntent refreshes the text through updateContent, and onNewIntent repeats this for an
 * instance that is already running. Closing by button or back key finishes and calls
 * AppUtils.finishAndRestart. onResume registers the activity as MemberApp.currentActivity.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class SkinMsgNotifyActivity extends Activity implements View.OnClickListener {
    private TextView senderView;
    private TextView messageView;
    private TextView chinchinView;
    private Button showButton;
    private Button closeButton;
    private String sender;
    private String message;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valtalia_push_popup);
		initViews();
        handleIntent(getIntent().getExtras());
	}

	@Override
	protected void onDestroy() {
		AppUtils.releaseActivityViews(this, true);
		super.onDestroy();
	}


	/**
	 * This toggles between two presentations. With no sender, the message goes to chinchinView and
	 * both senderView and messageView are hidden. With a sender, the sender and message appear in
	 * their own views and chinchinView is hidden.
	 */
	private void updateContent() {
		// sender and message are only read in this class, so they stay null and this branch is the
		// one that runs.
		if (this.sender == null) {
			this.senderView.setVisibility(View.GONE);
			// Clearing the text leaves no stale sender in the hidden view.
			this.senderView.setText("");

			this.chinchinView.setVisibility(View.VISIBLE);
	        this.chinchinView.setText(this.message);

			this.messageView.setVisibility(View.GONE);
		} else {
			this.senderView.setVisibility(View.VISIBLE);
	        this.senderView.setText(this.sender);

	        this.chinchinView.setVisibility(View.GONE);
	        this.messageView.setVisibility(View.VISIBLE);
			this.messageView.setText(this.message);
		}
	}

	private void initViews() {
	    this.senderView = (TextView) this.findViewById(R.id.valtalia_push_popup_txt_sender);
	    this.chinchinView = (TextView) this.findViewById(R.id.valtalia_push_popup_txt_chinchinmsg);
	    this.messageView = (TextView) this.findViewById(R.id.valtalia_push_popup_txt_msg);
	    // The message view is capped at two lines.
	    this.messageView.setMaxLines(2);

		this.closeButton =  (Button) this.findViewById(R.id.valtalia_push_popup_btn_close);
        this.showButton =  (Button) this.findViewById(R.id.valtalia_push_popup_btn_show);

        this.closeButton.setOnClickListener(this);
        this.showButton.setOnClickListener(this);
	}

	public void onClick(View view) {
	    switch (view.getId()) {
		case R.id.valtalia_push_popup_btn_close:
			finish();
            // finish runs first; finishAndRestart then receives this activity with both flags
            // false.
            AppUtils.finishAndRestart(this, false, false);
			break;
		}
 	}

	@Override
    protected void onNewIntent(Intent intent) {
        // Content is refreshed before super.onNewIntent. Because setIntent is not called,
        // getIntent still returns the intent that started the activity.
        handleIntent(intent.getExtras());
        super.onNewIntent(intent);
    }

    /**
     * The bundle argument is not read; the refresh works only from the sender and message fields.
     */
    private void handleIntent(Bundle bundle) {
        updateContent();
    }


	@Override
	protected void onResume() {
		super.onResume();
		// The activity is stored as current each time it returns to the foreground.
		MemberApp.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // super.onBackPressed finishes the activity, and then the same restart call as the close
	    // button runs.
	    AppUtils.finishAndRestart(this, false, false);
	}

}
