/*
 * Activity in a school sign-up flow where the user picks phone contacts to invite and must reach a
 * required invite count before moving on. onCreate checks the launch extras, reads the phone's
 * contacts and restores numbers already invited from preferences or Invite.dat. The first onResume
 * uploads every contact number to the server, and the upload reply tags each contact and rebuilds
 * a list grouped by initial letter. The next button sends the selected contacts as invites, and
 * the invite reply merges the sent numbers into the stored list. That list is saved to preferences
 * and the file, and the activity finishes once the count is met. Protocol replies reach the
 * handlers on the UI thread through request().
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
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
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.ProtocolListener;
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
import kr.co.valtalia.data.StoragePaths;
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

/**
 * Registered with the app's listener registry in onCreate and removed in onDestroy, so request()
 * and getStatus() are only called while the activity is alive.
 */
public class AddAcquaintancePageAct extends Activity implements View.OnClickListener, ProtocolListener {
	
    final String logTag = "AddAcquaintancePageAct";
    final String logTagAlt = "AddAcquaintancePageAct";
 	public WelcomePopupDialog loadingDialog;
    View loadingBar;
    private TextView nextButton;
    ListView friendList;
    private EditText searchEdit;
    /**
     * Number of phone numbers in inviteList; set to inviteList.size() after loading and after each
     * saved invite reply.
     */
    int inviteCount;
    /**
     * Copied from inviteCount in updateCountView; refreshIcons uses it to decide how many of the
     * five icons to show and whether the next button turns blue.
     */
    int totalCount;
    /**
     * CodeLabel entries where code 1 comes from the friend phone string and any other code is
     * written to the acquaintance string; labels are phone numbers.
     */
    private Vector inviteList;
    private ViewGroup searchLayout;
    /**
     * Set to true when an upload reply tagged with this activity's caller name is handled.
     */
    boolean inviteSent;
    TextView contactNameTv;
    private TextView percentTv;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private ImageView iconFour;
    private ImageView iconFive;
    
    private final int typeAcquaintance = 2;
    private final int timeoutMs = 7*1000;
    /**
     * Compared with ListItem.level: a selected contact at this level gets the alumni icon and is
     * sent with inviteType 1.
     */
    private final int typeAlumni = 1;
    private final int typeFriend = 2;
	public MyInputSchoolData schoolData;
	
    /**
     * ItemGroup contacts read in onCreate; handleInviteResponse updates them in place and
     * sortContacts turns them into list rows.
     */
    ArrayList contacts;
    String filterText = "";
    private AddressBookHelper contactLoader = new AddressBookHelper();
    SchoolFriendsAdapter contactAdapter;
    private AtomicBoolean contactsLoaded = new AtomicBoolean(false);

    /**
     * Guards the one-time welcome popup; the persisted flag "pref_show_popup3" keeps it from
     * showing again on later launches.
     */
    private boolean popupShown;
    Runnable refreshRunnable;
	public int schoolType = 1;
	/**
	 * Minimum invite count for the next step; replaced by the "intent_required_invite_cnt" extra
	 * in onCreate.
	 */
	private int requiredInviteCount = 5;
	private String schoolInfoJson = "";
	/**
	 * At most one search runs at a time: filterContacts cancels the previous task before starting
	 * a new one.
	 */
	private SearchFriendsTask searchTask;
	private String searchKeyword;
	
