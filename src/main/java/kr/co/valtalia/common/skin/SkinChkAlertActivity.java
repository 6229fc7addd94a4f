/*
 * Shows a two-button confirmation dialog with a tick row, configured from intent extras. onCreate
 * inflates the layout, optionally locks portrait and binds views, then requires the title,
 * message, icon and checkbx extras. If any is missing it finishes; otherwise it fills the texts
 * and wires the buttons. onClick toggles the tick row. The left button sets MemberApp's
 * initialized flag when the box is ticked, and either button closes the dialog.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class SkinChkAlertActivity extends Activity implements View.OnClickListener {

	private String title;
	private String message;
	private String okText;
	private String cancelText;
	private Drawable icon;
	private String checkLabel;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private TextView checkLabelView;
	private LinearLayout checkLayout;
	private Button leftButton;
	private Button rightButton;
	private CheckedTextView checkBox;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_alertdialog_chk_okcancel);
		
        Bundle bundle = getIntent().getExtras();
        // "portrait" defaults to false, so orientation is locked only when the caller sets it
        // true.
        if(bundle.getBoolean("portrait", false)) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
		
		// Views are bound before the extras are checked, so the layout is inflated even when the
		// activity finishes at once.
		iconView = (ImageView)findViewById(R.id.popup_titleIcon);
		titleView = (TextView)findViewById(R.id.popup_title);
		messageView = (TextView)findViewById(R.id.popup_message);
		leftButton = (Button)findViewById(R.id.popup_leftBtn);
		rightButton = (Button)findViewById(R.id.popup_rightBtn);
		checkBox = (CheckedTextView)findViewById(R.id.nomore_see_chk);
		checkLayout = (LinearLayout)findViewById(R.id.nomore_see_layout);
		// The whole row takes the click, so tapping the label as well as the box toggles the
		// check.
		checkLayout.setClickable(true);
		checkLayout.setOnClickListener(this);
		checkLabelView = (TextView)findViewById(R.id.nomore_see_chk_msg);
		
		// Each of the four keys is required. Missing any one calls finish before texts or button
		// listeners are set.
		if(!bundle.containsKey("title")) {
			finish();
		} else {
			if(!bundle.containsKey("message")) {
				finish();
			} else {
				if(!bundle.containsKey("icon")) {
					finish();
				} else {
					if(!bundle.containsKey("checkbx")) {
						finish();
					} else {
						title = bundle.getString("title");
						message = bundle.getString("message");
						// The "icon" extra must be present, but its value is not read; the icon
						// always comes from R.drawable.icon_36.
						icon = getResources().getDrawable(R.drawable.icon_36);
						checkLabel = bundle.getString("checkbx");
						
						// Button labels fall back to the app's ok and cancel strings when the
						// caller leaves them out.
						if(bundle.containsKey("okbutton")) {
							okText = bundle.getString("okbutton");
						} else {			
							okText = getString(R.string.ok);
						}

						if(bundle.containsKey("cancelbutton")) {
							cancelText = bundle.getString("cancelbutton");
						} else {
							cancelText = getString(R.string.cancel);
						}
				
						titleView.setText(title);
						messageView.setText(message);
						iconView.setImageDrawable(icon);
						leftButton.setText(okText);
						leftButton.setOnClickListener(this);
						rightButton.setText(cancelText);
						rightButton.setOnClickListener(this);
						checkLabelView.setText(checkLabel);
					}
				}
			}
		}
		
	}


	protected void onDestroy() {
		// Views are released through AppUtils before the framework's own teardown.
		AppUtils.releaseActivityViews(this, true);
		super.onDestroy();
	}


	public void onClick(View view) {
		// Only the left button looks at the tick; the right button closes without recording it.
		if(leftButton == view) {
			
			if(checkBox.isChecked()) {
				// Without a MemberApp instance the flag is skipped, but the dialog still closes.
				if(MemberApp.getInstance() != null) {
					MemberApp.getInstance().initialized = true;
				}
			}
			
			finish();
			
		} else if(rightButton == view) {
			finish();
		} else if(checkLayout == view) {
			// The click lands on the surrounding layout, so the checked state is flipped here by
			// hand.
			checkBox.setChecked(checkBox.isChecked() ? false : true);
		}
	}

}
