/*
 * Shows one album photo's guest book and its replies, sending requests through AlbumRequest and
 * getting the answers in onResponse through AlbumPacketDispatcher. onCreate reads the line and
 * owner ids, shows a progress dialog and asks for the album detail. A matching detail answer
 * builds the header and then asks for the reply list, and a successful write or delete
 * acknowledgement asks for the latest reply. Before each request the activity registers itself
 * again as the dispatcher's listener. View changes are posted with runOnUiThread as small task
 * objects, so responses and image callbacks can update the screen from any thread.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;
import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.album.custom.EditTextOnAlbum;
import kr.co.sylatra.member.album.custom.ListViewOnAlbum;
import kr.co.sylatra.member.album.data.AlbumPhoto;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestBookActivity extends BaseReplyActivity implements ImageLoadListener, kr.co.sylatra.member.talk.custom.ImageLoadListener, ResponseListener {

    /**
     * Id of the album line shown, 0 until read from the intent; detail and reply-list answers are
     * used only when their line id matches it.
     */
    long lineId = 0;
    /**
     * Owner of the album; initViews compares it with the app's own mid key to decide whether the
     * settings button is wired.
     */
    long targetMid = 0;
    /**
     * Set only through setAlbum once a matching detail answer arrives, and returned by
     * getCurrentReply; null before that.
     */
    AlbumPhoto album = null;
    int sendState = ChatMessage.STATE_NONE;
    /**
     * Id of the last reply written here, read from rplId in a write acknowledgement; an answer
     * without rplId leaves the previous value.
     */
    long replyId = 0;
    /**
     * Reply whose deletion is pending: hideReplies sets it and a successful delete acknowledgement
     * resets it to 0.
     */
    private long selectedReplyId = 0;

    AlbumReplyAdapter replyAdapter = null;

    ViewGroup rootView = null;
    ListViewOnAlbum replyList = null;
    EditTextOnAlbum inputEdit = null;
    Button sendButton = null;
    /**
     * Set to null after each dismissal, so the response handlers and onDestroy dismiss a given
     * dialog at most once.
     */
    ProgressDialog2 progressDialog = null;

    boolean isSending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_book_main);

        // Each extra is optional; a missing id leaves its field at 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("extra_line_id")) {
                lineId = extras.getLong("extra_line_id");
            }
            if (extras.containsKey("extra_target_mid")) {
                targetMid = extras.getLong("extra_target_mid");
            }
            if (extras.containsKey("extra_reply_id")) {

            }
        }

        // replyManager parses the detail and reply JSON in onResponse, so it has to exist before
        // the first request below is sent.
        replyManager = new AlbumAgent();

        initViews();

        // The dialog is set to dismiss after 3000 ms in case no detail answer comes; the detail
        // handler dismisses it sooner when one does.
        progressDialog = new ProgressDialog2(GuestBookActivity.this);
        progressDialog.dismissAfter(3000L);
        progressDialog.show();

        // The listener is registered before the request goes out, so the answer reaches this
        // activity.
        AlbumPacketDispatcher.getInstance().setListener(this);
        new AlbumRequest().requestAlbumDetail(targetMid, lineId);
    }

    private void initViews() {
        replyList = (ListViewOnAlbum) findViewById(R.id.listview_guest_book_main_list);

        // Only the album owner gets the settings button wired; other users see its layout made
        // INVISIBLE, which still keeps its space in the title bar.
        if (targetMid == MemberApp.getInstance().getMidKey()) {
            Button okButton = (Button) findViewById(R.id.button_guest_book_main_title_right_ok);
            okButton.setOnClickListener(new GuestBookOpenDialogListener(this));
        } else {
            LinearLayout hideLayout = (LinearLayout) findViewById(R.id.layout_guest_book_main_title_right_setting_bg);
            hideLayout.setVisibility(View.INVISIBLE);
        }

        inputEdit = (EditTextOnAlbum) findViewById(R.id.edittext_guest_book_main_body_input_content);
        inputEdit.addTextChangedListener(new GuestBookSendMsgTextWatcher(this));
        inputEdit.setOnKeyListener(new GuestBookMentionBackspaceListener(this));
        inputEdit.setOnTouchListener(new GuestBookSendMsgTouchListener(this));
        sendButton = (Button) findViewById(R.id.button_guest_book_main_body_input_send);
        sendButton.setOnClickListener(new GuestBookSendClickListener(this));
    }

    /**
     * A null album is ignored and the current one stays in place; the header itself is built later
     * on the UI thread.
     */
    private void setAlbum(AlbumPhoto album) {
        if (album != null) {
            this.album = album;
            runOnUiThread(new GuestBookHeaderBuildTask(this, album));
        }
    }

    final void refreshList() {
        runOnUiThread(new GuestBookReplyListSetupTask(this));
    }

    public void updateView() {
        runOnUiThread(new GuestBookReplyListScrollTask(this));
    }

    @Override
    public void showReply(ReplyEntry targetReply) {
        runOnUiThread(new GuestBookTargetUserTask(this, targetReply));
    }

    @Override
    public void showReplies(long replyId) {
        if (replyId >= 1) {
            AlbumPacketDispatcher.getInstance().setListener(this);
            new AlbumRequest().requestAlbumDelete(replyId);
        }
    }

    /**
     * Sends a reply only when the message has non-blank text. Line breaks become spaces so the
     * reply stays on one line, e.g. "a\nb" is sent as "a b". The reply target is the writer of the
     * ReplyEntry kept as the input field's tag, or 0 when no entry is tagged. Any exception is
     * logged and the reply is dropped without telling the user.
     */
    void writeReply(String message, int type) {
        try {

            if (message != null && !message.trim().equals("")) {
                message = message.replace("\n", " ");
                message = message.replace("\r", " ");
                ReplyEntry targetReply = (ReplyEntry) inputEdit.getTag();
                long targetId = (targetReply != null) ? targetReply.getWriterId() : 0;

                AlbumPacketDispatcher.getInstance().setListener(this);
                new AlbumRequest().requestAlbumReplyWrite(lineId, targetMid, targetId, message, type);
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "writeReply()");
        }
    }

    /**
     * Asks the server to delete a reply and remembers its id, so the delete acknowledgement can
     * request the latest reply using it; ids below 1 are ignored.
     */
    @Override
    public void hideReplies(long replyId) {
        if (replyId >= 1) {
            AlbumPacketDispatcher.getInstance().setListener(this);
            new AlbumRequest().requestAlbumReplyDelete(lineId, targetMid, replyId);

            selectedReplyId = replyId;
        }
    }

    void updateSendButton(int state) {
        runOnUiThread(new GuestBookSendButtonEnableTask(this, state));
    }

    void showProgress(boolean isLoaderOn) {
        runOnUiThread(new GuestBookMoreReplyVisibilityTask(this, isLoaderOn));
    }

    /**
     * synchronized guards only the posting of the task; the adapter notification runs later on the
     * UI thread.
     */
    public synchronized void resetInput() {
        runOnUiThread(new GuestBookReplyAdapterNotifyTask(this));
    }

    public void scrollToLatest() {
        runOnUiThread(new GuestBookReplyWaitingTask(this));
    }

    /**
     * Returns the album shown, which is null until a matching detail answer has arrived.
     */
    @Override
    public AlbumPhoto getCurrentReply() {
        return album;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen closes when the app singleton or its listener registry is missing.
        MemberApp temp = MemberApp.getInstance();
        if (temp == null || temp.listenerRegistry == null)
            finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Tracking errors are logged and swallowed so they do not stop the lifecycle call from
            // finishing.
            EasyTracker.getInstance().activityStart(this);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "onStart()");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            EasyTracker.getInstance().activityStop(this);
        } catch (Exception e) {
            Log.e("GuestBookActivity", "onStop()");
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left on a window that is
        // going away.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "onDestroy()");
        }
        super.onDestroy();
    }

    @Override
    synchronized public void onResponse(Header2 header, ProtocolMessage message) {
        if (isFinishing())
            return;

        try {
            // Only headers with category 131 are dispatched. All others are logged and ignored.
            if (header.category == 131) {
                switch (header.type) {
                    case 2: {
                        WriteAlbumAck writeAck = (WriteAlbumAck) message;
                        if (writeAck != null) {
                            if (writeAck.count != 1) {

                            }
                        }
                    }
                    break;
                    case 8: {
                        AlbumDetailAck detailAck = (AlbumDetailAck) message;
                        if (detailAck != null) {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            if (detailAck.count == 4) {
                                TalkUtils.showLongToast("삭제된 앨범 사진입니다.");
                                finish();
                            } else if (detailAck.count == 1) {
                                String jsonString = detailAck.first.getString();
                                AlbumPhoto album = replyManager.parseAlbumDetailEntry(jsonString);
                                if (album.getAlbumId() != 0 && album.getAlbumId() == lineId) {
                                    setAlbum(album);
                                    //리플조회
                                    AlbumPacketDispatcher.getInstance().setListener(this);
                                    new AlbumRequest().requestAlbumReplyList(targetMid, lineId, 0, 20);
                                }
                            }
                        }
                    }
                    break;
                    // Reply list: an answer carrying lineId 41 while this screen shows 42 leaves
                    // the list as it is, and a missing lineId is treated as 0 and skipped the same
                    // way.
                    case 14:
                        AlbumReplyListAck replyListAck = (AlbumReplyListAck) message;
                        if (replyListAck != null) {
                            if (replyListAck.count == 1) {
                                String jsonString = replyListAck.first.getString();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    long listLineId = 0;
                                    if (jsonObject.has("lineId"))
                                        listLineId = jsonObject.getLong("lineId");
                                    // ignore lists that belong to another album line
                                    if (listLineId == 0)
                                        break;
                                    if (listLineId != lineId)
                                        break;
                                } catch (JSONException e) {
                                    // A JSON error does not skip the list: control falls through,
                                    // and the entries are still parsed and shown.
                                    Log.e("GuestBookActivity", "JSONException");
                                }

                                ArrayList<ReplyEntry> replyList = replyManager.parseReplyEntries(jsonString);
                                // The parsed entries replace the stored list as a whole rather
                                // than being appended, on the UI thread that the list is drawn on.
                                runOnUiThread(new GuestBookReplyListAckTask(this, replyList));
                            }
                        }
                        break;
                    // Reply write: the progress dialog is closed first. On success the write task
                    // is posted, the new reply id is read from rplId, and the single latest reply
                    // is asked for by that id.
                    case 10:
                        WriteAlbumReplyAck writeReplyAck = (WriteAlbumReplyAck) message;
                        if (writeReplyAck != null) {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            if (writeReplyAck.count != 1) {
                                TalkUtils.showLongToast("댓글 전송이 되지 않았습니다. 잠시 후 다시 시도해주세요.");
                            } else {
                                runOnUiThread(new GuestBookReplyWriteAckTask(this));
                                String jsonString = writeReplyAck.first.getString();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    if (jsonObject.has("rplId"))
                                        replyId = jsonObject.getLong("rplId");
                                } catch (Exception e) {
                                    Log.e("GuestBookActivity", "PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK");
                                }

                                // Only a positive id leads to a request; while no write has ever
                                // reported rplId it stays 0, and nothing is asked for.
                                if (replyId > 0) {
                                    AlbumPacketDispatcher.getInstance().setListener(this);
                                    new AlbumRequest().requestLatestAlbumReply(targetMid, lineId, replyId);
                                }
                            }
                        }
                        break;
                    // Reply delete: on success the latest reply is asked for with the deleted
                    // reply's id, and the pending id is then reset, so a repeated acknowledgement
                    // would ask with 0.
                    case 12:
                        DeleteAlbumReplyAck deleteReplyAck = (DeleteAlbumReplyAck) message;
                        if (deleteReplyAck != null) {
                            if (deleteReplyAck.count == 1) {
                                AlbumPacketDispatcher.getInstance().setListener(this);
                                new AlbumRequest().requestLatestAlbumReply(targetMid, lineId, selectedReplyId);

                                selectedReplyId = 0;
                            }
                        }
                        break;
                    case 6:
                        AlbumListAck listAck = (AlbumListAck) message;
                        if (listAck != null) {
                            if (listAck.count != 1) {

                            }
                        }
                        break;
                    // Album delete: the line id and member key from the answer go back to the
                    // caller as result extras and the screen closes; a field missing from the JSON
                    // is sent as 0.
                    case 4:
                        DeleteAlbumAck deleteAck = (DeleteAlbumAck) message;
                        if (deleteAck != null) {
                            if (deleteAck.count == 1) {
                                String jsonString = deleteAck.first.getString();

                                // These locals shadow the lineId field, so the result carries the
                                // line id from the server's answer, not this screen's.
                                long lineId = 0;
                                long midKey = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    if (jsonObject.has("lineId"))
                                        lineId = jsonObject.getLong("lineId");
                                    if (jsonObject.has("midKey"))
                                        midKey = jsonObject.getLong("midKey");
                                } catch (Exception e) {
                                    Log.e("GuestBookActivity", "PROTOCOL_TYPE_DELETE_ALBUM_ACK");
                                }

                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("extra_line_id", lineId);
                                resultIntent.putExtra("extra_midkey", midKey);

                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Log.d("GuestBookActivity", "no protocol type");
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "GuestBookActivity : notifyPacketReceive");
        }
    }

    /**
     * Image-cache callback: type 51 reloads the image and then posts the adapter-notify task, type
     * 52 only posts that task, and any other type is ignored.
     */
    @Override
    public void onLoaded(int type, long targetUid, String path, Bitmap result) {
        try {
            switch (type) {
                case 51:
                    reloadImage();
                    resetInput();
                    break;
                case 52:
                    resetInput();
                    break;
            }
        } catch (Exception e) {
            Log.e("GuestBookActivity", "onImageDownloadComplete()");
        }
    }

    @Override
    public void onLoadFailed(int type, long uid, String filePath, Bitmap result) {

    }

    private void reloadImage() {

    }

    /**
     * Only the message id and bitmap reach the UI task; the uid is not passed on.
     */
    public void showBitmap(long uid, long messageId, Bitmap bitmap) {
        runOnUiThread(new GuestBookFacePhotoTask(this,messageId,bitmap));
    }

    @Override
    public void onProgress(long uid, long messageId, String filePath,
                           int current, int total, int progressOffset, int seq,
                           int count) {

    }

    @Override
    public void onSaved(long uid, long messageId, String thumbPath,
                        String filePath, int seq, int count, int storedCount) {
        // Loads the saved thumbnail from local storage; if that throws, showBitmap is still called
        // with a null bitmap, so the UI task has to cope with null.
        Bitmap bitmap = null;
        try {
            bitmap = TalkImageAgent.getOriginalImageOnLocal(this, thumbPath);
        } catch (Exception ex) {
            Log.d("GuestBookActivity", "imageLoadedComplete()");
        }
        showBitmap(uid, messageId, bitmap);
    }

    @Override
    public void onBitmapLoaded(long uid, long messageId, Bitmap bitmap, String filePath, int seq, int count, int storedCount) {
        showBitmap(uid, messageId, bitmap);
    }

    @Override
    public void onFailed(long uid, long messageId, String filePath, int seq, int count, int storedCount, boolean isLongTerm) {

    }
}
