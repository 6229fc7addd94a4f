/*
 * Implements the screen where a user finds and joins an open-address group, or a company group
 * when the intent action is "ACTION_START_ADD_COMPANY". Each network request first registers the
 * activity with OpenAddressPacketDispatcher and then sends through OpenAddressRequester. Replies
 * reach onResponse, which hides the loading bar and forwards the JSON payload to the UI-thread
 * handler as a numbered message. The handle* methods parse that payload into the shared
 * GroupListAdapter and switch the hint balloon. Joining checks the local group database first,
 * then opens a password dialog, a company activity, or sends a throttled join request; a completed
 * join marks the friend list dirty and closes the screen.
 */
package kr.co.sylatra.member.openaddress.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.InviteGroupListAck;
import kr.co.valtalia.common.protocol.message.JoinGroupAck;
import kr.co.valtalia.common.protocol.message.RecommendGroupListAck;
import kr.co.valtalia.common.protocol.message.SearchGroupAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity;
import kr.co.sylatra.member.openaddress.company.OpenAddressNewCompanyActivity;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.dialog.GroupRequestAuthDialog;
import kr.co.sylatra.member.openaddress.dialog.GroupRequestAuthListener;
import kr.co.sylatra.member.openaddress.dialog.GroupStateSelectDialog;
import kr.co.sylatra.member.openaddress.dialog.GroupStateSelectListener;
import kr.co.sylatra.member.openaddress.group.adapter.GroupActionListener;
import kr.co.sylatra.member.openaddress.group.adapter.GroupListAdapter;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Place;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the state-select and auth dialogs, the list adapter's row actions,
 * and dispatcher replies, so every callback runs against this activity's fields.
 */
