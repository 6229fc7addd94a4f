package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.SchoolMateUploadAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.StringSplitter;
import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.WelcomePopupDialog;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.CodeLabel;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.join.school.data.ListItem;
import kr.co.sylatra.member.join.school.data.MyInputSchoolData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddSchoolFriendsPageAct extends Activity implements ProtocolListener, View.OnClickListener {

	final String logTag = AddSchoolFriendsPageAct.class.getSimpleName();
	final String callerTag = AddSchoolFriendsPageAct.class.getSimpleName();

	private final int acquaintanceType = 2;
	private final int timeoutMillis = 10000;
	private final int friendType = 1;
	private final int maxRetryCount = 2;
	
	private AddressBookHelper contactReader = new AddressBookHelper();
	private AtomicBoolean contactsLoaded = new AtomicBoolean(false);
	private boolean initialLoadDone = false;
	private boolean popupShown;
	boolean inviteResponded = false;
	
	private Vector invitedList;
	private TextView nextButton;
	ListView friendsList;
	private ViewGroup searchInputLayout;
	private EditText searchKeywordEdit;
	private ImageView slotOneImage;
	private ImageView slotTwoImage;
	private ImageView slotThreeImage;
	private ImageView slotFourImage;
	private ImageView slotFiveImage;
	private TextView contactNameView;
	private TextView possibilityView;
	ArrayList contacts;
	int invitedCount;
	View loadingBar;
	Runnable refreshRunnable;
	int candidateCount;
	private String searchText;
	private FriendSearchTask searchTask;
	AddSchoolFriendsAdapter friendsAdapter;
	public WelcomePopupDialog progressDialog;
	public int schoolType = 1;
	public MyInputSchoolData mySchoolData;//학교, 지역, 학년
	private int requiredInviteCount = 5;
	private String updateSchoolInfoJson = "";
	String schoolTag = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_join_add_school_friends2);

        // If the app is shutting down, the screen closes before anything is read or registered.
        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
        	finish();
        	return;
        }

		// When this returns false the screen stops here without reading contacts or registering
		// the packet listener.
		if (AppUtils.restartAppIfNeeded(this, true) == false) {
			return;
		}
        
        Intent intent = getIntent();
		// All four extras are required; without any one of them the screen closes, so a caller
		// cannot rely on the defaults below.
		if (intent == null || intent.hasExtra("intent_school_type") == false || intent.hasExtra("intent_my_info") == false ||
				intent.hasExtra("intent_required_invite_cnt") == false || intent.hasExtra("intent_update_school_info_json") == false) {
			finish();
	        return;
		}
		
		schoolType = intent.getIntExtra("intent_school_type", 1);
		mySchoolData = intent.getParcelableExtra("intent_my_info");
		// The extra overrides the default of 5; the next button colour, the finish decision and
		// serviceInit all compare against this value.
		requiredInviteCount = intent.getIntExtra("intent_required_invite_cnt", requiredInviteCount);
		updateSchoolInfoJson = intent.getStringExtra("intent_update_school_info_json");
		
        // 연락처 읽기
        try {
        	// A failed read shows a non-cancellable alert whose OK closes the screen, and returns
        	// before views are bound and before the listener is added.
        	contacts = contactReader.readPhoneContacts(this);
        	contactsLoaded.set(true);
        } catch (Exception e) {
        	e.printStackTrace();
        	String message = getString(R.string.error_reading_contact);
        	String title = getString(R.string.notice);
        	showAlertDialog(title, message, new FinishActivityRunnable(this));
        	return;
        }
        
        bindViews();
        setupAdapter();
        loadInviteState();
        updateHeader();
        initRefreshRunnable();
        
        // 패킷 수신 리스너 등록
        MemberApp.getInstance().listenerRegistry.addListener(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
        	finish();
        	return;
        }

		// The invite-status request goes out only on the first resume of this instance, not on
		// every return to the foreground.
		if (initialLoadDone == false) {
			initialLoadDone = true;
			sendInvites(contacts);
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Inside the try because this also runs when onCreate returned before the listener was
			// added.
			MemberApp.getInstance().listenerRegistry.removeListener(this);
			if (loadingBar != null) {
				// Drops a pending refreshRunnable so it cannot run after destroy.
				loadingBar.removeCallbacks(refreshRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	private void bindViews() {
		// 위쪽 정보
		nextButton = (TextView) findViewById(R.id.sf_addFriendsNextBtn);
		friendsList = (ListView) findViewById(R.id.sf_addSchoolFriendsList);
		searchInputLayout = (ViewGroup) findViewById(R.id.sf_searchInputLayout);
		searchKeywordEdit = (EditText) findViewById(R.id.sf_searchKeywordEdit);
		// 아래쪽 정보
		contactNameView = (TextView) findViewById(R.id.sf_contactName);
		possibilityView = (TextView) findViewById(R.id.sf_possibilityValueTv);
		slotOneImage = (ImageView) findViewById(R.id.sf_addFriendsOneIv);
		slotTwoImage = (ImageView) findViewById(R.id.sf_addFriendsTwoIv);
		slotThreeImage = (ImageView) findViewById(R.id.sf_addFriendsThreeIv);
		slotFourImage = (ImageView) findViewById(R.id.sf_addFriendsFourIv);
		slotFiveImage = (ImageView) findViewById(R.id.sf_addFriendsFiveIv);

		loadingBar = (View) findViewById(R.id.loadingBar);

		nextButton.setOnClickListener(this);
		nextButton.setClickable(true);
		nextButton.setTextColor(Color.parseColor("#828282"));

		searchKeywordEdit.addTextChangedListener(new SchoolSearchWatcher(this));
		searchInputLayout.setOnTouchListener(new SchoolTouchListener(this));
	}

	private void setupAdapter() {
		friendsAdapter = new AddSchoolFriendsAdapter(this);
		friendsList.setAdapter(friendsAdapter);
	}

	@SuppressWarnings("unchecked")
	private void loadInviteState() {
		invitedList = new Vector();
		invitedCount = PreferenceUtils.getIntWithDefault(this, "pref_invite_total_cnt", 0);
		String friendsStr = PreferenceUtils.getString(this, "pref_invite_friend_phone");
		String acquaintancesStr = PreferenceUtils.getString(this, "pref_invite_acquaintance_phone");

		// The file fills only the keys that are still empty, so a non-empty preference always wins
		// over the file.
		if (TextUtils.isEmpty(friendsStr) || TextUtils.isEmpty(acquaintancesStr)) {
			String fileName = StoragePaths.settingDir + File.separator + "Invite.dat";
			File theFile = new File(fileName);
			if (theFile.exists()) {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(theFile));
					String line = null;
					int lineIndex = 0;
					while (true) {
						line = reader.readLine();
						if (line == null) break;
						switch (lineIndex) {
						case 0:
							if (TextUtils.isEmpty(friendsStr)) friendsStr = line;
							break;
						case 1:
							if (TextUtils.isEmpty(acquaintancesStr)) acquaintancesStr = line;
							break;
						case 2:
							break;
						}
						lineIndex++;
					}
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		if (TextUtils.isEmpty(friendsStr) == false) {
			StringSplitter sp = new StringSplitter(friendsStr, "//");
			while (sp.hasMoreTokens()) {
				CodeLabel item = new CodeLabel(friendType, sp.nextToken());
				invitedList.add(item);
			}
		}
		
		if (TextUtils.isEmpty(acquaintancesStr) == false) {
			StringSplitter sp = new StringSplitter(acquaintancesStr, "//");
			while (sp.hasMoreTokens()) {
				CodeLabel item = new CodeLabel(acquaintanceType, sp.nextToken());
				invitedList.add(item);
			}
		}

		// The stored total only serves as a default; the count is always the number of parsed
		// phones, e.g. "a//b" and "c" give 3.
		invitedCount = invitedList.size();
		candidateCount = invitedCount;
	}

	private void updateHeader() {
		loadingBar.setVisibility(View.GONE);
		updatePossibilityDisplay();
		if (schoolType == 4) {
			String last = getString(R.string.start_college_year);
			String s = mySchoolData.region + " " + mySchoolData.title + " " + mySchoolData.year + " " + last;
			contactNameView.setText(s);
		} else {
			String s = mySchoolData.region + " " + mySchoolData.grade + getString(R.string.year_birth);
			contactNameView.setText(s);
		}
		contactNameView.setBackgroundResource(R.drawable.add_f_school_bg_03);
		contactNameView.setShadowLayer(0.1f, 0f, 2f, getResources().getColor(R.color.school_color));
		if (friendsAdapter != null) {
			friendsAdapter.clearItems();
		}
	}

	/**
	 * Marks each contact whose phone is already in invitedList and groups the contacts under index
	 * headers. The first matching entry decides: friendType sets enabled, any other code sets
	 * visible.
	 */
	private void refreshContactList() {
		Vector listItems = new Vector();
		SortedMap alphabetMap = new TreeMap();
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				ItemGroup group = (ItemGroup) contacts.get(i);
				
				ListItem item = new ListItem(group.name, group.key, group.type, group.id);
				listItems.add(item);
				
				for (int j = 0; j < invitedList.size(); j++) {
					CodeLabel cl = (CodeLabel) invitedList.get(j);
					if (item.description.equals(cl.label) == false) continue;
					if (cl.code == friendType) {
						item.enabled = true;
					} else {
						item.visible = true;
					}
					break;
				}
			}
		}

		for (int i = 0; i < listItems.size(); i++) {
			ListItem item = (ListItem) listItems.get(i);
			// Contacts with a null or empty name get no group and are left out of the list.
			if (item.name == null || item.name.length() == 0) continue;
			
			char firstChar = item.name.charAt(0);
			Character key = null;
			// Hangul names group by their initial consonant, Latin names by the upper-case letter,
			// everything else under '#'.
			if (HangulUtils.isHangul(firstChar)) {
				firstChar = HangulUtils.toConsonant(firstChar);
				key = firstChar;
			} else if ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z')) {
				key = Character.toUpperCase(firstChar); 
			} else {
				key = '#';
			}

			ArrayList list = null;
			if (alphabetMap.containsKey(String.valueOf(key)) == true) {
				list = (ArrayList) alphabetMap.get(String.valueOf(key));
			} else {
				list = new ArrayList();
				alphabetMap.put(String.valueOf(key), list);
			}
			list.add(item);
		}
		
		listItems.clear();
		
		// TreeMap keeps the keys in String order, so '#' comes before 'A'-'Z'. Each group is
		// emitted as a header ListItem(key) followed by its contacts.
		Set keySet = alphabetMap.keySet();
		Iterator keys = keySet.iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			listItems.add(new ListItem(key));
			ArrayList list = (ArrayList) alphabetMap.get(key);
			for (int i = 0; i < list.size(); i++) {
				listItems.add((ListItem) list.get(i));
			}
		}
		
		alphabetMap.clear();
		// 지정
		friendsAdapter.setItems(listItems);
	}

	private void initRefreshRunnable() {
		refreshRunnable = new SchoolTimeoutRunnable(this);
	}

	/**
	 * Draws one icon per candidate into at most five slots and computes the displayed possibility.
	 * Each slot first counts as acqCount; an entry whose code is acquaintanceType moves it to
	 * friendCount. Candidates past invitedList keep the alumi icon and stay in acqCount.
	 */
	final void updatePossibilityDisplay() {
		int friendCount = 0;
		int acqCount = 0;
		int count = 0;
		int i = 0;
		for (; i < candidateCount; i++) {
			int drawRes = 0;
			acqCount++;
			count++;
			if (i < invitedList.size()) {
				CodeLabel cl = (CodeLabel) invitedList.get(i);
				if (cl.code == acquaintanceType) {
					drawRes = R.drawable.add_f_ico_friend;
					acqCount--;
					friendCount++;
				} else {
					drawRes = R.drawable.add_f_ico_alumi;
				}
			} else {
				drawRes = R.drawable.add_f_ico_alumi;
			}

			// Indices of 5 or more match no case, so only the first five candidates are drawn,
			// though all of them are counted.
			switch (i) {
			case 0:
				slotOneImage.setImageResource(drawRes);
				slotOneImage.setVisibility(View.VISIBLE);
				break;
			case 1:
				slotTwoImage.setImageResource(drawRes);
				slotTwoImage.setVisibility(View.VISIBLE);
				break;
			case 2:
				slotThreeImage.setImageResource(drawRes);
				slotThreeImage.setVisibility(View.VISIBLE);
				break;
			case 3:
				slotFourImage.setImageResource(drawRes);
				slotFourImage.setVisibility(View.VISIBLE);
				break;
			case 4:
				slotFiveImage.setImageResource(drawRes);
				slotFiveImage.setVisibility(View.VISIBLE);
				break;
			}
		}

		// Here count equals candidateCount, so slots from candidateCount up to the fifth are
		// hidden; with 0 candidates all five are hidden.
		for (i = count; i < 5; i++) {
			switch (i) {
			case 0:
				slotOneImage.setVisibility(View.GONE);
				break;
			case 1:
				slotTwoImage.setVisibility(View.GONE);
				break;
			case 2:
				slotThreeImage.setVisibility(View.GONE);
				break;
			case 3:
				slotFourImage.setVisibility(View.GONE);
				break;
			case 4:
				slotFiveImage.setVisibility(View.GONE);
				break;
			}
		}

		boolean flag = false;
		if (candidateCount >= requiredInviteCount) {
			flag = true;
		}

		setNextButtonColor(flag);

		// Both counts are clamped to 0..5 before lookup. Example: friendCount 2 and acqCount 3
		// give 13 + 53 = 66%, shown in the middle colour because it is below 67.
		int[] friendRates = new int[] { 0, 10, 13, 17, 20, 23 };
		int[] acqRates = new int[] { 0, 15, 41, 53, 75, 87 };
		if (friendCount >= friendRates.length) {
			friendCount = friendRates.length - 1;
		} else if (friendCount < 0) {
			friendCount = 0;
		}
		
		if (acqCount >= acqRates.length) {
			acqCount = acqRates.length - 1;
		} else if (acqCount < 0) {
			acqCount = 0;
		}
		
		count = friendRates[friendCount] + acqRates[acqCount];
		String s = Integer.toString(count) + "%";
		possibilityView.setText(s);

		// At 0% no branch matches and the text keeps its previous colour.
		if (count >= 67) {
			possibilityView.setTextColor(Color.parseColor("#ff4600"));
		} else if (count >= 34) {
			possibilityView.setTextColor(Color.parseColor("#ff7800"));
		} else if (count >= 1) {
			possibilityView.setTextColor(Color.parseColor("#ffaa00"));
		}
	}

	private void setNextButtonColor(boolean flag) {
		if (flag) {
			nextButton.setTextColor(Color.parseColor("#4ea2ff"));
		} else {
			nextButton.setTextColor(Color.parseColor("#828282"));
		}
	}

	/**
	 * Blank text puts the full adapter back and clears the search adapter it replaces. Any other
	 * text cancels the running search first, so only the newest keyword's task stays referenced.
	 */
	void search(String text) {
		if (text.trim().length() == 0) {
			synchronized (friendsList) {
				
				AddSchoolFriendsAdapter adapterOld = (AddSchoolFriendsAdapter) friendsList.getAdapter();
				friendsList.setAdapter(friendsAdapter);
				
				if (adapterOld != null && adapterOld != friendsAdapter) {
					if (adapterOld != null) {
						adapterOld.clearItems();
					}
				}
			}
		} else {
			searchText = text;
			if (searchTask != null) {
				searchTask.cancelSearch();
				searchTask = null;
			}
			searchTask = new FriendSearchTask(this);
			searchTask.execute(new String[] { searchText });
		}
	}

	final void focusSearchInput() {
		searchKeywordEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even when the field gained focus without a touch.
		imm.showSoftInput(searchKeywordEdit, InputMethodManager.SHOW_FORCED);
	}

	private void showInviteStatus(boolean show, int type) {
		runOnUiThread(new SchoolShowProgressRunnable(this, type, show));
	}

	final void refreshOnUiThread() {
		runOnUiThread(new SchoolHideProgressRunnable(this));
	}
	
	private void applyFadeTransition() {
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * The result code is always RESULT_OK; the school type and info are added only when goNext is
	 * true.
	 */
	public void finishWithResult(boolean success, boolean goNext) {
		Intent intent = new Intent();
		intent.putExtra("result", success);
		if (goNext) {
			intent.putExtra("intent_school_type", schoolType);
			intent.putExtra("intent_my_info", mySchoolData);
		}
		
		intent.putExtra("goNext", goNext);
		setResult(RESULT_OK, intent);
		finish();
		// The transition is set after finish() so that it applies to this screen's exit.
		applyFadeTransition();
	}
	
	public void showAlertDialog(String title, String message, Runnable task) {
		ConfirmDialogListener listener = new ConfirmDialogListener(this, task);
		// Not cancellable, so the dialog ends only through OK, which runs the given task.
		new SkinAlertDialog(this).setTitle(title).setMessage((CharSequence) message).setCancelableFlag(false)
				.setPositiveButton(R.string.ok, listener).show();
	}
	
	public void showProgress(int resId) {
		// Any earlier popup is dismissed so that only one is shown at a time.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new WelcomePopupDialog(this, true);
		progressDialog.setImage(resId);
		progressDialog.show();
	}
	
	private boolean isAlreadyInvited(String phone) {
		if (phone == null) return false;
		for (int i = 0; i < invitedList.size(); i++) {
			CodeLabel cl = (CodeLabel) invitedList.get(i);
			if (phone.trim().equalsIgnoreCase(cl.label)) return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Checked contacts are sent as friend invites, with serviceInit when the total reaches the
		// required count. With none checked, a candidate count at the required count sends only
		// the school-map request. Otherwise the screen moves on without a request.
		if (nextButton == v) {
			boolean goNext = false;
			int checkedCount = friendsAdapter.getCheckedCount();
			if (checkedCount > 0) {
				ArrayList list = new ArrayList();
				for (int i = 0; i < friendsAdapter.getCount(); i++) {
					ListItem item = (ListItem) friendsAdapter.getItem(i);
					if (item.selected == false || isAlreadyInvited(item.description) == true) {
						continue;
					}
					
					item.order = friendType;
					list.add(item);
				}
				if (list.size() > 0) {
					long schMapId = mySchoolData.getExtra(String.valueOf(mySchoolData.id)); 
					boolean serviceInit = (invitedList.size()+list.size() >= requiredInviteCount) ? true : false;
					boolean moveAcquaintancePage = true;
					this.sendInviteRequest(list, callerTag, schoolType, schMapId, serviceInit, moveAcquaintancePage);
				} else {
					goNext = true;
				}
			} else if (candidateCount >= requiredInviteCount) {
				long schMapId = mySchoolData.getExtra(String.valueOf(mySchoolData.id));
				boolean serviceInit = true;
				boolean moveAcquaintancePage = false;
				this.sendSchoolMapRequest(callerTag, schoolType, schMapId, serviceInit, moveAcquaintancePage);
			} else {
				goNext = true;
			}

			if (goNext) {
				finishWithResult(true, true);
			}
		}
	}
	
	/**
	 * Asks the server about every contact phone. Returns true only when the request was handed to
	 * the protocol; an empty list returns false without any request. The caller tag comes back in
	 * the extra JSON and lets handleContactsResponse ignore other screens' replies.
	 */
	public boolean sendInvites(ArrayList list) {
		if (NetworkServiceManager.getInstance().isConnected()) {
			try {
				if (list.size() > 0) {
					showInviteStatus(true, 1);

					JSONObject moreJson = new JSONObject();
					moreJson.put("caller", callerTag);
					
					JSONObject requestJson = new JSONObject();
					requestJson.put("schMapId", 0); 
					requestJson.put("midKey", MemberApp.getInstance().getMidKey());
					requestJson.put("joinFlag", 1);
					
					JSONArray array = new JSONArray();
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						ItemGroup item = (ItemGroup) iter.next();
						JSONObject ob = new JSONObject();
						ob.put("pn", item.key);
						array.put(ob);
					}

					requestJson.put("inviteList", array);
					MemberApp.getInstance().protocol.sendSchoolMateUpload(requestJson.toString(), moreJson.toString(), "");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			// Offline, the status display is still shown before the toast.
			showInviteStatus(true, 1);
			if (MemberApp.silent == false) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	
	/**
	 * The status is shown before the list is checked, so an empty list still shows it and returns
	 * false. The joined phones travel in the extra JSON because handleInvitePhones reads the sent
	 * numbers back from there.
	 */
	public boolean sendInviteRequest(ArrayList list, String caller, int schType, long schMapId, boolean serviceInit, boolean moveAcquaintancePage) {
		if (NetworkServiceManager.getInstance().isConnected()) {
			showInviteStatus(true, 2);
			try {
				if (list.size() > 0) {
					JSONObject ob = new JSONObject();
					ob.put("midKey", MemberApp.getInstance().getMidKey());
					ob.put("serviceInit", serviceInit ? 1 : 0);
					ob.put("schMapId", schMapId);
					
					String otherPhones = "";
					JSONArray arInvite = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						ListItem item = (ListItem) list.get(i);
						JSONObject obInvite = new JSONObject();
						// Every invite is sent with country number 82.
						obInvite.put("countryNumber", "82");
						obInvite.put("phoneNumber", item.description);
						obInvite.put("memberName", item.name);
						obInvite.put("schType", schType);
						obInvite.put("midKey", MemberApp.getInstance().getMidKey());
						obInvite.put("schMapId", schMapId);
						obInvite.put("inviteType", item.order);
						arInvite.put(obInvite);
						
						if (otherPhones.length() > 0) {
							otherPhones += "//";
						}
						otherPhones += item.description;
					}
					ob.put("inviteList", arInvite);
					
					JSONObject jsonMore = new JSONObject();
					jsonMore.put("caller", caller);
					jsonMore.put("invite_phones", otherPhones);
					jsonMore.put("moveAcquaintancePage", moveAcquaintancePage);
					MemberApp.getInstance().protocol.sendInviteSchoolMate(ob.toString(), jsonMore.toString(), "");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else if (MemberApp.silent == false) {
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Same request as sendInviteRequest without an invite list. Returns false when offline or when
	 * building the JSON fails.
	 */
	public boolean sendSchoolMapRequest(String caller, int schType, long schMapId, boolean serviceInit, boolean moveAcquaintancePage) {
		boolean result = true;
		
		if (NetworkServiceManager.getInstance().isConnected()) {
			showInviteStatus(true, 2);
			try {
				JSONObject jsonReq = new JSONObject();
				jsonReq.put("midKey", MemberApp.getInstance().getMidKey());
				jsonReq.put("serviceInit", serviceInit ? 1 : 0);
				jsonReq.put("schMapId", schMapId);
				
				JSONObject jsonMore = new JSONObject();
				jsonMore.put("caller", caller);
				jsonMore.put("moveAcquaintancePage", moveAcquaintancePage);
				MemberApp.getInstance().protocol.sendInviteSchoolMate(jsonReq.toString(), jsonMore.toString(), "");
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			if (MemberApp.silent == false) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}
			result = false;
		}
		
		return result;
	}

	/**
	 * Handles only responses with count 1 and this screen's caller tag. Each "pn" in the request's
	 * inviteList updates the first contact with that key, then the list is rebuilt.
	 */
	synchronized void handleContactsResponse(SchoolMateUploadAck noticeInfo) {
		if (1 == noticeInfo.count) {
			String requestStr = noticeInfo.first.getString();
			try {
				JSONObject jsonMore = new JSONObject(noticeInfo.second.getString());
				SafeJsonObject sjson = new SafeJsonObject(jsonMore);
				String caller = sjson.getStringOr("caller", "");
				if (caller.equals(callerTag) == false) {
					return;
				}
				
				inviteResponded = true;
				
				JSONObject jsonReq = new JSONObject(requestStr);
				sjson = new SafeJsonObject(jsonReq);
				sjson.getLongOr("midKey", 0L);
				sjson.getLongOr("schMapId", 0L);
				JSONArray array = sjson.getJsonArrayOrNull("inviteList");
				if (array != null) {
					int total = array.length(); 
					for (int i = 0; i < total; i++) {
						JSONObject job = array.getJSONObject(i);
						sjson = new SafeJsonObject(job);
						String phone = sjson.getStringOr("pn", "");
						int type = sjson.getIntOr("inviteFlag", 0);
						long id = sjson.getLongOr("midKey", 0L);
	
						Iterator iter = null;
						if (contacts == null) {
							continue;
						}
						
						iter = contacts.iterator();
						while (iter.hasNext() == true) {
							ItemGroup group = (ItemGroup) iter.next();
							if (group.key.equals(phone) == false) {
								continue;
							}
							group.setIdAndType(id, type);
							break;
						}
					}
				}
				
				refreshContactList();
				
				// The popup shows at most once across launches; the preference is set right after
				// the first showing.
				if (popupShown == false) {
					popupShown = PreferenceUtils.getBoolean(this, "pref_show_popup2");
					if (popupShown == false) {
						popupShown = true;
						showProgress(R.drawable.join_popup_add_f_01);
						PreferenceUtils.setBoolean(this, "pref_show_popup2", true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Merges the phones just invited into invitedList as code 1 (friendType), trimmed and
	 * deduplicated case-insensitively. Then it rewrites the preferences and Invite.dat in the same
	 * three-line layout that loadInviteState reads.
	 */
	synchronized void handleInvitePhones(InviteSchoolMateAck history) {
		if (1 == history.count) {
			try {
				JSONObject jsonMore = new JSONObject(history.second.getString());
				SafeJsonObject sjson = new SafeJsonObject(jsonMore);
				sjson.getStringOr("caller", "");
				String invitePhones = sjson.getStringOr("invite_phones", "");
				StringSplitter splitter = new StringSplitter(invitePhones, "//");
				while (splitter.hasMoreTokens()) {
					String otherPhone = splitter.nextToken();
					otherPhone = otherPhone.trim();
					
					boolean found = false;
					Iterator iter = invitedList.iterator();
					while (iter.hasNext()) {
						CodeLabel item = (CodeLabel) iter.next();
						if (item.label.equalsIgnoreCase(otherPhone) == false) {
							continue;
						}
						found = true;
						break;
					}
					
					if (found == false) {
						invitedList.add(new CodeLabel(1, otherPhone));
					}
				}
				
				StringBuffer sbFriends = new StringBuffer();
				StringBuffer sbAcquaintances = new StringBuffer();
				for (int i = 0; i < invitedList.size(); i++) {
					CodeLabel item = (CodeLabel) invitedList.get(i);
					if (item.code == friendType) {
						if (sbFriends.length() > 0) {
							sbFriends.append("//");
						}
						sbFriends.append(item.label);
					} else {
						if (sbAcquaintances.length() > 0) {
							sbAcquaintances.append("//");
						}
						sbAcquaintances.append(item.label);
					}
				}
				
				// 환경설정에 초대 정보 갱신
				PreferenceUtils.setString(this, "pref_invite_friend_phone", sbFriends.toString());
				PreferenceUtils.setString(this, "pref_invite_acquaintance_phone", sbAcquaintances.toString());
				PreferenceUtils.setInt(this, "pref_invite_total_cnt", invitedList.size());
				try {
					String fileName = StoragePaths.settingDir + File.separator + "Invite.dat";
					File theFile = new File(fileName);
					BufferedWriter writer = new BufferedWriter(new FileWriter(theFile));
					String line = sbFriends.toString() + "\n";
					writer.write(line);
					line = sbAcquaintances.toString() + "\n";
					writer.write(line);
					line = Integer.toString(invitedList.size()) + "\n";
					writer.write(line);
					writer.flush();	writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				invitedCount = invitedList.size();
				// Reaching the required count finishes with goNext false; otherwise the caller is
				// told to go to the next page.
				if (invitedCount >= requiredInviteCount) {
					finishWithResult(true, false);
				} else {
					finishWithResult(true, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getStatus(Header2 h, int code) {
		short type = h.type;
		// Only header category 130 with type 10 or 18 returns 2; every other packet gets 0.
		if (h.category == 130) {
			switch (type) {
			case 10:
			case 18:
				return 2;
			}
		}

		return 0;
	}

	@Override
	public void request(Header2 h, int code, PacketHistory packet) {
		ProtocolMessage pm = packet.findPacket(h);
		// The handler is posted to the UI thread so that it can update views and the adapter.
		runOnUiThread(new SchoolResponseHandler(this, pm));
	}
	
}
