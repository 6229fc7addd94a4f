/*
 * Join step where the user picks a profile photo by camera or album, crops it if possible, uploads
 * it, and then registers the uploaded image name with the member service. onActivityResult handles
 * request codes 2 (the image at photoUri), 3 (an album pick) and 4 (the crop result). Each path
 * saves a scaled bitmap and calls uploadPhoto, which writes a thumbnail and sends a category 3,
 * type 13 upload through NetworkServiceManager. onPacket takes the PictureUploadExAck, stores the
 * image name and sets uploadDone. The next button then calls requestPhotoRegistration, and
 * handleRegisterResponse finishes with result true when the reply carries this class's caller tag.
 * The fields uploading, uploadDone and selectedImageUrl link these steps and decide what the next
 * button does.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.File;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

/**
 * onCreate adds the instance to MemberApp's listenerRegistry and onDestroy removes it.
 */
public class JoinPhotoRegisterAct extends Activity implements View.OnClickListener, ProtocolListener, DataListener, ImageLoadListener {
    private final String logTag = JoinPhotoRegisterAct.class.getSimpleName();

    private final String className = JoinPhotoRegisterAct.class.getSimpleName();

    private TextView nextButton;
    private ViewGroup photoLayout;
    private ImageView cameraImageView;

    ViewGroup rootLayout;
    View loadingBar;
    Runnable loadingRunnable;

    ImageView profileImageView;

    private ImageUploadWork uploadRequest;

    /**
     * Saved in onSaveInstanceState and restored in onCreate, so request code 2 can still find the
     * image if the activity was recreated meanwhile.
     */
    Uri photoUri;
    private final int timeout = 20000;
    /**
     * stateUploading and stateChecking are the tags handed to ShowPhotoLoadingTask; getStatus also
     * returns stateChecking for header 129/10.
     */
    private final int stateUploading = 1;
    private final int stateChecking = 2;

    /**
     * True from uploadPhoto until a batch-0 PictureUploadExAck arrives. Meanwhile the next button
     * shows the uploading toast.
     */
    boolean uploading;

    /**
     * Time of the last accepted registration attempt; requestPhotoRegistration allows one every
     * 1000 ms.
     */
    private long lastActionTime;

    private final boolean flagEnabled = true;

    /**
     * Image name returned by the upload ack. It is cleared when each upload starts, so an earlier
     * name cannot be registered for a newer photo.
     */
    private String selectedImageUrl = "";

    private boolean uploadDone = false;