	/**
	 * Makes onResume upload the contacts only once per activity instance, not on every return to
	 * the foreground.
	 */
	private boolean contactsShown = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_join_add_acquaintance2);
        
        // Stops before any setup if the app is shutting down.
        if(MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
    		finish();
    		return;
    	}
		
		// When this returns false, onCreate stops here and leaves views and data uninitialized.
		if(!AppUtils.restartAppIfNeeded(this, true)) {
			return;
		}
		
        Intent intent = getIntent();
        // All four extras are required; a launch missing any of them closes the activity at once.
        if(intent == null 
        		|| intent.hasExtra("intent_school_type") == false
        		|| intent.hasExtra("intent_my_info") == false
        		|| intent.hasExtra("intent_required_invite_cnt") == false 
        		|| intent.hasExtra("intent_update_school_info_json") == false) {
        	// 잘못된 호출입니다.
        	finish();
        	return;
        }

        schoolType = intent.getIntExtra("intent_school_type", 1);
		schoolData = intent.getParcelableExtra("intent_my_info");
		requiredInviteCount = intent.getIntExtra("intent_required_invite_cnt", requiredInviteCount);
		schoolInfoJson = intent.getStringExtra("intent_update_school_info_json");

		// A read failure shows a non-cancelable alert whose OK action finishes the activity, and
		// the return skips all view and listener setup.
		try {
			contacts = contactLoader.readPhoneContacts(this);
			contactsLoaded.set(true);
		} catch (Exception e) {
			e.printStackTrace();
			showAlert(getString(R.string.notice), getString(R.string.error_reading_contact), new FinishActivityTask(this));
			return;
		}
		
		// Order matters: views must exist before the adapter is attached to friendList, and
		// inviteList must be loaded before updateCountView copies its size.
		initViews();
		initAdapter();
		loadInviteData();
		updateCountView();
		createRefreshRunnable();

		// From here the protocol layer can route replies to this activity through request().
		MemberApp.getInstance().listenerRegistry.addListener(this);

		if(!popupShown) {

			// Reads the stored flag; when unset, the popup image is shown and the flag is written
			// so the popup appears only once.
			popupShown = PreferenceUtils.getBoolean(AddAcquaintancePageAct.this, "pref_show_popup3");
			if(!popupShown) {
				popupShown = true;
				showProgress(R.drawable.join_popup_add_f_02);
				PreferenceUtils.setBoolean(this, "pref_show_popup3", true);
			}
		}
    }
	
    @Override
    protected void onResume() {
    	super.onResume();

    	if(MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
    		finish();
    		return;
    	}

    	// contacts comes from onCreate; the first resume sends them all in one upload request,
    	// whose reply handleInviteResponse processes.
    	if (!contactsShown) {
    		contactsShown = true;
    		sendInviteRequest(contacts);
		}
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Unregisters the listener and drops any pending refreshRunnable from loadingBar's queue
    	// so neither runs after destroy; errors are only logged.
    	try {
    		MemberApp.getInstance().listenerRegistry.removeListener(this);
    		if(loadingBar != null) {
    			loadingBar.removeCallbacks(refreshRunnable);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void onBackPressed() {
    	// Back always reports result false, telling the caller not to advance.
    	finishWithResult(false);
    }


    private void initViews() {

        nextButton = (TextView)findViewById(R.id.ac_addFriendsNextBtn);
        friendList = (ListView)findViewById(R.id.ac_addSchoolFriendsList);
        searchLayout = (ViewGroup)findViewById(R.id.ac_searchInputLayout);
        searchEdit = (EditText)findViewById(R.id.ac_searchKeywordEdit);
        contactNameTv = (TextView)findViewById(R.id.ac_contactName);
        percentTv = (TextView)findViewById(R.id.ac_possibilityValueTv);
        
        iconOne=(ImageView)findViewById(R.id.ac_addFriendsOneIv);
        iconTwo=(ImageView)findViewById(R.id.ac_addFriendsTwoIv);
        iconThree=(ImageView)findViewById(R.id.ac_addFriendsThreeIv);
        iconFour=(ImageView)findViewById(R.id.ac_addFriendsFourIv);
        iconFive=(ImageView)findViewById(R.id.ac_addFriendsFiveIv);

        loadingBar = findViewById(R.id.loadingBar);
        nextButton.setOnClickListener(this);
        nextButton.setClickable(true);
        // The button starts grey but clickable; onClick checks the count again and shows an alert
        // when it is too low.
        nextButton.setTextColor(Color.parseColor("#828282"));

        searchEdit.addTextChangedListener(new AcquaintanceSearchWatcher(this));

        searchLayout.setOnTouchListener(new AcquaintanceTouchListener(this));
    }
    
    private void initAdapter() {
        contactAdapter = new SchoolFriendsAdapter(this);
        friendList.setAdapter(contactAdapter);
    }

	private void loadInviteData() {
        inviteList = new Vector();
        // The stored total is later overwritten by the real list size at the end of this method.
        inviteCount = PreferenceUtils.getIntWithDefault(AddAcquaintancePageAct.this, "pref_invite_total_cnt", 0);
        String prefFriends = PreferenceUtils.getString(AddAcquaintancePageAct.this, "pref_invite_friend_phone");
        String prefAcquaintances = PreferenceUtils.getString(AddAcquaintancePageAct.this, "pref_invite_acquaintance_phone");
        String friends = "";
        String acquaintances = "";
		File f = new File(StoragePaths.settingDir + File.separator + "Invite.dat");
		if(f.exists()) {
        try {
			BufferedReader reader = new BufferedReader(new FileReader(f));
			int count = 0;
			while(true){
				String line = reader.readLine();
				if(line == null) {
					reader.close();
					break;
				}
				
				switch(count) {
				case 0:	// friend
					friends = line;
					break;
				case 1:	// acquaintance
					acquaintances = line;
					break;
				}
				
				count++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

        // saved preferences take precedence over the file contents
        if(!TextUtils.isEmpty(prefFriends)) {
        	friends = prefFriends;
        }
        if(!TextUtils.isEmpty(prefAcquaintances)) {
        	acquaintances = prefAcquaintances;
        }
        
        StringSplitter splitter;
        // For example, "A//B" yields CodeLabel(1,"A") and CodeLabel(1,"B"); duplicates are kept as
        // they are.
        if(!TextUtils.isEmpty(friends)) {
        	splitter = new StringSplitter(friends, "//");
        	while(splitter.hasMoreTokens()) {
        		inviteList.add(new CodeLabel(1, splitter.nextToken()));
        	}
        }
    
        if(!TextUtils.isEmpty(acquaintances)) {
        	splitter = new StringSplitter(acquaintances, "//");
        	while(splitter.hasMoreTokens()) {
        		inviteList.add(new CodeLabel(2, splitter.nextToken()));
        	}
        }
        // The count comes from the parsed entries, so friends plus acquaintances always equals
        // inviteCount after loading.
        inviteCount = inviteList.size();
        
        totalCount = inviteCount;

    }
    
    private void updateCountView() {
        // Re-syncs totalCount before posting the hint runnable; runOnUiThread runs it at once if
        // already on the UI thread.
        totalCount = inviteCount;
        runOnUiThread(new AcquaintanceHintRunnable(this));
    }

    
    /**
     * Builds the adapter rows: one ListItem per contact, marked from inviteList, then grouped
     * under one-letter header rows.
     */
    private void sortContacts() {
        Vector items = new Vector();
        SortedMap index = new TreeMap();
        if (contacts != null) {
            ItemGroup contact;
            for (int i = 0, s = contacts.size(); i < s; i++) {
                contact = (ItemGroup) contacts.get(i);
                ListItem item = new ListItem(contact.name, contact.key, contact.type, contact.id);
                items.add(item);

                // First matching stored number wins: code 1 sets enabled, any other code sets
                // visible.
                Iterator iter = inviteList.iterator();
                while(iter.hasNext()) {
                	CodeLabel codeLabel = (CodeLabel)iter.next();
                	if (item.description.equals(codeLabel.label)) {
                    	if(codeLabel.code == 1) {
                    		item.enabled = true;
                    	} else {
                    		item.visible = true;
                    	}
                    	break;
                    }
                }
            
            }
        }
        
        for (int k = 0; k < items.size(); k++) {
            ListItem item = (ListItem) items.get(k);

            // Contacts with a null or empty name are dropped from the list entirely.
            if (item.name != null && item.name.length() != 0) {

                char c = item.name.charAt(0);

                // Hangul names group by their initial consonant, Latin letters by upper case, and
                // anything else, digits included, under '#'.
                if (HangulUtils.isHangul(c)) {
                    c = HangulUtils.toConsonant(c);
                } else if (((c >= 'a') && (c <= 'z')) ||
                		((c >= 'A') && (c <= 'Z'))) {
                    c = Character.toUpperCase(c);
                } else {
                    c = '#';
                }

                String key = String.valueOf(c);

                ArrayList list = null;
                // Within a group, items keep their contact order; only the group keys are sorted.
                if (index.containsKey(key)) {
                    list = (ArrayList) index.get(key);
                } else {
                    list = new ArrayList();
                    index.put(key, list);
                }

                list.add(item);

            }
        }

        items.clear();
        // TreeMap iterates keys in natural String order, so '#' comes before 'A' to 'Z'. For names
        // "bob", "Amy", "3x" the rows are: #, 3x, A, Amy, B, bob.
        Iterator iterator = index.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            items.add(new ListItem(key));

            ArrayList list = (ArrayList) index.get(key);

            for (int k = 0; k < list.size(); k++) {
                items.add((ListItem) list.get(k));
            }
        }
        
        index.clear();
        contactAdapter.setItems(items);
    }

    
    private void createRefreshRunnable() {
    	refreshRunnable = new AcquaintanceTimeoutRunnable(this);
    }
    
    /**
     * Redraws the five progress icons, enables or greys the next button and shows a percentage
     * derived from friend and alumni counts.
     */
    final void refreshIcons() {
        int acqCount = 0;
        int friCount = 0;

        int i;
        // Each slot starts counted as a friend; the count moves to acqCount when the slot turns
        // out to be alumni.
        for (i = 0; i < totalCount; i++) {
        	int iconResId = 0;
        	friCount++;

        	// Slots covered by inviteList use the stored code: code 1 draws the alumni icon.
        	if (i < inviteList.size()) {
        		CodeLabel codeLabel = (CodeLabel)inviteList.get(i);
	        	if(codeLabel.code == 1) {
	        		iconResId = R.drawable.add_f_ico_alumi;
	        		acqCount++;
	        		friCount--;
	        	} else {
	        		iconResId = R.drawable.add_f_ico_friend;
	        	}
        	}
        	else {
        		// Slots past the stored list map to the (i minus list size)-th selected adapter
        		// item; if there is no such item, the slot stays a friend.
        		int index = i - inviteList.size();
        		iconResId = R.drawable.add_f_ico_friend;
        		
        		for (int k = 0; k < contactAdapter.getCount(); k++) {
                    ListItem item = (ListItem) contactAdapter.getItem(k);

                    if (item.selected) {
                    	
                    	if (index == 0) {
                    		if (item.level == typeAlumni) {
            	        		iconResId = R.drawable.add_f_ico_alumi;
            	        		acqCount++;
            	        		friCount--;
            	        	}
            	        	else {
            	        		iconResId = R.drawable.add_f_ico_friend;
            	        	}
                    		
                    		break;
                    	}

                    	index--;
                    }
                }
			}
        	
        	// Only indices 0 to 4 have an icon; when totalCount is over five, later slots still
        	// count but draw nothing.
        	switch(i) {
        	case 0:
        		iconOne.setImageResource(iconResId);
        		iconOne.setVisibility(View.VISIBLE);
        		break;
        	case 1:
        		iconTwo.setImageResource(iconResId);
        		iconTwo.setVisibility(View.VISIBLE);
        		break;
        	case 2:
        		iconThree.setImageResource(iconResId);
        		iconThree.setVisibility(View.VISIBLE);
        		break;
        	case 3:
        		iconFour.setImageResource(iconResId);
        		iconFour.setVisibility(View.VISIBLE);
        		break;
        	case 4:
        		iconFive.setImageResource(iconResId);
        		iconFive.setVisibility(View.VISIBLE);
        		break;
        	}
        			
        }
        
        // Hides the icons for any slots left over below five.
        for(; i < 5; i++) {
    		switch(i) {
        	case 0:
        		iconOne.setVisibility(View.GONE);
        		break;
        	case 1:
        		iconTwo.setVisibility(View.GONE);
        		break;
        	case 2:
        		iconThree.setVisibility(View.GONE);
        		break;
        	case 3:
        		iconFour.setVisibility(View.GONE);
        		break;
        	case 4:
        		iconFive.setVisibility(View.GONE);
        		break;
        	}
        }
        
        if(totalCount >= requiredInviteCount) {
        	setNextButtonEnabled(true);
        } else {
        	setNextButtonEnabled(false);
        }
 
        int per = 0;
        //친구 비율
        int[] per_friend = {0, 10, 13, 17, 20, 23};
        //동창생 비율
        int[] per_acq = {0, 15, 41, 53, 75, 87};
 
        // Counts are clamped to 0..5 to index the tables. Example: 2 friends and 3 alumni give 13
        // + 53 = 66%, shown in the middle colour because 66 is at least 34 but below 67.
        if(friCount >= per_friend.length){
        	friCount = per_friend.length-1;
        } else if(friCount < 0){
        	friCount =0;
        }
        
        per+=per_friend[friCount];

        if(acqCount >= per_acq.length){
        	acqCount = per_acq.length -1;
        } else if(acqCount < 0){
        	acqCount =0;
        }
        
        per+=per_acq[acqCount];
        
        percentTv.setText(per + "%");

        // At 0% the text colour is left as it was.
        if(per >= 67){
        	percentTv.setTextColor(Color.parseColor("#ff4600"));
        } else if(per >= 34){
        	percentTv.setTextColor(Color.parseColor("#ff7800"));
        } else if(per >= 1){
        	percentTv.setTextColor(Color.parseColor("#ffaa00"));
        }
    }

    /**
     * Disabling only greys the text and leaves the button clickable, so onClick must check the
     * count itself.
     */
    private void setNextButtonEnabled(boolean enabled) {
    	if(enabled) {
    		nextButton.setTextColor(Color.parseColor("#4ea2ff"));
        	nextButton.setClickable(true);
    	} else {
    		nextButton.setTextColor(Color.parseColor("#828282"));
    	}
	}
    /**
     * constraint must be non-null. Blank input puts the full adapter back and clears a different
     * adapter that had been showing.
     */
    void filterContacts(String constraint) {
    	if (constraint.trim().length() == 0) {
    		synchronized (friendList) {
    			SchoolFriendsAdapter oldAdapter = (SchoolFriendsAdapter) friendList.getAdapter();
  	    	    friendList.setAdapter(contactAdapter);
  	    	    if (oldAdapter != null && oldAdapter != contactAdapter) {
  	    	    	if (oldAdapter != null) {
  	    				oldAdapter.clearItems();
  	    	    	}
  	    	    }
			}
    		
		} else {
			// Cancels any search still running so an older result cannot follow a newer query,
			// then starts a task with the new keyword.
			searchKeyword = constraint;

			if (searchTask != null) {
				searchTask.cancelSearch();
				searchTask = null;
			}

			searchTask = new SearchFriendsTask(this);
			searchTask.execute(searchKeyword);
		}
    }
    
    final void showKeyboard() {
    	// Focus must move to the field first, or the keyboard request has no target view.
    	searchEdit.requestFocus();
        InputMethodManager inputMan =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMan.showSoftInput(searchEdit,InputMethodManager.SHOW_FORCED);
    }

    /**
     * type is 1 for the contact upload and 2 for invite sends; the work is posted to the UI thread
     * so callers on any thread can use it.
     */
    private void setLoadingState(boolean started, int type) {
    	runOnUiThread(new AcquaintanceShowProgressRunnable(this, type, started));
    }
    
    final void postShowKeyboard() {
        runOnUiThread(new AcquaintanceHideProgressRunnable(this));
    }


	@Override
	public void onClick(View view) {
		if(nextButton == view) {

			// Selected rows are sent with inviteType 1 when their level is alumni and 0 otherwise.
			if(totalCount >= requiredInviteCount) {
		        ArrayList contacts = new ArrayList();
		        
		        for (int k = 0; k < contactAdapter.getCount(); k++) {
		            ListItem item = (ListItem) contactAdapter.getItem(k);

		            if (item.selected) {
		            	if(item.level == typeAlumni) {
		            		item.order = typeAlumni;
		            	} else {
		            		item.order = 0;
		            	}
		                contacts.add(item);
		            }
		        }
		        
		        // With no rows selected but the count already met from earlier invites, a request
		        // without an invite list is sent so the server still gets the school map id.
		        if (contacts.size() > 0) {
		        	long id = schoolData.getExtra(String.valueOf(schoolData.id));
		        	sendInvites(contacts, "AddAcquaintancePageAct", schoolType, id, true, false);
		        } else {
		        	if(totalCount >= requiredInviteCount) {
		        		long id = schoolData.getExtra(String.valueOf(schoolData.id));
		        		sendCallerInvite("AddAcquaintancePageAct", schoolType, id, true, false);
		        	}
		        }
		        
			} else {
		        // The required count is formatted into the message so the alert names the real
		        // threshold.
		        String msg = String.format(getString(R.string.msg_select_friend_acquaintance_more_than_five, requiredInviteCount));
	            showAlert(getString(R.string.notice), msg, null);
			}
			
		}
	}
	
    private void fadeTransition() {
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Always RESULT_OK; the boolean "result" extra tells the caller whether to go to the next
     * step, and the fade runs after finish.
     */
    public void finishWithResult(boolean next) {
		Intent intent = new Intent();
		intent.putExtra("result", next);
		setResult(Activity.RESULT_OK, intent);
		finish();
		
		fadeTransition();
    }


    public void showAlert(String title, String msg, Runnable todo) {
        new SkinAlertDialog(this).setTitle(title).setMessage(msg).setCancelableFlag(false).setPositiveButton(R.string.ok, new DismissAndRunAcquaintanceListener(this, todo)).show();
    }
    
    public void showProgress(int imgAssets) {
    	// Dismisses any previous dialog before replacing it, so only one is on screen.
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    	}

    	loadingDialog = new WelcomePopupDialog(this, true);
    	loadingDialog.setImage(imgAssets);
    	loadingDialog.show();
    }
    
	/**
	 * Uploads every contact's key as "pn" with schMapId 0 and joinFlag 1. Returns false when
	 * offline, when the list is empty or when JSON building fails.
	 */
	public boolean sendInviteRequest(ArrayList contactNumbers) {
		if (!NetworkServiceManager.getInstance().refreshConnection()) {
			// The loading state is still requested before the offline toast is shown.
			setLoadingState(true, 1);
			if (!MemberApp.silent) {
				Toast.makeText(this, 
						getString(R.string.retry_after_connecting), 0).show();
			}
			return false;
		}
		else {
			try {
		        if(contactNumbers.size() > 0) {
		        	setLoadingState(true, 1);
		        	
		        	JSONObject attr = new JSONObject();
		        	// The caller tag comes back in the reply; handleInviteResponse ignores replies
		        	// with any other caller.
		        	attr.put("caller", "AddAcquaintancePageAct");
					
					JSONObject payloadJson = new JSONObject();
					payloadJson.put("schMapId", 0);
					payloadJson.put("midKey", MemberApp.getInstance().getMidKey());
					payloadJson.put("joinFlag", 1);
					
					JSONArray phoneNumbers = new JSONArray();
					Iterator it = contactNumbers.iterator();
					while(it.hasNext()) {
						ItemGroup item = (ItemGroup)it.next();
						JSONObject friend = new JSONObject();
						friend.put("pn", item.key);
						phoneNumbers.put(friend);
					}
					payloadJson.put("inviteList", phoneNumbers);
					
					MemberApp.getInstance().protocol.sendSchoolMateUpload(payloadJson.toString(), attr.toString(), "");
					return true;
		        }

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

    /**
     * Sends one invite per ListItem, with country number "82" and the item's description as the
     * phone number. Returns true once the request is handed to the protocol.
     */
    public boolean sendInvites(ArrayList contactNumbers,
    		String caller, 
    		int schType, long schMapId, boolean checkMyState, boolean moveAcquaintance) {
		if (!NetworkServiceManager.getInstance().refreshConnection()) {
			if (!MemberApp.silent) {
				Toast.makeText(this, 
						getString(R.string.retry_after_connecting), 0).show();
			}
		}
		else {
			// Loading starts before the size check, so an empty list still requests it and then
			// returns false.
			setLoadingState(true, 2);
			try {
		        if(contactNumbers.size() > 0) {
					JSONObject payloadJson = new JSONObject();
					payloadJson.put("midKey", MemberApp.getInstance().getMidKey());
					payloadJson.put("serviceInit", checkMyState ? 1 : 0);
					payloadJson.put("schMapId", schMapId);
					
					JSONArray phoneNumbers = new JSONArray();
					String phones = "";
					Iterator it = contactNumbers.iterator();
					while(it.hasNext()) {
						ListItem item = (ListItem)it.next();
						
						JSONObject friend = new JSONObject();
						friend.put("countryNumber", "82");
						friend.put("phoneNumber", item.description);
						friend.put("memberName", item.name);
						friend.put("schType", schType);
						friend.put("midKey", MemberApp.getInstance().getMidKey());
						friend.put("schMapId", schMapId);
						friend.put("inviteType", item.order);
						phoneNumbers.put(friend);
						
						// Joins numbers with "//"; for example "A" and "B" give "A//B", which the
						// reply handler splits to update inviteList.
						if(phones.length() > 0) phones += "//";
						phones += item.description;
					}
					payloadJson.put("inviteList", phoneNumbers);

					JSONObject attr = new JSONObject();
					attr.put("caller", caller);
					attr.put("invite_phones", phones);
					attr.put("moveAcquaintancePage", moveAcquaintance);

		        	MemberApp.getInstance().protocol.sendInviteSchoolMate(payloadJson.toString(), attr.toString(), "");
					return true;
		        }

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
    }
    
    /**
     * Same request as sendInvites but with no invite list or invite_phones, so the reply adds no
     * numbers and only checks the stored count.
     */
    public boolean sendCallerInvite(String caller, 
    		int schType, long schMapId, boolean checkMyState, boolean moveAcquaintance) {
		if (!NetworkServiceManager.getInstance().refreshConnection()) {
			if (!MemberApp.silent) {
				Toast.makeText(this, 
						getString(R.string.retry_after_connecting), 0).show();
			}
		}
		else {
			setLoadingState(true, 2);
			try {
					JSONObject payloadJson = new JSONObject();
					payloadJson.put("midKey", MemberApp.getInstance().getMidKey());
					payloadJson.put("serviceInit", checkMyState ? 1 : 0);
					payloadJson.put("schMapId", schMapId);
					
					JSONObject attr = new JSONObject();
					attr.put("caller", caller);
					attr.put("moveAcquaintancePage", moveAcquaintance);

		        	MemberApp.getInstance().protocol.sendInviteSchoolMate(payloadJson.toString(), attr.toString(), "");
					return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
    }
    

	/**
	 * Handles the reply to the contact upload. It runs only when the notice has exactly one pair,
	 * with first holding the payload and second the attributes.
	 */
	synchronized void handleInviteResponse(SchoolMateUploadAck notice) {
		if (1 == notice.count) {
			String payload = notice.first.getString();
			
			try {
				JSONObject attr = new JSONObject(notice.second.getString());
				SafeJsonObject attrGetter = new SafeJsonObject(attr);
				String caller = attrGetter.getStringOr("caller", "");
				if (caller.equals("AddAcquaintancePageAct")) {
					inviteSent = true;
					
					// 페이로드 읽기.
					JSONObject payloadJson = new JSONObject(payload);
					SafeJsonObject params = new SafeJsonObject(payloadJson);
					long mid_key = params.getLongOr("midKey", 0L);
					long sch_map_id = params.getLongOr("schMapId", 0L);

					// 전화번호 목록
					JSONArray invited = params.getJsonArrayOrNull("inviteList");
					// For each returned number, the first contact whose key equals "pn" takes its
					// midKey and inviteFlag; missing values default to 0.
					if (invited != null) {
						int invitedListSize = invited.length();
						for (int i = 0; i < invitedListSize; i++) {
							JSONObject item = invited.getJSONObject(i);
							SafeJsonObject inviteItem = new SafeJsonObject(item);
							String pn = inviteItem.getStringOr("pn", "");
							
							int code = inviteItem.getIntOr("inviteFlag", 0);
							long key = inviteItem.getLongOr("midKey", 0L);

							if (contacts != null) {
								Iterator it = contacts.iterator();
								while (it.hasNext()) {
									ItemGroup contractItem = (ItemGroup) it.next();

									if (contractItem.key.equals(pn)) {
										contractItem.setIdAndType(key, code);
										break;
									}
								}
							}
						}

					}
					
					// Rebuilds the grouped list so new types show; a parse error earlier skips
					// this and leaves the list unchanged.
					sortContacts();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	



	/**
	 * Handles the invite reply: merges the sent numbers into inviteList, saves them, and finishes
	 * when the count is met.
	 */
	synchronized void handleInviteSaveResponse(InviteSchoolMateAck notice) {
		if (1 == notice.count) {
			try {
				JSONObject attr = new JSONObject(notice.second.getString());
				SafeJsonObject attrGetter = new SafeJsonObject(attr);
				String caller = attrGetter.getStringOr("caller", "");
				String invite_phones = attrGetter.getStringOr("invite_phones", "");
				StringSplitter stringSplitter = new StringSplitter(invite_phones, "//");
				while (stringSplitter.hasMoreTokens()) {
					String phone = stringSplitter.nextToken().trim();

					Iterator iter = inviteList.iterator();
					boolean matched = false;
					while(iter.hasNext()) {
						CodeLabel label = (CodeLabel)iter.next();
						// Matching ignores case. Unmatched numbers are added with code 2, so they
						// are saved as acquaintances.
						if (label.label.equalsIgnoreCase(phone)) {
							matched = true;
							break;
						}
					}
					
					if(!matched) {
						inviteList.add(new CodeLabel(2, phone));
					}
				}
				
				// Splits inviteList back into the two "//" strings by code. Example: stored
				// [1:"X"] plus sent "Y//x" adds only "Y", giving friends "X", acquaintances "Y"
				// and a count of 2.
				StringBuffer fBuffer = new StringBuffer();
				StringBuffer acqBuffer = new StringBuffer();
				Iterator iter = inviteList.iterator();
				while(iter.hasNext()) {
	            	CodeLabel codeLabel = (CodeLabel)iter.next();
	            	if(codeLabel.code == 1) {
	            		if (fBuffer.length() > 0) {
	            			fBuffer.append("//");
						}
	            		fBuffer.append(codeLabel.label);
	            	} else {
	            		if (acqBuffer.length() > 0) {
	            			acqBuffer.append("//");
						}
	            		acqBuffer.append(codeLabel.label);
	            	}
				}

	            // Preferences are written first; since loadInviteData prefers them over the file,
	            // a failed file write still keeps the data.
	            PreferenceUtils.setString(AddAcquaintancePageAct.this, "pref_invite_friend_phone", fBuffer.toString());
	            PreferenceUtils.setString(AddAcquaintancePageAct.this, "pref_invite_acquaintance_phone", acqBuffer.toString());
	            PreferenceUtils.setInt(AddAcquaintancePageAct.this, "pref_invite_total_cnt", inviteList.size());

	            // 주소파일 기록
	            try {
	        		File file = new File(StoragePaths.settingDir + File.separator + "Invite.dat");
					BufferedWriter bw = new BufferedWriter(new FileWriter(file));
	            	bw.write(fBuffer.toString()+"\n");
	            	bw.write(acqBuffer.toString()+"\n");
	            	// The third line holds the count; loadInviteData reads only the first two
	            	// lines.
	            	bw.write(inviteList.size()+"\n");
	    			bw.flush();
	    			bw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// When the count is still short, the activity stays open and the icons are not
				// redrawn here.
				inviteCount = inviteList.size();
				if(inviteCount >= requiredInviteCount) {
					finishWithResult(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void request(Header2 header, int index, PacketHistory history) {
		// Protocol callbacks may come off the UI thread, so the matched message is handed to a
		// runnable on the UI thread.
		ProtocolMessage message = history.findPacket(header);
		runOnUiThread(new AcquaintanceResponseHandler(this, message));
	}


	@Override
	public int getStatus(Header2 header, int index) {
		// Returns 2 only for category 130 with type 18 or 10 and 0 for every other header.
		if(header.type == 18 || header.type == 10) {
			if(header.category == 130) {
				return 2;
			}
		}
		
		return 0; 
	}
}
