/*
 * Shows a read-only notice of a usage restriction. The period, reason and school come from intent
 * extras, and the school name is loaded by a SchoolNameLoadTask only when the map id is positive.
 * The OK button and back both return RESULT_OK and close the screen, and onDestroy cancels a load
 * that is still running.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class SkinRestrictDialogAct extends Activity implements View.OnClickListener
{
	private final String TAG = "SkinRestrictDialogAct";

	private ImageView titleIcon;
	private TextView titleView;
	private TextView leftButton;

	private TextView periodView;
	private TextView reasonView;
	TextView schoolView;

	private String titleText;
	private String okButtonText;
	private String startDate;
	private String endDate;
	private String restrictReason;

    public long schoolMapId;

    private SchoolNameLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.skin_restrict_dlg );

        Intent intent = getIntent();

		// All five extras must be present, but a map id of 0 or less still skips the school lookup
		// below.
		if (intent == null || !intent.hasExtra("intent_ok_button") ||
                                             !intent.hasExtra("intent_restrict_startdate") ||
                                             !intent.hasExtra("intent_restrict_enddate") ||
                                             !intent.hasExtra("intent_restrict_reason") ||
                                             !intent.hasExtra("intent_schmapid"))
		{
			finish();
			return;
        }

        okButtonText = intent.getStringExtra("intent_ok_button");
        startDate = intent.getStringExtra("intent_restrict_startdate");
        endDate = intent.getStringExtra("intent_restrict_enddate");
        restrictReason = intent.getStringExtra("intent_restrict_reason");
        schoolMapId = intent.getLongExtra( "intent_schmapid" , 0 );
            
        initViews();

        if (schoolMapId > 0)
        {
        	// The task is kept in a field so that onDestroy can cancel it if the activity closes
        	// first.
        	loadTask = new SchoolNameLoadTask( this, schoolMapId );
        	loadTask.execute( (Void)null);        	
		}
    }

    private void initViews()
    {
		titleText = getString(R.string.restrict_usage_info);

		titleIcon = (ImageView)findViewById(R.id.popup_titleIcon);
		titleView = (TextView)findViewById(R.id.popup_title);
		leftButton = (TextView)findViewById(R.id.popup_leftBtn);

		periodView = (TextView)findViewById(R.id.restrictPeriodTv);
		reasonView = (TextView)findViewById(R.id.restrictReasonTv);
		schoolView = (TextView)findViewById(R.id.restrictSchoolTv);
		
		titleView.setText(titleText);
		titleView.setSelected(true);

        leftButton.setText(okButtonText);
		leftButton.setOnClickListener(this);
		
		// The period is shown as start, " ~ ", end, so S and E give "S ~ E". The school text
		// starts empty here.
		periodView.setText( startDate + " ~ " + endDate );
		reasonView.setText( restrictReason );
		schoolView.setText( "" );

    	titleView.setTextColor(Color.parseColor("#ffa51e"));
		titleIcon.setImageResource(R.drawable.ico_warning_03);
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if ( loadTask != null )
			loadTask.cancelTask();
	}


	/**
	 * Back returns the same RESULT_OK as the OK button, so the caller sees the same result either
	 * way.
	 */
	@Override
	public void onBackPressed()
	{
		setResult( Activity.RESULT_OK );
		finish();
	}


    @Override
    public void onClick( View v )
    {
		if( leftButton == v ) /*yes*/
		{
			setResult( Activity.RESULT_OK );
			finish();
		}
	}

}
