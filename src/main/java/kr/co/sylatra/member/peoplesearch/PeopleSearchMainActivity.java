/*
 * Shows the people-search screen: a birth-year selector, region and school pickers, a free-text
 * search box, and four school slots filled from stored members numbered 1 to 4. View state is
 * built by setupViews from the user's current birthday and those stored members. The same rebuild
 * runs again on resume and when the main tab reports a deletion. Clicks, text changes and editor
 * actions go to same-package helper classes that receive this activity. Search replies come back
 * through onResponse, and a single-record reply is handed to PeopleSearchAgent to render.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.SearchUserAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.peoplesearch.callback.YearSelectListener;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class PeopleSearchMainActivity extends Activity implements FileActionListener, YearSelectListener, ResponseListener {
	/**
	 * Starts with no search pending, a zero birthday and no bound views; onCreate fills these in.
	 */
	public PeopleSearchMainActivity() {
		searchPending = false;
		birthInfo = 0;
		mBirthYear = null;
		mRegion = null;
		mSchoolname = null;
		mInputSearchText = null;
		mSearchBtn = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_search_main);
		MemberApp memberApp = MemberApp.getInstance();

		// The birthday is read before setupViews, because setupViews derives the year label from
		// birthInfo.
		birthInfo = memberApp.userState.birthday;
		setupViews();
		// Registers last, so the tab host can only call back once the views exist.
		registerMainTabListener();
	}

	/**
	 * Registers this activity as tab listener on the enclosing main tab activity.
	 */
	private void registerMainTabListener() {
		// If no ancestor is a MemberMainTabAct, the loop ends at a null parent and nothing is
		// registered; any exception is only logged.
		try {
			Activity parent = getParent();
			while (parent != null) {
				if (parent instanceof MemberMainTabAct) {
					MemberMainTabAct tabact = (MemberMainTabAct) parent;
					tabact.addTabListener(this);
					break;
				}
				parent = parent.getParent();
			}
		} catch (Exception e) {
			Log.e("PeopleSearchMainActivity", "setListenerOnMainTabActivity()");
		}
	}

	private void setupViews() {
		// If the birthday string is longer than four characters, only its first four are kept, so
		// an eight-character value keeps its leading four as the year.
		String year = TalkUtils.intToString(birthInfo);
		String s = year;
		if (s.length() > 4) {
			s = s.substring(0, 4);
		}

		mBirthYear = (TextView) findViewById(R.id.textview_people_search_header_main_select_birthyear);
		mBirthYear.addTextChangedListener(new MainBgTextWatcher(this, this, mBirthYear));
		// A fixed suffix is appended to the year; the text watcher added just above sees this
		// change.
		mBirthYear.setText((new StringBuilder(String.valueOf(s))).append("\uB144\uC0DD").toString());
		mBirthYear.setOnClickListener(new PeopleSearchMainClickListener(this));
		mRegion = (TextView) findViewById(R.id.textview_people_search_header_main_select_region);
		mRegion.addTextChangedListener(new MainBgTextWatcher(this, this, mRegion));
		mRegion.setOnClickListener(new MainOpenDialogClickListener(this));
		mSchoolname = (TextView) findViewById(R.id.textview_people_search_header_main_select_school);
		mSchoolname.addTextChangedListener(new MainBgTextWatcher(this, this, mSchoolname));
		mSchoolname.setOnClickListener(new MainPrimaryDialogClickListener(this));
		mSearchBtn = (Button) findViewById(R.id.button_people_search_header_main_search_input);
		mSearchBtn.setOnClickListener(new MainSearchClickListener(this));
		mInputSearchText = (EditText) findViewById(R.id.edittext_people_search_header_main_search_input);
		mInputSearchText.addTextChangedListener(new MainSendMsgTextWatcher(this, this, mInputSearchText));
		mInputSearchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mInputSearchText.setOnEditorActionListener(new MainEditorActionListener(this));
		((LinearLayout) findViewById(R.id.layout_people_search_main_select_elementary)).setOnClickListener(new MainFirstOptionClickListener(this));
		TextView textviewPeopleSearchMainSelectElementary = (TextView) findViewById(R.id.textview_people_search_main_select_elementary);
		// Each of the four slots uses the same pattern: a stored member with that number shows its
		// name in the normal colour, otherwise a fixed prompt is shown in the alternate colour.
		OpenAddressDetail primary = FriendAgent.findMemberByNumber(1);
		if (primary != null) {
			textviewPeopleSearchMainSelectElementary.setTextColor(getResources().getColor(R.color.school_search_color));
			textviewPeopleSearchMainSelectElementary.setText(primary.getName());
		} else {
			textviewPeopleSearchMainSelectElementary.setTextColor(getResources().getColor(R.color.school_search_not_color));
			textviewPeopleSearchMainSelectElementary.setText("\uCD08\uB4F1\uD559\uAD50\uB97C \uB4F1\uB85D\uD574\uC8FC\uC138\uC694");
		}
		((LinearLayout) findViewById(R.id.layout_people_search_main_select_middle)).setOnClickListener(new MainSecondOptionClickListener(this));
		TextView textviewPeopleSearchMainSelectMiddle = (TextView) findViewById(R.id.textview_people_search_main_select_middle);
		OpenAddressDetail openaddress = FriendAgent.findMemberByNumber(2);
		if (openaddress != null) {
			textviewPeopleSearchMainSelectMiddle.setTextColor(getResources().getColor(R.color.school_search_color));
			textviewPeopleSearchMainSelectMiddle.setText(openaddress.getName());
		} else {
			textviewPeopleSearchMainSelectMiddle.setTextColor(getResources().getColor(R.color.school_search_not_color));
			textviewPeopleSearchMainSelectMiddle.setText("\uC911\uD559\uAD50\uB97C \uB4F1\uB85D\uD574\uC8FC\uC138\uC694");
		}
		((LinearLayout) findViewById(R.id.layout_people_search_main_select_high)).setOnClickListener(new MainThirdOptionClickListener(this));
		TextView textviewPeopleSearchMainSelectHigh = (TextView) findViewById(R.id.textview_people_search_main_select_high);
		OpenAddressDetail member2 = FriendAgent.findMemberByNumber(3);
		if (member2 != null) {
			textviewPeopleSearchMainSelectHigh.setTextColor(getResources().getColor(R.color.school_search_color));
			textviewPeopleSearchMainSelectHigh.setText(member2.getName());
		} else {
			textviewPeopleSearchMainSelectHigh.setTextColor(getResources().getColor(R.color.school_search_not_color));
			textviewPeopleSearchMainSelectHigh.setText("\uACE0\uB4F1\uD559\uAD50\uB97C \uB4F1\uB85D\uD574\uC8FC\uC138\uC694");
		}
		((LinearLayout) findViewById(R.id.layout_people_search_main_select_university)).setOnClickListener(new MainFourthOptionClickListener(this));
		TextView textviewPeopleSearchMainSelectUniversity = (TextView) findViewById(R.id.textview_people_search_main_select_university);
		OpenAddressDetail member4 = FriendAgent.findMemberByNumber(4);
		if (member4 != null) {
			textviewPeopleSearchMainSelectUniversity.setTextColor(getResources().getColor(R.color.school_search_color));
			textviewPeopleSearchMainSelectUniversity.setText(member4.getName());
		} else {
			textviewPeopleSearchMainSelectUniversity.setTextColor(getResources().getColor(R.color.school_search_not_color));
			textviewPeopleSearchMainSelectUniversity.setText("\uB300\uD559\uAD50\uB97C \uB4F1\uB85D\uD574\uC8FC\uC138\uC694");
		}
	}

	/**
	 * Static entry point for helpers that hold an activity reference; it only forwards to
	 * setLoadingState.
	 */
	static void updateLoadingState(PeopleSearchMainActivity activity, boolean flag) {
		activity.setLoadingState(flag);
	}

	/**
	 * Posts a loading-state update to the UI thread.
	 */
	void setLoadingState(boolean flag) {
		// The toggle runs through runOnUiThread, so callers on any thread can use it.
		runOnUiThread(new MainSearchButtonToggleTask(this, flag));
	}

	@Override
	public void onYearSelected(int year) {
		// Years below 1 are ignored; valid years are applied on the UI thread by
		// MainYearSelectedTask.
		if (year >= 1) {
			runOnUiThread(new MainYearSelectedTask(this, year));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Re-reads the birthday on each resume so a profile change made elsewhere shows up;
			// failures are logged and the old views stay.
			birthInfo = MemberApp.getInstance().userState.birthday;
			setupViews();
		} catch (Exception ex) {
			Log.e("PeopleSearchMainActivity", "onResume()");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Starts analytics tracking for this activity and is paired with activityStop in
			// onStop; errors are only logged.
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception ex) {
			Log.e("PeopleSearchMainActivity", "onStart()");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception ex) {
			Log.e("PeopleSearchMainActivity", "onStop()");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult already runs on the UI thread, where runOnUiThread executes the task at
		// once; MainActivityResultTask handles all request codes.
		runOnUiThread(new MainActivityResultTask(this, requestCode, resultCode, data));
	}

	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage packet) {
		if (isFinishing() == false)
			try {
				// Only category 129 with type 62 leads to further work; other types in categories
				// 129 and 130 fall through to default and are ignored.
				if (header.category == 129) {
					switch (header.type) {
					default:
						break;

					case 62:
						SearchUserAck YearIntTripleRecordQueryPacket = (SearchUserAck) packet;
						// Only a reply with exactly one record is used; its first field is passed
						// as text to the agent together with this activity.
						if (YearIntTripleRecordQueryPacket != null && YearIntTripleRecordQueryPacket.count == 1) {
							String text = YearIntTripleRecordQueryPacket.first.getString();
							PeopleSearchAgent openaddressAgent = new PeopleSearchAgent();
							openaddressAgent.openNameResultFromJson(this, text);
						}
						break;
					}
				} else if (header.category == 130) {
					switch (header.type) {
					default:
						break;

					case 62:
						// The cast fails for a packet of another class, and the outer catch then
						// just logs the error.
						SearchAlumniAck SearchAlumniAck = (SearchAlumniAck) packet;
						if (SearchAlumniAck != null && SearchAlumniAck.count != 1) {
						}
						break;
					}
				} else {
					// Categories other than 129 and 130 are only logged at debug level.
					Log.d("PeopleSearchMainActivity", "no protocol type");
				}
			} catch (Exception e) {
				Log.e("PeopleSearchMainActivity", "PeopleSearchMainActivity : notifyPacketReceive");
			}
	}

	/**
	 * These fields are package-private, so same-package helper classes built with this activity
	 * can reach them.
	 */
	boolean searchPending;
	int birthInfo;
	TextView mBirthYear;
	TextView mRegion;
	TextView mSchoolname;
	EditText mInputSearchText;
	Button mSearchBtn;

	@Override
	public void onDeleted(String path) {
		try {
			birthInfo = MemberApp.getInstance().userState.birthday;
			setupViews();
		} catch (Exception ex) {
			Log.e("PeopleSearchMainActivity", "onSameTabClickListener()");
		}
	}

	@Override
	public void onSelected(String path) {
		// nothing		
	}

	@Override
	public String getCurrentPath() {
		// Fixed path that identifies this screen to the tab host.
		return "peoplesearch";
	}
}
