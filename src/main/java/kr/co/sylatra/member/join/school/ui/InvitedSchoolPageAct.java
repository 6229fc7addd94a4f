/*
 * Shows the invitations the server returns for the current member in a list, and lets the user
 * switch the rows into a deletable state and send delete requests by line id. onCreate registers
 * the activity as a protocol listener and asks for the first page. Replies come back through
 * getStatus and request, which find the packet and post it to the UI thread.
 * handleInviteListResponse rebuilds the shared items Vector that the adapter draws from. Scroll
 * and image-load callbacks redraw the list through a delayed message 0 on refreshHandler, and each
 * new send first removes any pending one, so bursts collapse into one redraw.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.protocol.packet2.DeleteSchoolInviteAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.InvitedItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the screen, the edit-button click target, the list's scroll listener, a protocol
 * listener and an image-load listener. The callbacks share one adapter, the items Vector and
 * refreshHandler.
 */
public class InvitedSchoolPageAct extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, ProtocolListener, ImageLoadListener {

    final String logTag = "InvitedSchoolPageAct";

    private ListView listView;

    /**
     * The same Vector is handed to the adapter in initAdapter. This class assigns it only there,
     * and afterwards clears and refills it in place, so the adapter keeps the reference it was
     * given.
     */
    public Vector items;
    InvitedItemAdapter adapter;
    /**
     * Only message 0 is used. Every sender calls removeMessages(0) first, so of several requests
     * only the last delay is kept.
     */
    private InvitedSchoolHandler refreshHandler;
    /**
     * Created in initRetryRunnable. onDestroy removes it from loadingBar's queue so it cannot run
     * after the views are gone.
     */
    Runnable pendingRunnable;
    /**
     * Starts at 0, so the first requestInviteList call always passes the one-second throttle.
     */
    private long lastRequestTime;

    private TextView editButton;
    View loadingBar;

    /**
     * Sent as "caller" in the request JSON. The response handlers act only when the echoed caller
     * equals this value.
     */
    final String callerName = "InvitedSchoolPageAct";

    private final int maxRetries = 2;
    private final int retryLimit = 3;

    private final int timeoutMillis = 5*1000;

    /**
     * Set true on each scroll-state change and cleared when that change schedules a redraw.
     */
    AtomicBoolean scrollPending = new AtomicBoolean(false);

