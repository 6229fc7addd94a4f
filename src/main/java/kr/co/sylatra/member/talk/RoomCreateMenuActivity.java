/*
 * Shows a small menu with two buttons and a background layout, each wired to its own click
 * listener that is given this activity. The listeners hold the behavior. onResume registers the
 * screen as the app's current activity, as RoomCreateActivity does.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class RoomCreateMenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talk_room_create_menu);

		bindMenuButtons();
	}

	private void bindMenuButtons() {
		Button createButton = (Button) findViewById(R.id.button_talk_dialog_room_create_menu_1st);
		createButton.setOnClickListener(new CreateRoomClickListener(this));

		Button confirmButton = (Button) findViewById(R.id.button_talk_dialog_room_create_menu_2nd);
		confirmButton.setOnClickListener(new ConfirmRoomClickListener(this));

		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.layout_talk_dialog_room_create_menu_base);
		// Taps on the base layout outside the two buttons go to CloseMenuClickListener.
		baseLayout.setOnClickListener(new CloseMenuClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
}
