/*
 * Shows a paged list of server notices whose bodies and images load on demand when a row is
 * opened, and falls back to two private file caches when there is no connection. onCreate
 * registers the activity as protocol listener, and loadNotices either sends the first list request
 * or restores the notices and their details from the files. Protocol replies reach request() and
 * are handed to NoticeResponseHandler on the UI thread. onListResponse and onDetailResponse fill
 * notices and noticeDetails, which the adapter reads directly, and they rewrite the caches.
 * Image-loader callbacks put bitmaps into the matching CachedHelpData and drive the progress
 * overlay. The newest notice id seen is saved in preferences on leaving, and later notices with
 * higher ids are marked unread.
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
import kr.co.valtalia.common.protocol.packet.BoardNoticeDetailAck;
import kr.co.valtalia.common.protocol.packet.BoardNoticeListAck;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.control.TiaraRefreshListView;
import kr.co.sylatra.member.control.ViewLifecycle;
import kr.co.sylatra.member.setting.help.cache.HeaderlessObjectOutputStream;
import kr.co.sylatra.member.setting.help.notice.CachedHelpData;
import kr.co.sylatra.member.setting.help.notice.HelpItem;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingNoticeActivity extends Activity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ProtocolListener, ImageLoadListener, ViewLifecycle {
    final String tag = "SettingNoticeActivity";

    private final int requestTimeout = 1000 * 10;
    private final String listCacheFile = "NoticePage_List";
    private final String detailCacheFile = "NoticePage_Detail";
    /**
     * Formats notice timestamps as year.month.day, an AM/PM marker and 12-hour time;
     * onListResponse stores the result as each item's text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm");
    /**
     * Sent as lastNoticeId in list requests: 0 for the first page, then the id of the last loaded
     * notice when refresh asks for the next page.
     */
    private long lastNoticeId = 0;
    // 현재 보여준 가장 최신의 공지열람 아이디
    private long lastCheckNoticeId = 0;

    private ProtocolCommand protocolSender;

    LayoutInflater inflater;
    private TiaraRefreshListView listView;
    SettingNoticeActivity$MyExpandableListAdapter adapter;
    View loadingBarView;
    public View progressBarView;
    public ProgressBar progressBar;
    public TextView percentText;

    public ArrayList notices/* <HelpItem> */;
    // group position을 기준으로 저장 하므로 item delete시 성능 pb가 있음.
    public HashMap/* <Integer, CachedHelpData> */ noticeDetails;
    // group의 item delete시 cache를 지우거나 key값을 수정 해야한다.

    Runnable refreshTask;

    private final int pageSize = 10;

    private long lastSeenId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.system_setting_notice);

        try {
            initFields();
            findViews();
            setupListView();
            createRefreshTask();
            
            // Without the listener registry no protocol reply could reach this screen, so it
            // closes instead of loading.
            if (MemberApp.getInstance().listenerRegistry == null) {
                finish();
            } else {
                MemberApp.getInstance().listenerRegistry.addListener(this);
                loadNotices();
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
            dismissLoading();
            MemberApp.getInstance().listenerRegistry.removeListener(this);
            // Only a positive id is stored, so leaving before any list has arrived keeps the
            // previously saved value.
            if (lastCheckNoticeId > 0) {
                setLastCheckNoticeId(lastCheckNoticeId);
            }
            listView.resetFooterOnUi(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (lastCheckNoticeId > 0) {
            setLastCheckNoticeId(lastCheckNoticeId);
        }
        setResult(Activity.RESULT_OK);
        this.finish();
    }

    private void initFields() {
        notices = new ArrayList();
        noticeDetails = new HashMap();

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        protocolSender = MemberApp.getInstance().getProtocol();
    }

    private void findViews() {
        listView = (TiaraRefreshListView) findViewById(R.id.listview);
        loadingBarView = findViewById(R.id.loadingBar);
        progressBarView = findViewById(R.id.progressBar);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentText = (TextView) findViewById(R.id.percent);
    }

    private void setupListView() {
        adapter = new SettingNoticeActivity$MyExpandableListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setRefreshListener(this);
        listView.setPullText("");
        listView.setBackwardEnabled(false);
    }

    private void loadNotices() {
        // Starts over from the first page by resetting the list, its details and the footer before
        // either sending the request or reading the cache.
        lastNoticeId = 0;
        notices.clear();
        noticeDetails.clear();
        listView.resetFooter();

        NetworkServiceManager manager = NetworkServiceManager.getInstance();
        if (manager.refreshConnection()) {
            try {
                // Backward paging is enabled only while online; offline, only the cached list is
                // shown.
                listView.setBackwardEnabled(true);
                setLoading(true);

                JSONObject caller = new JSONObject();
                JSONObject jReqParam = new JSONObject();

                try {
                    caller.put("caller", tag);

                    jReqParam.put("lastNoticeId", lastNoticeId);
                    jReqParam.put("resultCount", pageSize);

                    String jReqParamStr = jReqParam.toString();
                    String szParamInfo = caller.toString();
                    String secuParams = "";
                    protocolSender.sendBoardNoticeList(jReqParamStr, szParamInfo, secuParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            listView.setBackwardEnabled(false);
            // The list has to be loaded before the details, because loadNoticeDetails places each
            // cached detail under the position of the notice with the same id.
            loadNoticeList();
            loadNoticeDetails();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void setLoading(boolean visible) {
        // runOnUiThread lets these overlay helpers be called from image-loader callbacks that run
        // on other threads.
        runOnUiThread(new ShowNoticeOverlay(this, visible));
    }

    final void dismissLoading() {
        runOnUiThread(new HideNoticeOverlay(this));
    }

    public void setLoadingProgress(final boolean visible, final int progress, final String percent) {
        runOnUiThread(new UpdateNoticeProgress(this, visible, progress, percent));
    }

    private void createRefreshTask() {
        refreshTask = new NoticeLoadFailure(this);
    }

    /**
     * Returns false when offline (after a toast unless MemberApp.silent is set) or when the outer
     * try fails. Errors inside the inner try are only logged and still return true.
     * onDetailResponse matches the reply by notice id.
     */
    private synchronized boolean requestDetail(long noticeId) {
        boolean succeed = true;
        NetworkServiceManager manager = NetworkServiceManager.getInstance();
        if (manager.refreshConnection()) {
            setLoading(true);
            try {
                JSONObject caller = new JSONObject();
                JSONObject jReqParam = new JSONObject();

                try {
                    caller.put("caller", tag);

                    jReqParam.put("noticeId", noticeId);

                    String jReqParamStr = jReqParam.toString();
                    String szParamInfo = caller.toString();
                    String secuParams = "";
                    protocolSender.sendBoardNoticeDetail(jReqParamStr, szParamInfo, secuParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                succeed = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }
            succeed = false;
        }
        return succeed;
    }

    /**
     * Appends one page of notices from a list reply. Pages are added after whatever notices
     * already holds, so refresh extends the list, and loadNotices has to clear it to start fresh.
     */
    synchronized void onListResponse(BoardNoticeListAck record) {
        int count = 0;
        // Only a reply with exactly one record is parsed. Otherwise the footer is still updated,
        // with a total of 0.
        if ( 1 == record.count) {
            String jData = record.first.getString();

            try {
                // The id saved in preferences marks the newest notice already shown. Any notice
                // with a higher id is flagged unread below.
                long latestReadCheckId = getLastCheckNoticeId();
                boolean unread = false;
                JSONObject jData2 = new JSONObject(jData);
                SafeJsonObject obj = new SafeJsonObject(jData2);
                count = obj.getIntOr("totalNoticeCount", 0);
                JSONArray jList = obj.getJsonArrayOrNull("list");
                if (jList != null) {
                    int len2 = jList.length();
                    for (int i = 0; i < len2; i++) {
                        JSONObject jPageItem = jList.getJSONObject(i);
                        SafeJsonObject pageItemObj = new SafeJsonObject(jPageItem);
                        int id = pageItemObj.getIntOr("noticeId", 0);
                        String subject = pageItemObj.getStringOr("subject", "");
                        long timestamp = pageItemObj.getLongOr("timestamp", 0L);
                        // The timestamp is in seconds and Date expects milliseconds, hence the
                        // factor 1000.
                        String tag = dateFormat.format(new Date(timestamp * 1000));

                        // Example: with a stored check id of 40, notices 42 and 41 are unread and
                        // 40 is not.
                        unread = latestReadCheckId < id;

                        HelpItem item = new HelpItem(id, subject, tag, unread, true);
                        notices.add(item);
                    }
                }

                if (notices.size() > 0) {
                    // The first item in the list is taken as the newest. lastCheckNoticeId only
                    // grows and is written to preferences on back or destroy.
                    if (((HelpItem)notices.get(0)).id > lastCheckNoticeId) {
                        lastCheckNoticeId = ((HelpItem)notices.get(0)).id;
                    }
                }

                adapter.notifyDataSetChanged();

                saveNoticeList();
                // The detail cache file is removed after every list page, so it only holds details
                // that saveNoticeDetail appended after the latest list arrived.
                deleteNoticeDetailCache();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Passes the server's totalNoticeCount (0 if it is missing or was not parsed) and the
        // number of notices loaded so far to the list view.
        listView.updatePage(count, notices.size());
    }

    /**
     * Fills the placeholder that onGroupClick created for the notice and requests its images.
     */
    synchronized void onDetailResponse(BoardNoticeDetailAck packet) {

        if ( 1 == packet.count) {
            CachedHelpData data = null;

            try {
                String jData = packet.first.getString();
                JSONObject jData2 = new JSONObject(jData);
                SafeJsonObject obj = new SafeJsonObject(jData2);
                int id = obj.getIntOr("noticeId", 0);

                Iterator/* <CachedHelpData> */ it = noticeDetails.values().iterator();
                while (it.hasNext()) {
                    CachedHelpData cache = (CachedHelpData) it.next();
                    // cache.timestamp holds the notice id that onGroupClick gave to the
                    // CachedHelpData constructor. The loaded flag lets each placeholder take at
                    // most one reply, and a reply with no waiting placeholder only triggers a list
                    // redraw.
                    if (id == cache.timestamp) {
                        if (!cache.loaded.get()) {
                            data = cache;
                            cache.loaded.set(true);
                            break;
                        }
                    }
                }

                if (data != null) {

                    int imageCount = 0;
                    processImage: {

                        // The overlay opens at 1%. The image callbacks close it, or it is closed
                        // right below when no image request was accepted.
                        setLoadingProgress(true, 1, "1%");

                        JSONArray jList = obj.getJsonArrayOrNull("list");
                        if (jList != null) {
                            int len2 = jList.length();
                            for (int j = 0; j < len2; j++) {
                                JSONObject jHelpText = jList.getJSONObject(j);
                                SafeJsonObject textObj = new SafeJsonObject(jHelpText);
                                textObj.getIntOr("noticeId", 0);
                                String text = textObj.getStringOr("body", "");

                                data.setLine(j, text);

                                // 이미지 이름은 줄 번호 * 10 + 이미지 번호로 요청
                                JSONArray jImgList = textObj.getJsonArrayOrNull("imgList");
                                if (jImgList != null) {
                                    for (int k = 0; k < jImgList.length(); k++) {
                                        JSONObject jImage = jImgList.getJSONObject(k);
                                        String imageName = new SafeJsonObject(jImage).getStringOr("imageName", "");
                                        if (!TextUtils.isEmpty(imageName)) {
                                            data.texts[j][k] = imageName;
                                            boolean result = MemberApp.getInstance().imageLoader.requestImage(data.timestamp, 1, j * 10 + k, data.texts[j][k],
                                                    0, 0, SettingNoticeActivity.this);
                                            if (result) {
                                                imageCount++;
                                            }
                                        }
                                    }
                                }
                            } // for
                        }

                        if (imageCount == 0) {
                            setLoadingProgress(false, 0, "");
                        }
                    } // processImage

                } // if
            } catch (Exception e) {
                e.printStackTrace();
                // Setting data to null keeps a partly parsed detail out of the file cache. The
                // entry stays in noticeDetails with loaded set.
                data = null;
            } // try

            adapter.notifyDataSetChanged();

            if (data != null) {
                // Appended to the detail file, next to the details of other rows already opened.
                saveNoticeDetail(data);
            }
        }

    }

    /**
     * Called by the list view to get the next page: it asks for pageSize notices after the id of
     * the last loaded notice. Offline, no request is sent.
     */
    @Override
    public void refresh() {
        if (notices.size() > 0) {
            {
                // 마지막 id의 자료 요청
                lastNoticeId = (int) ((HelpItem)notices.get(notices.size()-1)).id;
            }
            NetworkServiceManager manager = NetworkServiceManager.getInstance();
            if (manager.refreshConnection()) {
                try {
                    setLoading(true);

                    JSONObject caller = new JSONObject();
                    JSONObject jReqParam = new JSONObject();

                    caller.put("caller", tag);

                    jReqParam.put("lastNoticeId", lastNoticeId);
                    jReqParam.put("resultCount", pageSize);

                    String jReqParamStr = jReqParam.toString();
                    String szParamInfo = caller.toString();
                    String secuParams = "";
                    protocolSender.sendBoardNoticeList(jReqParamStr, szParamInfo, secuParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With nothing loaded there is no last id to page from, so the footer is only reset.
            listView.resetFooterOnUi(this);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Runs before the list opens or closes the group, and returning false lets the list do that
     * itself. hidden is true while the group is closed, so a click on a hidden item opens it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        NetworkServiceManager manager = NetworkServiceManager.getInstance();

        if (manager.refreshConnection()) {
            if (notices.size() > groupPosition) {
                HelpItem item = (HelpItem) notices.get(groupPosition);

                if (item.hidden) {

                    CachedHelpData cache = (CachedHelpData) noticeDetails.get(groupPosition);
                    // A detail is fetched only when no placeholder exists or the earlier one never
                    // got its reply. A detail that is already loaded is shown from memory.
                    if (cache == null || !cache.loaded.get()) {

                        if (cache == null) {
                            CachedHelpData data = new CachedHelpData(item.id);
                            // The placeholder keyed by group position makes getChildrenCount
                            // report one child at once, and onDetailResponse fills it later.
                            noticeDetails.put(groupPosition, new CachedHelpData(item.id));
                        }

                        requestDetail(item.id);

                        adapter.notifyDataSetChanged();
                    }
                }
                item.hidden = !item.hidden;
                // Any click on the row clears pinned, so its highlight goes away on the next
                // redraw.
                item.pinned = false;
            }
        } else {
            // Offline, only groups with a cached detail change state. Other groups have no
            // children, so nothing opens.
            if (noticeDetails.containsKey(groupPosition)) {
                HelpItem item = (HelpItem) notices.get(groupPosition);
                if (item.hidden) {

                    boolean result = false;
                    int requestCount = 0;

                    setLoadingProgress(true, 1, "1%");

                    CachedHelpData data = (CachedHelpData) noticeDetails.get(groupPosition);
                    // Each named image whose bitmap slot is still empty is requested again, with
                    // viewType 3 and the same line * 10 + image key.
                    for (int i = 0; i < data.texts.length; i++) {
                        for (int j = 0; j < data.texts[i].length; j++) {
                            if (data.texts[i][j] == null || data.texts[i][j].length() <= 0) {
                                continue;
                            }
                            if (data.bitmaps[i][j] != null) {
                                continue;
                            }
                            result = MemberApp.getInstance().imageLoader.requestImage(data.timestamp, 3, i * 10 + j, data.texts[i][j], 0, 0, SettingNoticeActivity.this);
                            requestCount++;
                        }
                    }

                    // With nothing to request the overlay is closed at once; otherwise the loader
                    // callbacks close it.
                    if (requestCount == 0) {
                        setLoadingProgress(false, 0, "");
                    }
                }
                item.hidden = !item.hidden;
                item.pinned = false;
            }
        }

        return false;
    }

    @Override
    public void onBitmapLoaded(long timestamp, long param, Bitmap bitmap, String key, int viewType, int extra1, int extra2) {
        if (isFinishing()) {
            return;
        }

        switch (viewType) {
            case 1:
            case 3:
            case 11:
                setLoadingProgress(false, 0, "");
                break;
            default:
        }

        Iterator it = noticeDetails.values().iterator();
        CachedHelpData data = null;
        while (it.hasNext()) {
            CachedHelpData cache = (CachedHelpData) it.next();
            // Matched by notice id, because that is the value the requests passed as timestamp.
            if (timestamp == cache.timestamp) {
                data = cache;
                break;
            }
        }
        if (data == null) {
            return;
        }

        int msgId = (int) param / 10;
        int subMsgId = (int) param % 10;
        data.bitmaps[msgId][subMsgId] = bitmap;

        runOnUiThread(new NotifyNoticeListChanged(this));
    }

    @Override
    public void onSaved(long timestamp, long param, String filePath, String key, int viewType, int extra1, int extra2) {
        if (isFinishing()) {
            return;
        }

        switch (viewType) {
            case 1:
            case 3:
            case 11:
                setLoadingProgress(false, 0, "");
                break;
            default:
        }

        Iterator it = noticeDetails.values().iterator();
        CachedHelpData data = null;
        while (it.hasNext()) {
            CachedHelpData cache = (CachedHelpData) it.next();
            if (timestamp == cache.timestamp) {
                data = cache;
                break;
            }
        }
        if (data == null) {
            return;
        }

        int msgId = (int) param / 10;
        int subMsgId = (int) param % 10;

        int sampleSize = TalkImageAgent.convertDip2Px(this, TalkImageAgent.mediumSize);
        data.bitmaps[msgId][subMsgId] = BitmapUtils.decodeRotatedBitmap(this, filePath, sampleSize);

        runOnUiThread(new NotifyNoticeListChangedLater(this));
    }

    @Override
    public void onFailed(long timestamp, long param, String key, int viewType, int extra1, int extra2, boolean async) {
        if (isFinishing()) {
            return;
        }

        switch (viewType) {
            case 1:
            case 3:
            case 11:
                setLoadingProgress(false, 0, "");
                break;
            default:
        }
    }

    @Override
    public void onProgress(long timestamp, long param1, String key, int total, int current, int viewType, int extra1, int extra2) {
        // Rounds to the nearest percent: 1 of 3 gives 33.3 + 0.5, which is 33, and 2 of 3 gives
        // 67.
        int progress = (int) (((double)current / total * 100) + 0.5);
        setLoadingProgress(true, progress, progress + "%");
    }

    // 이후 수정 및 절대 삭제 금지 START

    @Override
    public int getStatus(Header2 header, int index) {
        // Only header types 26 and 28 with a category of exactly 129 get status 2. Every other
        // header gets 0.
        int category = header.category;
        switch (header.type) {
            case 26:
            case 28:
                if (category == 129)
                    return 2;
                break;
        }
        return 0;
    }

    @Override
    public void request(Header2 header, int index, PacketHistory history) {
        if (isFinishing()) {
            return;
        }
        // Looks up the packet for this header in the history and handles it on the UI thread.
        // Nothing runs once the activity is finishing.
        ProtocolMessage packet = history.findPacket(header);
        runOnUiThread(new NoticeResponseHandler(this, packet));
    }

    // 이후 수정 및 절대 삭제 금지 END

    private void saveNoticeList() {
        // Overwrites the private list cache with the whole notices list. Every item must be
        // serializable, and any failure is only logged.
        FileOutputStream out = null;
        try {
            out = openFileOutput(listCacheFile, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(notices); // Class가 Serializable를 상속 했을때
            // 사용한다. //
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadNoticeList() {
        FileInputStream in = null;
        try {
            in = openFileInput(listCacheFile);
            ObjectInputStream is = new ObjectInputStream(in);
            // Replaces the notices reference. The adapter reads activity.notices on each call, so
            // it sees the new list; if the file is missing, notices stays the empty list left by
            // loadNotices.
            notices = (ArrayList/* <HelpItem> */) is.readObject();

            if (notices != null) {
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

    }

    private void saveNoticeDetail(CachedHelpData detail) {
        FileOutputStream out = null;
        try {

            // A plain ObjectOutputStream, which writes the stream header, is used only when the
            // file does not exist yet. Later details are appended through
            // HeaderlessObjectOutputStream, and loadNoticeDetails reads the whole file through one
            // ObjectInputStream.
            boolean exists = getFileStreamPath(detailCacheFile).exists();
            int mode = Context.MODE_PRIVATE;
            mode |= MODE_APPEND;

            out = openFileOutput(detailCacheFile, mode);
            ObjectOutputStream os = null;
            if (!exists) {
                os = new ObjectOutputStream(out);
            } else {
                os = new HeaderlessObjectOutputStream(out);
            }
            os.writeObject(detail); // Class가 Serializable를 상속 했을때 사용한다. //
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadNoticeDetails() {
        FileInputStream in = null;
        boolean hasLoaded = false;
        try {
            in = openFileInput(detailCacheFile);
            ObjectInputStream is = new ObjectInputStream(in);

            // Reads until readObject returns null or throws, which ends the loop at the end of the
            // file. Objects read before that stay in noticeDetails.
            while (true) {
                CachedHelpData detail = (CachedHelpData) is.readObject();
                if (detail == null) {
                    break;
                }
                for (int i = 0; i < notices.size(); i++) {
                    HelpItem item = (HelpItem) notices.get(i);
                    // A detail is placed under the position of the notice with the same id.
                    // Details for notices that are not in the list are dropped.
                    if (item.id == detail.timestamp) {

                        detail.ensureBitmaps();

                        // The first detail for a position wins, so a later duplicate in the file
                        // is ignored.
                        if (!noticeDetails.containsKey(i)) {
                            noticeDetails.put(i, detail);
                        }

                        break;
                    }
                }
                hasLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // hasLoaded is already true if at least one object was read before the loop ended by an
        // exception, so the redraw still happens.
        if (hasLoaded) {
            adapter.notifyDataSetChanged();
        }

    }

    private void deleteNoticeDetailCache() {
        deleteFile(detailCacheFile);
    }

    public int getLastCheckNoticeId() {
        // The stored long is narrowed to int, and onListResponse compares it with int notice ids.
        return (int) getLongPreference("lastCheckNoticeId");
    }

    public void setLastCheckNoticeId(long noticeId) {
        putLongPreference("lastCheckNoticeId", noticeId);
    }

    public void putLongPreference(String key, long value) {
        PreferenceUtils.setLong(getApplicationContext(), key, value);
    }

    public long getLongPreference(String key) {
        return PreferenceUtils.getLong(getApplicationContext(), key);
    }

    /**
     * Adds one text line and up to five images to a child row. Slot i of bitmaps goes to image
     * view i + 1; null slots, and slots with an index above 4, are not shown.
     */
    final void addChildRow(LinearLayout elementContent, LinearLayout elementPart, String text, Bitmap[] bitmaps) {
        // elementPart is attached to elementContent here, so callers only need to inflate it.
        elementContent.addView(elementPart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textPart = (TextView)elementPart.findViewById(R.id.help_child_content_title);
        textPart.setText(text+"");
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            switch (i) {
                case 0:
                {
                    ImageView imagePart = (ImageView)elementPart.findViewById(R.id.help_child_content_image1);
                    imagePart.setImageBitmap(bitmaps[i]);
                    break;
                }
                case 1:
                {
                    ImageView imagePart = (ImageView)elementPart.findViewById(R.id.help_child_content_image2);
                    imagePart.setImageBitmap(bitmaps[i]);
                    break;
                }
                case 2:
                {
                    ImageView imagePart = (ImageView)elementPart.findViewById(R.id.help_child_content_image3);
                    imagePart.setImageBitmap(bitmaps[i]);
                    break;
                }
                case 3:
                {
                    ImageView imagePart = (ImageView)elementPart.findViewById(R.id.help_child_content_image4);
                    imagePart.setImageBitmap(bitmaps[i]);
                    break;
                }
                case 4:
                {
                    ImageView imagePart = (ImageView)elementPart.findViewById(R.id.help_child_content_image5);
                    imagePart.setImageBitmap(bitmaps[i]);
                    break;
                }
            }
        }
    }

}