    private boolean editMode = false;
    boolean loaded = false;
    /**
     * Read only by onBackPressed. When true, the caller gets RESULT_OK with
     * intent_refresh_invite_cnt set.
     */
    boolean needsRefresh = false;
    /**
     * Passed as lastLineId. Starting at 0 asks for the list from its beginning.
     */
    public int listOffset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_join_invited_school);

        // An app that is shutting down just closes the screen. Setup runs only when
        // restartAppIfNeeded returns true.
        if(MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
            finish();

        } else if(AppUtils.restartAppIfNeeded(this, true)) {
            // initViews must run before initAdapter, because initAdapter attaches the adapter to
            // listView.
            initViews();
            initAdapter();
            initRetryRunnable();

            // The listener is registered before the first send so that the reply to it is not
            // dropped.
            MemberApp.getInstance().listenerRegistry.addListener(this);
            // Requests from offset 0 with listOrder 1 and at most 10 results.
            requestInviteList(listOffset, 1, 10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable and message 0 stops delayed redraws from touching a
        // destroyed activity. Any failure here is only printed.
        try {
            MemberApp.getInstance().listenerRegistry.removeListener(this);

            if(loadingBar != null) {
                loadingBar.removeCallbacks(pendingRunnable);
            }

            if(refreshHandler != null) {
                refreshHandler.removeMessages(0);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if(needsRefresh) {
            Intent intent = new Intent();
            intent.putExtra("intent_refresh_invite_cnt", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else
            finish();
    }

    private void initViews() {
        loadingBar = findViewById(R.id.loadingBar);
        editButton = (TextView) findViewById(R.id.editBtn);

        listView = (ListView) findViewById(R.id.invitedSchoolList);
        listView.setOnItemClickListener(new InvitedSchoolItemClickListener(this));
        listView.setOnScrollListener(this);

        editButton.setOnClickListener(this);
    }

    private void initAdapter() {
        refreshHandler = new InvitedSchoolHandler(this);
        items = new Vector();
        adapter = new InvitedItemAdapter(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    private void initRetryRunnable() {
        pendingRunnable = new InvitedSchoolRefreshTask(this);
    }

    /**
     * runOnUiThread lets this be called from any thread. Type 2 is used for list requests and type
     * 3 for deletes.
     */
    private void updateLoading(boolean show, int type) {
        runOnUiThread(new ShowListHintTask(this, type, show));
    }

    final void updateEmptyView() {
        runOnUiThread(new HideListHintTask(this));
    }

    final void fadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View sender) {
        // Taps on the edit button are ignored while the loading bar is visible.
        if(loadingBar.getVisibility() != View.VISIBLE) {
            if (editButton == sender) {
                editMode = !editMode;

                if (editMode) { //편집 모드로 전환 시
                    if(adapter != null && adapter.getCount() > 0) {
                        try {
                            // Every non-null row is flagged deletable, then the list is redrawn
                            // once and the button label becomes "complete".
                            for (int index = 0; index < adapter.getCount(); index++) {
                                InvitedItem item = (InvitedItem) adapter.getItem(index);
                                if (item != null) {
                                    item.deletable = true;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            editButton.setText(R.string.complete);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else { //편집 모드 해제 시
                    // Leaving edit mode clears the flag on every row. It redraws and resets the
                    // label even when the list is empty.
                    if (adapter != null) {
                        if(adapter.getCount() > 0) {
                            try {
                                for (int index = 0; index < adapter.getCount(); index++) {
                                    InvitedItem item = (InvitedItem) adapter.getItem(index);
                                    if (item != null) {
                                        item.deletable = false;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        editButton.setText(R.string.edit);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each state change marks a scroll as pending before deciding whether to redraw.
        scrollPending.set(true);

        int startIndex = view.getFirstVisiblePosition();
        int visibleCount = view.getChildCount();

        // A redraw is scheduled when scrolling stops (state 0 is idle) or when the visible rows
        // reach past the end. For example, first visible 5 plus 6 children gives 11, which is more
        // than 10 items, so it triggers.
        if(adapter != null && (scrollState == 0 || (startIndex) + visibleCount > adapter.getCount())) {
            scrollPending.set(false);
            adapter.notifyDataSetChanged();

            refreshHandler.removeMessages(0);
            // Waits 500 ms, and a later scroll event replaces a pending redraw.
            refreshHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * index is taken as the adapter position. The passed bitmap is not used; the photo is decoded
     * again from fileName.
     */
    @Override
    public void onBitmapLoaded(long loadingSequence, long idKey, Bitmap bitmap, String fileName, int status, int index, int column) {
        if(!isFinishing() && this.adapter != null) {
            InvitedItem item = (InvitedItem) this.adapter.getItem(index);
            if(item != null) {
                item.photo = BitmapUtils.decodeRotatedBitmap(this, fileName, 100);

                if(item.photo != null) {
                    refreshHandler.removeMessages(0);
                    // Only a successful decode schedules a redraw, 200 ms later and merged with
                    // other pending ones.
                    refreshHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    }

    /**
     * Handles a saved image file the same way as a loaded bitmap.
     */
    @Override
    public void onSaved(long loadingSequence, long idKey, String fileName, String tag, int status, int index, int column) {
        if(!isFinishing() && this.adapter != null) {
            InvitedItem item = (InvitedItem) this.adapter.getItem(index);
            if(item != null) {
                item.photo = BitmapUtils.decodeRotatedBitmap(this, fileName, 100);

                if(item.photo != null) {
                    refreshHandler.removeMessages(0);
                    refreshHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
    }

    /**
     * A failed load leaves the row's photo as it was.
     */
    @Override
    public void onFailed(long loadingSequence, long idKey, String fileName, int status, int index, int column, boolean isEnd) {

    }

    @Override
    public void onProgress(long loadingSequence, long idKey, String fileName, int status, int index, int column, int readSize, int totalSize) {

    }

    /**
     * Returns false when called within 1000 ms of the last accepted call, when there is no
     * connection (with a toast unless silent), or when sending throws.
     */
    synchronized boolean requestInviteList(long offset, int flag, int resultCount) {
        boolean result = true;

        if(System.currentTimeMillis() - lastRequestTime >= 1000L) {
            // The timestamp is stored before the connection check, so a failed attempt also starts
            // the one-second window. For example, calls at 1000 ms and 1500 ms differ by 500, so
            // the second is refused.
            lastRequestTime = System.currentTimeMillis();

            if(NetworkServiceManager.getInstance().refreshConnection()) {
                updateLoading(true, 2);
                try {
                    JSONObject requestJson = new JSONObject();
                    JSONObject authJson = new JSONObject();

                    // If a put fails it is only printed, and the request is still sent with the
                    // fields set so far.
                    try {
                        requestJson.put("caller", callerName);
                        authJson.put("midKey", MemberApp.getInstance().getMidKey());
                        authJson.put("lastLineId", offset);
                        authJson.put("listOrder", flag);
                        authJson.put("resultCount", resultCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The request JSON travels with the auth JSON and comes back as
                    // response.second, where the caller tag is checked.
                    MemberApp.getInstance().protocol.sendInviteList(authJson.toString(), requestJson.toString(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            } else {
                if(!MemberApp.silent)
                    Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();

                result = false;
            }
        } else
            result = false;

        return result;
    }

    /**
     * Unlike requestInviteList this is not throttled, and it puts lineId in both JSON objects.
     */
    public synchronized boolean requestLineDelete(long lineId) {
        boolean result = true;

        if(NetworkServiceManager.getInstance().refreshConnection()) {
            updateLoading(true, 3);
            try {
                JSONObject requestJson = new JSONObject();
                JSONObject authJson = new JSONObject();

                try {
                    requestJson.put("caller", callerName);
                    requestJson.put("lineId", lineId);
                    authJson.put("midKey", MemberApp.getInstance().getMidKey());
                    authJson.put("lineId", lineId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                MemberApp.getInstance().protocol.sendDeleteSchoolInvite(authJson.toString(), requestJson.toString(), "");

            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            if(!MemberApp.silent)
                Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();

            result = false;
        }

        return result;
    }


    /**
     * Acts only when response.count is 1. first holds the server body and second the echoed
     * request.
     */
    synchronized void handleInviteListResponse(InviteListAck response) {

        if(1 == response.count) {
            String resMsg = response.first.getString();

            try {
                JSONObject requestJson = new JSONObject(response.second.getString());
                SafeJsonObject requestObj = new SafeJsonObject(requestJson);

                String caller = requestObj.getStringOr("caller", "");

                if(caller.equals(callerName)) {
                    loaded = true;

                    
                    JSONObject resJson = new JSONObject(resMsg);
                    SafeJsonObject resObj = new SafeJsonObject(resJson);

                    // Cleared before parsing, so a reply without inviteList leaves the list empty.
                    items.clear();

                    long midKey = resObj.getLongOr( "midKey", 0);
                    JSONArray mutualArray = resObj.getJsonArrayOrNull("inviteList");
                    if(mutualArray != null) {
                        for(int index=0, count=mutualArray.length(); index < count; index++) {
                            JSONObject mutualObj = mutualArray.getJSONObject(index);
                            SafeJsonObject safeJsonObject = new SafeJsonObject(mutualObj);

                            // Missing fields fall back to "" or 0 rather than failing the whole
                            // row.
                            String memberName =   safeJsonObject.getStringOr( "memberName", "");
                            int schMemberCnt =    safeJsonObject.getIntOr( "schMemberCnt", 0);
                            String schAddr =      safeJsonObject.getStringOr( "schAddr", "");
                            String imageName =    safeJsonObject.getStringOr( "imageName", "");
                            int birthday =        safeJsonObject.getIntOr("birthday", 0);
                            int lineId =          safeJsonObject.getIntOr("lineId", 0);
                            long schDeptId =      safeJsonObject.getLongOr("schDeptId", 0);
                            String schDeptName =  safeJsonObject.getStringOr("schDeptName", "");
                            String schName =      safeJsonObject.getStringOr("schName", "");
                            int schYear =         safeJsonObject.getIntOr("schYear", 0);
                            int memberFlag =      safeJsonObject.getIntOr("memberFlag", 0);
                            long schId =          safeJsonObject.getLongOr("schId", 0);
                            long insertTime =     safeJsonObject.getLongOr("insertTime", 0);
                            // Each item takes the midKey from its own entry and not the top-level
                            // one.
                            midKey =              safeJsonObject.getLongOr("midKey", 0);
                            int schFriendCnt =    safeJsonObject.getIntOr("schFriendCnt", 0);
                            long schMapId =       safeJsonObject.getLongOr("schMapId", 0);
                            String schShortName = safeJsonObject.getStringOr("schShortName", "");
                            String schDeptShortName = safeJsonObject.getStringOr("schDeptShortName", "");

                            InvitedItem invitedSchoolItem = new InvitedItem(lineId, midKey, memberName, imageName,
                                                                                      birthday, schYear, memberFlag, insertTime, schFriendCnt, schId, schMapId, schName, schShortName, schAddr,
                                                                                      schDeptId, schDeptName, schDeptShortName, schMemberCnt);
                            items.add(invitedSchoolItem);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch(Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Parses only when count is 1 and the body is non-empty, and checks the echoed caller like the
     * list handler does.
     */
    synchronized void handleLineResponse(DeleteSchoolInviteAck response) {
        if(1 == response.count) {
            String resMsg = response.first.getString();

            if(resMsg != null && resMsg.length() > 0) {
                try {
                    JSONObject resJson = new JSONObject(resMsg);
                    SafeJsonObject resObj = new SafeJsonObject(resJson);

                    JSONObject requestJson = new JSONObject(response.second.getString());
                    SafeJsonObject requestObj = new SafeJsonObject(requestJson);

                    String caller = requestObj.getStringOr("caller", "");

                    if(caller.equals(callerName)) {
                        long lineId = requestObj.getLongOr( "lineId", 0);
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getStatus(Header2 phase, int layerMode) {

        int result = 0;
        short protocolCode = phase.type;

        // Returns 2 only for a header of category 130 whose type is 36 or 44. Every other header
        // gets 0.
        if (phase.category == 130) {
            if(protocolCode == 36 ||
                    protocolCode == 44) {
                result = 2;
            }
        }

        return result;
    }

    @Override
    public void request(Header2 phase, int layerMode, PacketHistory packetData) {
        // Once the activity is finishing, replies are ignored.
        if(!isFinishing()) {
            ProtocolMessage request = packetData.findPacket(phase);
            // The packet stored for this header is looked up and handed to the UI thread, where
            // the adapter and views are changed.
            runOnUiThread(new HandleProtocolResultTask(this, request));
        }
    }
}
