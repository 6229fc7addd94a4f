/*
 * Shows the member help board as an expandable list. Titles come in pages over the network
 * protocol, each title's body is fetched when its group is first opened, and that body's images
 * are loaded through the app's image loader. Replies arrive in request(), which finds the sent
 * packet and hands it to HelpResponseHandler on the UI thread, leading to onHelpListResponse or
 * onHelpDetailResponse. helpList and helpDetailMap are shared with the adapter, which reads them
 * on every bind. The whole list is rewritten to Help_List after each page, and each loaded body is
 * appended to Help_Detail; when the connection check fails, both files are read back instead.
 */
package kr.co.sylatra.member.setting.help;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolCommand;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.BoardHelpListAck;
import kr.co.valtalia.common.protocol.packet.BoardHelpDetailAck;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.control.TiaraRefreshListView;
import kr.co.sylatra.member.control.ViewLifecycle;
import kr.co.sylatra.member.setting.help.cache.HeaderlessObjectOutputStream;
import kr.co.sylatra.member.setting.help.notice.CachedHelpData;
import kr.co.sylatra.member.setting.help.notice.HelpItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingHelpActivity extends Activity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ProtocolListener, ImageLoadListener, ViewLifecycle {
    final String tag = "SettingHelpActivity";

    private final int requestTimeout = 10000;

    /**
     * Append-only store of CachedHelpData records. It is deleted by deleteHelpDetailFile whenever
     * a list page arrives.
     */
    private final String detailFileName = "Help_Detail";
    /**
     * Uses a 12-hour clock with an AM/PM marker. It turns each item's timestamp into the display
     * string stored on HelpItem.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm");
    /**
     * Paging cursor sent as lastHelpId. A value of 0 asks for the first page; refresh sets it to
     * the id of the last loaded item.
     */
    private long lastHelpId = 0;
    /**
     * Largest id seen at the head of the list.
     */
    private long maxHelpId = 0;
    /**
     * Page size sent with every list request.
     */
    private final int resultCount = 10;
    private long lastUpdateTime = 0;

    /**
     * HelpItem objects in display order; the adapter reads them by group position.
     */
    public ArrayList helpList;
    /**
     * Maps a group position (a boxed Integer) to its CachedHelpData. Entries are keyed by
     * position, not by id, so requestHelpList clears this map together with helpList.
     */
    public HashMap helpDetailMap;
    Runnable refreshTask;
    SettingHelpActivity$MyExpandableListAdapter listAdapter;
    LayoutInflater inflater;
    private ProtocolCommand requestSender;
    private TiaraRefreshListView listView;
    View loadingBarView;
    public View progressBarContainer;
    public ProgressBar progressBar;
    public TextView percentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting_help);

        try {
            // Order matters here. initFields creates the collections the adapter reads, findViews
            // must run before setupListView uses listView, and requestHelpList needs both the
            // adapter and listView.
            initFields();

            findViews();

            setupListView();

            createRefreshTask();

            // Without a listener registry no protocol reply could reach request(), so the screen
            // closes instead of waiting.
            if (false == (MemberApp.getInstance().listenerRegistry == null)) {
                MemberApp.getInstance().listenerRegistry.addListener(this);
                requestHelpList();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Hides the loading overlay and unregisters, so protocol callbacks stop reaching this
            // destroyed activity. A failure here is only logged.
            updateLoadingState();
            MemberApp.getInstance().listenerRegistry.removeListener(this);
            listView.resetFooterOnUi(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFields() {
        helpList = new ArrayList();
        helpDetailMap = new HashMap();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestSender is the protocol object used for both list and detail requests.
        requestSender = MemberApp.getInstance().getProtocol();
    }

    private void findViews() {
        listView = (TiaraRefreshListView)findViewById(R.id.listview);
        loadingBarView = findViewById(R.id.loadingBar);
        progressBarContainer = findViewById(R.id.progressBar);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        percentText = (TextView)findViewById(R.id.percent);
    }

    private void setupListView() {
        listAdapter = new SettingHelpActivity$MyExpandableListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        // The activity is the list's refresh listener, so loading more at the end of the list
        // calls refresh().
        listView.setRefreshListener(this);
        listView.setPullText("");
        // Paging starts disabled; requestHelpList enables it only when online.
        listView.setBackwardEnabled(false);
    }

    /**
     * Starts over from the first page. It resets the cursor and drops all items and details. It
     * then either asks the server for resultCount items after id 0 or, when offline, restores both
     * caches.
     */
    private void requestHelpList() {
        lastHelpId = 0;
        helpList.clear();
        helpDetailMap.clear();
        listView.resetFooter();
        if (false == (NetworkServiceManager.getInstance().refreshConnection())) {
            listView.setBackwardEnabled(false);
            // The list must load before the details, since each stored detail is attached to the
            // position whose HelpItem id equals its timestamp.
            loadHelpListFromFile();
            loadHelpDetailsFromFile();
        } else {
            try {
                listView.setBackwardEnabled(true);
                setLoading(true);
                JSONObject arg1 = new JSONObject();
                JSONObject arg2 = new JSONObject();
                try {
                    arg1.put("caller", "SettingHelpActivity");
                    arg2.put("lastHelpId", lastHelpId);
                    arg2.put("resultCount", resultCount);
                    // arg2 carries the paging query and arg1 names the caller. The reply comes
                    // back through request().
                    requestSender.sendBoardHelpList(arg2.toString(), arg1.toString(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each of the three overlay helpers posts a runnable through runOnUiThread, so it can be
     * called from any thread.
     */
    private void setLoading(boolean animate) {
        runOnUiThread(new ShowHelpOverlay(this, animate));
    }

    final void updateLoadingState() {
        runOnUiThread(new HideHelpOverlay(this));
    }

    public void showProgress(boolean show, int p, String t) {
        runOnUiThread(new UpdateHelpProgress(this, show, p, t));
    }

    private void createRefreshTask() {
        refreshTask = new HelpLoadFailure(this);
    }

    /**
     * Returns false without sending when offline, showing a toast unless MemberApp.silent is set.
     * It also returns false when building the request throws. A failure inside the send itself is
     * only logged, and the method still returns true.
     */
    private synchronized boolean requestHelpDetail(long helpId) {
        if (false == (NetworkServiceManager.getInstance().refreshConnection())) {
            if (false == (MemberApp.silent))
                Toast.makeText(this, getString(R.string.retry_after_connecting),
                        Toast.LENGTH_SHORT).show();
            return false;
        }

        setLoading(true);
        try {
            JSONObject arg1 = new JSONObject();
            JSONObject arg2 = new JSONObject();
            try {
                arg1.put("caller", "SettingHelpActivity");
                arg2.put("helpId", helpId);
                requestSender.sendBoardHelpDetail(arg2.toString(), arg1.toString(),
                        "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    // Entry points used by the response handler runnable.
    static void handleHelpListResponse(SettingHelpActivity activity, BoardHelpListAck packet) {
        activity.onHelpListResponse(packet);
    }

    static void handleHelpDetailResponse(SettingHelpActivity activity, BoardHelpDetailAck packet) {
        activity.onHelpDetailResponse(packet);
    }

    /**
     * Appends one page to helpList. A packet whose count is not 1 adds nothing but still updates
     * the pager, with a total of 0.
     */
    synchronized void onHelpListResponse(BoardHelpListAck packet) {
        int totalCount = 0;
        if (1 == packet.count) {
            String jsonBody = packet.first.getString();
            try {
                JSONObject json = new JSONObject(jsonBody);
                SafeJsonObject sjo = new SafeJsonObject(json);
                // Missing fields fall back to defaults through SafeJsonObject: totalHelpCount 0,
                // helpId 0, an empty subject and timestamp 0.
                totalCount = sjo.getIntOr("totalHelpCount", 0);
                JSONArray helpListJsonArray = sjo.getJsonArrayOrNull("list");
                if (helpListJsonArray != null) {
                    int nArrayLength = helpListJsonArray.length();
                    for (int i = 0; i < nArrayLength; ++i) {
                        JSONObject helpMsgObject = helpListJsonArray.getJSONObject(i);
                        SafeJsonObject helpMsg = new SafeJsonObject(helpMsgObject);
                        int helpId = helpMsg.getIntOr("helpId", 0);
                        String helpTitle = helpMsg.getStringOr("subject", "");
                        long helpTimestamp = helpMsg.getLongOr("timestamp", 0L);
                        // The timestamp is in seconds; for example, 90 becomes new Date(90000).
                        String timestampString = dateFormat.format(new Date(helpTimestamp * 1000L));
                        helpList.add(new HelpItem(helpId, helpTitle, timestampString, false, true));
                    }
                }
                // Only the first item of the whole list is compared, so maxHelpId follows the head
                // of the list.
                if (helpList.size() > 0) {
                    if (((HelpItem)helpList.get(0)).id > maxHelpId) {
                        maxHelpId = ((HelpItem)helpList.get(0)).id;
                    }
                }
                listAdapter.notifyDataSetChanged();

                // Rewrites Help_List with the full list and then removes Help_Detail. Offline mode
                // therefore only finds details that were loaded after the latest page.
                saveHelpList();

                deleteHelpDetailFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lets the list decide whether more pages remain, for example a total of 25 with 20
        // loaded.
        listView.updatePage(totalCount, helpList.size());
    }

    /**
     * Fills the CachedHelpData that onGroupClick created for this help id. The reply's helpId is
     * compared with each entry's timestamp field, and only an entry whose loaded flag is still
     * false is used, so a repeated reply changes nothing.
     */
    synchronized void onHelpDetailResponse(BoardHelpDetailAck packet) {
        if (1 == packet.count) {
            CachedHelpData target = null;
            try {
                String jsonBody = packet.first.getString();
                JSONObject json = new JSONObject(jsonBody);
                SafeJsonObject sjo = new SafeJsonObject(json);
                int helpId = sjo.getIntOr("helpId", 0);
                Iterator helpDetailListIter = helpDetailMap.values().iterator();
                while(helpDetailListIter.hasNext()) {
                    target = (CachedHelpData)helpDetailListIter.next();
                    if ((helpId == target.timestamp) && (false == (target.loaded.get()))) {
                        target.loaded.set(true);

                        // Shows the progress overlay at 1% before any image request. It is hidden
                        // straight away when no image request was accepted.
                        showProgress(true, 1, 1 + "%");
                        int sent = 0;

                        JSONArray helpDetailsJsonArray = sjo.getJsonArrayOrNull("list");
                        if (helpDetailsJsonArray != null) {
                            int nArrayLength = helpDetailsJsonArray.length();
                            for (int i = 0; i < nArrayLength; ++i) {
                                JSONObject detailObject = helpDetailsJsonArray.getJSONObject(i);
                                SafeJsonObject detailJson = new SafeJsonObject(detailObject);
                                helpId = detailJson.getIntOr("helpId", 0);
                                // Line i of the body goes into slot i, and that line's image names
                                // go into texts[i][j].
                                target.setLine(i, detailJson.getStringOr("body", ""));

                                JSONArray imageSet = detailJson.getJsonArrayOrNull("imgList");
                                if (imageSet != null) {
                                    for (int j=0; j<imageSet.length(); j++) {
                                        JSONObject imageObject = imageSet.getJSONObject(j);
                                        SafeJsonObject image = new SafeJsonObject(imageObject);
                                        String imageName = image.getStringOr("imageName", "");
                                        if (!TextUtils.isEmpty(imageName)) {
                                            target.texts[i][j] = imageName;
                                            if (MemberApp.getInstance().imageLoader.requestImage(target.timestamp, 1, i*10+j,
                                                    target.texts[i][j], 0, 0, this)) {
                                                sent++;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (sent == 0) {
                            showProgress(false, 0, "");
                        }
                        // Stops at the first match so that target keeps that entry. A non-matching
                        // entry resets target, so a loop with no match ends with null.
                        break;
                    } else {
                        target = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure leaves nothing to save.
                target = null;
            }
            listAdapter.notifyDataSetChanged();

            if (target != null) {
                // Only a detail that was actually filled is appended to Help_Detail.
                saveHelpDetail(target);
            }
        }
    }

    @Override
    public void refresh() {
        if (helpList.size() > 0) {
            lastHelpId = (int) ((HelpItem)helpList.get(helpList.size()-1)).id;
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                try {
                    JSONObject arg1 = new JSONObject();
                    JSONObject arg2 = new JSONObject();
                    try {
                        arg1.put("caller", "SettingHelpActivity");
                        arg2.put("lastHelpId", lastHelpId);
                        arg2.put("resultCount", resultCount);
                        requestSender.sendBoardHelpList(arg2.toString(), arg1.toString(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            listView.resetFooterOnUi(this);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Offline, only groups restored from Help_Detail can load anything. Their missing bitmaps
        // are requested again from the image loader with code 3.
        if (false == (NetworkServiceManager.getInstance().refreshConnection())) {
            if (this.helpDetailMap.containsKey(groupPosition)) {
                HelpItem groupItem = ((HelpItem)helpList.get(groupPosition));
                if (groupItem.hidden) {
                    showProgress(true, 1, 1 + "%");
                    CachedHelpData detail = (CachedHelpData) this.helpDetailMap.get(groupPosition);
                    int sent = 0;

                    for (int i=0; i<detail.texts.length; i++) {
                        for (int j=0; j<detail.texts[i].length; j++) {
                            // Only named images without a decoded bitmap are requested, so
                            // reopening a group sends nothing once all its images are loaded.
                            if ((null != detail.texts[i][j]) && (detail.texts[i][j].length() > 0) && (null == detail.bitmaps[i][j])) {
                                MemberApp.getInstance().imageLoader.requestImage(detail.timestamp, 3, i*10+j, detail.texts[i][j], 0, 0, this);
                                sent++;
                            }
                        }
                    }

                    if (sent==0) {
                        showProgress(false, 0, "");
                    }
                }
                // Toggled here and also set from isExpanded in getGroupView; a click also clears
                // the pinned highlight.
                groupItem.hidden = !groupItem.hidden;
                groupItem.pinned = false;
            }
        } else {
            if (groupPosition < helpList.size()) {
                HelpItem groupItem = ((HelpItem)helpList.get(groupPosition));
                if (groupItem.hidden) {
                    CachedHelpData detail = (CachedHelpData) this.helpDetailMap.get(groupPosition);
                    // Online, a detail is fetched only when the group opens and only while it has
                    // not been filled. A placeholder keyed by position is stored first, so
                    // onHelpDetailResponse has an entry to fill.
                    if ((null == detail) || (!detail.loaded.get())) {
                        if (null == detail) {
                            new CachedHelpData(groupItem.id);
                            helpDetailMap.put(groupPosition, new CachedHelpData(groupItem.id));
                        }
                        requestHelpDetail(groupItem.id);
                        listAdapter.notifyDataSetChanged();
                    }
                }
                groupItem.hidden = !groupItem.hidden;
                groupItem.pinned = false;
            }
        }
        return false;
    }

    @Override
    public void onBitmapLoaded(long timestamp, long serial, Bitmap result, String message,
            int resultCode, int seq, int tot) {
        // Callbacks that arrive after finish() are dropped.
        if (false == (this.isFinishing())) {
            // Result codes 1, 3 and 11 hide the progress overlay; other codes leave it showing.
            switch (resultCode) {
                case 1:
                case 3:
                case 11:
                    showProgress(false, 0, "");
                    break;
            };

            Iterator detailIter = helpDetailMap.values().iterator();
            while(detailIter.hasNext()) {
                CachedHelpData cachedDetail = (CachedHelpData)detailIter.next();
                if (timestamp == cachedDetail.timestamp) {
                    // Decodes the serial built in onHelpDetailResponse; for example, 23 gives row
                    // 2, column 3.
                    int r = (int)serial / 10;
                    int c = (int)serial % 10;
                    cachedDetail.bitmaps[r][c] = result;
                    // The adapter refresh is posted through runOnUiThread, so the list redraws on
                    // the UI thread with the new bitmap.
                    runOnUiThread(new NotifyHelpListChanged(this));
                    break;
                }
            }
        }
    }

    @Override
    public void onFailed(long timestamp, long serial, String message, int resultCode,
            int seq, int tot, boolean exclude) {
        // Only hides the overlay. The slot's bitmap stays null, so an offline reopen asks for it
        // again.
        if (false == (this.isFinishing())) {
            switch (resultCode) {
                case 1:
                case 3:
                case 11:
                    showProgress(false, 0, "");
                    break;
            };
        }
    }

    @Override
    public void onSaved(long timestamp, long serial, String path,
            String message, int resultCode, int seq, int tot) {
        if (false == (this.isFinishing())) {
            switch (resultCode) {
                case 1:
                case 3:
                case 11:
                    showProgress(false, 0, "");
                    break;
            };

            Iterator detailIter = helpDetailMap.values().iterator();
            while(detailIter.hasNext()) {
                CachedHelpData cachedDetail = (CachedHelpData)detailIter.next();
                if (timestamp == cachedDetail.timestamp) {
                    int r = (int)serial / 10;
                    int c = (int)serial % 10;
                    // Here the bitmap is decoded from the saved file path rather than passed in.
                    cachedDetail.bitmaps[r][c] = BitmapUtils.decodeRotatedBitmap(this, path, 300);
                    runOnUiThread(new NotifyHelpListChangedLater(this));
                    break;
                }
            }
        }
    }

    @Override
    public void onProgress(long timestamp, long serial, String path,
            int entire, int completed, int resultCode, int seq, int tot) {
        // Rounds to the nearest percent; for example, 3 of 8 gives 37.5 + 0.5, which is truncated
        // to 38.
        int percent = (int)(((double)completed / entire * 100) + 0.5);
        showProgress(true, percent, percent + "%");
    }

    @Override
    public int getStatus(Header2 h, int type) {
        short id = h.type;
        switch (h.category) {
            case 0x81:
                switch (id) {
                    case 30:
                    case 32:
                        return 2;
                };
        };
        return 0;
    }

    @Override
    public void request(Header2 header, int result, PacketHistory history) {
        if (false == isFinishing()) {
            ProtocolMessage requestPacket = history.findPacket(header);
            runOnUiThread(new HelpResponseHandler(this, requestPacket));
        }
    }

    /**
     * Serializes the whole helpList as one object into the private Help_List file, replacing the
     * previous copy. Errors are only logged.
     */
    private void saveHelpList() {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput("Help_List", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(helpList);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Replaces helpList with the stored list. The adapter reads the field on each call, so it sees
     * the new list after notifyDataSetChanged. When the file is missing, the exception is logged
     * and the cleared list stays.
     */
    private void loadHelpListFromFile() {
        FileInputStream fis = null;
        try {
            fis = openFileInput("Help_List");
            ObjectInputStream ois = new ObjectInputStream(fis);
            helpList = (ArrayList)ois.readObject();
            if (null != helpList) {
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Appends one record per call.
     */
    private void saveHelpDetail(CachedHelpData detail) {
        FileOutputStream fos = null;
        try {
            // Checked before openFileOutput, which creates the file. The first record is written
            // with a plain ObjectOutputStream and later ones with HeaderlessObjectOutputStream.
            // loadHelpDetailsFromFile reads all of them back through a single ObjectInputStream.
            boolean headerless = getFileStreamPath(detailFileName).exists();

            fos = openFileOutput(detailFileName, Context.MODE_APPEND);

            ObjectOutputStream oos;
            if (false == headerless) {
                oos = new ObjectOutputStream(fos);
            } else {
                oos = new HeaderlessObjectOutputStream(fos);
            }

            oos.writeObject(detail);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Reads records until readObject returns null or throws; a throw ends the loop through the
     * catch block. Records already placed stay in the map.
     */
    private void loadHelpDetailsFromFile() {
        FileInputStream fis = null;
        boolean needUpdate = false;
        try {
            fis = openFileInput(detailFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            while(true) {
                CachedHelpData detail = (CachedHelpData)ois.readObject();
                if (null == detail) {
                    break;
                }
                for (int i=0; i<helpList.size(); i++) {
                    // A record attaches to the first position whose item id equals its timestamp.
                    // A position that already holds a record keeps the earlier one, and records
                    // that match no item are dropped.
                    if (((HelpItem)helpList.get(i)).id == detail.timestamp) {
                        detail.ensureBitmaps();
                        if (false == (this.helpDetailMap.containsKey(i))) {
                            this.helpDetailMap.put(i, detail);
                        }
                        break;
                    }
                }
                // Set for every record read, whether it matched or not.
                needUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) { }
            }
        }

        if (needUpdate) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private void deleteHelpDetailFile() {
        deleteFile(detailFileName);
    }

    /**
     * Appends one row to parent. The text goes into the title view and images[0] to images[4] into
     * the five image views. Null slots are left empty, and indexes from 5 on are ignored.
     */
    final void addHelpContentRow(LinearLayout parent, LinearLayout target, String title,
            Bitmap[] images) {
        parent.addView(target, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView)target.findViewById(R.id.help_child_content_title)).setText(title + "");
        for (int i=0; i<images.length; i++) {
            if (null != images[i]) {
                switch (i) {
                    case 0:
                        ((ImageView)target.findViewById(R.id.help_child_content_image1)).setImageBitmap(images[i]);
                        break;
                    case 1:
                        ((ImageView)target.findViewById(R.id.help_child_content_image2)).setImageBitmap(images[i]);
                        break;
                    case 2:
                        ((ImageView)target.findViewById(R.id.help_child_content_image3)).setImageBitmap(images[i]);
                        break;
                    case 3:
                        ((ImageView)target.findViewById(R.id.help_child_content_image4)).setImageBitmap(images[i]);
                        break;
                    case 4:
                        ((ImageView)target.findViewById(R.id.help_child_content_image5)).setImageBitmap(images[i]);
                        break;
                };
            }
        }
    }
}
