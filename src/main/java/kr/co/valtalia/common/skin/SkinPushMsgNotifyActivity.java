/*
 * Shows a push alert dialog built from intent extras, in a one-button or two-button layout.
 * onCreate requires title and message and finishes without them. It chooses button labels and,
 * when a "yesclickcmd" extra is present, copies the ids tied to that command into fields. The
 * "yesno" flag selects showYesNoDialog or showOkDialog. Both layouts use setupCommonViews for the
 * icon, title, message and left button.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.R;

public class SkinPushMsgNotifyActivity extends Activity implements View.OnClickListener {

	private String title;
	private String message;
	private String okText;
	private String cancelText;
	private Drawable icon;
	/**
	 * -1 marks an id that has not been loaded; it survives only when no matching command branch
	 * runs.
	 */
	private int srcMid = -1;
	private int	targetMid = -1;
	private int reputationIndex = -1;
	private int	agentMid = -1;
	private int articleIndex = -1;
	private int	replyIndex = -1;
	private long replyId = -1;
	private long betalkId = -1;
	private long writerMid = -1;
	public String category = "";
	public int badge = -1;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;
	private boolean leftAlign = false;
	private boolean cancelable = true;
		
	private String yesClickCmd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Bundle bundle = getIntent().getExtras();
        
		// A missing title or message finishes before any layout is set, so nothing is drawn.
		if(!bundle.containsKey("title")) {
			finish();
		} else {
			title = bundle.getString("title");
			if(!bundle.containsKey("message")) {
				finish();
			} else {
				message = bundle.getString("message");
		        // Orientation is locked only when "portrait" is true.
		        if(bundle.getBoolean("portrait", false)) {
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        }

				// The icon is always this resource; no extra selects it.
				icon = getResources().getDrawable(R.drawable.icon_36);
				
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
			
				// An absent or unrecognised command leaves every id field at its starting value.
				if(bundle.containsKey("yesclickcmd")) {
					yesClickCmd = bundle.getString("yesclickcmd");
					if("reputation".equals(yesClickCmd)) {

						// Bundle.getInt returns 0 for a missing key. For example, a "reputation"
						// command without srcMidKey sets srcMid to 0, not -1.
						srcMid = bundle.getInt("srcMidKey");
						targetMid = bundle.getInt("targetMidKey");
						agentMid = bundle.getInt("agentMid");
						reputationIndex = bundle.getInt("reputationIndex");
					} else if("help".equals(yesClickCmd)) {

						srcMid = bundle.getInt("srcMidKey");
						targetMid = bundle.getInt("targetMidKey");
						agentMid = bundle.getInt("agentMid");
						articleIndex = bundle.getInt("articleIndex");
						replyIndex = bundle.getInt("replyIndex");
					} else if("reply".equals(yesClickCmd) || "replyreply".equals(yesClickCmd) 
							|| "cool".equals(yesClickCmd)
							|| "replycool".equals(yesClickCmd) || "copy".equals(yesClickCmd)
							|| "best".equals(yesClickCmd) || "scrap".equals(yesClickCmd)) {

						// Seven commands share this branch. Here replyIndex is read with getLong
						// into replyId, while the help branch reads the same key with getInt.
						replyId = bundle.getLong("replyIndex");
						betalkId = bundle.getLong("betalkid");
						writerMid = bundle.getLong("wrtmid");
						// getString returns null for a missing key, which would replace the ""
						// default.
						category = bundle.getString("category");
						badge = bundle.getInt("badge");
					}
				}
				
				// "yesno" defaults to false, so the single-button layout is used unless the caller
				// asks for two.
				if(bundle.getBoolean("yesno", false)) {
					showYesNoDialog(bundle);
				} else {
					showOkDialog(bundle);
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    AppUtils.finishAndRestart(this, false, false);
	}
	
	private void showYesNoDialog(Bundle bundle) {
		// Only this layout has a right button; after showOkDialog, rightButton stays null.
		setContentView(R.layout.skin_push_alertdialog_okcancel);
		setupCommonViews(bundle);
		
		rightButton = (Button)findViewById(R.id.popup_rightBtn);
		rightButton.setText(cancelText);
		rightButton.setOnClickListener(this);
	}
	
	private void showOkDialog(Bundle bundle) {
		setContentView(R.layout.skin_push_alertdialog_ok);
		setupCommonViews(bundle);
	}
	
	private void setupCommonViews(Bundle bundle) {
		// This must run after setContentView, because findViewById searches the layout that was
		// just set.
		iconView = (ImageView)findViewById(R.id.popup_titleIcon);
		titleView = (TextView)findViewById(R.id.popup_title);
		messageView = (TextView)findViewById(R.id.popup_message);
		leftButton = (Button)findViewById(R.id.popup_leftBtn);
		iconView.setImageDrawable(icon);
		titleView.setText(title);
		messageView.setText(message);
		// leftAlign starts false and is not changed in this class, so the layout's own gravity is
		// kept.
		if(leftAlign) messageView.setGravity(Gravity.LEFT);
		leftButton.setText(okText);
		leftButton.setOnClickListener(this);
	}


	protected void onDestroy() {
	    
		// The views are released before super.onDestroy.
		AppUtils.releaseActivityViews(this, true);
		super.onDestroy();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the superclass runs here, so fields and views keep the values from the first
        // intent.
        super.onNewIntent(intent);
    }


	public void onClick(View view) {
	}

}