public class OpenAddressAddGroupActivity extends Activity implements
        GroupStateSelectListener, GroupRequestAuthListener, GroupActionListener,
        ResponseListener {

    /**
     * Also passed as the tag argument of every OpenAddressRequester call made here.
     */
    private final static String TAG = OpenAddressAddGroupActivity.class.getSimpleName();
    //Views
    private EditText searchInput;
    private LinearLayout searchButton;
    private LinearLayout newGroupButton;
    private LinearLayout balloonLayout;
    private TextView balloonText1;
    private TextView balloonText2;
    private View noResultLine;
    //vairables
    private Editable searchKeyword;
    // 새로운 그룹 추가(만들기, 회사, 직장) 실행 모드.
    boolean companyMode = false;
    // 추천 그룹 ID.
    long recommendGroupId = 0;
    /**
     * Created in initGroupListView; the adapter is the single store that the invited, recommended
     * and search handlers each write before calling rebuildVisibleItems.
     */
    ListView groupListView = null;
    GroupListAdapter groupListAdapter = null;

    private final int joinIntervalMillis = 10000;
    /**
     * Holds a SystemClock.elapsedRealtime() value; requestJoinGroup compares against it to drop
     * repeat requests.
     */
    private long lastJoinRequestTime = 0; //입장신청요청시각 체크
    //common
    View loadingBar;
    /**
     * Built in loadInitialData and cancelled on loadingBar in onDestroy, so both must exist before
     * the activity is destroyed.
     */
    Runnable timeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById below depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_add_group);

        try {
            //패킷 수신 리스너 등록
            OpenAddressPacketDispatcher.getInstance().registerListener();
        } catch (Exception e) {
            Log.e(TAG, "OpenAddressAddGroupActivity");
        }

        // readIntent runs first because initViews reads companyMode for the titles and passes it
        // to the GroupListAdapter constructor; reversing the order would always build the
        // group-mode screen.
        readIntent();
        initViews();
        loadInitialData();
    }

    //google analytics
    @Override
    public void onStart() {
        super.onStart();
        try {
            EasyTracker.getInstance().activityStart(this);
        }
        catch (Exception e) {
            Log.e(TAG, "onStart()");
        }
    }

    //google analytics
    @Override
    protected void onStop() {
        super.onStop();
        try {
            EasyTracker.getInstance().activityStop(this);
        }
        catch (Exception e) {
            Log.e(TAG, "onStop()");
        }
    }

    //그룹추가 시작 모드 확인.
    private void readIntent() {
        // Any other action, including a null one, selects group mode.
        if ("ACTION_START_ADD_COMPANY".equals(getIntent().getAction())) {
            companyMode = true;
        } else {
            companyMode = false;
        }

        // getExtras() is null when the intent has no extras; recommendGroupId then keeps its
        // default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_RECOMMEND_GROUP_ID")) {
                recommendGroupId = bundle.getLong("EXTRA_RECOMMEND_GROUP_ID");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timeout post so it cannot fire on a destroyed activity; loadingBar is
        // assigned in initViews, which onCreate always runs.
        loadingBar.removeCallbacks(timeoutRunnable);

        super.onDestroy();
    }

    // 화면 구성
    private void initViews() {
        setupTitleAndSearchViews();
        initGroupListView();
        // Assigned after the list setup; the loading runnables and onDestroy depend on this view.
        loadingBar = findViewById(R.id.loadingBar);
    }

    /**
     * 타이틀과 검색 관련뷰 초기화.
     */
    private void setupTitleAndSearchViews() {
        final TextView mTitle               = (TextView) findViewById(R.id.compose_title);
        final TextView mTitleGroupComment   = (TextView) findViewById(R.id.title_help_comment_textview); //그룹생성에서만 활용한다.
        final TextView mNewButtonText       = (TextView) findViewById(R.id.new_btn_text_id);

        final LinearLayout mGroupLayout     = (LinearLayout) findViewById(R.id.gorup_title_comment_layout);
        final LinearLayout mCompanyLayout   = (LinearLayout) findViewById(R.id.company_title_comment_layout);

        // Company mode leaves mTitleGroupComment untouched, because only the group layout shows
        // that text.
        if (companyMode) {
            mTitle.setText(R.string.oc_add_company_title);
            mNewButtonText.setText(R.string.oc_plz_add_company);

            mGroupLayout.setVisibility(View.GONE);
            mCompanyLayout.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(R.string.oc_add_group_title);
            mNewButtonText.setText(R.string.oc_start_all_group);
            mTitleGroupComment.setText(R.string.oc_do_start_group);

            mGroupLayout.setVisibility(View.VISIBLE);
            mCompanyLayout.setVisibility(View.GONE);
        }

        noResultLine    = findViewById(R.id.no_reulst_line);

        // 검색어 입력창
        searchInput     = (EditText) findViewById(R.id.edittext_group_search_input);
        searchInput.setOnEditorActionListener(new AddGroupEditorActionListener(this));

        // 검색 버튼
        searchButton = (LinearLayout) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new AddGroupClickListener(this));

        // 그룹 생성 버튼
        newGroupButton = (LinearLayout) findViewById(R.id.new_group_btn);
        newGroupButton.setOnClickListener(new CompanyClickListener(this));

        // 말풍선
        balloonLayout   = (LinearLayout) findViewById(R.id.balloon_layout);
        balloonText1    = (TextView) findViewById(R.id.balloon_text1);
        balloonText2    = (TextView) findViewById(R.id.balloon_text2);

        // Group-mode text for the second balloon line; showEmptySearchResult replaces it with the
        // company hint when in company mode.
        balloonText2.setText(R.string.oc_add_group_hint2);
        showHintBalloon();
    }

    // 그룹 리스트 뷰 초기화
    private void initGroupListView() {
        groupListView = (ListView) findViewById(R.id.group_listview);

        // The adapter receives the mode so it can render rows for company or group joining.
        groupListAdapter = new GroupListAdapter(this, companyMode);
        groupListView.setAdapter(groupListAdapter);
    }

    // 초기 데이터 로딩.
    private void loadInitialData() {
        // The runnable is created before the first request, so it exists by the time any loading
        // state is shown.
        createTimeoutRunnable();

        if (NetworkServiceManager.getInstance().isConnected()) {
            requestRecommendGroups();
        } else {
            // Unlike the other request paths, this offline toast ignores MemberApp.silent.
            Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
        }
    }

    //그룹리스트 요청
    void requestGroupListByType(int groupType) {
        if (NetworkServiceManager.getInstance().isConnected()) {
            // The loading bar is cleared again in onResponse, which calls hideLoading on every
            // reply.
            setLoading(true);

            // The handler is re-registered before each send, so replies reach this activity's
            // onResponse.
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            // The second argument is passed as 0 here, as it is in requestRecommendGroups.
            new OpenAddressRequester().requestGroupLinesKind(
                    groupType,
                    0,
                    TAG);
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //추천그룹요청
    // The invited list comes first (133/37); AddGroupHandler then asks for the recommended groups.
    private void requestRecommendGroups() {
        if (NetworkServiceManager.getInstance().isConnected()) {
            // Shows loading before sending; if no reply ever arrives, only onResponse or the
            // timeout runnable clears it.
            setLoading(true);

            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestRecentLines(0L, TAG);
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //그룹리스트 검색요청
    private void requestSearchGroupList(String keyString, int grouptype) {
        // Called only from performSearch after searchKeyword has been set, so handleSearchResult
        // can read it.
        Log.d(TAG, "requestSearchGroupList keyword:" + keyString + ", groupKind:" + grouptype);

        if (NetworkServiceManager.getInstance().isConnected()) {
            setLoading(true);

            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestSearchGroup(keyString, grouptype, TAG);
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //그룹입장요청, 6초 안에는 재요청을 보내지 않는다.
    private void requestJoinGroup(long groupId, int joinType, String grouppassword) {
        Log.d(TAG, "requestJoinGroup groupId:" + groupId + ", joinType:" + joinType);
        // Requests under 6000 ms apart are dropped silently. For example, a request at 100000 ms
        // is followed by a tap at 104000 ms, a difference of 4000, which returns; a tap at 106500
        // ms, a difference of 6500, goes through.
        if (SystemClock.elapsedRealtime() - lastJoinRequestTime < 6000L){
            return;
        } else {
            // The time is stored before the connectivity check, so an offline attempt also blocks
            // retries for the next 6 s.
            lastJoinRequestTime = SystemClock.elapsedRealtime();
        }

        // No loading indicator is shown for joins; the result arrives as a category 10 reply.
        if (NetworkServiceManager.getInstance().isConnected()) {
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestGroupInviteMessage(groupId, 0, joinType, grouppassword, TAG);
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //초대받은 그룹 리스트 설정
    void handleInvitedGroupList(String result) {
        Log.e(TAG, "invitedGroupList jsonData:" + result);
        GroupJsonParser groupJsonParser = new GroupJsonParser();

        // Returns a list of Place entries, or null, which is treated the same as an empty list.
        ArrayList<Place> jsonItemArrayList = groupJsonParser.parseInviteList(result);
        // An empty or missing list shows the hint balloon and leaves the adapter's invited items
        // as they were.
        if (jsonItemArrayList != null && jsonItemArrayList.size() > 0) {
            //company or group 으로 mode파악 리스트설정
            if (companyMode) {
                // Company mode keeps only invitations whose status is 3.
                ArrayList<Place> places = new ArrayList<Place>();
                for (Place place : jsonItemArrayList) {
                    // For example, invites with statuses {1, 3, 3} yield two rows. If none match,
                    // setInvitedItems is skipped and the adapter keeps its earlier invited items.
                    if (place.getStatus()== 3) {
                        places.add(place);
                    }
                }
                if (places.size() > 0 ) {
                    groupListAdapter.setInvitedItems(places, true);
                }

            } else {
                // Group mode shows every invitation unfiltered.
                groupListAdapter.setInvitedItems(jsonItemArrayList, true);
            }

            // The balloon is hidden whenever the parsed list is non-empty, even when company
            // filtering removed every entry.
            hideBalloon();
        } else {
            showHintBalloon();
        }
        // Runs on every path so the list reflects whatever section data the adapter now holds.
        groupListAdapter.rebuildVisibleItems();
    }

    //추천그룹 리스트 설정
    void handleRecommendGroupList(String result) {
        Log.e(TAG, "recommendGroupList jsonData:" + result);
        GroupJsonParser groupJsonParser = new GroupJsonParser();

        // Recommended groups arrive as Query objects, sorted in place before filtering.
        ArrayList<Query> jsonItemArrayList = groupJsonParser.parseGroupList(result);
        if (jsonItemArrayList != null && jsonItemArrayList.size() > 0) {
            Collections.sort(jsonItemArrayList, new TimeDescComparator(this));
            for(Query query : jsonItemArrayList) {
                Log.w(TAG, "recommendGroupList getGrpRecommendType:" + query.getMode());
            }

            //kind1 여부.
            boolean hasKindOne = OpenDbAgent.getKindOneGroup(MemberApp.getInstance().getMidKey()) != null;
            // Company mode shows recommendations only when the user has no kind-one group, and
            // then only entries whose getPage() is 3. With a kind-one group the adapter receives
            // an empty list, which clears the section.
            if (companyMode){
                ArrayList<Query> recommendGroupArrayList = new ArrayList<Query>();

                for(Query query : jsonItemArrayList) {
                    if (!hasKindOne) {
                        if (query.getPage() == 3){
                            recommendGroupArrayList.add(query);
                        }
                    }
                }
                groupListAdapter.setRecommendedItems(recommendGroupArrayList);
            } else {
                // In group mode, entries with getPage() of 3 are removed only when the user
                // already has a kind-one group.
                ArrayList<Query> recommendGroupArrayList = new ArrayList<Query>();

                for(Query query : jsonItemArrayList){
                    if (hasKindOne) {
                        if (query.getPage() != 3){      //회사그룹은 노출하지 않는다.
                            recommendGroupArrayList.add(query);
                        }
                    }else{
                        // Without a kind-one group, every recommendation is kept, including page 3
                        // entries.
                        recommendGroupArrayList.add(query);
                    }
                }
                groupListAdapter.setRecommendedItems(recommendGroupArrayList);
            }
            // As with invitations, the balloon hides whenever the server list is non-empty, even
            // if filtering left nothing to show.
            hideBalloon();
        }
        // An empty or null parse changes nothing in the adapter and leaves the balloon state alone
        // before the rebuild.
        groupListAdapter.rebuildVisibleItems();
    }

    //그룹검색결과 리스트 설정
    final void handleSearchResult(String result) {
        Log.e(TAG, "searchResult jsonData:" + result);
        GroupJsonParser groupJsonParser = new GroupJsonParser();

        // Uses the same Query parser as the recommendation list.
        ArrayList<Query> jsonItemArrayList = groupJsonParser.parseGroupList(result);
        if (jsonItemArrayList != null && jsonItemArrayList.size() > 0) {
            // searchKeyword is the EditText's live Editable, so toString() returns the input text
            // at the moment the reply arrives.
            groupListAdapter.setSearchResults(jsonItemArrayList, searchKeyword.toString());
            hideBalloon();
        } else {
            // Old results are cleared so a failed search does not leave stale rows, and the
            // empty-result balloon is shown.
            groupListAdapter.clearSearchResults();
            showEmptySearchResult();
        }
        groupListAdapter.rebuildVisibleItems();
    }

    //그룹입장 완료
    final void handleJoinGroupComplete(String result) {
        Log.e(TAG, "completeJoinGroupByJSonData jsonData:" + result);
        // Default values used when a key is absent or the JSON is malformed; the toast and
        // setLineId then receive an empty name and group id 0.
        long grpId = 0;
        String grpName = "";
        // Parse errors are logged and swallowed; the method still continues to the toast and
        // finish().
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("grpId")) {
                grpId = jsonObj.getLong("grpId");
            }
            if (jsonObj.has("grpAuthType")) {
                jsonObj.getInt("grpAuthType");
            }
            if (jsonObj.has("grpName")) {
                grpName = jsonObj.getString("grpName");
            }
            if (jsonObj.has("inviteType")) {
                jsonObj.getInt("inviteType");
            }
        } catch (JSONException e) {
            Log.e(TAG, "joinGroupCompleteByJSonData()");
        }

        // Inserts the group name into the localized message.
        TalkUtils.showShortToast(getResources().getString(R.string.oc_join_group, grpName));

        // set dirty
        MemberApp.getInstance().userState.setLineId(grpId);
        // Flags the friend fragment for a pending refresh before this screen closes.
        OpenAddressFriendFragment.setPendingAction(1);

        // Ends the activity right after the join, so no later reply is handled here.
        finish();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// 화면 설정
    /////////////////////////////////////////////////////////////////////////////////////////////////

    //힌트설정
    void showHintBalloon() {
        // Only the first line is set; the second line keeps whatever text was last applied.
        balloonText1.setText(R.string.oc_add_group_hint1);
        balloonLayout.setVisibility(View.VISIBLE);
    }

    //검색결과 결과
    void showEmptySearchResult() {
        // Reuses the hint balloon for an empty search, with mode-specific second-line text.
        balloonText1.setText(R.string.oc_search_result_group_hint);
        if (companyMode) {
            balloonText2.setText(R.string.oc_add_company_hint2);
        } else {
            balloonText2.setText(R.string.oc_add_group_hint2);
        }

        // Makes the balloon visible and also shows the no-result separator line.
        balloonLayout.setVisibility(View.VISIBLE);
        setNoResultVisible(true);
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden separator takes no layout space.
     */
    void setNoResultVisible(boolean isVisible) {
        if (isVisible) {
            noResultLine.setVisibility(View.VISIBLE);
        } else {
            noResultLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the balloon and the no-result line; every handler that has rows to show calls
     * this.
     */
    void hideBalloon() {
        balloonLayout.setVisibility(View.GONE);
        setNoResultVisible(false);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// Method Define
    /////////////////////////////////////////////////////////////////////////////////////////////////

    //검색을 수행한다.
    final void performSearch() {

        // The keyboard is hidden before the connectivity and length checks, so it closes even when
        // the search is refused.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        // searchKeyword is assigned only when connected, so it keeps the earlier Editable
        // reference while offline.
        if (NetworkServiceManager.getInstance().isConnected()) {
            searchKeyword = searchInput.getText();
            Log.d(TAG, "search keyword :" + searchKeyword);
            // Terms of fewer than two characters open a notice dialog instead of searching: "a"
            // opens the dialog, while "ab" is sent.
            if (searchKeyword.length() < 2) {
                String title    = getResources().getString(R.string.notice);
                String message  = getResources().getString(R.string.oc_plz_input_minimum2);

                GeneralNoticeDialog dialog = new GeneralNoticeDialog(this, title, message);

                // A fully transparent background, so only the dialog's own layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
            } else {
                // Company mode searches with group kind 1; group mode passes -1.
                if (companyMode) {
                    requestSearchGroupList(searchKeyword.toString(), 1);
                } else {
                    requestSearchGroupList(searchKeyword.toString(), -1);
                }
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //그룹만들기 Dialog 실행..
    final void showAddGroupDialog() {
        //그룹만들기 다이얼로그 실행
        GroupStateSelectDialog groupStateSelectDialog = new GroupStateSelectDialog(this);
        groupStateSelectDialog.show();
    }

    /**
     * 회사그룹에 대한 입장처리를 진행한다.
     */
    private void handleCompanyJoin(boolean isSelf, long groupId, String groupName, String groupPwd, int gruopType) {
        // If the user owns the company group they already belong to, joining is refused with a
        // warning toast.
        if (isSelf) {
            Toast.makeText(this, R.string.oc_group_join_company_warning_admin, Toast.LENGTH_SHORT).show();
        } else {
            // Types 2 and 0 open new-company creation with no extras; every other type opens the
            // change-company screen.
            if (gruopType == 2 || gruopType == 0) {

                Intent intent = new Intent(this, OpenAddressNewCompanyActivity.class);
                startActivityForResult(intent, 1);
            } else {

                Intent intent = new Intent(this, OpenAddressChangeCompanyActivity.class);
                intent.putExtra("EXTRA_GROUP_ID", groupId);
                intent.putExtra("EXTRA_COMPANY_NAME", groupName);
                // The group password is sent under the extra key EXTRA_COMPANY_EMAIL.
                intent.putExtra("EXTRA_COMPANY_EMAIL", groupPwd);
                startActivityForResult(intent, 1);
            }
        }
    }

    private void createTimeoutRunnable() {
        // Wraps the activity so the runnable can act on it.
        timeoutRunnable = new AddGroupLoadFailedRunnable(this);
    }

    //로딩 설정
    private void setLoading(boolean isLoading) {
        // Posts to the UI thread, so this can be called from the dispatcher callback on any
        // thread.
        runOnUiThread(new AddGroupShowLoadingRunnable(this, isLoading));
    }

    //로딩 해제
    private void hideLoading() {
        // Like setLoading, this is posted to the UI thread because onResponse calls it.
        runOnUiThread(new AddGroupHideLoadingRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from onOk and code 1 from handleCompanyJoin; both close this screen
        // on RESULT_OK.
        switch (requestCode) {
        case 0:
        case 1:
            switch (resultCode) {
            // Any other result code, such as a cancel, leaves this screen open.
            case Activity.RESULT_OK:
                try {
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, "onActivityResult()");
                }
                break;
            }
            break;
        }
    }

    //group 생성 확정시...
    @Override
    public void onOk(int groupType) {
        // 0:그룹, 1:회사그룹, 2:회사
        Log.d(TAG, "groupState :" + groupType);
        Intent intent;
        // The dialog's groupType maps 2 to company creation, 1 to a group with join type 1, and
        // any other value to a group with join type 2.
        if (groupType == 2) {
            intent = new Intent(this, OpenAddressNewCompanyActivity.class);
        } else {
            intent = new Intent(this, OpenAddressNewGroupActivity.class);
            if (groupType == 1) {
                intent.putExtra("EXTRA_GROUP_JOIN_TYPE", 1);
            } else {
                intent.putExtra("EXTRA_GROUP_JOIN_TYPE", 2);
            }
        }
        // Uses request code 0, so onActivityResult closes this screen once creation succeeds.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onCancel() {
        //nothing to do
    }

    @Override
    public void onStateSelectCancel() {
        //nothing to do
    }

    //RequestAuth
    @Override
    public void onRequestAuth(long groupId, int joinType, String groupPassword) {
        // Goes through the same 6-second throttle as a direct join.
        requestJoinGroup(groupId, joinType, groupPassword);
    }

    /**
     * 그룹에 입장을 한다.
     *
     * @param groupId
     */
    @Override
    public void onGroupJoin(long groupId, int groupAuthType, String groupName, String groupPwd, int gruopType) {
        // Set when a company-type join meets an existing company membership; item then points at
        // that membership.
        boolean hasJoinCompany = false;//이미 회사그룹에 가입되었는가 여부.
        OpenAddressItem item    = null; //현재가입된 회사그룹데이터


        // Local groups are scanned so a duplicate join or a second company group is caught before
        // any request is sent.
        Vector<OpenAddressItem> vector = OpenDbAgent.getAllGroups();
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                item = vector.elementAt(i);

                // Only entries whose membership state is 1 are compared; all others are skipped.
                if (item.getMembershipState() != 1) {
                    continue;
                }

                // Joining a group already held is rejected with a toast, and nothing else happens.
                if (item.getGroupKey() == groupId) {
                    Toast.makeText(this, R.string.oc_group_join_already_same_group, Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    //입장을 시도하려는 그룹이 회사그룹이면서 이미 한개 이상의 회사그룹이 설정되어 있다.
                    if (groupAuthType == 3 && item.getJoinType() == 3) {
                        // The break keeps item on the matching company entry, which the owner
                        // check below reads. Without the break, item would end on the last element
                        // of the vector.
                        hasJoinCompany = true;
                        break;
                    }
                }
            }
        }

        // item is non-null here, because hasJoinCompany is only set together with a loop element.
        if (hasJoinCompany) {
            // The owner check decides between the admin warning and the normal company flow.
            if (item.getOwnerId() == MemberApp.getInstance().getMidKey()) {
                handleCompanyJoin(true, groupId, groupName, groupPwd, gruopType);
            } else {
                handleCompanyJoin(false, groupId, groupName, groupPwd, gruopType);
            }
        } else {
            // With no conflicting company membership, auth type 3 opens company handling, type 1
            // joins at once with an empty password, and type 2 asks for a password. Any other
            // value does nothing.
            if (groupAuthType == 3) {
                handleCompanyJoin(false, groupId, groupName, groupPwd, gruopType);
            } else if (groupAuthType == 1) {
                // Passes groupAuthType as the join type, and is subject to the join throttle.
                requestJoinGroup(groupId, groupAuthType, "");
            } else if (groupAuthType == 2) {
                // After the user enters a password, the dialog reports through onRequestAuth,
                // which sends the join.
                GroupRequestAuthDialog groupRequestAuthDialog = new GroupRequestAuthDialog(this, groupId, groupAuthType, groupName);
                groupRequestAuthDialog.show();
            }
        }
    }

    @Override
    public void onGroupDelete(long groupId, String groupName) {
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// Implements ResponseListener
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // 응답 데이터를 UI 스레드에서 처리한다.
    // Replies go to AddGroupHandler on the UI thread: the invited list (0) is followed by the
    // group list of this screen's kind (1), which then selects the recommended group.
    Handler handler = new AddGroupHandler(this);

    /**
     * Dispatcher 리스너들로부터 값이 전달 된다.
     * @param header
     * @param pm
     */
    @Override
    public void onResponse(Header2 header, ProtocolMessage pm) {

        // A closing activity ignores late replies, so no UI is touched after finish().
        if (isFinishing()) {
            return;
        }

        // Runs for every reply, including other categories and failed ones.
        hideLoading(); //응답을 받았을때에는 무조건 로딩바를 감추어준다.

        try {
            // Only headers with category 133 are handled. Each accepted type becomes a message code:
            // 40 -> 1 (recommended), 38 -> 0 (invited), 14 -> 2 (search), 10 -> 3 (join done). A
            // count other than 1 is only logged, so no list change reaches the UI. A wrong cast or
            // any other exception is logged and the packet is dropped.
            if (header.category == 133) {
                switch (header.type) {
                case 40:

                    // A null pm cast stays null and is caught by the check below; a pm of another
                    // type throws ClassCastException and is logged by the outer catch.
                    RecommendGroupListAck addOpenGroupAck = (RecommendGroupListAck)pm;

                    if (addOpenGroupAck == null) {
                        Log.e(TAG, "joinGroupAck == null");
                    } else {
                        if (addOpenGroupAck.count != 1) {
                            Log.e(TAG, "fail opCode : " + addOpenGroupAck.count);
                        } else {
                            // first holds the JSON text; it is passed as msg.obj, and the UI
                            // thread parses it in the matching handle* method.
                            String data = addOpenGroupAck.first.getString();
                            Message msg = handler.obtainMessage ();
                            msg.what = 1;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                case 38: {

                    InviteGroupListAck inviteGroupListAck = (InviteGroupListAck)pm;

                    if (inviteGroupListAck == null) {
                        Log.e(TAG, "inviteGroupListAck == null");
                    } else {
                        if (inviteGroupListAck.count != 1) {
                            Log.e(TAG, "fail opCode : " + inviteGroupListAck.count);
                        } else {
                            String data = inviteGroupListAck.first.getString();
                            Message msg = handler.obtainMessage ();
                            msg.what = 0;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                }
                case 14:

                    SearchGroupAck joinGroupAck = (SearchGroupAck)pm;

                    if (joinGroupAck == null) {
                        Log.e(TAG, "joinGroupAck == null");
                    } else {
                        if (joinGroupAck.count != 1) {
                            Log.e(TAG, "fail opCode : " + joinGroupAck.count);
                        } else {
                            String data = joinGroupAck.first.getString();
                            Message msg = handler.obtainMessage ();
                            msg.what = 2;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                case 10: {

                    JoinGroupAck joinGroupNotification = (JoinGroupAck)pm;

                    if (joinGroupNotification == null) {
                        Log.e(TAG, "joinGroupAck == null");
                    } else {
                        if (joinGroupNotification.count != 1) {
                            Log.e(TAG, "fail opCode : " + joinGroupNotification.count);
                        } else {
                            String data = joinGroupNotification.first.getString();
                            Message msg = handler.obtainMessage ();
                            msg.what = 3;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, TAG + " : notifyPacketReceive");
        }
    }
}
