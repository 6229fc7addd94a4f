/*
 * Shows the user's group chat rooms and the open channel rooms under two tabs, keeps both lists up
 * to date from socket replies, and asks for them again on resume, on a tab switch and when the
 * same tab is picked again. The room entries live in RoomAgent's shared list; this activity
 * replaces, removes and sorts them there and then posts an adapter refresh through runOnUiThread.
 * Requests go out through RoomRequest after this activity is set as ImPacketDispatcher's third
 * listener, and replies arrive in onResponse, which branches on header category and type. Whether
 * mineBg or channelBg is visible stands for the selected tab and decides what is requested and
 * what is refreshed.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.ConnectionListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.ByteRecord;
import kr.co.valtalia.common.protocol.message2.IndexedDescriptorReply;
import kr.co.valtalia.common.protocol.message2.IndexedRecord;
import kr.co.valtalia.common.protocol.message2.IndexedRecordB;
import kr.co.valtalia.common.protocol.message2.IndexedReply;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.JsonRecordReply;
import kr.co.valtalia.common.protocol.message2.LongIndexedReply;
import kr.co.valtalia.common.protocol.message2.RecordWithStatus;
import kr.co.valtalia.common.protocol.message2.RoomIdPacket;
import kr.co.valtalia.common.protocol.message2.RoomIdReply;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet3.RefPair;
import kr.co.valtalia.common.protocol.packet3.RefTriple;
import kr.co.valtalia.common.protocol.packet3.TimedStatus;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.common.wordfilter.WordFilter;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.adapter.RoomChannelAdapter;
import kr.co.sylatra.member.talk.adapter.RoomMineAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles the tab clicks, the server connection callbacks, the callbacks from the
 * implemented listener interfaces (onSelected, onDeleted, getCurrentPath) and the socket replies;
 * registerTabListener also hands it to the main tab activity.
 */
public class RoomGroupActivity extends Activity implements View.OnClickListener, ConnectionListener, FileActionListener, ResponseListener {
    
    // 그룹채팅방 리스트
    ListView mineList = null;
    /**
     * Visible while the right tab is selected; onResponse and onDeleted check its visibility to
     * decide which list to refresh or request.
     */
    private LinearLayout mineBg = null;
    
    // 채널채팅방 리스트
    ListView channelList = null;
    /**
     * Visible while the left tab is selected; onResume requests channel rooms only while it is
     * visible.
     */
    private LinearLayout channelBg = null;
    
    // 그룹채팅방 리스트 정보
    RoomMineAdapter mineAdapter = null;
    // 채널채팅방 리스트 정보
    RoomChannelAdapter channelAdapter = null;
    
    /**
     * The selected tab is disabled and shows the on background, so clicking it again does nothing
     * until the other tab is picked.
     */
    private RelativeLayout leftTab = null;

    RelativeLayout rightTab = null;

