/*
 * Runs the profile-photo step of sign-up: the member picks a photo from the camera or the album,
 * it may be cropped, and it is then uploaded with a thumbnail through NetworkServiceManager. The
 * next button then sends the member's name, birthday and image name with sendUpdateMyInfo. A
 * matching ack sets the image path in userState and finishes with RESULT_OK. Upload state is
 * shared between the packet callbacks and the click handler through uploading, uploadDone and
 * uploadedImageName. photoUri is carried across recreation so that a camera or crop result can
 * still find its file. The activity adds itself to MemberApp's listenerRegistry during creation
 * and removes itself in onDestroy.
 */
package kr.co.sylatra.member.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.File;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.image.upload.ImageUploadWork;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

/**
 * Receives protocol packets (ProtocolListener), clicks, and image-cache callbacks on a single
 * object, so all of them share the upload fields below.
 */
public class LoginPhotoRegisterAct extends Activity
        implements View.OnClickListener, ProtocolListener, DataListener, ImageLoadListener {

    /**
     * Stays empty until the batch-0 PictureUploadExAck gives the server-side name. When the next
     * button is pressed without a finished upload, it is replaced by the default image JSON.
     */
    private String uploadedImageName = "";

    private TextView nextButton;

    private final String TAG = "LoginPhotoRegisterAct";
    private final String TAG_NAME = "LoginPhotoRegisterAct";

    private ImageView cameraImage;

    private final int timeoutMillis = 20000;



    /**
     * The file the crop screen should open. It is written to the saved state under "photo_uri" and
     * read back in onCreate, so it survives the activity being recreated while another activity is
     * in front.
     */
    Uri photoUri;


    View loadingBar;
    ImageView profileImage;
    ViewGroup rootLayout;
    /**
     * Created in registerListeners. onDestroy removes it from loadingBar's message queue so that
     * it cannot run after the activity is gone.
     */
    Runnable timeoutTask;

    /**
     * Time of the last update request that was accepted. requestUpdateMyInfo drops calls that
     * arrive within 1000 ms of it.
     */
    private long lastRequestTime;

    private final int modeCamera = 1;
    private final int modeAlbum = 2;

    private final boolean debugFlag = false;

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
        setContentView(R.layout.login_upload_image);


        memberApp = MemberApp.getInstance();
        // When the app is shutting down, the method returns before any listener is registered, so
        // onDestroy's removeListener has nothing to undo.
        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
            finish();
            return;
        }


        // The app continues only when restartAppIfNeeded returns true. Otherwise the activity
        // closes right away.
        if (AppUtils.restartAppIfNeeded(this, true, false)) {
            try {
                // Listeners are registered before the views exist. If either step throws, the
                // activity finishes instead of running half set up.
                registerListeners();

                initViews();
            } catch (Exception e) {

                e.printStackTrace();
                finish();
            }

        } else {
            Log.d(TAG, "LoginPhotoRegisterAct--> Reload");
            finish();
        }
    }

    private void initViews() {
        loadingBar = findViewById(R.id.loadingBar);
        nextButton = (TextView) findViewById(R.id.profileSet_NextBtn);

        photoLayout = (ViewGroup) findViewById(R.id.profileSet_PhotoLayout);
        cameraImage = (ImageView) findViewById(R.id.profileSet_CameraIv);

        profileImage = (ImageView) findViewById(R.id.profileSet_ImageView);
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        nextButton.setOnClickListener(this);
        photoLayout.setOnClickListener(this);


        // The button only turns grey here. onClick does not check any enabled flag, so a press is
        // still handled.
        nextButton.setText(R.string.complete);

        setNextButtonEnabled(false);

    }

    private void registerListeners() {
        initTimeoutTask();
        MemberApp.getInstance().listenerRegistry.addListener(this);

    }

    private void initTimeoutTask() {
        timeoutTask = new PhotoUploadFailTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loadingBar != null) {
                // loadingBar is null if initViews threw, so the null check lets cleanup still
                // reach removeListener.
                loadingBar.removeCallbacks(timeoutTask);
            }
            MemberApp.getInstance().listenerRegistry.removeListener(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        String realPath = "";
        if (contentUri.toString().startsWith("file://")) {
            //파일 앱으로 실행파일 선택시
            File file = new File(contentUri.getPath());
            realPath = file.getAbsolutePath();
        } else {
            String[] proj = { MediaStore.Images.Media.DATA };
            try {
                Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor gives "" rather than an exception, and the caller treats "" as
                // an unreadable photo.
                realPath = cursor.moveToFirst() ? cursor.getString(file_ColumnIndex) : "";
                cursor.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        return realPath;
    }

    /**
     * Opens CropImage on photoUri and returns true only if the launch did not throw. On false the
     * callers upload the uncropped bitmap instead. photoUri must already point at a local file,
     * because its path is also passed as "image-path".
     */
    private boolean startCropImage() {
        boolean done = false;
        try {
            AppUtils.runGarbageCollection();
            Intent intent = new Intent(this, CropImage.class);
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("image-path", photoUri.getPath());
            intent.putExtra("crop", "true");
            startActivityForResult(intent, REQ_CROP_IMAGE);

            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return done;
    }

    /**
     * Request codes that onActivityResult switches on. Each one must stay distinct.
     */
    private static final int REQ_TAKE_PHOTO = 2;
    private static final int REQ_ALBUM_PHOTO = 3;
    private static final int REQ_CROP_IMAGE = 4;

    /**
     * Starts an image upload: it resets the upload flags, shows progress with tag 1, writes a
     * thumbnail next to the photo, and sends both files as a category 3, type 13 request under the
     * member's midKey. The server's name for the image arrives later through onPacket.
     */
    void uploadPhoto(Bitmap bitmap, String photoPath) {

        uploadedImageName = "";
        uploadDone = false;
        uploading = true;

        showProgress(true, 1);

        // 1. 보내기
        ProtocolStringBuffer pBuffer = new ProtocolStringBuffer();
        // The request body carries only one empty string. The image data goes as the file paths
        // passed to sendRequest.
        pBuffer.writeString("".getBytes());

        Header2 header = new Header2();
        header.category = 3;
        header.type = 13;


        String thumbnailFileName = "";
        // 썸네일을 만든다.
        try {

            Bitmap thumbBitmap = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), photoPath, 100);
            if (thumbBitmap != null) {
                // The thumbnail name is the photo path with ".thumb" added, for example /x/pp1.dat
                // becomes /x/pp1.dat.thumb.
                thumbnailFileName = photoPath + "." + "thumb";
                BitmapUtils.saveBitmap(thumbBitmap, new File(thumbnailFileName));
                thumbBitmap.recycle();
            }
        } catch (Exception e) {

            e.printStackTrace();
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

        // Without a thumbnail file no request is sent and the preview is not changed. The flags
        // and progress set above are left as they are.
        if (TextUtils.isEmpty(photoPath) || TextUtils.isEmpty(thumbnailFileName)) {
            return;
        }

        uploadRequest = NetworkServiceManager.getInstance().sendRequest(this, header, MemberApp.getInstance().getMidKey(), 0,
                photoPath, thumbnailFileName, (byte) 1, pBuffer, 0);

        // The preview shows the bitmap the caller passed in, not the thumbnail.
        profileImage.setImageBitmap(bitmap);
    }


    /**
     * Posts ShowProgressTask through runOnUiThread, so it can be called from any thread. Tag 1 is
     * used for an upload and tag 2 for an info update.
     */
    private void showProgress(boolean block, int tag) {
        runOnUiThread(new ShowProgressTask(LoginPhotoRegisterAct.this, tag, block));
    }

    final void hideProgress() {
        runOnUiThread(new HideProgressTask(LoginPhotoRegisterAct.this));
    }

    /**
     * Sends the profile-completion request and returns whether it was handed to the protocol.
     * Calls are throttled. With accepted clicks at t=5000 ms, a click at 5600 returns false and
     * one at 6100 is accepted. lastRequestTime is updated before the connection check, so a retry
     * within a second of a failed connection attempt is also dropped.
     */
    private synchronized boolean requestUpdateMyInfo(String imageName, boolean tutorial) {

        // 연속 클릭으로 인한 중복 요청을 막는다.
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            return false;
        }
        lastRequestTime = System.currentTimeMillis();

        // When refreshConnection fails, nothing is sent. A toast asks the member to retry, unless
        // MemberApp.silent is set.
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            showProgress(true, 2);

            try {
                JSONObject param = new JSONObject();
                JSONObject body = new JSONObject();

                try {
                    // onUpdateMyInfoAck reads "caller" and "imageName" from the ack's second part.
                    // It matches on caller equal to TAG_NAME before acting.
                    param.put("caller", TAG_NAME);
                    param.put("imageName", imageName);

                    // 프로필에 입력된 정보
                    String id = MemberApp.getInstance().userState.name;
                    int age = MemberApp.getInstance().userState.birthday;

                    JSONObject joinService = new JSONObject();
                    joinService.put("memberName", id);
                    joinService.put("birthday", age);
                    joinService.put("imageName", imageName);
                    joinService.put("memberTalk",  getString(R.string.msg_short_talk_hint));

                    body.put("joinService", joinService);
                    body.put("serviceComplete", 1);
                    body.put("midKey", MemberApp.getInstance().getMidKey());
                } catch (Exception e) {

                    e.printStackTrace();
                }
                MemberApp.getInstance().protocol.sendUpdateMyInfo(body.toString(), param.toString());
            } catch (Exception e) {


                e.printStackTrace();
                // Any error while sending counts as not sent, and the caller ignores the return
                // value.
                return false;
            }
        } else {

            if (!MemberApp.silent) {
                Toast.makeText(LoginPhotoRegisterAct.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }
            return false;

        }


        return true;
    }

    /**
     * 가입 정보 수정 결과를 받는다.
     */
    synchronized void onUpdateMyInfoAck(UpdateMyInfoAck packet) {
        if (1 == packet.count) {

            NetworkServiceManager.getInstance().startSession();

            String result = packet.first.readString();

            Log.e(TAG, "UpdateMyInfoAck resultMsg = " + result);

            try {
                JSONObject resultObject = new JSONObject(result);
                SafeJsonObject parsedResultObject = new SafeJsonObject(resultObject);


                JSONObject param = (new JSONObject(packet.second.getString()));
                SafeJsonObject parseParam = new SafeJsonObject(param);

                // 요청한 객체를 구별하여 응답 결과를 처리한다.
                String caller = parseParam.getStringOr("caller", "");
                // Acks for other callers are ignored, so requests sent by other screens do not
                // close this one.
                if (TAG_NAME.equals(caller)) {
                    String imageName = parseParam.getStringOr("imageName", "");

                    // The stored path is either the uploaded name or the default JSON string built
                    // in onClick.
                    MemberApp.getInstance().userState.setImagePath(imageName);
                    finishWithResult(true);
                    NetworkServiceManager.getInstance().startSession();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    // 2. 받기
    @Override
    public void request(Header2 header2, int protocolType, final PacketHistory history) {
        // Packets that arrive while the activity is finishing are dropped. Otherwise the message
        // matched from the history is handed to ProtocolResponseTask on the UI thread.
        if (!isFinishing()) {
            final ProtocolMessage message = history.findPacket(header2);
            runOnUiThread(new ProtocolResponseTask(this, message));
        }
    }

    @Override
    public int getStatus(Header2 header2, int holdSize) {
        // holdSize is not used. Only the header's category and type decide the result.
        int status = 0;
        //최종 패킷인지 인식시점
        short type = header2.type;
        int category = header2.category;
        // Returns 2 only for category 129 combined with type 0x0a. Every other header gets 0.
        if (category == 129) {
            switch (type) {
                case 0x0a:
                    status = 2;
                    break;
                default:
                    status = 0;
                    break;
            }
        }
        return status;
    }

    /************************************************************************************************************
     * 수신한 데이터 처리
     ************************************************************************************************************/
    // 3. 콜백 함수 처리
    @Override
    public void onPacket(ProtocolMessage message) {
        // A null message, a message that arrives while finishing, and any type other than
        // PictureUploadExAck are ignored.
        if (message != null && !isFinishing()) {
            if (message instanceof PictureUploadExAck) {
                // The progress is hidden for every PictureUploadExAck. Only batch 0 marks the upload
                // as complete and records the image name.
                hideProgress();
                PictureUploadExAck picture = (PictureUploadExAck) message;

                Log.d(TAG, "[uploadCompletedEvent] picture.OpCode = " + picture.version);

                if (picture.batch == 0) {
                    // The server-side image name is read from ref. The next button later submits
                    // it through requestUpdateMyInfo.
                    uploadedImageName = picture.ref.readString();
                    uploadDone = true;
                    uploading = false;

                    // The view refresh is posted to the UI thread after the flags are set, so it
                    // sees the finished state.
                    runOnUiThread(new ViewRefreshTask(this));
                }
            }

        }
    }


    @Override
    public void onBitmapLoaded(long cacheKeyMain,
                               long cacheKeySub, Bitmap bitmap, String sPath, int old_id,
                               int old_pos, int new_id) {

        Log.d(TAG, "[imageLoadedComplete] " + sPath);

    }

    @Override
    public void onSaved(long cacheKeyMain,
            long cacheKeySub, String sPath,
            String sURL, int old_id, int old_pos, int new_id) {

        Log.d(TAG, "[audioLoadedComplete] " + sURL);
        // A missing path or a directory is skipped. Otherwise the file is decoded and success is
        // logged.
        File f = new File(sPath);
        if (f.exists() && f.isFile()) {
            Bitmap bmp = BitmapUtils.decodeRotatedBitmap(this, sPath, 600);
            if (bmp != null) {
                Log.d(TAG, "[audioLoadedComplete] bitmap loading ok");
            }
        }
    }

    @Override
    public void onFailed(long cacheKeyMain,
                         long cacheKeySub, String sFailedURL,
                         int old_id, int old_pos, int new_id, boolean bImg) {

        Log.d(TAG, "[imageLoadedFail] " + sFailedURL);

    }

    @Override
    public void onProgress(long cacheKeyMain, long cacheKeySub,
            String sURL, int max, int progress, int old_id, int old_pos,
            int new_id) {
        Log.d(TAG, "[downloading] " + sURL + "(" + progress + "/" + max + ")");
    }

    @Override
    public void onProgress(long totalSize, int downloadedSize, int progressRate) {

    }

    @Override
    public void onPacketAck(long packetID) {

    }

    @Override
    public void onPacketFailed(long packetID) {

    }

    @Override
    public void onFileInfo(String filename, int headerLen, int fullsize, long packet) {

    }


    /**
     * Upload state has three values. Both flags false means no upload has started. uploading true
     * means the upload is waiting for its ack. uploadDone true means the batch-0 ack has arrived.
     */
    private boolean uploadDone = false;
    boolean uploading = false;

    private MemberApp memberApp = null;
    /**
     * The work object returned by sendRequest in uploadPhoto.
     */
    private ImageUploadWork uploadRequest;
    private ViewGroup photoLayout;



    @Override
    public void onClick(View v) {

        if (nextButton == v) {

            // Submits the uploaded image once its name is known. While an upload is still running
            // only a notice is shown. In every other case execution falls through and the fixed
            // default image JSON is submitted instead.
            if (uploadDone) {

                // A finished upload with an empty name falls through to the default image below.
                if (!TextUtils.isEmpty(uploadedImageName)) {
                    requestUpdateMyInfo(uploadedImageName, false);
                    return;
                }
            } else if (uploading) {
                Toast.makeText(LoginPhotoRegisterAct.this, getString(R.string.msg_uploading_picture), Toast.LENGTH_SHORT).show();
                return;
            }
            // Builds the default image value,
            // {"image":"face/and/delegateImg.jpg","thImage":"face_th/and/delegateImg.jpg"}
            // followed by a newline. It is sent as the image name and stored as the member's image
            // path on a matching ack.
            uploadedImageName = String.format("{\"image\":\"%s\",\"thImage\":\"%s\"}\n",
                    "face/and/delegateImg.jpg", "face_th/and/delegateImg.jpg");
            requestUpdateMyInfo(uploadedImageName, true);

        } else if (photoLayout == v) {
            // Offers two sources: take a picture or pick from the album. PhotoSourceListener
            // receives the choice.
            showSelectDialog(getString(R.string.input_profile_photo),
                    new String[] {
                    getString(R.string.take_picture), getString(R.string.select_photo_album)
                    }, new PhotoSourceListener(this));

        }
    }

    @Override
    public void onBackPressed() {
        // loadingBar가 나오는 상황에서는 back을 막아둔다.
        if (loadingBar.getVisibility() != View.VISIBLE) {
            // The exit prompt runs FinishActivityTask on OK and has no action on cancel.
            showConfirmDialog(getString(R.string.app_name_kr), getString(R.string.doyouexit), new FinishActivityTask(this), null);
        }
    }

    /**
     * Changes only the text color: blue when enabled and grey when disabled.
     */
    void setNextButtonEnabled(boolean enapbled) {
        if (enapbled) {
            nextButton.setTextColor(Color.parseColor("#4ea2ff"));
        } else {
            nextButton.setTextColor(Color.parseColor("#828282"));
        }
    }

    /*****************************************************************************************************
     * UI 처리
     *****************************************************************************************************/
    /**
     * 종료 시 페이드 애니메이션을 적용한다.
     */
    private void applyFadeTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /*****************************************************************************************************
     * 다이얼로그 처리
     *****************************************************************************************************/
    public void finishWithResult(boolean success) {
        if (success) {
            // On failure no result is set, so the caller gets the Activity default of
            // RESULT_CANCELED.
            setResult(RESULT_OK);
        }

        finish();// 액티비티 종료
        // overridePendingTransition has to follow finish() for the fade to apply to this exit.
        applyFadeTransition();
    }

    /**
     * 확인/취소 버튼이 있는 대화창
     */
    public void showConfirmDialog(String title, String message, Runnable okRunnable, Runnable cancelRunnable) {
       // Each runnable is wrapped in its own click listener. cancelRunnable may be null, as
       // onBackPressed passes.
       new SkinAlertDialog(this).setTitleText(title).setMessage((CharSequence) message)
               .setPositiveButton(R.string.ok, new PhotoRunnableClickListener(this, okRunnable))
                .setNegativeButton(R.string.cancel, new ProfileRunnableClickListener(this, cancelRunnable)).show();
    }

    /**
     * 확인 버튼만 있는 알림창
     */
    public void showAlertDialog(String title, String message, final Runnable okRunnable) {
        new SkinAlertDialog(this).setTitleText(title).setMessage((CharSequence) message)
                .setPositiveButton(R.string.ok, new NoticeRunnableClickListener(this, okRunnable))
                .show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case REQ_TAKE_PHOTO:

                    try {
                        // The camera wrote its photo to photoUri, which is why the encoded path of
                        // that URI is decoded here.
                        Bitmap bm = BitmapUtils.decodeRotatedBitmap(this, photoUri.getEncodedPath(), 600);
                        try {
                            boolean cropped = false;

                            File dest = FileUtils.createImageFile("jpg");
                            if (BitmapUtils.saveBitmap(bm, dest)) {
                                // photoUri is moved to the re-saved copy, and startCropImage
                                // passes it to CropImage.
                                photoUri = Uri.fromFile(dest);
                                if (AppUtils.getAvailableMemoryMb(this) > 50) {
                                    if (startCropImage()) {
                                        cropped = true;
                                    }
                                }
                            } else {

                                Toast.makeText(LoginPhotoRegisterAct.this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
                            }


                            // When cropping was skipped or failed to start, the same bitmap is
                            // saved again into dest and uploaded from there.
                            if (!cropped) {
                                // 원본을 업로드한다.
                                FileUtils.createTimestampedFile("pp", "dat");
                                if (BitmapUtils.saveBitmap(bm, dest)) {
                                    uploadPhoto(bm, dest.getAbsolutePath());
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(LoginPhotoRegisterAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                            e.printStackTrace();
                        }
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(LoginPhotoRegisterAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                        System.gc();
                    } catch (Exception e) {
                        Toast.makeText(LoginPhotoRegisterAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                    break;
                case REQ_ALBUM_PHOTO:
                    try {
                        // An album pick arrives as a content URI in the result intent. It is
                        // resolved to a path first.
                        String realPath = getRealPathFromUri(intent.getData());
                        if (!TextUtils.isEmpty(realPath)) {
                            File f = new File(realPath);
                            photoUri = Uri.fromFile(f);


                            boolean cropped = false;
                            Bitmap bm = BitmapUtils.decodeRotatedBitmap(this, realPath, 600);
                            f = FileUtils.createImageFile("jpg");
                            if (BitmapUtils.saveBitmap(bm, f)) {
                                photoUri = Uri.fromFile(f);
                                if (AppUtils.getAvailableMemoryMb(this) > 50) {
                                    if (startCropImage()) {
                                        cropped = true;
                                    }
                                }
                            } else {
                                Toast.makeText(LoginPhotoRegisterAct.this, getString(R.string.msg_no_exist_photo), Toast.LENGTH_SHORT).show();
                            }


                            if (!cropped) {

                                // 원본을 업로드한다.
                                f = FileUtils.createTimestampedFile("pp", "dat");
                                if (BitmapUtils.saveBitmap(bm, f)) {
                                    uploadPhoto(bm, f.getAbsolutePath());
                                }

                            }
                        } else {
                            Toast.makeText(LoginPhotoRegisterAct.this, getString(R.string.msg_fail_read_photo_select_other_photo), Toast.LENGTH_SHORT).show();
                            // This return skips super.onActivityResult, unlike every other path
                            // through this method.
                            return;
                        }

                    } catch (OutOfMemoryError e) {
                        Toast.makeText(LoginPhotoRegisterAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                        System.gc();
                    } catch (Exception e) {
                        Toast.makeText(LoginPhotoRegisterAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                    break;
                case REQ_CROP_IMAGE:
                    // The cropper sends back the cropped file's location as the intent's action
                    // string, which is parsed as a URI.
                    String path = intent.getAction();


                    if (!TextUtils.isEmpty(path)) {
                        Uri croppedUri = Uri.parse(path);
                        File croppedFile = new File(croppedUri.getPath());

                        if (croppedFile.exists()) {
                            // load bitmap
                            Bitmap bm = BitmapUtils.decodeRotatedBitmap(this, croppedFile.getAbsolutePath(), 600);

                            if(bm != null) {
                                try {
                                    // 잘라낸 이미지를 업로드한다.
                                    File f = FileUtils.createTimestampedFile("pp", "dat");
                                    if (BitmapUtils.saveBitmap(bm, f)) {
                                        // The cropped image is copied into a new .dat file before
                                        // upload, so the cropped file can be deleted below.
                                        uploadPhoto(bm, f.getAbsolutePath());
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();

                                }
                            }

                            try {
                                // delete cropped file
                                croppedFile.delete();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }



                        }
                    }

                    break;
            }

        }
        super.onActivityResult(reqCode, resultCode, intent);
    }

    /**
     * Shows a cancelable list dialog. ChoiceDialogClickListener forwards the picked item to
     * listener, and PhotoDismissListener handles the cancel button.
     */
    private void showSelectDialog(String title, String[] values, ResultCallback listener) {

        SkinSelectDialog dialog = new SkinSelectDialog(this);

            dialog.setDialogTitle(title)
                    .setCancelableFlag(true)
                    .setItems(values, new ChoiceDialogClickListener(this, listener))
                    .setCancelButton(R.string.cancel, new PhotoDismissListener(this))
                    .show();

    }

}
