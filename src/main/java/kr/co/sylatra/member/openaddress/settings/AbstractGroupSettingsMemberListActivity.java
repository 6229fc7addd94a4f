/*
 * Loads a group's members from the server and shows them in a searchable list, leaving subclasses
 * to supply the adapter, titles, right button and any extra replies. onCreate reads the group
 * extras, builds the views and sends one member request with this activity registered at the
 * packet dispatcher. onResponse takes a successful category-133 type-20 reply and posts its JSON
 * to the handler as what 0, which showMembers parses into the adapter. Other category-133 packet
 * types go to onOtherPacket, and handler messages with other codes go to the subclass
 * handleMessage, so subclasses must not use code 0.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.GroupUserListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.parser.OpenAddressResponseParser;
import kr.co.sylatra.member.openaddress.settings.adapter.AbstractGroupSettingsMemberListAdapter;
import kr.co.sylatra.member.talk.general.ResponseListener;

public abstract class AbstractGroupSettingsMemberListActivity extends Activity 
    implements ResponseListener
{   
    
    private Button rightButton;
    
    private final static String TAG = AbstractGroupSettingsMemberListActivity.class.getSimpleName();

    protected TextView infoTextView;
    /**
     * These defaults stay in place when the launching intent lacks the matching extra; memberCount
     * is later replaced by showMembers or by subclasses.
     */
    protected long groupId = 0l;
    protected String groupName = "";
    protected int groupKind = 0;
    protected String searchKeyword = "";
    protected int memberCount = 0;
    
    private ListView memberListView = null;
    private final int requestTimeout = 10 * 1000;

    View loadingBar;
    /**
     * Built once in initViews through createTimeoutTask; onDestroy removes any pending post of it
     * from loadingBar's queue.
     */
    Runnable timeoutTask;
    
    /**
     * Called by initViews to bind the list; the shown subclasses cache the instance, so any later
     * call returns the adapter that is on screen.
     */
    protected  abstract AbstractGroupSettingsMemberListAdapter createAdapter();
    private AbstractGroupSettingsMemberListAdapter memberAdapter = null;

    /**
     * Receives every handler message whose what is not 0, after the loading view has already been
     * hidden.
     */
    protected abstract void handleMessage(Message msg);

    protected abstract void setupRightButton(Button rightButton);
    protected abstract void setupTitles(TextView composeTitle, TextView titleTextView);

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: extras must be read before initViews formats groupName into the info
        // text, and initViews must create the adapter and timeout task before loadMembers shows
        // the loading view and a reply can reach showMembers.
        super.onCreate(savedInstanceState);

        
        // setContentView
        setContentView(R.layout.oa_settings_entrust_admin);
        
        // intent extra 읽기
        readIntentExtras();
        
        // initiate view components.
        initViews();
        
           // 멤버 요청하기
        loadMembers();
    }

    /**
     * Gets only category-133 packets whose type is not 20; anything it throws is caught and logged
     * by onResponse.
     */
    protected abstract void onOtherPacket(Header2 header, ProtocolMessage msg);

    @Override
    public void onDestroy() {
        // Removing the pending timeout keeps it from running after the activity is destroyed.
        loadingBar.removeCallbacks(timeoutTask);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the starting activity before finishing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    /**
     * 인텐트 extra 읽기
     */
    void readIntentExtras()
    {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Each key is read only when present, so missing extras leave id 0, an empty name and kind
        // 0.
        if (extras != null) {
            if (extras.containsKey("EXTRA_GROUP_NAME")) {
                groupName = extras.getString("EXTRA_GROUP_NAME");
            }
            if (extras.containsKey("EXTRA_GROUP_ID")) {
                groupId = extras.getLong("EXTRA_GROUP_ID");
            }
            if (extras.containsKey("EXTRA_GROUP_KIND")) {
                groupKind = extras.getInt("EXTRA_GROUP_KIND");
            }
        }
    }

    /**
     * This handler belongs to the thread that created the activity, so messages sent from
     * onResponse are handled there; what 0 carries the member-list JSON string.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            
            // Loading is hidden for every message, including codes handled by subclasses.
            hideLoading();
            switch (msg.what) {               
                case 0:
                    showMembers((String) msg.obj);
                    break;
                default:
                    AbstractGroupSettingsMemberListActivity.this.handleMessage(msg);
            }
        }
    };
    
    /**
     * 초기화 작업.
     */
    private void initViews()
    {
        // 로딩바.
        loadingBar = findViewById(R.id.loadingBar);
        
        // titles
        TextView composeTitle = (TextView) findViewById(R.id.compose_title);
        TextView subTitle = (TextView) findViewById(R.id.title_help_comment_textview);

        // right button
        rightButton = (Button) findViewById(R.id.right_btn);
        // The subclass hooks run only after the views exist, and they may relabel or hide the
        // right button.
        setupTitles(composeTitle,subTitle);
        setupRightButton(rightButton);
        

        infoTextView = (TextView) findViewById(R.id.nameTextView);
        // memberCount is still 0 here, so the header shows the group name with 0 until showMembers
        // updates it.
        String  infoText = getString(R.string.oc_group_member_list_info_title, groupName,memberCount);
        
        infoTextView.setText(infoText);
        
        
        // search text change listener
        EditText editText = (EditText) findViewById(R.id.edittext_member_search_input);
        editText.addTextChangedListener(new SearchTextWatcher(this));

        // 타임아웃 처리하기
        createTimeoutTask();

        // 멤버 리스트 뷰
        memberListView = (ListView) findViewById(R.id.member_listview);
        // 멤버 리스트뷰 어댑터
        memberAdapter = createAdapter();
        memberListView.setAdapter(memberAdapter);

        
    }

    /**
     * 멤버 읽기.
     */
    private void loadMembers()
    {
        // Uses groupId from the extras; with no extra this requests key 0.
        requestMembers(groupId);
    }

    /**
     * 멤버 요청
     * 
     * @param baseKey
     *            : 그룹 ID.
     */
    private synchronized void requestMembers(long baseKey)
    {
        // If the connection can't be refreshed, nothing is sent and no loading view is shown; the
        // toast is suppressed when MemberApp.silent is set.
        if (!NetworkServiceManager.getInstance().refreshConnection()) {
            if (!MemberApp.silent) {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
            
            return;
        }

        showLoading(true);
        ResponseListener listener = this;
        // The activity is registered with the dispatcher before sending so that the reply comes
        // back to onResponse.
        OpenAddressPacketDispatcher.getInstance().setHandler(listener);
        new OpenAddressRequester().requestGroupHistory(0l, baseKey, TAG);

    }

    /**
     * 멤버 리스트 읽은 결과 화면에 표시하기.
     * 
     * @param memberList
     *            : 그룹 멤버 리스트 (JSON String).
     */
    void showMembers(String memberList)
    {
        OpenAddressResponseParser parser = new OpenAddressResponseParser();
        ArrayList tmpList = parser.parseGroupUserListFromJson(memberList, TAG);
        // A null or empty parse leaves the current list and count unchanged.
        if (tmpList == null || tmpList.size() <= 0) {
            return;
        }

        // The header uses the adapter's return value: if setMembers returns 5, the text is
        // formatted with groupName and 5.
        memberCount = memberAdapter.setMembers(tmpList);
        String  infoText = getString(R.string.oc_group_member_list_info_title, groupName, memberCount);        
        infoTextView.setText(infoText);
    }

    /**
     * 검색어로 검색.
     * 
     * @param query
     *            : 검색어.
     */
    void setSearchKeyword(String query)
    {
        // Null queries are ignored, and so is any query that arrives before initViews has created
        // the adapter; the filtering itself is done by the adapter.
        if (query == null || memberAdapter == null) {
            return;
        }

        searchKeyword = query;
        memberAdapter.searchMembers(searchKeyword);
        
    }

    /**
     * 타임아웃 처리 Runnable.
     */
    protected void createTimeoutTask()
    {
        timeoutTask = new MemberListReadFailedRunnable(this);
    }

    /**
     * 로딩 화면 표시.
     */
    protected void showLoading(boolean showWithTimer)
    {
        // runOnUiThread lets callers on any thread use this; on the main thread it runs at once.
        runOnUiThread(new MemberListShowRunnable(this, showWithTimer));
    }

    /**
     * 로딩 화면 숨기기.
     */
    protected void hideLoading()
    {
        runOnUiThread(new MemberListHideRunnable(this));
    }

    
    
    
    /*
     * 
     * Response listener
     * 
     * 
     */
    @Override
    public void onResponse(Header2 header, ProtocolMessage msg) {
        // Replies that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        // Loading is hidden for any reply, even one of another category.
        hideLoading();

        try {
            // Only headers with category 133 are handled. Anything else is silently ignored.
            if (header.category == 133) {
                switch (header.type) {
                    case 20:
                        GroupUserListAck groupUserListAck = (GroupUserListAck)msg;
                        if (groupUserListAck == null) {
                            Log.e(TAG, "groupUserListAck == null");
                        } else {

                            // A count of exactly 1 means success; any other value is logged and
                            // nothing is shown.
                            if (groupUserListAck.count != 1) {
                                Log.e(TAG, "fail opCode : " + groupUserListAck.count);
                                return;
                            }

                            String info = groupUserListAck.first.getString();

                                // The JSON text is passed to the handler so that showMembers runs
                                // on the handler's thread.
                                Message handlerData = handler.obtainMessage();
                                handlerData.what = 0;
                                handlerData.obj = info;

                                handler.sendMessage(handlerData);

                        }
                        break;
                        // Other category-133 types go to the subclass.
                        default:
                            onOtherPacket(header,msg);
                        
                }
            }

        } catch (Exception e) {
            // Any exception, such as a failed cast when the message class doesn't match the type,
            // is only logged.
            Log.e(TAG, TAG + " : notifyPacketReceive");
        }

    }
}
