/*
 * Runs the school-selection step of joining: a swipeable row of school-type cards plus a chain of
 * server requests and follow-up screens. On start it sends the member's profile request, and each
 * response handler sends the next request: profile, invite list, the member's school list, then
 * the invite-count list. The last step checks whether enough invites exist and, if so, requests
 * school detail. Each request shows the loading bar with a type code 1 to 5 or, when offline,
 * schedules a delayed task with that code. onActivityResult walks the member through
 * RegisterSchoolAct, JoinPhotoRegisterAct, AddSchoolFriendsPageAct and AddAcquaintancePageAct,
 * sharing mySchoolData, hasMySchool and the required-invite counts across these steps.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.InviteCountListAck;
import kr.co.valtalia.common.protocol.packet2.InviteSchoolMateAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.StringSplitter;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.CodeLabel;
import kr.co.sylatra.member.join.school.data.InvitedItem;
import kr.co.sylatra.member.join.school.data.MyInputSchoolData;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSchoolPageAct extends Activity implements View.OnClickListener,
        ProtocolListener {

    /**
     * Goes into the "caller" field of every request built here, and requestSchoolInfo passes it on
     * to requestSchoolDetail. The response handlers compare the echoed caller with the literal
     * "SelectSchoolPageAct", so this value and that literal must stay identical or the replies are
     * ignored.
     */
    final String callerName = "SelectSchoolPageAct";
    final String callerTag = "SelectSchoolPageAct";
    /**
     * Key in the invite-list caller JSON; the server echoes it back, and onInviteListResponse
     * reads it to decide whether to continue the chain with requestMyInfo.
     */
    final String callMySchoolListKey = "CallMySchoolList";

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so the five
     * values must stay distinct.
     */
    private final int requestSelectInvited = 1;
    private final int requestRegisterSchool = 2;
    private final int requestAddSchoolFriends = 3;
    private final int requestAddAcquaintance = 4;
    private final int requestJoinPhoto = 5;
    /**
     * Delay in milliseconds before the SelectSchoolDelayedLoadTask scheduled by startTimeout runs
     * after a request could not be sent.
     */
    private final int timeoutMillis = 5000;

    private ViewPager schoolViewPager;

    SchoolPagerAdapter pagerAdapter;
    /**
     * Backing list for pagerAdapter, rebuilt by refreshList with five cards when invitations exist
     * and four otherwise.
     */
    Vector schoolCards;

    View loadingBar;
    ImageView navigationBar;

    /**
     * Created in initTimeoutTask; onDestroy removes it from loadingBar's posted callbacks so it
     * cannot run after the page is gone.
     */
    Runnable timeoutTask;
    /**
     * Holds at most one pending delayed task, because startTimeout cancels the previous timer
     * before creating a new one.
     */
    private Timer timeoutTimer;
    /**
     * Sent as "lastLineId" in every invite-list request made here.
     */
    public int lastLineId = 0;

    /**
     * Rebuilt from each invite-list response; whether it is empty decides which card set
     * refreshList shows.
     */
    public Vector invitedList;

    /**
     * Set to true when the matching response is handled. Only the profile flag depends on the
     * caller check; the others are set before it.
     */
    boolean profileLoaded = false;
    boolean schoolListLoaded = false;
    boolean schoolListDetailLoaded = false;
    boolean inviteCountLoaded = false;
    boolean unusedFlag = false;
    private boolean unusedPrivateFlag = false;

    /**
     * School type passed to the follow-up screens; defaults to 1, is replaced from an invited item
     * or from result extras, and survives recreation via onSaveInstanceState.
     */
    int schoolType = 1;

    /**
     * checkRequiredInvites fails while this is false. It becomes true when the user state has an
     * image path or when photo registration reports success.
     */
    private boolean hasMySchool = false;
    private MyInputSchoolData mySchoolData = null;
    /**
     * JSON string received from RegisterSchoolAct and forwarded unchanged to the friends and
     * acquaintance screens.
     */
    private String updateSchoolInfoJson = "";

    /**
     * Required invite count used when requiredInviteCountMap has no entry for the school year;
     * onInviteCountResponse overwrites it with maxInviteCount.
     */
    private int requiredInviteCount = 5;

    /**
     * Maps school year to required invite count; keys are autoboxed Integers, so lookups with an
     * int year match.
     */
    private HashMap requiredInviteCountMap = new HashMap();

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.new_join_select_school2);

        // The app may already be shutting down when the activity is recreated; in that case the
        // page closes without setting anything up.
        if (null != MemberApp.getInstance()
                && MemberApp.getInstance().isShuttingDown()) {
            finish();
        } else {

            // Setup and the first request happen only when AppUtils.restartAppIfNeeded returns
            // true.
            if (AppUtils.restartAppIfNeeded(this, true)) {
                initViews();
                initTimeoutTask();
                // Registration has to come before the first request so the reply reaches request()
                // and is not dropped.
                MemberApp.getInstance().listenerRegistry.addListener(this);

                // load the member's own profile first
                requestMemberDetail("detailProfile", MemberApp.getInstance()
                        .getMidKey());

                // Both lists must exist before refreshList, which reads invitedList and fills
                // schoolCards.
                schoolCards = new Vector();
                invitedList = new Vector();
                // invitedList is still empty here, so the four-card set is shown until the invite
                // list arrives.
                refreshList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the shutdown check, because the app can start shutting down while this page is
        // in the background.
        if (null != MemberApp.getInstance()
                && MemberApp.getInstance().isShuttingDown()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors during teardown are only logged, so super.onDestroy has already run and the
        // activity still finishes.
        try {
            MemberApp.getInstance().listenerRegistry.removeListener(this);

            if (loadingBar != null) {
                loadingBar.removeCallbacks(timeoutTask);
            }

            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // While the loading bar is visible, back is ignored. Otherwise an exit prompt is shown,
        // and its OK button runs ReloadSchoolListTask.
        if (View.VISIBLE == loadingBar.getVisibility()) {
        } else {
            showConfirmDialog(getString(R.string.app_name_kr),
                    getString(R.string.doyouexit),
                    new ReloadSchoolListTask(this), null);
        }
    }

    private void initViews() {
        loadingBar = findViewById(R.id.loadingBar);
        navigationBar = (ImageView) this.findViewById(R.id.navigationBar);

        schoolViewPager = (ViewPager) findViewById(R.id.school_ViewPager);
        schoolViewPager
                .setOnPageChangeListener(new SchoolPageChangeListener(this));
        pagerAdapter = new SchoolPagerAdapter(this, this);
        schoolViewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side alive, so all five cards stay created while the user
        // swipes.
        schoolViewPager.setOffscreenPageLimit(4);
        // to view left and right item
        schoolViewPager.setClipChildren(false);
        // A negative margin pulls neighbouring pages into view. For example, on a density-2.0
        // screen -150 dp gives -300.0; adding 0.5 gives -299.5, and the int cast truncates toward
        // zero to -299. The line multiplying by 10 and dividing by 10 leaves -299 unchanged.
        int pageMargin = 0;
        int n = -150;
        float p = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n,
                getResources().getDisplayMetrics());
        pageMargin = (int) (p + 0.5f);
        pageMargin = (int) (10 * pageMargin / 10);
        schoolViewPager.setPageMargin(pageMargin);
    }

    private void initTimeoutTask() {
        timeoutTask = new SelectSchoolRetryTask(this);
    }

    /**
     * Schedules a delayed task after a request could not be sent. The type matches setLoading's
     * code: 1 profile, 2 invite list, 3 school list, 4 invite count, 5 school detail. Any pending
     * delayed task is cancelled first.
     */
    private void startTimeout(int type) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // The daemon timer does not keep the process alive, and the task runs on the timer's
        // thread, not the UI thread.
        timeoutTimer = new Timer(true);
        timeoutTimer.schedule(new SelectSchoolDelayedLoadTask(this, type),
                timeoutMillis);
    }

    /**
     * Rebuilds the cards. When invitations exist, a card with type code 11 is placed first and the
     * four school cards use the invitation icons; otherwise only the four plain cards, types 1 to
     * 4, are shown.
     */
    private void refreshList() {

        schoolCards.clear();
        if (invitedList.size() > 0) {
            schoolCards
                    .add(new SchoolCard(this, R.drawable.school_select_btn_00,
                            R.drawable.school_select_inv_ico_01, 11));

            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_01,
                    R.drawable.school_select_inv_ico_02, 1));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_02,
                    R.drawable.school_select_inv_ico_03, 2));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_03,
                    R.drawable.school_select_inv_ico_04, 3));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_04,
                    R.drawable.school_select_inv_ico_05, 4));
        } else {
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_01,
                    R.drawable.school_select_ico_01, 1));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_02,
                    R.drawable.school_select_ico_02, 2));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_03,
                    R.drawable.school_select_ico_03, 3));
            schoolCards.add(new SchoolCard(this,
                    R.drawable.school_select_btn_04,
                    R.drawable.school_select_ico_04, 4));
        }

        // The adapter is notified before the current item is reset. get(0) cannot fail because
        // both branches add at least four cards.
        pagerAdapter.notifyDataSetChanged();
        SchoolCard firstItem = (SchoolCard) schoolCards.get(0);
        // The navigation bar always shows the first card's title after a rebuild, matching
        // setCurrentItem(0).
        navigationBar.setImageResource(firstItem.titleRes);
        schoolViewPager.setCurrentItem(0);
    }

    /**
     * Posts to the UI thread, so it can be called from the request methods on any thread,
     * including a retry path.
     */
    private void setLoading(boolean isLoading, final int type) {
        runOnUiThread(new ShowSelectSchoolLoadingTask(this, type, isLoading));
    }

    final void refreshUi() {
        runOnUiThread(new HideSelectSchoolLoadingTask(this));
    }

    /**
     * Counts invited contacts from two slots. Slot 1 and slot 2 come first from the first two
     * lines of Invite.dat, and a slot is replaced by its preference value when that value is not
     * empty. Each slot is split on "//", and every token counts as one invite.
     */
    private int countInvitedFriends() {
        int invitedFriends = 0;

        Vector list = new Vector();

        String kInviteFriendPref = PreferenceUtils.getString(this,
                "pref_invite_friend_phone");
        String kInviteAcquaintancePref = PreferenceUtils.getString(this,
                "pref_invite_acquaintance_phone");

        String invitedPhone1 = "";
        String invitedPhone2 = "";
        File file = new File(StoragePaths.settingDir + File.separator
                + "Invite.dat");
        if (file.exists()) {
            try {

                BufferedReader br = new BufferedReader(new FileReader(file));
                String temp = null;
                int i = 0;
                while (true) {
                    temp = br.readLine();
                    if (temp == null) {
                        break;
                    } else {
                        switch (i) {
                        case 0:
                            invitedPhone1 = temp;
                            break;
                        case 1:
                            invitedPhone2 = temp;
                            break;
                        }
                    }
                    i++;
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Preferences take priority over the file for each slot on its own. An empty preference
        // leaves the file value for that slot in place.
        if (TextUtils.isEmpty(kInviteFriendPref) == false
                || TextUtils.isEmpty(kInviteAcquaintancePref) == false) {
            if (TextUtils.isEmpty(kInviteFriendPref) == false) {
                invitedPhone1 = kInviteFriendPref;
            }
            if (TextUtils.isEmpty(kInviteAcquaintancePref) == false) {
                invitedPhone2 = kInviteAcquaintancePref;
            }
        }

        if (TextUtils.isEmpty(invitedPhone1) == false) {
            StringSplitter st = new StringSplitter(invitedPhone1, "//");
            while (st.hasMoreTokens()) {
                list.add(new CodeLabel(1, st.nextToken()));
            }
        }
        if (TextUtils.isEmpty(invitedPhone2) == false) {
            StringSplitter st = new StringSplitter(invitedPhone2, "//");
            while (st.hasMoreTokens()) {
                list.add(new CodeLabel(2, st.nextToken()));
            }
        }
        invitedFriends = list.size();
        // The result is never below MemberApp's inviteCount. For example, "a//b" in one slot and
        // "c" in the other gives 3, and a inviteCount of 5 raises it to 5.
        invitedFriends = Math.max(
                MemberApp.getInstance().inviteCount, invitedFriends);
        return invitedFriends;
    }

    /**
     * Returns whether enough invites exist for a school year and writes the count used into
     * requiredCount[0]. For example, with the map {2014: 3}, year 2014, hasMySchool true and 4
     * invites, it returns true and sets requiredCount[0] to 3. With checkJoinApi true and a
     * required count of 0, it returns false and leaves requiredCount untouched.
     */
    private boolean checkRequiredInvites(int schYear, int[] requiredCount,
            boolean checkJoinApi) {
        boolean isOk = false;
        int reqCnt = requiredInviteCount;

        if (requiredInviteCountMap.containsKey(schYear)) {
            reqCnt = (Integer) requiredInviteCountMap.get(schYear);
        }

        // A zero requirement blocks the shortcut only when checkJoinApi is true. When it is false,
        // a zero requirement passes as soon as hasMySchool is true, because any count is at least
        // 0.
        if (checkJoinApi == false || reqCnt != 0) {

            if (hasMySchool) {
                int invitedFriends = countInvitedFriends();
                if (invitedFriends >= reqCnt) {
                    isOk = true;
                }
            } else {
                isOk = false;
            }

            requiredCount[0] = reqCnt;
        } else {
            isOk = false;
        }

        return isOk;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called right after each startActivityForResult so the next screen fades in instead of using
     * the default transition.
     */
    final void overrideFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * The positive button runs onPositive through RunOnClickListener; the negative button always
     * uses DismissSchoolDialogListener.
     */
    public void showConfirmDialog(String title, String message,
            Runnable onPositive, Runnable onNegative) {
        new SkinAlertDialog(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new RunOnClickListener(this, onPositive))
                .setNegativeButton(R.string.cancel, new DismissSchoolDialogListener(this))
                .show();
    }

    /**
     * The result code is always RESULT_OK; the caller reads success from the boolean "result"
     * extra.
     */
    public void finishWithResult(boolean isOk) {
        Intent intent = new Intent();
        intent.putExtra("result", isOk);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle keys do not match the field names: region is stored under "schoolName", id
        // under "schoolId", title under "departName", since under "departId", grade under
        // "birthYear", checked under "earlyEntrance" and year under "startCollegeYear".
        // onRestoreInstanceState must use the same pairs.
        outState.putInt("schoolType", schoolType);
        if (mySchoolData != null) {
            outState.putString("name", mySchoolData.name);
            outState.putString("schoolName", mySchoolData.region);
            outState.putLong("schoolId", mySchoolData.id);
            outState.putString("departName", mySchoolData.title);
            outState.putLong("departId", mySchoolData.since);
            outState.putInt("birthYear", mySchoolData.grade);
            outState.putBoolean("earlyEntrance", mySchoolData.checked);
            outState.putInt("startCollegeYear", mySchoolData.year);
        }

        outState.putInt("requiredInviteCnt", requiredInviteCount);
        // HashMap is Serializable, so the whole year-to-count map fits in the bundle as one value.
        outState.putSerializable("requiredInviteCntMap", requiredInviteCountMap);
        outState.putString("updateSchoolInfoParamJson", updateSchoolInfoJson);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        schoolType = savedInstanceState.getInt("schoolType", 1);
        if (mySchoolData == null) {
            String name = savedInstanceState.getString("name", "");
            String schoolName = savedInstanceState.getString("schoolName", "");
            long schoolId = savedInstanceState.getLong("schoolId", 0);
            String departName = savedInstanceState.getString("departName", "");
            long departId = savedInstanceState.getLong("departId", 0);
            int birthYear = savedInstanceState.getInt("birthYear", 0);
            boolean earlyEntrance = savedInstanceState.getBoolean(
                    "earlyEntrance", false);
            int startCollegeYear = savedInstanceState.getInt(
                    "startCollegeYear", 0);

            // The constructor takes name, region, id, grade and checked in that order. title,
            // since and year are set afterwards because the constructor has no parameters for
            // them.
            mySchoolData = new MyInputSchoolData(name, schoolName, schoolId,
                    birthYear, earlyEntrance);
            mySchoolData.title = departName;
            mySchoolData.since = departId;
            mySchoolData.year = startCollegeYear;
        }
        // getInt without a default returns 0 for a missing key; onSaveInstanceState always writes
        // this key.
        requiredInviteCount = savedInstanceState.getInt("requiredInviteCnt");
        requiredInviteCountMap = (HashMap) savedInstanceState
                .getSerializable("requiredInviteCntMap");
        updateSchoolInfoJson = savedInstanceState.getString(
                "updateSchoolInfoParamJson", "");
    }

    /**
     * Only RESULT_OK results are handled. For every request code except requestSelectInvited, the
     * do/while(false) block first tries a shortcut: if enough invites exist and mySchoolData is
     * set, school detail is requested and the method returns, so the per-code navigation below is
     * skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Seeded with the default count. checkRequiredInvites may replace it with the count
            // for the year, and that value is what the next screens receive.
            int[] reqCnt = new int[] { requiredInviteCount };
            do {
                if (requestCode == requestSelectInvited) {
                    break;
                }

                int schYear = 0;
                if (data != null) {
                    if (data.hasExtra("intent_my_info")) {
                        mySchoolData = (MyInputSchoolData) data
                                .getParcelableExtra("intent_my_info");
                        // An early-entrance member is counted one year earlier. For example, grade
                        // 2015 with checked true looks up 2014 in the map.
                        schYear = mySchoolData.grade;
                        if (mySchoolData.checked) {
                            schYear -= 1;
                        }
                    } else {
                        if (mySchoolData != null) {
                            schYear = mySchoolData.grade;
                            if (mySchoolData.checked) {
                                schYear -= 1;
                            }
                        }
                    }

                    // Photo success sets hasMySchool before the check, so the shortcut can pass
                    // right after the photo step.
                    if (requestCode == requestJoinPhoto) {
                        boolean isOk = data.getBooleanExtra("result", false);
                        if (isOk) {
                            hasMySchool = true;
                        }
                    }
                }

                // For results from the friends and acquaintance screens, a zero requirement for
                // the year counts as met.
                boolean checkJoinApi = true;
                if (requestCode == requestAddSchoolFriends
                        || requestCode == requestAddAcquaintance) {
                    checkJoinApi = false;
                }
                boolean isOk = checkRequiredInvites(schYear, reqCnt,
                        checkJoinApi);

                if (isOk && mySchoolData != null) {
                    requestSchoolInfo();
                    return;
                }
            } while (false);

            // Returning from the invited list can reload the invites without continuing the chain,
            // and can open registration for the chosen invitation.
            if (requestCode == requestSelectInvited) {
                if (data != null) {
                    boolean refreshList = data.getBooleanExtra(
                            "intent_refresh_invite_cnt", false);
                    if (refreshList) {
                        requestInviteList(false, lastLineId, 1, 10);
                    }

                    InvitedItem invitedItem = data
                            .getParcelableExtra("intent_sel_inviteditem");
                    if (invitedItem != null) {
                        // The school type is the first decimal digit of the invitation's schMapId;
                        // for example, 3004512 gives type 3.
                        schoolType = Integer.parseInt(String
                                .valueOf(invitedItem.schoolMapId).substring(0, 1));
                        Intent i = new Intent(this, RegisterSchoolAct.class);
                        i.putExtra("intent_school_type", schoolType);
                        i.putExtra("intent_sel_inviteditem", invitedItem);
                        startActivityForResult(i, requestRegisterSchool);
                        overrideFadeTransition();
                    }
                }
            }

            else if (requestCode == requestRegisterSchool) {
                // Registration returns the school data and update JSON. The member then goes to
                // the friends screen if a profile photo exists, and to photo registration
                // otherwise.
                if (data != null) {
                    mySchoolData = (MyInputSchoolData) data
                            .getParcelableExtra("intent_my_info");
                    updateSchoolInfoJson = data
                            .getStringExtra("intent_update_school_info_json");

                    if (mySchoolData != null) {
                        schoolType = data.getIntExtra("intent_school_type", 0);
                        if (!TextUtils
                                .isEmpty(MemberApp.getInstance().userState.imagePath)) {
                            hasMySchool = true;
                        }
                        if (hasMySchool) {
                            openAddSchoolFriends(schoolType, mySchoolData,
                                    reqCnt[0], updateSchoolInfoJson);
                        } else {
                            Intent i = new Intent(this,
                                    JoinPhotoRegisterAct.class);
                            startActivityForResult(i, requestJoinPhoto);
                        }

                        overrideFadeTransition();
                    }
                }
            } else if (requestCode == requestAddSchoolFriends) {
                // A result without data from the friends screen is ignored.
                if (data == null) {
                    return;
                }
                boolean isOk = data.getBooleanExtra("result", false);
                if (isOk) {
                    boolean nextClick = data.getBooleanExtra("goNext", false);

                    // goNext sends the member on to the acquaintance screen with the school data
                    // it returned; without it, the page finishes with success.
                    if (nextClick) {
                        mySchoolData = (MyInputSchoolData) data
                                .getParcelableExtra("intent_my_info");
                        if (mySchoolData != null) {
                            schoolType = data.getIntExtra("intent_school_type",
                                    0);
                            openAddAcquaintance(schoolType, mySchoolData,
                                    reqCnt[0], updateSchoolInfoJson);
                            overrideFadeTransition();
                        }
                    } else {
                        finishWithResult(true);
                    }
                }
            } else if (requestCode == requestAddAcquaintance) {
                // When the acquaintance step fails, the member goes back to the friends screen
                // with the current school type, data and count.
                boolean isOk = data.getBooleanExtra("result", false);
                if (isOk) {
                    finishWithResult(true);
                } else {
                    openAddSchoolFriends(schoolType, mySchoolData, reqCnt[0],
                            updateSchoolInfoJson);
                    overrideFadeTransition();
                }
            } else if (requestCode == requestJoinPhoto) {
                // The photo step opens the friends screen only on success; a failed result leaves
                // the member on this page.
                boolean isOk = data.getBooleanExtra("result", false);
                if (isOk) {
                    hasMySchool = true;
                    openAddSchoolFriends(schoolType, mySchoolData, reqCnt[0],
                            updateSchoolInfoJson);
                    overrideFadeTransition();
                }
            }
        }
    }

    /**
     * The extra keys here are the same ones this page reads back from results
     * ("intent_school_type", "intent_my_info", "intent_update_school_info_json").
     */
    private void openAddSchoolFriends(int schoolType, MyInputSchoolData info,
            int reqCnt, String updateSchoolInfoJson) {
        Intent i = new Intent(this, AddSchoolFriendsPageAct.class);
        i.putExtra("intent_school_type", schoolType);
        i.putExtra("intent_my_info", info);
        i.putExtra("intent_required_invite_cnt", reqCnt);
        i.putExtra("intent_update_school_info_json", updateSchoolInfoJson);
        startActivityForResult(i, requestAddSchoolFriends);
    }

    private void openAddAcquaintance(int schoolType, MyInputSchoolData info,
            int reqCnt, String updateSchoolInfoJson) {
        Intent i = new Intent(this, AddAcquaintancePageAct.class);
        i.putExtra("intent_school_type", schoolType);
        i.putExtra("intent_my_info", info);
        i.putExtra("intent_required_invite_cnt", reqCnt);
        i.putExtra("intent_update_school_info_json", updateSchoolInfoJson);
        startActivityForResult(i, requestAddAcquaintance);
    }

    /**
     * Nothing is sent when mySchoolData is null. The schMapId comes from mySchoolData.getExtra,
     * keyed by the school id as a decimal string, and is sent with serviceInit true and
     * moveAcquaintancePage false.
     */
    final void requestSchoolInfo() {
        if (mySchoolData != null) {
            long schMapId = mySchoolData.getExtra(String
                    .valueOf(mySchoolData.id));
            requestSchoolDetail(callerName, schoolType, schMapId, true, false);
        }
    }

    /**
     * Returns true when the request was handed to the protocol without an exception. When the
     * connection cannot be refreshed, a toast is shown unless MemberApp.silent is set, delayed
     * task type 2 is scheduled and false is returned.
     */
    synchronized boolean requestInviteList(boolean isCallMySchoolList,
            long lastLineId, int listOrder, int resultCount) {
        boolean ret = true;

        final boolean isOk = NetworkServiceManager.getInstance()
                .refreshConnection();

        if (isOk) {
            setLoading(true, 2);
            try {
                JSONObject callerJson = new JSONObject();
                JSONObject json = new JSONObject();

                // Errors while filling the JSON are only logged, so the request is still sent with
                // whatever fields were set before the error.
                try {
                    callerJson.put("caller", callerName);
                    callerJson.put(callMySchoolListKey, isCallMySchoolList);

                    json.put("midKey", MemberApp.getInstance().getMidKey());
                    json.put("lastLineId", lastLineId);
                    json.put("listOrder", listOrder);
                    json.put("resultCount", resultCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                MemberApp.getInstance().protocol.sendInviteList(json.toString(),
                        callerJson.toString(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting),
                        Toast.LENGTH_SHORT).show();
            }
            startTimeout(2);
            ret = false;
        }

        return ret;
    }

    /**
     * Same send-or-schedule pattern as requestInviteList, with loading and delayed-task type 3;
     * the body carries only the member's midKey.
     */
    final synchronized boolean requestMyInfo() {
        boolean ret = true;

        final boolean isOk = NetworkServiceManager.getInstance()
                .refreshConnection();
        if (isOk) {
            setLoading(true, 3);
            try {
                JSONObject callerJson = new JSONObject();
                JSONObject json = new JSONObject();

                callerJson.put("caller", callerName);

                json.put("midKey", MemberApp.getInstance().getMidKey());

                MemberApp.getInstance().protocol.sendMySchoolList(json.toString(),
                        callerJson.toString(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting),
                        Toast.LENGTH_SHORT).show();
            }
            startTimeout(3);
            ret = false;
        }
        return ret;
    }
 
    /**
     * Returns false and does nothing, with no loading bar and no delayed task, when memberId is 0.
     * Otherwise it returns true only if the profile request was sent without an exception; an
     * offline attempt schedules delayed-task type 1.
     */
    protected boolean requestMemberDetail(String type, long memberId) {
        boolean ret = false;

        boolean demoOk = true;

        if (0 != memberId) {
            final boolean isOk = NetworkServiceManager.getInstance()
                    .refreshConnection();

            if (isOk) {
                setLoading(true, 1);
                try {
                    JSONObject json = new JSONObject();

                    json.put("caller", callerName);
                    MemberApp.getInstance().protocol.sendUserProfile(type, memberId,
                            json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    demoOk = false;
                }
            } else {
                if (MemberApp.silent == false) {
                    Toast.makeText(this,
                            getString(R.string.retry_after_connecting),
                            Toast.LENGTH_SHORT).show();
                }
                startTimeout(1);

                demoOk = false;
            }

            ret = demoOk;
        }
        return ret;
    }

    /**
     * Sends an empty JSON body; only the caller JSON identifies the reply. Uses loading and
     * delayed-task type 4.
     */
    protected boolean requestSchoolCount() {
        boolean ret = true;
        final boolean isOk = NetworkServiceManager.getInstance()
                .refreshConnection();

        if (isOk) {
            setLoading(true, 4);
            try {
                JSONObject callerJson = new JSONObject();
                JSONObject json = new JSONObject();

                callerJson.put("caller", callerName);

                MemberApp.getInstance().protocol.sendInviteCountList(json.toString(),
                        callerJson.toString(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = false;
            }
        } else {
            if (MemberApp.silent == false) {
                Toast.makeText(this, getString(R.string.retry_after_connecting),
                        Toast.LENGTH_SHORT).show();
            }
            startTimeout(4);
            ret = false;
        }
        return ret;
    }

    /**
     * serviceInit is sent as 1 or 0. moveAcquaintancePage travels in the caller JSON so the reply
     * can carry it back. Uses loading and delayed-task type 5.
     */
    public boolean requestSchoolDetail(String caller, int schoolType,
            long schMapId, boolean serviceInit, boolean moveAcquaintancePage) {
        boolean ret = true;
        final boolean isOk = NetworkServiceManager.getInstance()
                .refreshConnection();

        if (isOk) {
            setLoading(true, 5);
            try {
                JSONObject json = new JSONObject();

                json.put("midKey", MemberApp.getInstance().getMidKey());
                json.put("serviceInit", serviceInit ? 1 : 0);
                json.put("schMapId", schMapId);

                JSONObject callerJson = new JSONObject();
                callerJson.put("caller", caller);
                callerJson.put("moveAcquaintancePage", moveAcquaintancePage);

                MemberApp.getInstance().protocol.sendInviteSchoolMate(json.toString(),
                        callerJson.toString(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = false;
            }
        } else {
            if (MemberApp.silent == false) {
                Toast.makeText(this, getString(R.string.retry_after_connecting),
                        Toast.LENGTH_SHORT).show();
            }

            startTimeout(5);
            ret = false;
        }
        return ret;
    }

    /**
     * first holds the payload and second the echoed caller JSON. When count is 1 and the midKey is
     * the member's own, the payload is loaded into userState. When count is not 1, only the flag
     * is set. In both cases the invite list is requested next with the chain flag on; a mismatched
     * midKey stops the chain.
     */
    void onMemberInfoResponse(IntTripleRecordResultPacket packet) {
        try {
            JSONObject json = new JSONObject(packet.first.getString());
            SafeJsonObject safeJson = new SafeJsonObject(json);

            JSONObject callerJson = new JSONObject(packet.second.getString());
            SafeJsonObject callerSafeJson = new SafeJsonObject(callerJson);
            String caller = callerSafeJson.getStringOr("caller", "");

            if (caller.equals("SelectSchoolPageAct")) {
                if (packet.count == 1) {
                    long midKey = safeJson.getLongOr("midKey", 0);
                    if (midKey == MemberApp.getInstance().getMidKey()) {
                        String type = safeJson.getStringOr("type", "");
                        String memberName = safeJson.getStringOr("memberName",
                                "");
                        String phoneNumber = safeJson.getStringOr(
                                "phoneNumber", "");
                        String memberTalk = safeJson.getStringOr("memberTalk",
                                "");
                        String imageName = safeJson.getStringOr("imageName", "");
                        int phoneOpenFlag = safeJson
                                .getIntOr("phoneOpenFlag", 0);
                        int viewCount = safeJson.getIntOr("viewCount", 0);
                        int memberFlag = safeJson.getIntOr("memberFlag", 0);
                        int birthday = safeJson.getIntOr("birthday", 0);

                        profileLoaded = true;

                        // userState must be updated before the image-path check below, which reads
                        // userState.
                        MemberApp.getInstance().userState.parseJson(json);

                        if (!TextUtils.isEmpty(MemberApp.getInstance().userState.imagePath)) {
                            hasMySchool = true;
                        }

                        requestInviteList(true, lastLineId, 1, 10);
                    }
                } else {
                    profileLoaded = true;
                    requestInviteList(true, lastLineId, 1, 10);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    synchronized void onInviteListResponse(InviteListAck packet) {

        // Only replies with count 1 are handled; the loaded flag is set before the caller check.
        if (1 == packet.count) {
            schoolListLoaded = true;
            String requestStr = packet.first.getString();

            try {

                JSONObject callerJson = new JSONObject(packet.second.getString());
                SafeJsonObject callerSafeJson = new SafeJsonObject(callerJson);

                String caller = callerSafeJson.getStringOr("caller", "");
                // A reply without the key is treated as true, so the chain continues to
                // requestMyInfo.
                boolean isCallMySchoolList = callerSafeJson.getBooleanOr(
                        callMySchoolListKey, true);

                if (caller.equals("SelectSchoolPageAct")) {
                    JSONObject json = new JSONObject(requestStr);
                    SafeJsonObject safeJson = new SafeJsonObject(json);

                    // The list is replaced, not merged, on every response that parses.
                    invitedList.clear();

                    long midKey = safeJson.getLongOr("midKey", 0);
                    JSONArray inviteList = safeJson
                            .getJsonArrayOrNull("inviteList");

                    if (null != inviteList) {
                        for (int i = 0, n = inviteList.length(); i < n; i++) {
                            JSONObject jobject = inviteList.getJSONObject(i);
                            SafeJsonObject objectSafeJson = new SafeJsonObject(
                                    jobject);

                            String memberName = objectSafeJson.getStringOr(
                                    "memberName", "");
                            int schMemberCnt = objectSafeJson.getIntOr(
                                    "schMemberCnt", 0);
                            String schAddr = objectSafeJson.getStringOr(
                                    "schAddr", "");
                            String imageName = objectSafeJson.getStringOr(
                                    "imageName", "");
                            int birthday = objectSafeJson.getIntOr("birthday",
                                    0);
                            int lineId = objectSafeJson.getIntOr("lineId", 0);
                            long schDeptId = objectSafeJson.getLongOr(
                                    "schDeptId", 0);
                            String schDeptName = objectSafeJson.getStringOr(
                                    "schDeptName", "");
                            String schName = objectSafeJson.getStringOr(
                                    "schName", "");
                            int schYear = objectSafeJson.getIntOr("schYear", 0);
                            int memberFlag = objectSafeJson.getIntOr(
                                    "memberFlag", 0);
                            long schId = objectSafeJson.getLongOr("schId", 0);
                            long insertTime = objectSafeJson.getLongOr(
                                    "insertTime", 0);
                            long invitedMidKey = objectSafeJson.getLongOr(
                                    "midKey", 0);
                            int schFriendCnt = objectSafeJson.getIntOr(
                                    "schFriendCnt", 0);
                            long schMapId = objectSafeJson.getLongOr(
                                    "schMapId", 0);
                            String schShortName = objectSafeJson.getStringOr(
                                    "schShortName", "");
                            String schDeptShortName = objectSafeJson
                                    .getStringOr("schDeptShortName", "");

                            InvitedItem item = new InvitedItem(lineId,
                                    invitedMidKey, memberName, imageName,
                                    birthday, schYear, memberFlag, insertTime,
                                    schFriendCnt, schId, schMapId, schName,
                                    schShortName, schAddr, schDeptId,
                                    schDeptName, schDeptShortName, schMemberCnt);

                            invitedList.add(item);
                        }
                    }
                    // Rebuilds the cards, so any non-empty list switches the pager to the
                    // five-card set and back to the first page.
                    refreshList();

                    if (isCallMySchoolList) {
                        requestMyInfo();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Has no caller check, and the loaded flag is set whatever count is. Each school is stored in
     * an OpenAddressDetail whose setters have unrelated names: authFlag becomes the sort index,
     * schDeptId the join time, schYear the access level, the department name the nickname, its
     * short name the memo and lineId the expire time. Readers of userState's school lines must use
     * the same mapping.
     */
    synchronized void onSchoolListResponse(MySchoolListAck packet) {
        schoolListDetailLoaded = true;
        if (1 == packet.count) {
            String requestStr = packet.first.getString();
            if (null != requestStr && requestStr.length() > 0) {
                try {
                    JSONObject callerJson = new JSONObject(packet.second.getString());
                    SafeJsonObject callerSafeJson = new SafeJsonObject(
                            callerJson);

                    JSONObject json = new JSONObject(requestStr);
                    SafeJsonObject safeJson = new SafeJsonObject(json);

                    long midKey = safeJson.getLongOr("midKey", 0);

                    JSONArray list = safeJson.getJsonArrayOrNull("schList");
                    if (null != list) {
                        Vector schList = new Vector();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject listObject = list.getJSONObject(i);
                            SafeJsonObject listObjectSafeJson = new SafeJsonObject(
                                    listObject);
                            long schMapId = listObjectSafeJson.getLongOr(
                                    "schMapId", 0);
                            int schType = listObjectSafeJson.getIntOr(
                                    "schType", 0);
                            int authFlag = listObjectSafeJson.getIntOr(
                                    "authFlag", 0);
                            long schId = listObjectSafeJson
                                    .getLongOr("schId", 0);
                            int schFriendCnt = listObjectSafeJson.getIntOr(
                                    "schFriendCnt", 0);
                            String schShortName = listObjectSafeJson
                                    .getStringOr("schShortName", "");
                            long depId = listObjectSafeJson.getLongOr(
                                    "schDeptId", 0);
                            int year = listObjectSafeJson.getIntOr("schYear", 0);
                            String schName = listObjectSafeJson.getStringOr(
                                    "schName", "");
                            String depName = listObjectSafeJson.getStringOr(
                                    "schDeptName", "");
                            String depShortName = listObjectSafeJson
                                    .getStringOr("schDeptShortName", "");
                            int memberCnt = listObjectSafeJson.getIntOr(
                                    "schMemberCnt", 0);
                            long expired = listObjectSafeJson.getLongOr(
                                    "lineId", 0);

                            OpenAddressDetail detail = new OpenAddressDetail();
                            detail.setSortIndex(authFlag);
                            detail.setSchMapId(schMapId);
                            detail.setSchType(schType);
                            detail.setSchId(schId);
                            detail.setSchFriendCnt(schFriendCnt);
                            detail.setSchShortName(schShortName);
                            detail.setJoinTime(depId);
                            detail.setAccessLevel(year);
                            detail.setSchName(schName);
                            detail.setNickname(depName);
                            detail.setMemo(depShortName);
                            detail.setSchMemberCnt(memberCnt);
                            detail.setExpireTime(expired);

                            schList.add(detail);
                        }
                        MemberApp.getInstance().userState.updateSchoolLines(schList);
                        schList.clear();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs whenever the payload is not empty, even when parsing above failed, so the
                // chain still moves on to the invite counts.
                requestSchoolCount();
            }
        }
    }

    /**
     * Rebuilds requiredInviteCountMap and sets the default count to maxInviteCount, which is 0
     * when the field is absent. If the member has a profile image, it then checks the member's own
     * school year and requests school detail when enough invites exist.
     */
    void onInviteCountResponse(InviteCountListAck packet) {
        inviteCountLoaded = true;
        try {
            JSONObject json = new JSONObject(packet.first.getString());
            SafeJsonObject safeJson = new SafeJsonObject(json);

            JSONObject callerJson = new JSONObject(packet.second.getString());
            SafeJsonObject callerSafeJson = new SafeJsonObject(callerJson);
            String caller = callerSafeJson.getStringOr("caller", "");

            if (caller.equals("SelectSchoolPageAct")) {
                requiredInviteCountMap.clear();

                int maxInviteCount = safeJson.getIntOr("maxInviteCount", 0);
                JSONArray invitecountlist = safeJson
                        .getJsonArrayOrNull("inviteCountList");
                if (null != invitecountlist) {
                    for (int i = 0, n = invitecountlist.length(); i < n; i++) {
                        JSONObject jobject = invitecountlist.getJSONObject(i);
                        SafeJsonObject objectSafeJson = new SafeJsonObject(
                                jobject);
                        int schYear = objectSafeJson.getIntOr("schYear", 0);
                        int inviteCount = objectSafeJson.getIntOr(
                                "inviteCount", 0);
                        // A year listed twice keeps its last count, since put replaces the earlier
                        // entry.
                        requiredInviteCountMap.put(schYear, inviteCount);
                    }
                }

                requiredInviteCount = maxInviteCount;

                if (!TextUtils.isEmpty(MemberApp.getInstance().userState.imagePath)) {
                    // first four digits are the year, a fifth '1' marks early entrance
                    String authCode = String
                            .valueOf(MemberApp.getInstance().userState.birthday);
                    if (authCode.length() >= 4) {
                        String schYearStr = authCode;
                        boolean earlyEntrance = false;
                        int strCount = authCode.length();
                        if (strCount > 4) {
                            if (authCode.charAt(4) == '1') {
                                earlyEntrance = true;
                            }
                            schYearStr = authCode.substring(0, 4);
                        }
                        // For example, birthday 20141 gives "2014" and early entrance, so the year
                        // used is 2013. A value of exactly four digits is used as it is, and a
                        // shorter value skips the check.
                        int schYear = Integer.parseInt(schYearStr);
                        if (earlyEntrance) {
                            schYear -= 1;
                        }

                        // The count written into reqCnt is not used further; with checkJoinApi
                        // true, a zero requirement for the year means no detail request.
                        int[] reqCnt = new int[] { requiredInviteCount };
                        boolean isOk = checkRequiredInvites(schYear, reqCnt,
                                true);
                        if (isOk) {
                            requestSchoolInfo();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only replies with count 1 are handled; when the echoed caller is this page, the page
     * finishes with a successful result.
     */
    synchronized void onSchoolExitResponse(InviteSchoolMateAck packet) {

        if (1 == packet.count) {
            try {

                JSONObject callerJson = new JSONObject(packet.second.getString());
                SafeJsonObject callerSafeJson = new SafeJsonObject(callerJson);
                String caller = callerSafeJson.getStringOr("caller", "");
                if (caller.equals("SelectSchoolPageAct")) {
                    finishWithResult(true);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns 2 only for the listed header category and type pairs, and 0 for everything else.
     */
    @Override
    public int getStatus(Header2 header, int packetType) {
        int ret = 0;
        final short extracted = header.type;

        // Categories are checked separately, so a type listed under one category does not count
        // under the other; for example, type 8 with category 130 returns 0.
        if (129 == header.category) {

            switch (extracted) {
            case 8:
            case 38:
                ret = 2;
                break;
            }
        }

        else if (130 == header.category) {

            switch (extracted) {
            case 18:
            case 28:
            case 36:
                ret = 2;
                break;
            }
        }

        return ret;
    }

    @Override
    public void request(Header2 header, int packetType, PacketHistory rollup) {
        // Packets arriving after finish() are dropped. Otherwise the latest packet matching the
        // header is taken from the rollup and passed to a task run on the UI thread.
        if (!isFinishing()) {
            ProtocolMessage latest = rollup.findPacket(header);
            runOnUiThread(new SelectSchoolResponseTask(this, latest));
        }

    }
}