    /**
     * Null when no dialog is pending; onCreate and onDeleted set it.
     */
    ProgressDialog2 progressDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.talk_room_main);

        TalkDbAgent.initHelper();
        ImPacketDispatcher.getInstance().registerListener();
        RoomAgent.getInstance().loadRoomList(this);
        // If initViews throws partway, the fields after the failing lookup stay null, and the
        // methods that use them end up in their own catch blocks.
        initViews();
        
        // Runs after initViews, so this instance is handed to the main tab activity only after its
        // views have been looked up.
        registerTabListener();
        
        // load wordfilter list
        WordFilter.getInstance().load(this);
        
        // The dialog is shown last; the first reply that reaches onResponse dismisses it.
        progressDialog = new ProgressDialog2(this);
        progressDialog.dismissAfter(1000L);
        progressDialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // All steps share one try block, so an exception in any step skips the rest, including the
        // channel request.
        try {
            MemberApp.getInstance().setActivity(this);
            NetworkServiceManager.getInstance().addServerListener((ConnectionListener) this);
            // Shows what RoomAgent already holds before the server answers.
            refreshRoomList();
            ImPacketDispatcher.getInstance().setThirdListener(this);
            // The key read here is written in onResponse when a room list reply carries a positive
            // updatetime.
            long lastRoomModifyTime = PreferenceUtils.getLong(MemberApp.getInstance(), "room_list_request_time");
            RoomRequest roomRequest = new RoomRequest();
            roomRequest.requestRoomList(lastRoomModifyTime);
            
            // The isLoaded flag is used only once: when it is set, it is cleared and the refresh
            // selects view index 0; otherwise a plain adapter refresh is posted.
            if (RoomAgent.getInstance().isLoaded()) {
                RoomAgent.getInstance().setLoaded(false);
                notifyAdapterSelect(0);
            } else {
                notifyRoomAdapter();
            }
            // The room list above is requested on every resume; the channel list is requested only
            // while its tab is showing.
            if (channelBg.getVisibility() == View.VISIBLE) {
                new RoomRequest().requestRoomOnChannel();
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "onResume()");
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Runs on every focus change, whether focus is gained or lost.
            TalkHelper.refreshNewCount();
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "onWindowFocusChanged()");
        }
    }

    /**
     * 컴포넌트의 초기화 작업을 진행한다.
     */
    private void initViews() {
        try {
            // 설정 버튼
            ImageView rightButton = (ImageView)findViewById(R.id.imageview_talk_room_main_title_right_setting);
            rightButton.setOnClickListener(new ActivityLaunchClickListener(this));
            
            Button leftButton = (Button)findViewById(R.id.button_talk_room_main_title_left_channel);
            leftButton.setOnClickListener(new EmptyClickListener(this));
            
            // Both tabs send their clicks to onClick, which switches on the view id.
            leftTab = (RelativeLayout)findViewById(R.id.button_talk_room_main_tab_menu_left);
            leftTab.setOnClickListener(this);
            rightTab = (RelativeLayout)findViewById(R.id.button_talk_room_main_tab_menu_right);
            rightTab.setOnClickListener(this);
            
            mineList = (ListView)findViewById(R.id.listview_talk_room_main_mine);
            
            mineBg = (LinearLayout)findViewById(R.id.layout_talk_room_main_mine_bg);

            // The adapter is created only here; notifyRoomAdapter skips its refresh while this is
            // still null.
            mineAdapter = new RoomMineAdapter(this);
            
            mineList.setAdapter(mineAdapter);
            
            mineList.setFocusable(false);
            mineList.setFocusableInTouchMode(false);
            
            channelList = (ListView)findViewById(R.id.listview_talk_room_main_channel);
            channelBg = (LinearLayout)findViewById(R.id.layout_talk_room_main_channel_bg);
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "initView()");
        }
    }
    
    /**
     * 그룹챗팅방 어댑터 리스트와 리스트뷰를 갱신한다.
     */
    public void notifyRoomAdapter() {
        try {
            // Nothing is posted while mineAdapter is null, which is the case before initViews has
            // set it or if initViews failed earlier.
            if (mineAdapter != null) {
                // runOnUiThread runs the refresh at once when called on the UI thread and posts it
                // otherwise, so socket callbacks can call this as well.
                runOnUiThread(new NotifyAdapterRunnable(this));
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "notifyChanged4RoomAdpater()");
        }
    }
    
    public void notifyAdapterSelect(int viewIndex) {
        // Every call in this class passes 0 as viewIndex.
        runOnUiThread(new NotifyAdapterSelectRunnable(this, viewIndex));
    }
    
    /**
     * 그룹채팅방 리스트가 없으면 empty 페이지를 보여지도록 설정한다.
     */
    final void updateRoomEmptyPage() {
        try {
            // The empty page is looked up on each call. An adapter with one or more rows shows the
            // list and hides the empty page; a null adapter or zero rows does the reverse.
            LinearLayout emptyPage = (LinearLayout)findViewById(R.id.layout_talk_room_main_room_empty_bg);
            if (mineAdapter != null && mineAdapter.getCount() >= 1) {
                mineList.setVisibility(View.VISIBLE);
                emptyPage.setVisibility(View.GONE);
            } else {
                mineList.setVisibility(View.GONE);
                emptyPage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "setEmptyPage4Room()");
        }
    }
    
    /**
     * 방 정보 리스트를 화면에 보여준다.
     */
    public void refreshRoomList() {
        try {
            ArrayList<ChatRoom> roomEntries = RoomAgent.getInstance().getRoomEntries();
            // Null or empty entries do nothing, so the screen keeps its current rows.
            if (roomEntries != null && roomEntries.size() >= 1) {
                addRoomEntries(roomEntries);
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "refreshRoomOnList()");
        }
    }
    
    /**
     * 방 정보 리스트를 추가하다가 화면을 갱신한다.
     */
    private void addRoomEntries(ArrayList<ChatRoom> roomEntries) {
        try {
            // Each entry replaces its match in RoomAgent, and then there is one sort and one
            // refresh; for example, three entries give three replaces, one sort and one posted
            // refresh.
            for (ChatRoom roomEntry : roomEntries) {
                RoomAgent.getInstance().replaceRoomEntry(roomEntry);
            }
            RoomAgent.getInstance().sortRoomEntries();
            notifyRoomAdapter();
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "makeupAlRoomEntry()");
        } 
    }
    
    /**
     * 해당 방 정보를 채팅방 리스트에 추가하여 화면을 갱신한다.
     */
    void addRoomEntry(long roomNo) {
        try {
            // Reads the room from the local database; when it is not found, the list stays as it
            // is and no refresh is posted.
            ChatRoom roomEntry = TalkDbAgent.getRoom(roomNo);
            if (roomEntry != null) {
                RoomAgent.getInstance().replaceRoomEntry(roomEntry);
                RoomAgent.getInstance().sortRoomEntries();
                notifyRoomAdapter();
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "makeupAlRoomEntry()");
        } 
    }

    public void updateNewIcon(int updateTime) {
        runOnUiThread(new NewIconVisibilityRunnable(this, updateTime));
    }

    public void activateRequestButton() {
        runOnUiThread(new ActivateRequestButtonRunnable(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the shared room entries are cleared, and this
        // instance is removed from the dispatcher and server listener lists that onCreate and
        // onResume added it to.
        try {
            RoomAgent.getInstance().clearRoomEntries();
            ImPacketDispatcher.getInstance().unregisterListener(this);
            NetworkServiceManager.getInstance().removeServerListener((ConnectionListener) this);
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "onDestroy()");
        } 
        super.onDestroy();
    }
    
    @Override
    public void onClick(View view) {
        try {
            // The left tab shows the channel rooms and the right tab shows the user's rooms. Each
            // case swaps both tabs' enabled state and backgrounds, swaps the two lists, sets this
            // again as third listener and requests the list that is now shown.
            switch (view.getId()) {
                case R.id.button_talk_room_main_tab_menu_left : {
                    leftTab.setEnabled(false);
                    leftTab.setBackgroundResource(R.drawable.chat_tab_btn_on);

                    rightTab.setEnabled(true);
                    rightTab.setBackgroundResource(R.drawable.chat_tab_btn_off);
                    
                    mineBg.setVisibility(View.GONE);
                    channelBg.setVisibility(View.VISIBLE);
                    
                    // registerListener
                    ImPacketDispatcher.getInstance().setThirdListener(this);
                    new RoomRequest().requestRoomOnChannel();
                } break;
                case R.id.button_talk_room_main_tab_menu_right : {
                    leftTab.setEnabled(true);
                    leftTab.setBackgroundResource(R.drawable.chat_tab_btn_off);

                    rightTab.setEnabled(false);
                    rightTab.setBackgroundResource(R.drawable.chat_tab_btn_on);
                    
                    mineBg.setVisibility(View.VISIBLE);
                    channelBg.setVisibility(View.GONE);
                    
                    // registerListener
                    ImPacketDispatcher.getInstance().setThirdListener(this);

                    // Uses the same stored time key as onResume and onDeleted.
                    long lastRoomModifyTime = PreferenceUtils.getLong(MemberApp.getInstance(), "room_list_request_time");
                    new RoomRequest().requestRoomList(lastRoomModifyTime);
                } break;
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "onClick()");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onBackPressed(){
        // Back shows an exit confirmation instead of the default finish.
        TalkHelper.showExitConfirm(this);
    }

    // ********************************************************************************
    // 아래는 메뉴 콜백 메소드 입니다.
    // ********************************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // ********************************************************************************
    // 아래는 소켓 프로토콜 콜백 메소드 입니다.
    // ********************************************************************************
    @Override
    public void onConnected() {}

    @Override
    public void onDisconnected() {}
    
    /**
     * Every socket response comes through here. It is synchronized so two responses never change
     * the room lists at the same time. The outer branch is on header.category and the inner switch
     * on header.type. Any exception, including a failed cast, is logged and ends handling of that
     * response only.
     */
    @Override
    public synchronized void onResponse(Header2 header, ProtocolMessage protocolMessage) {
        // Replies that arrive after the activity has started finishing are dropped before they
        // touch views or the dialog.
        if (isFinishing()) return;

        // Any reply, handled below or not, ends the wait; nulling the field keeps a later reply
        // from dismissing the dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        try {
            // Category 4 carries the talk room replies; userId and roomNo are working variables
            // shared by its cases.
            if (header.category == 4) {
                long userId, roomNo;
                switch (header.type) {
                    // TALK_ROOM_LIST_ACK
                    case 2 : {
                        IndexedRecordB response = (IndexedRecordB)protocolMessage;
                        if (response != null && response.code == 1) {
                            String jsonString = response.firstDescriptor.getString(); 
                            ArrayList<ChatRoom> roomEntries = RoomAgent.getInstance().parseRoomListJson(jsonString);
                            if (roomEntries != null) {
                                // An empty parsed list only refreshes the adapter, and break
                                // leaves the switch before updatetime is read, so the stored time
                                // stays unchanged.
                                if (roomEntries.size() < 1) {
                                    notifyRoomAdapter();
                                    break;
                                }
                                // Entries are merged into RoomAgent before the time is stored; a
                                // JSON failure while reading updatetime is logged and does not
                                // undo the merge.
                                addRoomEntries(roomEntries);
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    long requestTime = json.getLong("updatetime");
                                    // Only a positive updatetime is stored; for example, 5000
                                    // replaces the stored value, while 0 keeps the previous value
                                    // for the next requestRoomList.
                                    if (requestTime > 0) {
                                        PreferenceUtils.setLong(MemberApp.getInstance(), "room_list_request_time", requestTime);
                                    }
                                } catch (Exception e) {
                                    Log.e("RoomGroupActivity", "TalkProtocolType.TALK_ROOM_LIST_ACK");
                                }
                            }
                        }
                    } break;
                    case 4 : {
                        IndexedTripleReply response = (IndexedTripleReply)protocolMessage;
                        if (response != null) {
                            // The notice runnable is posted whatever the status is; only status 1
                            // also refreshes the new counts and selects view 0 again.
                            runOnUiThread(new RoomDeletedNoticeRunnable(this, response));
                            if (response.status == 1) {
                                TalkHelper.refreshNewCount();
                                notifyAdapterSelect(0);
                            }
                        }
                    } break;
                    // TALK_ROOM_MEMBER_ACK
                    case 6 : {
                        IndexedDescriptorReply response = (IndexedDescriptorReply)protocolMessage;
                        if (response != null) {
                            if (response.status == 1) {
                                // The room number comes from the roomId field of the second
                                // descriptor's JSON; on a JSONException it falls back to 0 before
                                // the database lookup.
                                String jsonString = response.secondDescriptor.getString();
                                try {
                                    JSONObject json = new JSONObject(jsonString);
                                    roomNo = json.getLong("roomId");
                                } catch (JSONException e) {
                                    roomNo = 0;
                                    Log.e("RoomGroupActivity", "TalkProtocolType.TALK_ROOM_MEMBER_ACK : JSONException");
                                }                                      
                                ChatRoom roomEntry = TalkDbAgent.getRoom(roomNo);
                                // Only a room already in the local database is replaced; after
                                // that RoomAgent.refreshActivity is called instead of
                                // notifyRoomAdapter.
                                if (roomEntry != null) {
                                    RoomAgent.getInstance().replaceRoomEntry(roomEntry);
                                    RoomAgent.getInstance().refreshActivity();
                                }
                            }
                        }
                    } break;
                    case 10 : {
                        RecordWithStatus response = (RecordWithStatus)protocolMessage;
                        if (response != null && response.status == 1) {
                            // In this message firstLong is the room and secondLong is the user. A
                            // change made by the signed-in user (matched by getMidKey) is applied
                            // on the UI thread; a change by anyone else makes the room be
                            // requested again from the server.
                            userId = response.secondLong;
                            roomNo = response.firstLong;
                            if (userId == MemberApp.getInstance().getMidKey()) {
                                runOnUiThread(new RoomGroupRefreshRunnable(this, roomNo));
                            } else {
                                // 다른사람이 일으킨 이벤트이면 해당 방 내용을 갱신
                                ImPacketDispatcher.getInstance().setThirdListener(this);
                                new RoomRequest().requestRoomEntry(roomNo);
                            }
                        }
                    } break;
                    
                    // TALK_LEAVE_ROOM_ACK
                    case 12 : {
                        ByteRecord response = (ByteRecord)protocolMessage;
                        if (response != null && response.code == 1) {
                            // Here too firstLong is the room and secondLong is the user. When the
                            // signed-in user leaves, the room is removed locally and the list is
                            // refreshed; when another member leaves, the room is requested again.
                            roomNo = response.firstLong;
                            userId = response.secondLong;
                            try {
                                if (userId == MemberApp.getInstance().getMidKey()) {
                                    // remove room entry
                                    RoomAgent.getInstance().removeRoomEntry(roomNo);
                                    notifyRoomAdapter();
                                } else {
                                    // 다른사람이 일으킨 이벤트이면 해당 방 내용을 갱신
                                    ImPacketDispatcher.getInstance().setThirdListener(this);
                                    new RoomRequest().requestRoomEntry(roomNo);
                                }
                            } catch (Exception e) {
                                Log.e("RoomGroupActivity", "TalkProtocolType.TALK_LEAVE_ROOM_ACK");
                            }
                        }
                    } break;
                    
                    case 16 : {
                        RoomIdPacket response = (RoomIdPacket)protocolMessage;
                        // The packet's userId field is used as the room number, and values below 1
                        // are ignored. A room found locally is replaced and the counts are
                        // refreshed; otherwise this is set again as third listener and the room is
                        // requested from the server.
                        if (response != null && response.userId >= 1L) {
                            ChatRoom roomEntry = TalkDbAgent.getRoom(response.userId);
                            if (roomEntry != null) {
                                RoomAgent.getInstance().replaceRoomEntry(roomEntry);
                                RoomAgent.getInstance().refreshActivity();
                                TalkHelper.refreshNewCount();
                            } else {
                                // 방 정보가 없으면 서버에 요청
                                ImPacketDispatcher.getInstance().setThirdListener(this);
                                new RoomRequest().requestRoomEntry(response.userId);
                            }
                        }
                    } break;
                    
                    case 18 : {
                        RoomIdReply response = (RoomIdReply)protocolMessage;
                        // Works like the case above, with value as the room number, but a room
                        // missing from the local database is not requested.
                        if (response != null && response.value >= 1L) {
                            ChatRoom roomEntry = TalkDbAgent.getRoom(response.value);
                            if (roomEntry != null) {
                                RoomAgent.getInstance().replaceRoomEntry(roomEntry);
                                RoomAgent.getInstance().refreshActivity();
                                TalkHelper.refreshNewCount();
                            }
                        }
                    } break;
                    
                    case 20 : {
                        LongIndexedReply response = (LongIndexedReply)protocolMessage;
                        // On code 1 the room named by value is requested from the server; other
                        // codes are ignored.
                        if (response != null && response.code == 1) {
                            ImPacketDispatcher.getInstance().setThirdListener(this);
                            roomNo = response.value;
                            new RoomRequest().requestRoomEntry(roomNo);
                        }
                    } break;
                    
                    case 28 : {
                        IndexedRecord response = (IndexedRecord)protocolMessage;
                        if (response != null) {
                            // Code 1 replaces the channel list with the parsed rooms; any other
                            // code clears it. Both changes run on the UI thread.
                            if (response.code == 1) {
                                // display latest open room lists
                                String jsonString = response.firstDescriptor.getString();
                                ArrayList<ChatRoom> roomEntries = RoomAgent.getInstance().parseRoomListJson(jsonString);
                                updateRoomChannel(roomEntries);
                            } else {
                                // reset room lists
                                runOnUiThread(new ClearAdapterRunnable(this));
                            }
                        }
                    } break;
                    
                    case 34 : {
                        JsonRecordReply response = (JsonRecordReply)protocolMessage;
                        // Only a count of exactly 1 posts the open room reply, built from the
                        // sender descriptor's string.
                        if (response != null && response.count == 1) {
                            String jsonString = response.sender.getString();
                            runOnUiThread(new OpenRoomAckRunnable(this, jsonString));
                        }
                    } break;
                    
                    // TALK_ENTER_OPEN_ROOM_ACK
                    case 36 : {
                        IndexedReply response = (IndexedReply)protocolMessage;
                        if (response != null) {
                            // Any status other than 1 shows the password error. On status 1 the
                            // loop opens the splash screen for the first parsed room only and then
                            // breaks, so an empty list opens nothing.
                            if (response.status != 1) {
                                runOnUiThread(new PasswordErrorRunnable(this));
                            } else {
                                try {
                                    String jsonString = response.firstDescriptor.getString();
                                    ArrayList<ChatRoom> roomEntries = RoomAgent.getInstance().parseRoomListJson(jsonString);
                                    for (ChatRoom roomEntry : roomEntries) {
                                        RoomAgent.getInstance().openRoomSplashActivityById(this, roomEntry.getRoomNo(), "RoomGroupActivity");
                                        break;
                                    }
                                } catch (Exception e) {
                                    Log.e("RoomGroupActivity", "TalkProtocolType.TALK_ENTER_OPEN_ROOM_ACK");
                                }
                            }
                        }
                    } break;
                }
            } else if (header.category == 129) {
                switch (header.type) {
                    // This case and type 8 under category 1 are handled the same way. Only the tab
                    // that is currently visible is refreshed.
                    case 8 : {
                        IntTripleRecordResultPacket response = (IntTripleRecordResultPacket)protocolMessage;
                        if (response != null && response.count == 1) {
                            if (mineBg.getVisibility() == View.VISIBLE) {
                                notifyRoomAdapter();
                            }
                            if (channelBg.getVisibility() == View.VISIBLE) {
                                notifyRoomChannel();
                            }
                        }
                    } break;
                }
            } else if (header.category == 1) {
                switch (header.type) {
                    case 8 : {
                        IntTripleRecordResultPacket response = (IntTripleRecordResultPacket)protocolMessage;
                        if (response != null && response.count == 1) {
                            if (mineBg.getVisibility() == View.VISIBLE) {
                                notifyRoomAdapter();
                            }
                            if (channelBg.getVisibility() == View.VISIBLE) {
                                notifyRoomChannel();
                            }
                        }
                    } break;
                    case 14 : {
                        RefTriple response = (RefTriple)protocolMessage;
                        if (response != null) {
                        }
                    } break;
                    case 15 : {
                        RefPair response = (RefPair)protocolMessage;
                        if (response != null) {
                        }
                    } break;
                    case 46 : {
                        TimedStatus response = (TimedStatus)protocolMessage;
                        if (response != null) {
                            if (response.code != 1) {
                            }
                        }
                    } break;
                }
            } else if (header.category == 3) {
                // Categories 3 and 2, and any category not listed, are only logged at debug level.
                Log.d("RoomGroupActivity", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
            } else if (header.category == 2) {
                Log.d("RoomGroupActivity", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
            } else {
                Log.d("RoomGroupActivity", "no protocol type");
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "RoomGroupActivity : notifyPacketReceive");
        }
    }
    
    // ********************************************************************************
    // 아래는 채널 채팅방 정보 내용 갱신 메소드 입니다.
    // ********************************************************************************
    /**
     * 채널 채팅방 정보를 추가하여 화면을 갱신한다.
     */
    public void updateRoomChannel(ArrayList<ChatRoom> roomEntries) {
        // Goes through runOnUiThread so the channel adapter changes on the UI thread even when
        // onResponse calls this.
        runOnUiThread(new RoomChannelAdapterRunnable(this, roomEntries));
    }

    public void notifyRoomChannel() {
        runOnUiThread(new NotifyRoomChannelRunnable(this));
    }   

    /**
     * 채널채팅방 리스트가 없으면 empty 페이지를 보여지도록 설정한다.
     */
    final void updateChannelEmptyPage() {
        try {
            // Uses the same rule as updateRoomEmptyPage, for the channel list: one or more rows
            // show the list, while a null channelAdapter or zero rows show the empty page.
            LinearLayout emptyPage = (LinearLayout)findViewById(R.id.layout_talk_room_main_channel_empty_bg);
            if (channelAdapter != null && channelAdapter.getCount() >= 1) {
                channelList.setVisibility(View.VISIBLE);
                emptyPage.setVisibility(View.GONE);
            } else {
                channelList.setVisibility(View.GONE);
                emptyPage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "setEmptyPage4ChannelRoom()");
        }
    }
    
    @Override
    public void onSelected(String activityName) {
    }

    @Override
    public void onDeleted(String activityName) {
        try {
            // A new, shorter dialog replaces the field; the next reply that reaches onResponse
            // dismisses it.
            progressDialog = new ProgressDialog2(this);
            progressDialog.dismissAfter(500L);
            progressDialog.show();
            // The visible tab decides the request: the user's rooms with the stored time, or the
            // channel rooms. If neither background is visible, nothing is sent.
            if(mineBg.getVisibility() == View.VISIBLE){
                ImPacketDispatcher.getInstance().setThirdListener(this);
                long lastRoomModifyTime = PreferenceUtils.getLong(MemberApp.getInstance(), "room_list_request_time");
                new RoomRequest().requestRoomList(lastRoomModifyTime);
            }
            else if(channelBg.getVisibility() == View.VISIBLE){
                ImPacketDispatcher.getInstance().setThirdListener(this);
                new RoomRequest().requestRoomOnChannel();
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "onSameTabClickListener()");
        }
    }
    
    @Override
    public String getCurrentPath() {
        return "chat";
    }
    
    private void registerTabListener() {
        try {
            // Walks up the getParent chain, which is non-null while this activity is hosted inside
            // another, and registers with the first MemberMainTabAct it finds; if there is none,
            // nothing is registered.
            Activity parentActivity = getParent();
            while (parentActivity != null) {
                if (parentActivity instanceof MemberMainTabAct) {
                    MemberMainTabAct mainTabAct = (MemberMainTabAct)parentActivity;
                    mainTabAct.addTabListener(this);
                    break;
                }
                parentActivity = parentActivity.getParent();
            }
        } catch (Exception e) {
            Log.e("RoomGroupActivity", "setListenerOnMainTabActivity()");
        }
    }
}
