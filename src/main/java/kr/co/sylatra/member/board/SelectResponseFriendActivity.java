/*
 * Screen for picking the friends who receive a board post. onCreate reads the extras, sets up the
 * title, confirm button and search field, then builds a ResponseFriendSelectAdapter seeded with
 * any friends passed in. The adapter reports selection changes through onSelectionChanged, which
 * recolors the confirm button, and search text reaches the adapter through showMessage on the UI
 * thread. Leaving with the back key goes through confirmSelection.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.adapter.ResponseFriendSelectAdapter;
import kr.co.sylatra.member.board.adapter.SelectionListener;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;

public class SelectResponseFriendActivity extends Activity implements SelectionListener
{
	public static final String TAG = SelectResponseFriendActivity.class.getSimpleName();
	/**
	 * These values are read from the extras; each stays 0 when its key is missing, and all are
	 * passed to the adapter.
	 */
	private long schoolMapId = 0;
	private int schoolType = 0;
	private int boardCategory = 0;

	String searchKeyword = "";
	private TextView rightButton;

	private ListView contactListView = null;
	
	ResponseFriendSelectAdapter adapter = null;
	/**
	 * Friends selected earlier; replaced by the extra list when one is given, then restored into
	 * the adapter.
	 */
	ArrayList selectedFriends = new ArrayList();
	
	Handler handler = new SelectFriendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.board_select_response_friend);

		readIntentExtras();
		initViews();
		// Order matters: the extras must be read before the adapter is built from them, and the
		// list view must be found before the adapter is set on it.
		setupAdapter();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this screen as the app's current activity each time it comes to the front.
		MemberApp.getInstance().setActivity(this);
	}
	
    @Override
    public void onBackPressed() 
    {
    	confirmSelection();
    }
    
    final void confirmSelection() 
    {
    	// With no friend selected, a yes/no dialog asks before leaving, and its listeners decide
    	// what happens next. With any selection, the screen finishes at once with RESULT_CANCELED.
    	if(adapter.getSelectedFriends().size() == 0) {
			try {
				String title = getResources().getString(R.string.baord_select_response_friend);
				String message = getResources().getString(R.string.baord_response_friend_no_select);
				GeneralYesNoDialog dialog = new GeneralYesNoDialog(this, title, message);
				// A transparent window background, so only the dialog's own layout is visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setPositiveListener(new SelectFriendCancelListener(this));
				dialog.setNegativeListener(new SelectFriendDismissListener(this));
				dialog.show();
			} catch(Exception e) {
				Log.e(TAG, "onBackPressed()");
			}
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
    }
    
	private void initViews()
	{
		initTitleAndButtons();
		findContactListView();
	}

	private void readIntentExtras()
	{
		final Bundle data = getIntent().getExtras();
        if (data != null) 
        {
            if (data.containsKey("EXTRA_SCHOOL_TYPE")) {
            	schoolType = data.getInt("EXTRA_SCHOOL_TYPE");
            }
            
            if (data.containsKey("EXTRA_SCHOOL_MAP_ID")) {
            	schoolMapId = data.getLong("EXTRA_SCHOOL_MAP_ID");
            }
            
            if (data.containsKey("extra_board_category")) {
            	boardCategory = data.getInt("extra_board_category");
            }
            
            if(data.containsKey("EXTRA_SELECTED_RESPONSE_FRIEND_LIST")) {
            	selectedFriends = data.getParcelableArrayList("EXTRA_SELECTED_RESPONSE_FRIEND_LIST");
            }
        }
	}

	private void initTitleAndButtons()
	{
		// 친구 선택
		TextView title = ((TextView) findViewById(R.id.compose_title));
		title.setText(R.string.baord_select_response_friend);

		// 완료
		rightButton = ((TextView) findViewById(R.id.right_btn));
		rightButton.setText(R.string.complete);
		rightButton.setOnClickListener(new SelectFriendConfirmListener(this));

		((EditText) findViewById(R.id.edittext_talk_friend_select_main_search_input)).addTextChangedListener(new SelectFriendTextWatcher(this));
	}

	private void findContactListView()
	{
		contactListView = (ListView) findViewById(R.id.listview_response_friend_select_main_contact);
	}

	private void setupAdapter() 
	{
		try {
			adapter = new ResponseFriendSelectAdapter(this, schoolType, boardCategory, schoolMapId);
			adapter.restoreSelection(selectedFriends);

			contactListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			contactListView.setOnItemClickListener(new SelectFriendItemClickListener(this));
			contactListView.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			Log.e(TAG, "loadSchoolList()");
		}
	}

	void showMessage(String msg)
	{
		// The call is ignored for a null message or before the adapter exists; otherwise the work
		// runs on the UI thread.
		if(msg != null && adapter != null) {
			runOnUiThread(new SelectFriendSearchRunnable(this, msg));
		}
	}

	@Override
	public void onSelectionChanged(boolean captainSelected)
	{
		// The confirm button uses the "on" color while captainSelected is true and the "off" color
		// otherwise.
		if (captainSelected) {
			rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
		} else {
			rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
		}
	}
}
