/*
 * Composes a board post from a subject, a body, up to several attached images and an attention or
 * response option, then uploads the images and sends a write request. initViews reads the intent
 * extras that choose between real-name and anonymous mode and give the school type, map id and
 * board category, then wires the views and works out from stored day timestamps whether attention
 * was already used today. submit validates the input, queues one UploadInfo per attached image
 * into pendingUploads and posts message 0 to the ComposeHandler. onPacket appends each server
 * image path to uploadedImagePaths and posts 1 or 2. writeBoard picks a numeric board type and
 * sends the BoardRequest, and onResponse turns the WriteBoardAck into handler messages 3 to 6.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadAck;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.dialog.PhotoSelectDialog;
import kr.co.sylatra.member.board.dialog.PhotoSelectListener;
import kr.co.sylatra.member.board.dialog.YesNoCheckDialog;
import kr.co.sylatra.member.board.image.ImageFolderListActivity;
import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;
import kr.co.sylatra.member.board.view.AttachedImageCallback;
import kr.co.sylatra.member.board.view.AttachedImageIconView;
import kr.co.sylatra.member.common.ImagePreViewerActivity;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONObject;

/**
 * Acts as its own listener for four roles: network replies through DataListener, photo source
 * choice through PhotoSelectListener, taps on attached thumbnails through AttachedImageCallback,
 * and the dialog-shown flag through ResponseListener.
 */
