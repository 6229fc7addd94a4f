/*
 * Lists four school levels (elementary, middle, high and university, numbered 1 to 4) and opens a
 * schoolmate invite screen for a level that has a school registered. updateSchoolNames asks
 * MemberApp for the address entry of each number. A present entry shows its school name in the
 * highlight color, a visible arrow icon and a clickable row. A missing one shows the level's
 * default label in the muted color and disables the row. onClick maps the tapped row back to the
 * same number and passes it as intent_school_type to SettingSchoolMateInviteActivity.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

public class SettingSchoolMateActivity extends Activity implements View.OnClickListener {
	/**
	 * Each level has a row layout as the click target, a text view and a more icon, filled in
	 * initViews and set by updateSchoolNames.
	 */
	private ViewGroup elementaryLayout;
	private ViewGroup middleLayout;
	private ViewGroup highLayout;
	private ViewGroup universityLayout;

	private TextView elementaryText;
	private TextView middleText;
	private TextView highText;
	private TextView universityText;

	private ImageView elementaryMoreIcon;
	private ImageView middleMoreIcon;
	private ImageView highMoreIcon;
	private ImageView universityMoreIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_add_schoolmate);
		initViews();
	}
	
	private void initViews() {
		elementaryLayout = (ViewGroup) findViewById(R.id.elementaryLayout);
		elementaryText = (TextView) findViewById(R.id.elementaryTv);
				
		middleLayout = (ViewGroup) findViewById(R.id.middleLayout);
		middleText = (TextView) findViewById(R.id.middleTv);

		highLayout = (ViewGroup) findViewById(R.id.highLayout);
		highText = (TextView) findViewById(R.id.highTv);

		universityLayout = (ViewGroup) findViewById(R.id.universityLayout);
		universityText = (TextView) findViewById(R.id.universityTv);
		
		elementaryMoreIcon = (ImageView) findViewById(R.id.elementaryMoreIv);
		middleMoreIcon = (ImageView) findViewById(R.id.middleMoreIv);
		highMoreIcon = (ImageView) findViewById(R.id.highMoreIv);
		universityMoreIcon = (ImageView) findViewById(R.id.universityMoreIv);
		
		// Listeners are set before updateSchoolNames because setOnClickListener makes a view
		// clickable; setting them afterwards would re-enable rows that have no school.
		elementaryLayout.setOnClickListener(this);        
		middleLayout.setOnClickListener(this);
		highLayout.setOnClickListener(this);
		universityLayout.setOnClickListener(this);
		
		// Called only here, so a school added while this screen is open is not shown until the
		// activity is recreated.
		updateSchoolNames();
	}
	
	private void updateSchoolNames() {
		MemberApp app = MemberApp.getInstance();

		// Level numbers 1 to 4 here must match the intent_school_type values sent from onClick for
		// the same row.
		OpenAddressDetail elementaryItem = app.getAddressById(1);
		
		if ( elementaryItem != null ) {
			elementaryText.setTextColor(getResources().getColor(R.color.school_color));
			elementaryText.setText(elementaryItem.getSchoolName());
			elementaryLayout.setClickable(true);
			elementaryMoreIcon.setVisibility(View.VISIBLE);
		} else {
			elementaryText.setTextColor(getResources().getColor(R.color.school_not_color));
			elementaryText.setText(R.string.elementary_school);
			// An unclickable row never reaches onClick, so no invite screen opens for a level
			// without a school.
			elementaryLayout.setClickable(false);
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
			// whether or not a school exists.
			elementaryMoreIcon.setVisibility(View.INVISIBLE);
		}

		// Same pattern as the elementary row, for middle school (2), high school (3) and
		// university (4).
		OpenAddressDetail middleSchoolItem = app.getAddressById(2);
		if ( middleSchoolItem != null ) {
			middleText.setTextColor(getResources().getColor(R.color.school_color));
			middleText.setText(middleSchoolItem.getSchoolName());
			middleLayout.setClickable(true);
			middleMoreIcon.setVisibility(View.VISIBLE);
		} else {
			middleText.setTextColor(getResources().getColor(R.color.school_not_color));
			middleText.setText(R.string.middle_school);
			middleLayout.setClickable(false);
			middleMoreIcon.setVisibility(View.INVISIBLE);
		}

		OpenAddressDetail highItem = app.getAddressById(3);
		if ( highItem != null ) {
			highText.setTextColor(getResources().getColor(R.color.school_color));
			highText.setText(highItem.getSchoolName());
			highLayout.setClickable(true);
			highMoreIcon.setVisibility(View.VISIBLE);
		} else {
			highText.setTextColor(getResources().getColor(R.color.school_not_color));
			highText.setText(R.string.high_school);
			highLayout.setClickable(false);
			highMoreIcon.setVisibility(View.INVISIBLE);
		}

		OpenAddressDetail universityItem = app.getAddressById(4);
		if ( universityItem != null ) {
			universityText.setTextColor(getResources().getColor(R.color.school_color));
			universityText.setText(universityItem.getSchoolName());
			universityLayout.setClickable(true);
			universityMoreIcon.setVisibility(View.VISIBLE);
		} else {
			universityText.setTextColor(getResources().getColor(R.color.school_not_color));
			universityText.setText(R.string.university);
			universityLayout.setClickable(false);
			universityMoreIcon.setVisibility(View.INVISIBLE);
		}                        
	}
	
	@Override
	public void onClick(View v) {
		// Compares the clicked view by reference with the stored layouts; tapping the high school
		// row, for example, sends type 3.
		if ( elementaryLayout == v ) {
			Intent intent = new Intent(this, SettingSchoolMateInviteActivity.class);
			intent.putExtra("intent_school_type", 1);
			startActivity(intent);
		} else if ( middleLayout == v ) {
			Intent intent = new Intent(this, SettingSchoolMateInviteActivity.class);
			intent.putExtra("intent_school_type", 2);
			startActivity(intent);
		} else if ( highLayout == v ) {
			Intent intent = new Intent(this, SettingSchoolMateInviteActivity.class);
			intent.putExtra("intent_school_type", 3);
			startActivity(intent);
		} else if ( universityLayout == v ) {
			Intent intent = new Intent(this, SettingSchoolMateInviteActivity.class);
			intent.putExtra("intent_school_type", 4);
			startActivity(intent);
		}
	}

}