    TextView expTextView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.join_profile_set2);

        // The early return skips listener registration and view setup while the app is shutting
        // down.
        if(null != MemberApp.getInstance() && MemberApp.getInstance().isShuttingDown()) {
            finish();
            return;
        }

        // 어플리케이션이 죽었을 경우 다시 로드한다.
        if (!AppUtils.restartAppIfNeeded(this, true, false)) {
            Log.d(logTag, logTag + "--> Reload");
            finish();
            return;
        }

        try {
            // Listeners are registered before the views are built. Any exception from either step
            // finishes the activity.
            registerListeners();
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        loadingBar = findViewById(R.id.loadingBar);
        expTextView = (TextView) findViewById(R.id.photoRegisterExpTv);
        nextButton = (TextView)findViewById(R.id.profileSet_NextBtn);
        photoLayout = (ViewGroup)findViewById(R.id.profileSet_PhotoLayout);
        cameraImageView = (ImageView)findViewById(R.id.profileSet_CameraIv);
        profileImageView = (ImageView) findViewById(R.id.profileSet_ImageView);

        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        nextButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        nextButton.setText(R.string.complete);

        // The text after the first newline is set bold and the text before it normal. For "A\nB",
        // index is 1 and lastIndex is 2, so bold covers 2..3 and normal covers 0..1. With no
        // newline, or one at index 0, the layout text stays.
        String prevMsg = getString(R.string.photo_register_mandatory_before_2);
        int index = prevMsg.indexOf("\n");
        int lastIndex = 0;
        if(index > 0) {
            lastIndex = index + 1;
            int textLength = prevMsg.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prevMsg);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), lastIndex, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0, lastIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            expTextView.setText(spannableStringBuilder);
        }

        // Only the colour changes here; onClick still decides from uploadDone whether the click
        // registers the photo.
        setNextButtonActive(false);
    }

    private void registerListeners() {
        createHideRunnable();
        MemberApp.getInstance().listenerRegistry.addListener(this);
    }

    private void createHideRunnable() {
        // onDestroy removes this runnable from loadingBar, so it cannot run after the activity is
        // gone.
        loadingRunnable = new PhotoUploadFailedTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // loadingBar is still null if onCreate returned before initViews.
            if(null != loadingBar) {
                loadingBar.removeCallbacks(loadingRunnable);
            }

            MemberApp.getInstance().listenerRegistry.removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPathFromUri(Uri uri) {
        String path = "";

        if (uri.toString().startsWith("file://")) {
            File file = new File(uri.getPath());
            path = file.getAbsolutePath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Starts CropImage on photoUri with request code 4. Returns true only if the launch did not
     * throw; on false the callers upload the uncropped image.
     */
    private boolean startCrop() {
        boolean done = false;
        AppUtils.runGarbageCollection();

        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("image-path", photoUri.getPath());
            intent.putExtra("crop", "true");
            startActivityForResult(intent, 4);
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return done;
    }

    /**
     * Static bridge so other classes in this package can reach the private uploadPhoto.
     */
    static void callUploadPhoto(JoinPhotoRegisterAct activity, Bitmap bitmap, String photoFullPath) {
        activity.uploadPhoto(bitmap, photoFullPath);
    }

    private void uploadPhoto(Bitmap bitmap, String photoFullPath) {
        // State is reset before sending, so an older ack result cannot mark this upload done.
        selectedImageUrl = "";
        uploadDone = false;
        uploading = true;
        int loadingTag = stateUploading;
        setLoading(true, loadingTag);

        ProtocolStringBuffer b = new ProtocolStringBuffer();
        b.writeString("".getBytes());

        Header2 header = new Header2();
        header.category = 3;
        header.type = 13;
        String photoThumbFullPath = "";
        try {
            // The thumbnail is decoded at 100 and written beside the full file with a ".thumb"
            // suffix, e.g. "/dir/pp.dat" becomes "/dir/pp.dat.thumb".
            Bitmap thumbnail = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), photoFullPath, 100);
            if (thumbnail != null) {
                photoThumbFullPath = photoFullPath + "." + "thumb";
                BitmapUtils.saveBitmap(thumbnail, new File(photoThumbFullPath));
                thumbnail.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Without a thumbnail path nothing is sent, and uploading stays true with the loading view
        // shown.
        if (!TextUtils.isEmpty(photoFullPath) && !TextUtils.isEmpty(photoThumbFullPath)) {
            uploadRequest = NetworkServiceManager.getInstance().sendRequest(this, header, MemberApp.getInstance().getMidKey(), 0, photoFullPath, photoThumbFullPath, (byte) 1, b, Integer.valueOf(0));
            // The preview shows the full bitmap at once, before any ack arrives.
            profileImageView.setImageBitmap(bitmap);
        }
    }

    private void setLoading(final boolean hide, final int tag) {
        // Goes through runOnUiThread, so it may be called from any thread.
        runOnUiThread(new ShowPhotoLoadingTask(this, tag, hide));
    }

    //대기 화면 숨김
    final void hideLoading() {
        runOnUiThread(new HidePhotoLoadingTask(this));
    }

    private synchronized boolean requestPhotoRegistration(String photoUrl, boolean isLinked) {
        boolean doNetwork = false;
        // Calls at 0 ms and 600 ms: the second returns false and sends nothing, while one at 1000
        // ms goes through. The timestamp is updated before the connection check, so a failed check
        // also blocks retries for a second.
        if (System.currentTimeMillis() - lastActionTime >= 1000) {
            doNetwork = true;
            lastActionTime = System.currentTimeMillis();
            if (NetworkServiceManager.getInstance().refreshConnection()) {
                setLoading(true, stateChecking);
                try {
                    JSONObject joHdrBase = new JSONObject();
                    JSONObject joMessage = new JSONObject();
                    // If building the JSON throws, the error is printed and whatever was filled in
                    // is still sent.
                    try {
                        // handleRegisterResponse reads caller and imageName back from
                        // response.second, and uses them to match its own request and store the
                        // name.
                        joHdrBase.put("caller", logTag);
                        joHdrBase.put("imageName", photoUrl);

                        String userName = PreferenceUtils.getString(this, "pref_user_name");
                        int birthday = PreferenceUtils.getIntWithDefaultOne(this, "pref_user_birth");
                        JSONObject joJoinService = new JSONObject();
                        joJoinService.put("memberName", userName);
                        joJoinService.put("birthday", birthday);
                        joJoinService.put("imageName", photoUrl);
                        joJoinService.put("serviceInit", 1);
                        // onClick always passes false, so setFlag is only added by other callers.
                        if (isLinked) {
                            joJoinService.put("setFlag", 1);
                        }

                        joMessage.put("midKey", MemberApp.getInstance().getMidKey());
                        joMessage.put("joinService", joJoinService);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MemberApp.getInstance().protocol.sendUpdateMyInfo(joMessage.toString(), joHdrBase.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    doNetwork = false;
                }

            } else {
                // The toast is suppressed when MemberApp.silent is set; the method still returns
                // false.
                if (!MemberApp.silent) {
                    Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
                }

                doNetwork = false;
            }
        }

        return doNetwork;
    }

    static void callHandleRegisterResponse(JoinPhotoRegisterAct activity, UpdateMyInfoAck response) {
        activity.handleRegisterResponse(response);
    }

    /**
     * Only a reply with count 1 is handled. When the echoed caller equals logTag, the image name
     * is stored in userState and the activity finishes with result true. A parse error is printed
     * and the page stays open.
     */
    private synchronized void handleRegisterResponse(UpdateMyInfoAck response) {
        if (1 == response.count) {
            String message = response.first.readString();
            try {
                JSONObject joMessage = new JSONObject(message);
                SafeJsonObject safeJsonMessage = new SafeJsonObject(joMessage);

                String reqMsg = response.second.getString();
                JSONObject joReqMsg = new JSONObject(reqMsg);
                SafeJsonObject safeJsonReqMsg = new SafeJsonObject(joReqMsg);

                String caller = safeJsonReqMsg.getStringOr("caller", "");

                if (caller.equals(logTag)) {
                    String imageName = safeJsonReqMsg.getStringOr("imageName", "");
                    MemberApp.getInstance().userState.setImagePath(imageName);
                    finishWithResult(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (nextButton == v) {
            boolean isUploaded = false;
            // isUploaded only means a registration was attempted, so a throttled attempt shows no
            // alert.
            if (uploadDone) {
                if (!TextUtils.isEmpty(selectedImageUrl)) {
                    isUploaded = true;
                    requestPhotoRegistration(selectedImageUrl, false);
                }
            } else {
                // While an upload is running, the toast appears and the missing-photo alert below
                // is shown as well.
                if (uploading) {
                    Toast.makeText(this, getString(R.string.msg_uploading_picture), Toast.LENGTH_SHORT).show();
                }
            }

            if (!isUploaded) {
                String regularMember = getString(R.string.photo_register_mandatory_missing);
                int index = regularMember.indexOf("\n");
                int len = regularMember.length();
                // The missing-photo message is coloured red in full, but only when it contains a
                // newline after index 0.
                if (index > 0) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(regularMember);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E10555")), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    expTextView.setText(spannableStringBuilder);
                }

                showAlertDialog(getString(R.string.notice), getString(R.string.msg_please_upload_picture), null);
            }
        } else if(photoLayout == v) {
            final String[] items = new String[]{getString(R.string.take_picture), getString(R.string.select_photo_album)};
            // The two choices are passed in this order, taking a picture first and the album
            // second, to PhotoSourceListener.
            showPhotoSourceDialog(getString(R.string.input_profile_photo), items, new PhotoSourceListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading bar is visible, so the user cannot leave during an
        // upload or registration.
        if (loadingBar.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    static void callSetNextButtonActive(JoinPhotoRegisterAct activity, boolean active) {
        activity.setNextButtonActive(active);
    }

    private void setNextButtonActive(boolean active) {
        if(active) {
            nextButton.setTextColor(Color.parseColor("#4ea2ff"));
        }
        else {
            nextButton.setTextColor(Color.parseColor("#828282"));
        }
    }

    private void applyFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Returns RESULT_OK with a boolean "result" extra, and applies the fade after finish.
     */
    public void finishWithResult(boolean isValidSchoolInfo) {
        Intent intent = new Intent();
        intent.putExtra("result", isValidSchoolInfo);
        setResult(RESULT_OK, intent);
        finish();
        applyFadeTransition();
    }

    public void showConfirmDialog(String title, String message, final Runnable l, final Runnable exitRunnable) {
        new SkinAlertDialog(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DismissAndRunClickListener(this, l))
                .setNegativeButton(R.string.cancel, new DismissAndRunNoticeListener(this, exitRunnable))
                .show();
    }

    //팝업 다이얼로그
    public void showAlertDialog(String title, String message, final Runnable l) {
        new SkinAlertDialog(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DismissAndRunRetryListener(this, l))
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip all handling and only reach super.
        if (resultCode == Activity.RESULT_OK) {
            boolean retry;
            String photoFullPath;
            File file;
            Bitmap bitmap = null;

            switch (requestCode) {
                // Decodes the image at photoUri at 600, saves it as a jpg and points photoUri at
                // that copy. Cropping starts when more than 50 MB are available per AppUtils; with
                // 40 MB the copy is uploaded uncropped.
                case 2:
                    retry = false;

                    try {
                        bitmap = BitmapUtils.decodeRotatedBitmap(this, photoUri.getEncodedPath(), 600);
                        file = FileUtils.createImageFile("jpg");

                        if (BitmapUtils.saveBitmap(bitmap, file)) {
                            photoUri = Uri.fromFile(file);

                            if (AppUtils.getAvailableMemoryMb(this) > 50) {
                                retry = startCrop();
                            } else {
                                retry = false;
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
                            retry = false;
                        }

                        if (!retry) {
                            FileUtils.createTimestampedFile("pp", "dat");
                            if (BitmapUtils.saveBitmap(bitmap, file)) {
                                uploadPhoto(bitmap, file.getAbsolutePath());
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        System.gc();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    retry = false;
                    try {
                        Uri uri = data.getData();
                        photoFullPath = getPathFromUri(uri);

                        if (TextUtils.isEmpty(photoFullPath)) {
                            Toast.makeText(this, getString(R.string.msg_fail_read_photo_select_other_photo), Toast.LENGTH_SHORT).show();
                            // This return also skips super.onActivityResult.
                            return;
                        }

                        // photoUri points at the picked file first and then at the saved jpg copy,
                        // so cropping works on the copy.
                        photoUri = Uri.fromFile(new File(photoFullPath));
                        bitmap = BitmapUtils.decodeRotatedBitmap(this, photoFullPath, 600);
                        file = FileUtils.createImageFile("jpg");

                        if (BitmapUtils.saveBitmap(bitmap, file)) {
                            photoUri = Uri.fromFile(file);

                            if (AppUtils.getAvailableMemoryMb(this) > 50) {
                                retry = startCrop();
                            } else {
                                retry = false;
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
                            retry = false;
                        }

                        if (!retry) {
                            // A fresh timestamped .dat file is written for the upload, separate
                            // from the jpg copy.
                            file = FileUtils.createTimestampedFile("pp", "dat");
                            if (BitmapUtils.saveBitmap(bitmap, file)) {
                                uploadPhoto(bitmap, file.getAbsolutePath());
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        System.gc();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                // CropImage returns the cropped file's path in the intent action string. It is
                // decoded and uploaded, and the temp file is deleted whether or not the upload
                // started.
                case 4:
                    String action = data.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // This local variable shadows the field, so the field photoUri is not
                        // changed here.
                        final Uri photoUri = Uri.parse(action);
                        File photoTempFile = new File(photoUri.getPath());
                        if (photoTempFile.exists()) {
                            bitmap = BitmapUtils.decodeRotatedBitmap(this, photoTempFile.getAbsolutePath(), 600);
                            if (bitmap != null) {
                                try {
                                    file = FileUtils.createTimestampedFile("pp", "dat");
                                    if (BitmapUtils.saveBitmap(bitmap, file)) {
                                        uploadPhoto(bitmap, file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                photoTempFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }

        // Called for every result, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPhotoSourceDialog(String title, String[] items, final ResultCallback l) {
        // The dialog can be cancelled, and the chosen index goes to ChoiceDialogListener with the
        // given callback.
        new SkinSelectDialog(this)
                .setDialogTitle(title)
                .setCancelableFlag(true)
                .setItems(items, new ChoiceDialogListener(this, l))
                .setCancelButton(R.string.cancel, new DismissDialogListener(this))
                .show();
    }

    /**
     * These four upload callbacks do nothing, so upload progress is not shown; completion is seen
     * only in onPacket.
     */
    @Override
    public void onFileInfo(String photoThumbFullPath, int uploadQualityType, int align, long packetId) {

    }

    @Override
    public void onProgress(long packetId, int offset, int max) {

    }

    @Override
    public void onPacketAck(long packetId) {

    }

    @Override
    public void onPacketFailed(long packetId) {

    }

    /**
     * Upload results arrive as PictureUploadExAck. Any such packet hides the loading bar, but only
     * batch 0 stores the returned image name and marks the upload done. Other packet types, and
     * packets after finishing starts, are ignored.
     */
    @Override
    public void onPacket(ProtocolMessage packet) {
        if (null != packet && (packet instanceof PictureUploadExAck) && !isFinishing()) {
            hideLoading();
            PictureUploadExAck pkt = (PictureUploadExAck) packet;

            // The flags are set before MandatoryNoticeTask is posted, so it runs with the upload
            // marked done.
            if (pkt.batch == 0) {
                selectedImageUrl = pkt.ref.readString();
                uploadDone = true;
                uploading = false;
                runOnUiThread(new MandatoryNoticeTask(this));
            }
        }
    }

    @Override
    public void onBitmapLoaded(long requestId, long userId, Bitmap bitmap, String url, int viewId, int position, int flag) {
        Log.d(logTag, "[imageLoadedComplete] " + url);
    }

    @Override
    public void onSaved(long requestId, long userId, String filePath, String url, int viewId, int position, int flag) {
        Log.d(logTag, "[audioLoadedComplete] " + url);

        File imgFile = new File(filePath);

        if (imgFile.exists() && imgFile.isFile()) {
            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(this, filePath, 600);
            if (null != bitmap) {
                Log.d(logTag, "[audioLoadedComplete] bitmap loading ok");
            }
        }
    }

    @Override
    public void onFailed(long requestId, long userId, String url, int viewId, int position, int flag, boolean retry) {
        Log.d(logTag, "[imageLoadedFail] " + url);
    }

    @Override
    public void onProgress(long requestId, long userId, String url, int total, int current, int viewId, int position, int flag) {
        Log.d(logTag, "[downloading] " + url + "(" + current + "/" + total + ")");
    }

    /**
     * Only a header with category 129 and type 10 maps to stateChecking; every other header yields
     * 0.
     */
    @Override
    public int getStatus(Header2 header2, int i) {
        int key = 0;
        short type = header2.type;

        if (header2.category == 129) {
            switch (type) {
                case 10:
                    key = stateChecking;
                    break;
            }
        }

        return key;
    }

    @Override
    public void request(Header2 header2, int i, PacketHistory history) {
        // Looks up the matching packet in the history and hands it to JoinPhotoResponseTask on the
        // UI thread; nothing runs once finishing has begun.
        if (!isFinishing()) {
            ProtocolMessage response = history.findPacket(header2);
            runOnUiThread(new JoinPhotoResponseTask(this, response));
        }
    }
}