public class BoardComposeActivity extends Activity implements
        DataListener, PhotoSelectListener, AttachedImageCallback,
        ResponseListener {

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Final Variable
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    static final String TAG = BoardComposeActivity.class.getSimpleName();

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constant
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    private static final int IMAGE_ASPECT_X = 0;
    private static final int IMAGE_ASPECT_Y = 0;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // UI Variable
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // button
    private Button rightButton;
    private CheckedTextView attentionCheck;

    // Title and Body
    private EditText subjectEdit;
    private TextView responseTitle;
    private ScrollView bodyScroll;
    EditText bodyEdit;
    LinearLayout photosLayout;

    // Attention
    private LinearLayout attentionPopup;
    RelativeLayout attentionCheckBg;
    private TextView attentionText;
    LinearLayout attentionButton;
    private ImageButton selectPhotoButton;

    public View loadingBar;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Class Variable
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    private long lastSubmitTime = 0;
    /**
     * File Uri handed to the camera app as its output target; request code 11 reads the shot back
     * from it, so it is kept in the instance state to survive the activity being recreated while
     * the camera runs.
     */
    private Uri cameraImageUri = null;
    /**
     * Guards showResponseDialog so only one PhotoSelectDialog opens at a time; setProcessing is
     * the only other place that changes it.
     */
    private boolean responseDialogShown = false;
    private boolean isRealName = true;
    /**
     * Mirrors the check box state as last set through setAttentionChecked; onResponse reads it to
     * decide whether to store today's attention timestamp.
     */
    boolean attentionChecked = false;
    /**
     * True when the stored attention day is today or later, or when a category 1 group is not
     * owned by the current user; in real-name mode a true value disables the attention control and
     * keeps writeBoard from sending a reserve type.
     */
    boolean attentionAvailable = false;
    /**
     * Recomputed by every writeBoard call: true only in anonymous mode outside school type 100
     * when the check box is ticked and at least one friend is selected.
     */
    private boolean hasResponse = false;

    private long schoolMapId = 0;
    /**
     * Set to 1000 by readIntentExtras whenever a non-zero board category arrives, which overrides
     * any EXTRA_SCHOOL_TYPE value.
     */
    private int schoolType = 0;
    private int boardCategory = 0;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Data Variable
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    ArrayList attachedImages = new ArrayList();
    /**
     * Filled by submit with one entry per attached image, in the order the thumbnails were added;
     * it is cleared at the start of every submit.
     */
    ConcurrentLinkedQueue<UploadInfo> pendingUploads = new ConcurrentLinkedQueue<UploadInfo>();
    /**
     * Server-side image paths, appended by onPacket in the order the upload acks arrive;
     * writeBoard sends this list and caps the count it reports at 5.
     */
    ArrayList<String> uploadedImagePaths = new ArrayList<String>();
    private final int maxUploadSize = 10000;
    /**
     * Holds ContentValues rows with at least NAME, used for the response title, and MID, collected
     * by writeBoard as the response friend ids; setResponseFriends replaces the list object rather
     * than copying into it.
     */
    ArrayList selectedFriends = new ArrayList<ContentValues>();
    /**
     * Every network callback here hands its outcome to this handler as a message number instead of
     * touching the UI directly.
     */
    Handler handler = new ComposeHandler(this);

    PointF titlePoint = new PointF();
    PointF bodyPoint = new PointF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_compose);

        try {
            // Registration failure is only logged, so the screen still opens; writeBoard later
            // sets this activity as the dispatcher's listener before each request.
            BoardPacketDispatcher.getInstance().register();
        } catch (Exception e) {
            Log.e(TAG, "initializeOnBoard()");
        }

        // A fresh launch has no saved state, so cameraImageUri stays null until openCamera sets
        // it.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so the result for request code 11 can still find the file after
        // recreation.
        outState.putParcelable("camera_image_uri", cameraImageUri);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            EasyTracker.getInstance().activityStart(this);
        } catch (Exception e) {
            Log.e(TAG, "onStart()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            EasyTracker.getInstance().activityStop(this);
        } catch (Exception e) {
            Log.e(TAG, "onStop()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 메모리 회수
        releaseImageIcons();

        // Icon bitmaps are recycled first, then the temporary images created for camera, album and
        // crop steps are deleted.
        TalkImageAgent.deleteTempImages();
        super.onDestroy();
    }
    
    private void initViews() {
        // Must run first: setupTitle, setupBody, updateModeUi and applyResponseStyle all read
        // isRealName, schoolType, schoolMapId or boardCategory set here.
        readIntentExtras();

        setupTitle();

        setupBody();
        bindAttentionViews();

        updateModeUi();
        // Runs after updateModeUi because anonymous mode outside school type 100 hides
        // attentionButton there, and applyResponseStyle makes it visible again with the response
        // styling.
        applyResponseStyle();

        showResponseInfoDialog();

        loadingBar = findViewById(R.id.loadingBar);
        initTimeoutRunnable();
    }

    private void setupTitle() {
        TextView titleText = (TextView) findViewById(R.id.compose_title);

        // Only the exact action ACTION_START_REALNAME gives real-name mode; any other action, or
        // none, gives anonymous mode.
        if (isRealName) {
            titleText.setText(R.string.board_compose_realname_title);
        } else {
            titleText.setText(R.string.board_compose_anonymity_title);
        }

        rightButton = (Button) findViewById(R.id.right_btn);
        rightButton.setText(R.string.complete);
        rightButton.setOnClickListener(new ActionClickListener(this));
    }
    
    private void setupBody() {
        bodyScroll = (ScrollView) findViewById(R.id.body_scroll);
        bodyScroll.setOnTouchListener(new FocusTouchListener(this));

        subjectEdit = (EditText) findViewById(R.id.compose_subject);
        subjectEdit.addTextChangedListener(new SubjectWatcher(this));

        responseTitle = (TextView) findViewById(R.id.compose_response_title);
        responseTitle.setOnClickListener(new ComposeActionClickListener(this));

        bodyEdit = (EditText) findViewById(R.id.compose_body);
        bodyEdit.addTextChangedListener(new BodyWatcher(this));
        bodyEdit.setOnFocusChangeListener(new ComposeFocusChangeListener(this));

        photosLayout = (LinearLayout) findViewById(R.id.photos_layout);

        if (isRealName) {
            bodyEdit.setHint(R.string.board_compose_body_realname_hint);
        } else {
            bodyEdit.setHint(R.string.board_compose_body_hint);
        }
    }
    
    private void readIntentExtras() {
        // A missing action counts as anonymous, since equals is called on the constant and a null
        // action simply compares false.
        if ("ACTION_START_REALNAME".equals(getIntent().getAction())) {
            isRealName = true;
        } else {
            isRealName = false;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_SCHOOL_TYPE")) {
                schoolType = bundle.getInt("EXTRA_SCHOOL_TYPE");
            }
            if (bundle.containsKey("EXTRA_SCHOOL_MAP_ID")) {
                schoolMapId = bundle
                        .getLong("EXTRA_SCHOOL_MAP_ID");
            }
            if (bundle.containsKey("extra_board_category")) {
                boardCategory = bundle.getInt("extra_board_category");
                // Category 0 leaves the school type untouched; any other category forces 1000,
                // which loadAttentionTimestampByType maps to no stored timestamp.
                if (boardCategory != 0) {
                    schoolType = 1000;
                }
            }
        }
    }
    
    private void updateAttentionByMapId() {
        Log.d(TAG, "mBoardCategory : " + boardCategory);

        // The stored value for a group is the local midnight saved by saveAttentionTimestamp; 0
        // means no matching group or never used, which leaves attention enabled.
        long lastTime = findSchoolTimestamp(schoolMapId);
        if (lastTime == 0) {
            attentionAvailable = false;
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastTime);

            // Truncates now to local midnight so the comparison works per calendar day rather than
            // per instant.
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);

            // 실명게시판의 경우 주목하기 사용시간 구한다.
            long boardTime = c.getTimeInMillis();

            // Example: with today's midnight T, a stored T gives boardTime == lastTime and sets
            // the flag true; a stored value from yesterday, T minus 86,400,000, is smaller than
            // boardTime and sets it false.
            if (boardTime > lastTime) {
                attentionAvailable = false;
            } else {
                attentionAvailable = true;
            }
        }
    }
    
    private void updateAttentionBySchoolType() {
        Log.d(TAG, "mSchoolType : " + schoolType);

        // Types 1 to 4 read their own preference key; any other type, including 1000, yields 0 and
        // so leaves the flag false.
        long lastTime = loadAttentionTimestampByType(schoolType);
        if (lastTime == 0) {
            attentionAvailable = false;
        } else {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastTime);

            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);

            // 실명게시판의 경우 주목하기 사용시간 구한다.
            long boardTime = c.getTimeInMillis();

            // Same per-day rule as updateAttentionByMapId: only a timestamp at or after today's
            // local midnight sets the flag true.
            if (boardTime > lastTime) {
                attentionAvailable = false;
            } else {
                attentionAvailable = true;
            }
        }
    }

    private void bindAttentionViews() {
        attentionPopup = (LinearLayout) findViewById(R.id.attendation_popup);
        attentionPopup.setClickable(true);
        attentionPopup.setOnClickListener(new ComposeKeyboardClickListener(this));

        selectPhotoButton = (ImageButton) findViewById(R.id.btn_select_photo);
        selectPhotoButton.setOnClickListener(new ComposePhotoClickListener(this));

        attentionCheck = (CheckedTextView) findViewById(R.id.check_btn);
        attentionCheckBg = (RelativeLayout) findViewById(R.id.check_btn_bg);
        attentionText = (TextView) findViewById(R.id.attention_text);

        attentionButton = (LinearLayout) findViewById(R.id.attention_btn);
        attentionButton.setOnTouchListener(new PressTouchListener(this));
        attentionButton.setOnClickListener(new AttentionClickListener(this));

        attentionCheck.setOnClickListener(new ProxyClickListener(this));
    }

    /**
     * Updates both the field and the check box; in anonymous mode outside school type 100 the side
     * effect is opening or clearing the response friend selection.
     */
    void setAttentionChecked(boolean checked) {
        attentionChecked = checked;
        attentionCheck.setChecked(checked);

        // Real-name boards and school type 100 only recolor the attention text; no friend
        // selection is involved.
        if ((isRealName == true) || (schoolType == 100)) {
            if (checked) {
                attentionText.setTextColor(getResources().getColor(R.color.board_attention_text_selected));
            } else {
                attentionText.setTextColor(getResources().getColor(R.color.board_attention_text_normal));
            }
        } else {
            // Ticking opens SelectResponseFriendActivity under request code 2, whose cancel result
            // unticks the box again through onActivityResult.
            if (checked) {
                attentionCheckBg.setBackgroundResource(R.drawable.btn_bg_orange_full_press);
                openFriendSelector();
            } else {
                attentionCheckBg.setBackgroundResource(R.drawable.btn_bg_orange_line);
                setResponseFriends(null);
            }
        }
    }

    private void updateModeUi() {
        // Only real-name mode evaluates the stored attention day; anonymous mode leaves
        // attentionAvailable false.
        if (isRealName) {
            if ((boardCategory == 1) || (boardCategory == 2)) {
                if (boardCategory == 1) {
                    OpenAddressItem item = OpenDbAgent.getGroup(schoolMapId);
                    long userId = MemberApp.getInstance().getMidKey();

                    // Only the group owner gets a stored-day check; any other user gets the flag
                    // forced true and the attention views hidden.
                    if (item.getOwnerId() == userId) {
                        updateAttentionByMapId();
                    } else {
                        // Forcing true also makes writeBoard skip the reserve types for this user,
                        // since it reads the check box only when the flag is false.
                        attentionAvailable = true;
                        hideAttentionViews();
                    }
                } else {
                    updateAttentionByMapId();
                }
            } else if (schoolType != 100) {
                updateAttentionBySchoolType();
            }
        }

        // School type 100 hides every attention view regardless of mode or stored day.
        if (schoolType == 100) {
            hideAttentionPopup();
            hideAttentionViews();
        } else {
            if (isRealName) {
                // A true flag here means attention was already used today, so the control is shown
                // greyed out and unusable.
                if (attentionAvailable) {
                    disableAttention();
                }
            } else {
                // The button hidden here is shown again by applyResponseStyle for anonymous boards
                // other than type 100.
                hideAttentionPopup();
                hideAttentionViews();
            }
        }
    }
    
    private void applyResponseStyle() {
        // Turns the attention control into the response control by swapping its text, color, check
        // mark and background; school type 100 and real-name mode keep the attention look.
        if ((isRealName == false) && (schoolType != 100)) {
            attentionText.setText(getResources().getString(R.string.board_response));
            attentionText.setTextColor(getResources().getColor(R.color.board_response_text));
            attentionCheck.setCheckMarkDrawable(R.drawable.board_response_check_selector);
            attentionCheckBg.setBackgroundResource(R.drawable.btn_bg_response_selector);
            attentionButton.setVisibility(View.VISIBLE);
        }
    }
    
    /** 첨부 리스트 Dialog를 호출한다. */
    final void showResponseDialog() {
        // Once set, the flag stays true until setProcessing(false) is called, so repeated taps
        // cannot stack dialogs.
        if (responseDialogShown == false) {
            PhotoSelectDialog dialog = new PhotoSelectDialog(this);
            dialog.show();
            responseDialogShown = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes: 1 album folder picker, 2 response friend picker, 11 camera capture, 12
        // gallery pick, 13 crop; any other code is ignored.
        switch (requestCode) {
        // A null intent or bundle on RESULT_OK throws inside the try and is only logged.
        case 1: {
            try {
                switch (resultCode) {
                case RESULT_OK:
                    Log.d(TAG, "RESULT_OK");
                    Bundle bundle = intent.getExtras();

                    ArrayList imagePathList = new ArrayList();
                    imagePathList = bundle.getStringArrayList("IMAGE_PATH_LIST");

                    loadingBar.setVisibility(View.VISIBLE);
                    // The chosen paths are attached in the background while the loading bar is
                    // visible; the bar also makes submit return early.
                    new ImageAttachTask(this, this, imagePathList).execute();
                    break;
                case RESULT_CANCELED:
                    Log.d(TAG, "RESULT_CANCELED");
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult()");
            }
        } break;

        // OK replaces the selected friends, and cancel unticks the box, which in anonymous mode
        // also clears any earlier selection.
        case 2: {
            try {
                switch (resultCode) {
                case RESULT_OK:
                    Log.d(TAG, "RESULT_OK");
                    Bundle bundle = intent.getExtras();

                    // The list is expected to hold ContentValues with NAME and MID, as
                    // setResponseFriends and writeBoard cast each entry to ContentValues.
                    ArrayList responseFriendList = bundle.getParcelableArrayList("EXTRA_RESPONSE_FRIEND");

                    setResponseFriends(responseFriendList);
                    break;
                case RESULT_CANCELED:
                    Log.d(TAG, "RESULT_CANCELED");

                    // Unticking in anonymous mode calls setResponseFriends(null), which empties
                    // the selection and restores the subject hint.
                    setAttentionChecked(false);
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult()");
            }
        } break;

        // The image is reloaded from the saved camera Uri and copied to a temporary file before
        // cropping; an empty saved path skips the crop step.
        case 11: {
            try {
                // A null cameraImageUri throws here and is logged without attaching anything.
                Bitmap shot = TalkImageAgent.getOriginalImageOnLocal(this, cameraImageUri.getEncodedPath());
                String path = TalkImageAgent.saveTempImageOnLocal(shot);

                if (!path.equals("")) {
                    File file = new File(path);
                    cropImage(Uri.fromFile(file));
                }
            } catch (Exception e) {
                Log.e(TAG, "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_CAMERA");
            }
        } break;

        // The gallery Uri is resolved to a file path first, since getOriginalImageOnLocal takes a
        // path.
        case 12: {
            try {
                // resolveImagePath returns an empty string on failure, so a bad Uri ends in an
                // exception or an empty temp path rather than an attachment.
                Bitmap picked = TalkImageAgent.getOriginalImageOnLocal(this, resolveImagePath(intent.getData()));
                String path = TalkImageAgent.saveTempImageOnLocal(picked);

                if (path.equals("") == false) {
                    File file = new File(path);
                    cropImage(Uri.fromFile(file));
                }
            } catch (Exception e) {
                Log.e(TAG, "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_ALBUM");
            }
        } break;

        // The cropped file location arrives as the result intent's action string, not as its data;
        // a result with no extras attaches nothing.
        case 13: {
            try {
                if (intent.getExtras() != null) {
                    try {
                        // The action is parsed as a Uri and only its path part is kept, so a file
                        // Uri becomes a plain file path for the thumbnail view.
                        String path = intent.getAction();
                        if (TextUtils.isEmpty(path) == false) {
                            path = Uri.parse(path).getPath();
                            addImageIcon(path);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "N_FOR_RESULT_SELECT_PREVIEW");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult()");
            }
        } break;

        default: break;
        }
    }

    private void setResponseFriends(ArrayList responseFriendList) {
        ArrayList<String> nameList = new ArrayList<String>();
        
        if (responseFriendList != null) {
            // Clears the old list and then points the field at the caller's list, so later changes
            // to selectedFriends act on that list.
            selectedFriends.clear();
            selectedFriends = responseFriendList;

            // Example: rows named ab and abcdef give the name list [ab, abcdef], which
            // updateResponseText renders.
            for (ContentValues cv : (ArrayList<ContentValues>)responseFriendList) {
                nameList.add(cv.getAsString("NAME"));
            }

            updateResponseText(nameList);
        } else {
            selectedFriends.clear();
            updateResponseText(nameList);
        }
    }

    private void updateResponseText(ArrayList<String> nameList) {
        // An empty list hides the response title and restores the subject hint; a non-empty list
        // clears the hint so only the response box shows.
        if (nameList.size() != 0) {
            subjectEdit.setHint("");

            TextPaint paint = new TextPaint();
            paint.setTextSize(responseTitle.getTextSize());
            String response = getResources().getString(R.string.board_response);

            // response title box
            SpannableStringBuilder builder = new SpannableStringBuilder("[" + response + "-");
            for (String name : nameList) {
                // Names longer than three characters are cut to three plus an ellipsis, and names
                // are joined with no separator: ab and abcdef with response text R give
                // [R-ababc...].
                if (name.length() > 3) {
                    builder.append(name.subSequence(0, 3) + "...");
                } else {
                    builder.append(name);
                }
            }
            builder.append("]");

            String temp = builder.toString();
            responseTitle.setText(temp);
            responseTitle.setVisibility(View.VISIBLE);
        } else {
            // Clearing again here keeps the selection empty whenever the title box is hidden.
            selectedFriends.clear();
            responseTitle.setVisibility(View.GONE);
            
            String hint = getResources().getString(R.string.board_compose_title_hint);
            
            subjectEdit.setHint(hint);
            
        }
    }

    private void addImageIcon(String path) {
        Log.e(TAG, "selected image path : " + path);

        if (attachedImages != null) {
            AttachedImageIconView iconView = new AttachedImageIconView(this);
            iconView.setListener(this);
            // The icon keeps the local file path; submit and openAlbum later read it back through
            // getFilePath.
            iconView.loadLocalImage(path);

            photosLayout.addView(iconView);
            attachedImages.add(iconView);
        } else {
            Log.e(TAG, "Already attached file :" + path);
        }
        
        // Re-evaluates the complete button color now that the image count has changed, since an
        // image can stand in for an empty body.
        updateSubmitColor();
    }
    
    private String resolveImagePath(Uri contentUri) {
        Cursor cursor = null;

        try {
            String imagePath = "";

            // A file Uri already names the path; any other scheme is resolved by querying the
            // MediaStore DATA column.
            if(contentUri.toString().startsWith("file://")) {
                File file = new File(contentUri.getPath());
                imagePath = file.getAbsolutePath();
            } else {
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    // Only the first row is read; a query that yields no cursor leaves the path
                    // empty.
                    int colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(colIndex);
                }
            }

            return imagePath;
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromURI()");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return "";
    }
    
    private void hideAttentionViews() {
        attentionPopup.setVisibility(View.GONE);
        attentionButton.setVisibility(View.GONE);
    }

    final void hideAttentionPopup() {
        // Only hides when currently shown, so calls in states where the popup is already gone
        // change nothing.
        if (attentionPopup.isShown() == true) {
            attentionPopup.setVisibility(View.GONE);
        }
    }

    private void disableAttention() {
        attentionPopup.setVisibility(View.GONE);
        // 0x77 out of 255 leaves the background at roughly 47 percent opacity, signalling the
        // control is disabled along with the disabled check box, background and text.
        attentionCheckBg.getBackground().setAlpha(0x77);
        attentionCheck.setEnabled(false);
        attentionCheckBg.setEnabled(false);
        attentionText.setTextColor(getResources().getColor(R.color.board_attention_text_normal_opacity));
        attentionText.setEnabled(false);
    }

    final void uploadAlbumPhoto(String imagePath) {
        // Null, empty or whitespace-only paths return before anything is sent.
        if (imagePath == null || imagePath.trim().equals("")) return;

        String imagePathOnJson = "";

        ProtocolStringBuffer psb = new ProtocolStringBuffer();
        // The buffer is filled before the thumbnail is made, so it carries the empty initial
        // string, not the thumbnail path.
        psb.writeString(imagePathOnJson.getBytes());

        // 썸네일 만들고 저장하기.
        try {
            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), imagePath, TalkImageAgent.chatThumbSize);
            if (bitmap == null) {
                imagePathOnJson = "";
            } else {
                // The thumbnail is written next to the source file with .thumb appended; a failed
                // decode leaves the thumbnail path empty and the upload is still sent.
                imagePathOnJson = imagePath + "." + "thumb";
                File file = new File(imagePathOnJson);
                BitmapUtils.saveBitmap(bitmap, file);
                bitmap.recycle();
            }
        } catch (Exception e) {
            Log.e(TAG, TAG + "uploadAlbumPhoto()");
        }

        // Header category 3 with type 13 marks this request; the replies come back through
        // onPacket as PictureUploadAck or PictureUploadExAck.
        Header2 header = new Header2();
        header.category = 3;
        header.type = 13;

        NetworkServiceManager.getInstance().sendRequest(this, header, MemberApp.getInstance().getMidKey(), 40, imagePath, imagePathOnJson, (byte) 1, psb, 0);
    }

    private void releaseImageIcons() {
        AttachedImageIconView iconView = null;
        
        // Every attached icon releases its bitmap; the list itself is left unchanged.
        for (int i = 0 ; i < attachedImages.size() ; i++) {
            iconView = (AttachedImageIconView) attachedImages.get(i);
            iconView.recycleBitmap();
        }
    }

    final void submit() {
        // Guards run in this order: busy, offline, empty subject, empty body with no image, blank
        // subject, whitespace-only body with no image, then the resend interval.
        if (loadingBar.isShown() == true) {
            return;
        } else if (NetworkServiceManager.getInstance().isConnected() == false) {
            Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            return;
        } else if (subjectEdit.getText().toString().length() == 0) {
            TalkUtils.showShortToast(getResources().getString(R.string.board_compose_check_not_input));
            return;
        } else if (bodyEdit.getText().toString().length() == 0 && attachedImages.size() == 0) {
            TalkUtils.showShortToast(getResources().getString(R.string.board_compose_check_not_input));
            return;
        } else if (!isTitleValid()) {
            TalkUtils.showShortToast(getResources().getString(R.string.board_title_check_fail));
            return;
        } else if (!isBodyValid() && attachedImages.size() == 0) {
            TalkUtils.showShortToast(getResources().getString(R.string.board_body_check_fail));
            return;
        } else if (SystemClock.elapsedRealtime() - lastSubmitTime < 6000) {
            return;
        } else {
            lastSubmitTime = SystemClock.elapsedRealtime();

            // Both lists are reset so a retried submit does not mix server paths or queued files
            // from an earlier attempt.
            uploadedImagePaths.clear();
            
            pendingUploads.clear();

            String imagePath = "";
            UploadInfo uploadInfo = null;
            AttachedImageIconView iconView = null;

            // One UploadInfo per thumbnail, in display order; with no images the queue stays
            // empty.
            for (int i = 0 ; i < attachedImages.size() ; i++) {
                iconView = (AttachedImageIconView) attachedImages.get(i);

                imagePath = iconView.getFilePath();
                uploadInfo = new UploadInfo(this, imagePath);

                pendingUploads.add(uploadInfo);
            }

            // Message 0 starts the upload and write sequence on the handler even when the queue is
            // empty.
            handler.sendEmptyMessage(0);
        }
    }

    private boolean isTitleValid() {
        // A subject of only spaces passes the earlier length check but fails here, so submit shows
        // board_title_check_fail for it.
        String subject = subjectEdit.getText().toString().trim();

        return subject.length() != 0;
    }

    private boolean isBodyValid() {
        // All whitespace is removed before measuring, so a body of spaces, tabs and newlines
        // counts as empty.
        String body = bodyEdit.getText().toString().replaceAll("\\s","");
        body = body.replaceAll("\n"," ");
        
        return body.length() != 0;
    }

    final void updateSubmitColor() {
        // Off when there is neither a non-blank body nor an image, or when the subject is blank;
        // on only when both hold.
        if ((isBodyValid() || attachedImages.size() > 0) == false) {
            rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
        } else if (isTitleValid() == false) {
            rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
        }
    }

    final void updateSubmitColorOnChange() {
        // Unlike updateSubmitColor, a valid subject with an empty body and no image leaves the
        // current color as it is.
        if (isTitleValid()) {
            if (isBodyValid() || attachedImages.size() > 0) {
                rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
            }            
        } else {
            rightButton.setTextColor(getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
        }
    }
    
    void openFriendSelector() {
        Intent intent = new Intent(this, SelectResponseFriendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SCHOOL_TYPE", schoolType);
        bundle.putLong("EXTRA_SCHOOL_MAP_ID", schoolMapId);
        bundle.putInt("extra_board_category", boardCategory);

        // The current selection is passed only when non-empty, so the picker can show the friends
        // already chosen.
        if (selectedFriends.size() > 0) {
            intent.putParcelableArrayListExtra("EXTRA_SELECTED_RESPONSE_FRIEND_LIST", selectedFriends);
        }

        intent.putExtras(bundle);
        // The result comes back under request code 2 in onActivityResult.
        startActivityForResult(intent, 2);
    }

    final void writeBoard() {
        // The count sent is capped at 5, while the whole uploadedImagePaths list is still passed
        // to the request.
        int boardCount = uploadedImagePaths.size();
        if (boardCount > 5) {
            boardCount = 5;
        }

        String subject = subjectEdit.getText().toString().trim();
        String content = bodyEdit.getText().toString().trim();
        // Leading and trailing newlines are stripped between trims: a body of two spaces, a
        // newline, ab and a newline becomes ab.
        content = trimLeadingNewlines(content).trim();
        content = trimTrailingNewlines(content).trim();

        boolean isReserve = false;

        // Reserve only applies in real-name mode when attention was not already used today;
        // otherwise it stays false whatever the check box shows.
        if (isRealName && !attentionAvailable) {
            isReserve = attentionCheck.isChecked();
        }
        
        hasResponse = false;
        // Response is only possible in anonymous mode outside school type 100 and needs both the
        // ticked box and at least one selected friend.
        if (isRealName == false && schoolType != 100) {
            if (attentionCheck.isChecked() && selectedFriends.size() > 0) {
                hasResponse = true;
            }
        }

        // Example: real-name, category 2 with reserve gives 531, without reserve 511; anonymous
        // with a response and category 0 gives 261, without one 221; real-name school type 100
        // with category 0 stays 211.
        int boardType = 221;
        if (isRealName) {
            boardType = 211;

            // Category 2 maps to the 5xx codes and category 1 to the 4xx codes; the third digit 3
            // means reserve, 6 response, 1 real-name, 2 plain anonymous.
            if (boardCategory == 2) {
                if (isReserve == true) {
                    boardType = 531;
                } else {
                    boardType = 511;
                }
            } else if (boardCategory == 1) {
                if (isReserve == true) {
                    boardType = 431;
                } else {
                    boardType = 411;
                }
            } else if (schoolType != 100) {
                if (isReserve == true) {
                    boardType = 231;
                }
            }
        } else {
            if (hasResponse == true) {
                if (boardCategory == 2) {
                    boardType = 561;
                } else if (boardCategory == 1) {
                    boardType = 461;
                } else {
                    boardType = 261;
                }
            } else {
                if (boardCategory == 2) {
                    boardType = 521;
                } else if (boardCategory == 1) {
                    boardType = 421;
                } else {
                    boardType = 221;
                }
            }
        }

        Log.d(TAG, "writeBoard - boardType :" + boardType
                + ", mSchMapId:" + schoolMapId
                + ", imageCount:" + boardCount
                + ", body length:" + content.length());

        ArrayList<Long> responseFriendIdList = new ArrayList<Long>();
        
        // Each selected row's MID becomes a response friend id; an empty selection sends an empty
        // list.
        if (this.selectedFriends.size() > 0) {
            for (Object obj : selectedFriends) {
                ContentValues cv = (ContentValues) obj;
                responseFriendIdList.add(cv.getAsLong("MID").longValue());
            }
        }

        boolean isNetworkOn = NetworkServiceManager.getInstance().isConnected();
        if (isNetworkOn) {
            showLoading(true);

            BoardPacketDispatcher.getInstance().setListener(this);

            // With no uploaded paths the plain write request is used, with a zero count and empty
            // image strings.
            if (boardCount == 0) {
                new BoardRequest().requestBoardWrite(boardType, schoolMapId, 0, "", "", subject, content.toString(), responseFriendIdList, boardCategory);
            } else {
                Log.d(TAG, "writeBoard - mImagePathOnJson :" + uploadedImagePaths.get(0));
                Log.d(TAG, "writeBoard - mImagePathOnJson :" + uploadedImagePaths.toString());
                // The same path list fills both image arguments of the request.
                new BoardRequest().requestBoardWriteWithImages(boardType, schoolMapId, boardCount, uploadedImagePaths, uploadedImagePaths, subject, content.toString(), responseFriendIdList, boardCategory);
            }
        } else {
            // Offline at this point shows a retry toast instead of sending; the loading view is
            // not shown on this path.
            runOnUiThread(new RetryToastRunnable(this));
        }
    }

    private void saveAttentionTimestamp(long schoolMapId) {
        // Stores local midnight rather than the exact time, so updateAttentionByMapId can compare
        // calendar days.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        long time = c.getTimeInMillis();

        // The day is written against the group's map id, which findSchoolTimestamp later reads
        // back from the group list.
        OpenDbAgent.updateGroupAttentionTime(schoolMapId, time);
    }

    private void saveAttentionTimestampByType(int schoolType) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        long time = c.getTimeInMillis();

        // Only school types 1 to 4 have a preference key; any other type stores nothing, so
        // attention stays enabled for it.
        switch(schoolType) {
        case 1:
            PreferenceUtils.setLong(this, "pref_elementary_use_attention_timestamp", time);
            break;
        case 2:
            PreferenceUtils.setLong(this, "pref_middle_use_attention_timestamp", time);
            break;
        case 3:
            PreferenceUtils.setLong(this, "pref_high_use_attention_timestamp", time);
            break;
        case 4:
            PreferenceUtils.setLong(this, "pref_university_use_attention_timestamp", time);
            break;
        }
    }

    /**
     * Scans every stored group and returns the getInviteCount value of the first one whose school
     * map id matches; no match yields 0.
     */
    private long findSchoolTimestamp(long mapId) {
        Vector<OpenAddressItem> list = OpenDbAgent.getAllGroups();

        long lastTime = 0;

        OpenAddressItem item = null;

        for (int i = 0 ; i < list.size() ; i++) {
            item = list.get(i);

            if (item.getSchoolMapId() == mapId) {
                return item.getInviteCount();
            }
        }

        return lastTime;
    }

    private long loadAttentionTimestampByType(int schoolType) {
        long timestamp = 0;
            
        switch(schoolType) {
        case 1:
            timestamp = PreferenceUtils.getLongWithDefault(this, "pref_elementary_use_attention_timestamp", 0L);
            break;
        case 2:
            timestamp = PreferenceUtils.getLongWithDefault(this, "pref_middle_use_attention_timestamp", 0L);
            break;
        case 3:
            timestamp = PreferenceUtils.getLongWithDefault(this, "pref_high_use_attention_timestamp", 0L);
            break;
        case 4:
            timestamp = PreferenceUtils.getLongWithDefault(this, "pref_university_use_attention_timestamp", 0L);
            break;
        // Type 100 returns -1, which updateAttentionBySchoolType would treat as a past day;
        // updateModeUi never calls it with type 100.
        case 100:
            timestamp = -1;
            break;
        }
        
        return timestamp;
    }

    /**
     * Strips only '\n' characters from the start: "\n\nab\n" becomes "ab\n", and a string of only
     * newlines becomes empty.
     */
    public static String trimLeadingNewlines(String str) {
        int length = str.length();
        int i = 0;
        boolean found = false;

        while (i < length && str.charAt(i) == '\n') {
            i++;
            found = true;
        }

        return found ? str.substring(i, str.length()) : str;
    }

    /**
     * Strips only '\n' characters from the end: "ab\n\n" becomes "ab"; an empty string is returned
     * unchanged.
     */
    public static String trimTrailingNewlines(String str) {
        int i = str.length();
        boolean found = false;

        while (i > 0 && str.charAt(i - 1) == '\n') {
            i--;
            found = true;
        }

        return found ? str.substring(0, i) : str;
    }

    /**
     * Created by initTimeoutRunnable during initViews, so it is null before that runs.
     */
    Runnable timeoutRunnable;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // implements AttachedImageCallback
    @Override
    public void onImageClick(String imagePath) {
        // Opens the full-screen preview with the tapped thumbnail's path under the imagepath key.
        Intent intent = new Intent(this, ImagePreViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imagepath", imagePath);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCancel(RelativeLayout iconView) {
        // The path is read before the bitmap is recycled and the view removed, for the log line
        // below.
        String path = ((AttachedImageIconView) iconView).getFilePath();

        ((AttachedImageIconView) iconView).recycleBitmap();
        // The view leaves both the layout and attachedImages, so the next submit no longer uploads
        // it.
        photosLayout.removeView(iconView);
        attachedImages.remove(iconView);
        
        int cnt = attachedImages.size();
        
        Log.d(TAG, "remove image icon : " + path + ", count :" + cnt);
    }
    
    private final void cropImage(Uri uri) {
        // The crop result comes back under request code 13, where its output path is read from the
        // intent action.
        Intent intent = new Intent(this, CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("image-path", uri.getPath());
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", IMAGE_ASPECT_X);
        intent.putExtra("aspectY", IMAGE_ASPECT_Y);
        // The aspect extras pass IMAGE_ASPECT_X and IMAGE_ASPECT_Y unchanged.
        startActivityForResult(intent, 13);
    }

    private void showResponseInfoDialog() {
        // The response explanation popup appears only on anonymous boards other than school type
        // 100.
        if ((isRealName == false) && (schoolType != 100)) {
            // A stored true for pref_not_want_view_response_popup suppresses the popup on later
            // visits.
            if (!PreferenceUtils.getBoolean(this, "pref_not_want_view_response_popup")) {
                try {
                    String title = getResources().getString(R.string.board_response_popup_title);
                    String message = getResources().getString(R.string.board_response_friend_check_dialog_text);
                    String checkText = getResources().getString(R.string.board_response_friend_check_not_want_view);
                    
                    YesNoCheckDialog dlg = new YesNoCheckDialog(this, title, message, checkText);
                    dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dlg.setOnPositiveClickListener(new ResponsePopupConfirmListener(this));
                    dlg.setOnNegativeClickListener(new ResponsePopupDismissListener(this));
                    dlg.show();
                } catch (Exception ex) {
                    Log.e(TAG, "onBackPressed()");
                }
            }
        }
    }

    private void initTimeoutRunnable() {
        // Built once per screen, holding this activity for its toast.
        timeoutRunnable = new ReadFailToastRunnable(this);
    }

    public void showLoading(boolean isWriting) {
        // Posts to the UI thread so network callbacks on other threads can call it.
        runOnUiThread(new ShowProgressRunnable(this, isWriting));
    }

    private void hideLoading() {
        runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public void onBackPressed() {
        try {
            String title = getResources().getString(R.string.notice);

            String message = getResources().getString(R.string.board_compose_do_you_cancel_write);

            // Back always opens this confirmation instead of finishing directly; whether the
            // screen closes is left to the dialog listeners.
            GeneralYesNoDialog dialog = new GeneralYesNoDialog(this, title, message);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setPositiveListener(new FinishOnDismissListener(this));
            dialog.setNegativeListener(new DismissListener(this));
            dialog.show();
        } catch (Exception ex) {
            Log.e(TAG, "onBackPressed()");
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // implements PhotoSelectListener
    @Override
    public void openCamera() {
        try {
            // Below 70 MB free, other processes are killed first, and the capture only starts if
            // the reading then exceeds 70 MB; exactly 70 MB starts nothing.
            if (AppUtils.getAvailableMemoryMb((Context) this) < 70) {
                AppUtils.killOtherProcesses(this, null);
            }

            if (AppUtils.getAvailableMemoryMb((Context) this) > 70) {
                String cameraTempPath = TalkImageAgent.makeTempImagePath();
                // The Uri is stored before launching the camera so onActivityResult and
                // onSaveInstanceState can both reach it.
                cameraImageUri = Uri.fromFile(new File(cameraTempPath));

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                intent.putExtra("return-data", false);
                // return-data false together with EXTRA_OUTPUT makes the camera write to the file
                // rather than return a bitmap in the intent.
                startActivityForResult(intent, 11);
            }
        } catch (Exception ex) {
            Log.d(TAG, "openCameraActivity()");
        }
    }

    @Override
    public void openAlbum() {
        Intent intent = new Intent(this, ImageFolderListActivity.class);

        // Already attached images are passed to the picker so it can show them as selected.
        if (attachedImages.size() > 0) {
            String imagePath = "";
            AttachedImageIconView iconView = null;
            ArrayList<String> originalImagePaths = new ArrayList<String>();

            for (int i = 0 ; i < attachedImages.size() ; i++) {
                iconView = (AttachedImageIconView) attachedImages.get(i);

                imagePath = iconView.getImageUrl();

                // Prefers the icon's image URL and falls back to the local file path when that URL
                // is empty.
                if (imagePath.equals("")) {
                    imagePath = iconView.getFilePath();
                }

                originalImagePaths.add(imagePath);
            }

            intent.putStringArrayListExtra("IMAGE_PATH_LIST", originalImagePaths);
        }

        // The chosen paths return under request code 1 and are attached in the background by
        // ImageAttachTask.
        startActivityForResult(intent, 1);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // implements ResponseListener
    @Override
    public void setProcessing(boolean flag) {
        // Passing false lets showResponseDialog open the photo dialog again.
        responseDialogShown = flag;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // implements DataListener
    @Override
    public void onFileInfo(String fileName, int width, int height, long size) { }

    @Override
    public void onProgress(long packetId, int position, int transferred) { }

    @Override
    public void onPacketAck(long packetId) { }

    @Override
    public void onPacketFailed(long packetId) { }

    @Override
    public void onPacket(ProtocolMessage protocolMessage) {
        // Replies arriving while the activity is finishing are ignored so no messages reach a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        // 이미지 업로드 성공 이벤트인지 확인
        if (protocolMessage != null
                && (protocolMessage instanceof PictureUploadAck
                || protocolMessage instanceof PictureUploadExAck)) {

            // both replies carry the result in version and the server path in extra
            int opCode;
            ProtocolStringBuffer extra;
            if (protocolMessage instanceof PictureUploadAck) {
                opCode = ((PictureUploadAck) protocolMessage).version;
                extra = ((PictureUploadAck) protocolMessage).extra;
            } else {
                opCode = ((PictureUploadExAck) protocolMessage).version;
                extra = ((PictureUploadExAck) protocolMessage).extra;
            }

            // A version of 1 means success; any other value, or any message that is not an upload
            // ack, posts message 2.
            if (opCode != 1) {
                Log.e(TAG, "Image Upload fail opCode : " + opCode);

                handler.sendEmptyMessage(2);
            } else {
                // The server path is read from the extra buffer and appended in arrival order,
                // then message 1 is posted.
                String imagePathOnJson = extra.readString();
                Log.d(TAG, "uploadCompletedEvent - imagePathOnJson : " + imagePathOnJson);
                uploadedImagePaths.add(imagePathOnJson);

                handler.sendEmptyMessage(1);
            }
        } else {
            // Null messages and other packet types are treated as failures as well.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Only header category 132 with type 2 is handled. The loading bar is hidden before the result
     * is read. count 567 posts message 6, 565 posts 4, 1 means success, and anything else posts 5.
     */
    @Override
    public void onResponse(Header2 header, ProtocolMessage protocol) {
        long lineId = 0;
        long midKey = 0;
        int type = 0;

        if (isFinishing()) {
            return;
        }

        // Hidden before the result is examined, so every outcome below, including parse failures,
        // leaves the loading view hidden.
        hideLoading();

        try {
            // Headers other than category 132 are only logged, and types other than 2 fall through
            // the switch with no message posted.
            if (header.category == 132) {
                switch (header.type) {
                case 2:
                    WriteBoardAck result = (WriteBoardAck) protocol;

                    Log.e(TAG, "received = " + result.first.getString());

                    if (result == null) {
                        Message msg = handler.obtainMessage(5);
                        handler.sendMessage(msg);
                    } else if (result.count == 567) {
                        Log.e(TAG, "opCode : " + result.count);
                        Message msg = handler.obtainMessage(6);
                        handler.sendMessage(msg);
                    } else if (result.count == 565) {
                        Log.e(TAG, "opCode : " + result.count);
                        Message msg = handler.obtainMessage(4);
                        handler.sendMessage(msg);
                    } else if (result.count == 1) {
                        String ret = result.first.getString();

                        try {
                            JSONObject obj = new JSONObject(ret);

                            // Keys absent from the JSON leave lineId, midKey and type at 0; a
                            // parse failure is logged and the success message is still posted with
                            // those zeros.
                            if (obj.has("lineId")) {
                                lineId = obj.getLong("lineId");
                            }
                            
                            if (obj.has("midKey")) {
                                midKey = obj.getLong("midKey");
                            }
                            
                            if (obj.has("boardType")) {
                                type = obj.getInt("boardType");
                            }

                            Log.e(TAG, "lineId:" + lineId + ", midkey:" + midKey + ", boardType:" + type);
                        } catch (Exception ex) {
                            Log.e(TAG, "PROTOCOL_TYPE_WRITE_ALBUM_ACK");
                        }

                        // 주목하기 상태 저장 
                        if (attentionChecked == true) {
                            // Stores today's attention only when the server's returned boardType
                            // is a reserve code: 531 or 431 for categories 1 and 2, 231 otherwise.
                            if ((boardCategory == 1) || (boardCategory == 2)) {
                                if ((type == 531)
                                    || (type == 431)) {
                                    saveAttentionTimestamp(schoolMapId);
                                }
                            } else {
                                if (type == 231) {
                                    saveAttentionTimestampByType(schoolType);
                                }
                            }
                        }

                        // The new post's line id and owner key travel to the handler inside this
                        // intent as message 3.
                        Intent intent = new Intent();
                        intent.putExtra("extra_line_id", lineId);
                        intent.putExtra("extra_midkey", midKey);

                        Message msg = handler.obtainMessage(3, intent);
                        handler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "fail opCode : " + result.count);

                        Message msg = handler.obtainMessage(5);
                        handler.sendMessage(msg);
                    }
                    break;
                }
            } else {
                Log.d(TAG, "no protocol type");
            }
        } catch (Exception e) {
            Log.e(TAG, TAG + " : notifyPacketReceive");
        }
    }
}
