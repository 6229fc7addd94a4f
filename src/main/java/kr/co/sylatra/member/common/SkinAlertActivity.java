/*
 * Dialog-styled screen built from intent extras: title and message are required, button labels
 * fall back to the app's ok and cancel strings, and a yesno flag picks a two-button or one-button
 * layout. The left button runs the action named by yesclickcmd, using type and url for notices,
 * and the right button exists only in the two-button layout. Every click ends by finishing the
 * screen.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class SkinAlertActivity extends Activity implements View.OnClickListener {

    private ImageView iconView;
    private String message;
    private String title;
    private Drawable icon;
    private String okText;
    private String cancelText;
    private String yesClickCommand;
    private String url;
    private int type;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView,messageView;
    private boolean messageLeftAligned = false;
    private boolean autoFinish = true;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without a title, or later without a message, the screen closes before any layout is set.
        if( extras.containsKey("title") == false )
        {
            this.finish();
        }else {
            title = extras.getString("title");


            if( extras.containsKey("message") == false )
            {
                this.finish();
            }else {
                message = extras.getString("message");

                // Portrait is forced only when the caller asks; otherwise the orientation is left
                // alone.
                if (extras.getBoolean("portrait", false))
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                icon = getResources().getDrawable(R.drawable.icon_36);

                // A caller-supplied label replaces the default only when its key is present.
                if( extras.containsKey("okbutton") == false )
                {
                    okText = getString(R.string.ok);
                } else {
                    okText = extras.getString("okbutton");
                }

                if( extras.containsKey("cancelbutton") == false )
                {
                    cancelText = getString(R.string.cancel);
                } else {
                    cancelText = extras.getString("cancelbutton");
                }

                // With no command, yesClickCommand stays null, and the left button then only
                // closes the screen.
                if( extras.containsKey("yesclickcmd") == true )
                {
                    yesClickCommand = extras.getString("yesclickcmd");
                }

                // datasource type ( 2:url->html, 3:market으로 보냄 )
                if( extras.containsKey("type") == true )
                {
                    // type stays 0 when absent, which neither notice branch handles, so a
                    // showNotice click then only closes.
                    type = extras.getInt("type");
                }
                if( extras.containsKey("url") == true )
                {
                    url = extras.getString("url");
                }

                // yesno true selects the layout with a right button; otherwise rightButton stays
                // null and only the left button is wired.
                if( extras.getBoolean("yesno",false) == true )
                {
                    setupYesNoLayout(extras);
                }else {
                    setupOkLayout(extras);
                }
            }
        }



	}

    /**
     * Two-button layout: the common views plus a right button labelled with cancelText.
     */
    private void setupYesNoLayout( Bundle extras )
    {
        setContentView(R.layout.skin_alertdialog_okcancel);
        bindCommonViews( extras );
        rightButton = (TextView)findViewById(R.id.popup_rightBtn);
        rightButton.setText(cancelText);
        rightButton.setOnClickListener(this);
    }


    private void setupOkLayout( Bundle extras )
    {
        setContentView(R.layout.skin_alertdialog_ok);

        bindCommonViews( extras );

    }

    /**
     * Both layouts are read with the same ids; the icon is set only when the layout has one, while
     * title, message and left button are used without a check.
     */
    private void bindCommonViews( Bundle extras )
    {

        iconView = (ImageView) findViewById(R.id.popup_titleIcon);
        titleView = (TextView) findViewById(R.id.popup_title);
        messageView = (TextView) findViewById(R.id.popup_message);
        leftButton = (TextView)findViewById(R.id.popup_leftBtn);

        if( iconView != null )
        {
            iconView.setImageDrawable(icon);
        }
        titleView.setText(title);
        messageView.setText(message);
        if( messageLeftAligned == true )
        {
            messageView.setGravity(Gravity.LEFT);
        }

        leftButton.setText(okText);
        leftButton.setOnClickListener(this);
    }


	@Override
	protected void onDestroy() {
        // Views are released before super.onDestroy.
        AppUtils.releaseActivityViews( this, true );
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Left button: goMarket calls AppUtils.openMemberAppDownload and finishAndRestart,
		// showNotice opens url for type 2 or AppUtils.openDownloadPage for type 3, and
		// emergencyNotice sends the task back and exits the app.
		if( leftButton == v )
		{
			if( "goMarket".equals( yesClickCommand ) )
			{
                AppUtils.openMemberAppDownload();
                AppUtils.finishAndRestart( this, false, false );
                finish();
			}else if( "showNotice".equals( yesClickCommand )){
				
				switch(type){
				case 2:
					Uri uri = Uri.parse(this.url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					// Started from the application context, which needs NEW_TASK; NO_HISTORY keeps
					// the opened page out of the back stack. A failure such as no app for the URI
					// shows as a toast.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY| Intent.FLAG_ACTIVITY_NEW_TASK);
					try{
						MemberApp.getInstance().startActivity(intent); 
					}catch(Exception e){
                        Toast.makeText(MemberApp.getInstance(),e.getMessage(),Toast.LENGTH_SHORT).show();
					}

					break;
				case 3:
                    AppUtils.openDownloadPage();
					break;
				}
			
			}else if( "emergencyNotice".equals( yesClickCommand ) ){
				
                    this.moveTaskToBack(true);
                    this.finish();
                    AppUtils.exitApp(this);
				
    		}else if( "messageBox".equals( yesClickCommand ) )
            {
                switch(type){
                    case 0:
                       ;
                }
            }
		} else if (this.rightButton == v)
        {
            // On the right button only goMarket does more than close: the task is sent back and
            // the app exits.
            if( "goMarket".equals( yesClickCommand ) == true )
            {
                this.moveTaskToBack(true);
                this.finish();
                AppUtils.exitApp( this );
            }

        }
		// Reached after every click, so each button closes the alert whatever the command did.
		this.finish();
	}

   
}
