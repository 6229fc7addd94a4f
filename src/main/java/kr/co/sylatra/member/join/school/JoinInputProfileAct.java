/*
 * Runs a sign-up step where the user must set a profile photo before the join request can be sent.
 * A photo comes from the camera (request 2) or the gallery (request 3) and is copied to a JPEG.
 * With more than 50 MB of memory free, the copy goes through a 1:1 crop (request 4); the resulting
 * bitmap is uploaded and shown at once. A PictureUploadExAck with batch 0 records the server image
 * name and enables the next button, whose click sends the join request and finishes the activity
 * once the echoed caller matches. Pending work is tracked on loadingBar: its tag names the
 * operation, and a 5 s timer runs UploadFailureRunnable unless a reply cancels it first.
 */
package kr.co.sylatra.member.join.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import kr.co.valtalia.common.PreferenceUtils;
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
import kr.co.valtalia.app.ProtocolListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

public class JoinInputProfileAct extends Activity implements View.OnClickListener, ProtocolListener, DataListener, ImageLoadListener {

    private final String logTag = "JoinInputProfileAct";

    /**
     * Sent as "caller" in the join request and compared with the echoed value in
     * handleJoinResponse, so a reply carrying any other caller does not finish this screen.
     */
    private final String callerName = "JoinInputProfileAct";

    /**
     * Static, so it outlives the instance: set true when onCreate leaves because
     * AppUtils.restartAppIfNeeded returned false, and reset to false by any creation that passes
     * that check.
     */
    public static boolean reloadRequired = false;

    /**
     * Shared loading overlay: while visible it blocks onBackPressed, and its tag (1 for upload, 2
     * for join) tells UploadFailureRunnable which operation timed out.
     */
    View loadingBar;
    /**
     * Holds the UploadFailureRunnable used as the loading timeout; it must exist before any
     * showLoading, since ShowLoadingRunnable posts and HideLoadingRunnable removes this exact
     * instance.
     */
    Runnable hideLoadingRunnable;
    /**
     * Evaluates to 5000 ms, the same span as the literal delay ShowLoadingRunnable posts.
     */
    private final int loadingTimeoutMs = 60 * 1000 / 12;

    private ViewGroup photoLayout;

    private ImageView cameraImageView;
    ImageView profileImageView;
    /**
     * File of the current photo: first the camera target, then the saved JPEG copy; saved across
     * recreation and used by UploadFailureRunnable to offer a retry.
     */
    Uri imageUri;
    /**
     * Loading-tag codes: optionOne marks a photo upload, optionTwo a join request.
     */
    private final int optionOne = 1;
    private final int optionTwo = 2;

    /**
     * Server image name taken from the batch-0 ack; empty until then and reset by each new upload.
     */
    private String imageName = "";
    /**
     * uploadDone turns true only on the success ack; uploading stays true from uploadBitmap until
     * that ack or the upload timeout.
     */
    private boolean uploadDone = false;
    boolean uploading = false;

    private TextView nextButton;

    TextView photoRegisterExp;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState( outState );
        // Keeps the camera target across process recreation; without it imageUri is null when the
        // camera result arrives and request 2 ends in a toast.
        outState.putParcelable( "image_uri", imageUri );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if( savedInstanceState != null ) {
            imageUri = savedInstanceState.getParcelable( "image_uri" );
        }

        setContentView(R.layout.join_profile_set2);
        // Leaves at once while the app is shutting down, before any listener is registered.
        if( MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown() ) {
            finish();
            return;
        }

        if( !AppUtils.restartAppIfNeeded(this, true, false) ) {
            Log.d(logTag, "JoinInputProfileAct--> Reload");
            reloadRequired = true;
            finish();
            return;
        }

        reloadRequired = false;

        // registerCallbacks runs first so hideLoadingRunnable exists before anything can show
        // loading; any failure closes the screen rather than leaving it half built.
        try {
            registerCallbacks();
            initViews();
        } catch(Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
    }

    private void initViews() {
        loadingBar = findViewById( R.id.loadingBar );

        photoRegisterExp = (TextView) findViewById( R.id.photoRegisterExpTv );
        nextButton = (TextView) findViewById(R.id.profileSet_NextBtn);
        photoLayout = (ViewGroup) findViewById(R.id.profileSet_PhotoLayout);
        cameraImageView = (ImageView) findViewById(R.id.profileSet_CameraIv);
        profileImageView = (ImageView) findViewById(R.id.profileSet_ImageView);

        nextButton.setOnClickListener( this );
        photoLayout.setOnClickListener( this );

        String msg = getString( R.string.photo_register_mandatory_before_2 );
        // Splits the text at its first newline: for "ab\ncd", indexOf gives 2 and pos becomes 3,
        // so "cd" is bold over [3,5) and "ab" normal over [0,2). A text that lacks a newline or
        // starts with one keeps the layout's own text.
        int pos = msg.indexOf( "\n" );
        if( pos > 0 ) {
            pos += "\n".length();
            int length = msg.length();

            SpannableStringBuilder sb = new SpannableStringBuilder( msg );
            sb.setSpan( new StyleSpan( Typeface.BOLD ), pos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            sb.setSpan( new StyleSpan( Typeface.NORMAL ), 0, pos - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

            photoRegisterExp.setText( sb );
        }

        // The button starts grey; setNextButtonEnabled changes only its colour, so onClick still
        // runs and does its own checks.
        setNextButtonEnabled( false );
    }

    private void registerCallbacks() {
        createHideLoadingTask();
        // Registers for protocol callbacks; onDestroy removes the same listener.
        MemberApp.getInstance().listenerRegistry.addListener( this );
    }

    private void createHideLoadingTask() {
        // The loading timeout runs the failure handler, not a plain hide.
        hideLoadingRunnable = new UploadFailureRunnable( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Drops a pending timeout so the failure dialog cannot fire for a destroyed screen.
            if( loadingBar != null ) {
                loadingBar.removeCallbacks( hideLoadingRunnable );
            }

            MemberApp.getInstance().listenerRegistry.removeListener( this );
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String getImagePath(final Uri uri) {
        String retVal = "";
        if( uri.toString().startsWith( "file://" ) ) {
            File file = new File( uri.getPath() );
            retVal = file.getAbsolutePath();
        } else {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            try {
                Cursor cursor = getContentResolver().query( uri, filePathColumn, null, null, null );
                int columnIndex = cursor.getColumnIndexOrThrow( filePathColumn[0] );
                if( cursor.moveToFirst() ) {
                    retVal = cursor.getString( columnIndex );
                }
                cursor.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    /**
     * Opens the crop screen on imageUri with a 1:1 aspect and request code 4; it returns false
     * only when the launch throws, and the caller then uploads the uncropped bitmap instead.
     */
    private boolean startCrop() {
        boolean retVal = true;
        AppUtils.runGarbageCollection();
        try {
            Intent intent = new Intent( this, CropImage.class );
            intent.setDataAndType( imageUri, "image/*" );
            intent.putExtra( "image-path", imageUri.getPath() );
            intent.putExtra( "crop", "true" );
            intent.putExtra( "aspectX", 1 );
            intent.putExtra( "aspectY", 1 );
            startActivityForResult( intent, 4 );
        } catch(Exception e) {
            e.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

    /**
     * A null bitmap is ignored. Otherwise loading tag 1 is shown with a 5 s timer; success is
     * signalled only by a PictureUploadExAck in onPacket. The preview shows the bitmap at once, before
     * the server confirms.
     */
    void uploadBitmap(final Bitmap bitmap) {
        if( bitmap != null ) {
            showLoading( true, optionOne );
            // Resets state so an earlier success no longer counts; the next button refuses until
            // this upload's own ack arrives.
            imageName = "";
            uploadDone = false;
            uploading = true;

            // The request body is an empty string; the picture travels as the two files below.
            ProtocolStringBuffer empty = new ProtocolStringBuffer();
            empty.writeString( "".getBytes() );
            Header2 header = new Header2();
            header.category = 3;
            header.type = 13;
            // The upload socket takes the picture and its 100 px thumbnail as files, the thumbnail
            // beside the picture as "<file>.thumb". A save that fails leaves the timer to report it.
            File photo = FileUtils.createTimestampedFile( "pp", "dat" );
            File thumb = new File( photo.getAbsolutePath() + ".thumb" );
            BitmapUtils.saveBitmap( bitmap, photo );
            BitmapUtils.saveBitmap( BitmapUtils.decodeRotatedBitmap( this, photo.getAbsolutePath(), 100 ), thumb );
            // Sent with the member key and both file paths; the answer arrives later through
            // onPacket.
            NetworkServiceManager.getInstance().sendRequest( this, header, MemberApp.getInstance().getMidKey(), 0, photo.getAbsolutePath(), thumb.getAbsolutePath(), (byte) 1, empty, 0 );

            // If the timer fires and no retry file exists, UploadFailureRunnable resets this
            // preview to the default picture.
            profileImageView.setImageBitmap( bitmap );
        }
    }

    /**
     * Both loading helpers post to the UI thread, so callers on other threads may use them.
     */
    private void showLoading(final boolean autoHide, final int option) {
        runOnUiThread( new ShowLoadingRunnable( this, option, autoHide ) );
    }

    final void hideLoading() {
        runOnUiThread( new HideLoadingRunnable( this ) );
    }

    private long lastRequestTime;

    /**
     * Sends at most once per 1000 ms: a click 400 ms after the last attempt returns false and
     * sends nothing. The time is stamped before the connection check, so a failed connection also
     * blocks retries for a second. Returns true once the request is handed off, and false when
     * throttled, offline, or when the send throws.
     */
    private synchronized boolean sendJoinRequest(final String fileName) {
        boolean retVal = false;
        long interval = System.currentTimeMillis() - lastRequestTime;
        if( interval >= 1000 ) {
            lastRequestTime = System.currentTimeMillis();
            if( !NetworkServiceManager.getInstance().refreshConnection() ) {
                if( !MemberApp.silent ) {
                    Toast.makeText( this, getString( R.string.retry_after_connecting ), Toast.LENGTH_SHORT ).show();
                }
            } else {
                retVal = true;
                // Tag 2: on timeout UploadFailureRunnable only hides the bar and shows its toast.
                showLoading( true, optionTwo );
                try {
                    JSONObject root = new JSONObject();
                    JSONObject data = new JSONObject();
                    // A failure while building the JSON is only logged; the partly filled objects
                    // are still sent.
                    try {
                        root.put( "caller", callerName );

                        String name = PreferenceUtils.getString( this, "pref_user_name" );
                        int birth = PreferenceUtils.getIntWithDefaultOne( this, "pref_user_birth" );

                        // Payload shape: data = { midKey, joinService: { memberName, birthday,
                        // imageName, serviceInit: 1 } }, with root = { caller }.
                        JSONObject joinService = new JSONObject();
                        joinService.put( "memberName", name );
                        joinService.put( "birthday", birth );
                        joinService.put( "imageName", fileName );

                        data.put( "midKey", MemberApp.getInstance().getMidKey() );
                        joinService.put( "serviceInit", 1 );
                        data.put( "joinService", joinService );
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    MemberApp.getInstance().protocol.sendUpdateMyInfo( data.toString(), root.toString() );
                } catch(Exception e) {
                    retVal = false;
                    e.printStackTrace();
                }
            }
        }
        return retVal;
    }

    /**
     * Reached on the UI thread through ResponseRunnable, and reads only a packet with count 1.
     * first holds the response JSON, which must parse or handling stops; second holds the echoed
     * caller JSON. A matching caller finishes the screen with result true, while any parse failure
     * is logged and leaves the screen open.
     */
    synchronized void handleJoinResponse(final UpdateMyInfoAck packet) {
        if( 1 == packet.count ) {
            String json = packet.first.readString();
            try {
                JSONObject root = new JSONObject( json );
                new SafeJsonObject( root );

                String jsonC = packet.second.getString();
                JSONObject jc = new JSONObject( jsonC );
                SafeJsonObject sc = new SafeJsonObject( jc );
                String callerNameResponse = sc.getStringOr( "caller", "" );
                if( callerNameResponse.equals( callerName ) ) {
                    finishWithResult( true );    // 성공했으니 액티비티 종료.
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Next proceeds only with a confirmed upload and a non-empty image name; in every other
        // case the missing-photo text and alert are shown.
        if( nextButton == v ) {
            boolean imageOk = false;
            if( uploadDone ) {
                if( !TextUtils.isEmpty( imageName ) ) {
                    sendJoinRequest( imageName );
                    imageOk = true;
                }
            } else if( uploading ) {
                // While an upload is running, this toast comes in addition to the same alert.
                Toast.makeText( this, getString( R.string.msg_uploading_picture ), Toast.LENGTH_SHORT ).show();
            }

            if( !imageOk ) {
                String msg = getString( R.string.photo_register_mandatory_missing );
                int pos = msg.indexOf( "\n" );
                if( pos > 0 ) {
                    // The whole message is coloured; the bold span over [0,0) is empty, and the
                    // normal span covers index 1 to the end.
                    SpannableStringBuilder sb = new SpannableStringBuilder( msg );
                    sb.setSpan( new ForegroundColorSpan( Color.parseColor( "#E10555" ) ), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    sb.setSpan( new StyleSpan( Typeface.BOLD ), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    sb.setSpan( new StyleSpan( Typeface.NORMAL ), 1, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    photoRegisterExp.setText( sb );
                }
                showAlert( getString( R.string.notice ), getString( R.string.msg_please_upload_picture ), null );
            }
        }
        else if( photoLayout == v ) {
            // Item 0 is the camera and item 1 the album, the indices PhotoSourceListener switches
            // on.
            showPhotoChoice( getString( R.string.input_profile_photo ), new String[] { getString( R.string.take_picture ),
                    getString( R.string.select_photo_album ) }, new PhotoSourceListener( this ) );
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the loading bar is visible; otherwise it asks before finishing.
        if( loadingBar.getVisibility() != View.VISIBLE ) {
            showConfirmDialog( getString( R.string.app_name_kr ), getString( R.string.doyouexit ), new FinishRunnable( this ), null );
        }
    }

    void setNextButtonEnabled(final boolean enabled) {
        if( enabled ) {
            nextButton.setTextColor( Color.parseColor( "#4ea2ff" ) );
        } else {
            nextButton.setTextColor( Color.parseColor( "#828282" ) );
        }
    }

    /**
     * Always reports RESULT_OK; the boolean extra carries the outcome.
     */
    public void finishWithResult(final boolean result) {
        Intent intent = new Intent();
        intent.putExtra( "result", result );
        setResult( Activity.RESULT_OK, intent );
        finish();
    }

    /**
     * Either runnable may be null; both buttons dismiss the dialog before running theirs.
     */
    public void showConfirmDialog(final String title, final String msg, final Runnable runPositive, final Runnable runNegative) {
        new SkinAlertDialog( this ).setTitleText( title )
                                   .setMessage( (CharSequence) msg )
                                   .setPositiveButton( R.string.ok, new PositiveClickListener( this, runPositive ) )
                                   .setNegativeButton( R.string.cancel, new NegativeClickListener( this, runNegative ) )
                                   .show();
    }

    public void showAlert(final String title, final String msg, final Runnable run) {
        new SkinAlertDialog( this ).setTitleText( title ).setMessage( (CharSequence) msg ).setPositiveButton( R.string.ok, new DialogRunClickListener( this, run ) ).show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only successful results are handled; cancelled captures, picks and crops go straight to
        // super.
        if( resultCode == Activity.RESULT_OK ) {
            switch(requestCode) {
                case 2:
                    try {
                        // Camera result: the photo sits at imageUri, set by PhotoSourceListener
                        // before launch; it is decoded with 600 and then copied to a new JPEG.
                        Bitmap bitmap = BitmapUtils.decodeRotatedBitmap( this, imageUri.getEncodedPath(), 600 );
                        File saveFile = FileUtils.createImageFile( "jpg" );
                        boolean cropEnabled = false;
                        // With a saved copy, imageUri moves to it, and with more than 50 MB free
                        // the crop screen takes over and answers as request 4. Otherwise, also
                        // when saving fails, the decoded bitmap is uploaded directly, and
                        // uploadBitmap skips a null one.
                        if( BitmapUtils.saveBitmap( bitmap, saveFile ) ) {
                            imageUri = Uri.fromFile( saveFile );
                            if( AppUtils.getAvailableMemoryMb( (Context) this ) > 50 ) {
                                cropEnabled = startCrop();
                            }
                        } else {
                            Toast.makeText( this, getString( R.string.msg_no_exist_photo ), Toast.LENGTH_SHORT ).show();
                        }

                        if( !cropEnabled ) {
                            uploadBitmap( bitmap );
                        }
                    } catch(OutOfMemoryError e) {
                        Toast.makeText( this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                        e.printStackTrace();
                        System.gc();
                    } catch(Exception e) {
                        Toast.makeText( this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        Uri selectedImage = data.getData();
                        String picturePath = getImagePath( selectedImage );
                        // An unreadable gallery path returns early, which skips
                        // super.onActivityResult.
                        if( TextUtils.isEmpty( picturePath ) ) {
                            Toast.makeText( this, getString( R.string.msg_fail_read_photo_select_other_photo ), Toast.LENGTH_SHORT ).show();
                            return;
                        }
                        // imageUri first names the picked file, then the saved copy if saving
                        // succeeds.
                        imageUri = Uri.fromFile( new File( picturePath ) );
                        Bitmap bitmap = BitmapUtils.decodeRotatedBitmap( this, picturePath, 600 );

                        File saveFile = FileUtils.createImageFile( "jpg" );
                        boolean cropEnabled = false;
                        if( BitmapUtils.saveBitmap( bitmap, saveFile ) ) {
                            imageUri = Uri.fromFile( saveFile );
                            if( AppUtils.getAvailableMemoryMb( (Context) this ) > 50 ) {
                                cropEnabled = startCrop();
                            }
                        } else {
                            Toast.makeText( this, getString( R.string.msg_no_exist_photo ), Toast.LENGTH_SHORT ).show();
                        }

                        if( !cropEnabled ) {
                            uploadBitmap( bitmap );
                        }
                    } catch(OutOfMemoryError e) {
                        Toast.makeText( this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                        e.printStackTrace();
                        System.gc();
                    } catch(Exception e) {
                        Toast.makeText( this, e.getMessage(), Toast.LENGTH_SHORT ).show();
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // The crop screen returns the cropped file's path as the intent action.
                    String path = data.getAction();
                    if( !TextUtils.isEmpty( path ) ) {
                        Uri u = Uri.parse( path );
                        File file = new File( u.getPath() );
                        if( file.exists() ) {
                            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap( this, file.getAbsolutePath(), 600 );
                            if( bitmap != null ) {
                                try {
                                    uploadBitmap( bitmap );
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The cropped file is deleted whether or not it decoded.
                            try {
                                file.delete();
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    private void showPhotoChoice(final String title, final String[] items, final ResultCallback callback) {
        new SkinSelectDialog( this ).setDialogTitle( title )
                                    .setCancelableFlag( true )
                                    .setItems( items, new ChoiceClickListener( this, callback ) )
                                    .setCancelButton( R.string.cancel, new DismissDialogListener( this ) )
                                    .show();
    }

    @Override
    public void onFileInfo(String arg0, int arg1, int arg2, long arg3) {

    }

    @Override
    public void onProgress(long arg0, int arg1, int arg2) {

    }

    @Override
    public void onPacket(final ProtocolMessage message) {
        if( message != null && message instanceof PictureUploadExAck ) {
            // Acks that arrive while the screen is finishing are dropped.
            if( !isFinishing() ) {
                hideLoading();

                PictureUploadExAck syncState = (PictureUploadExAck) message;
                // Any PictureUploadExAck hides loading and cancels the failure timer, but only batch 0
                // counts as a successful upload; ref carries the server's image name.
                if( syncState.batch == 0 ) {
                    imageName = syncState.ref.readString();
                    uploadDone = true;
                    uploading = false;
                    // The text and button change are posted to the UI thread.
                    runOnUiThread( new UploadSuccessRunnable( this ) );
                }
            }
        }
    }

    @Override
    public int getStatus(Header2 header, int what) {
        int ret = 0;

        short type = header.type;
        // Returns 2 only for the join response (category 129, type 10), the one ResponseRunnable
        // handles; 0 for all else.
        if( header.category == 129 ) {
            switch(type) {
                case 10:
                    ret = 2;
                    break;
            }
        }

        return ret;
    }

    @Override
    public void onPacketAck(long arg0) {}

    @Override
    public void onPacketFailed(long arg0) {}

    @Override
    public void onBitmapLoaded(long idx, long param1, Bitmap bitmap, String filePath, int blurLevel, int roundPixel, int position) {
        Log.d( logTag, "[imageLoadedComplete] " + filePath );
    }

    @Override
    public void onSaved(long idx, long param1, String filePath, String url, int blurLevel, int roundPixel, int position) {
        Log.d( logTag, "[audioLoadedComplete] " + url );
        File file = new File( filePath );
        // Only an existing regular file is decoded, and the bitmap serves only the log line.
        if( file.exists() && file.isFile() ) {
            Bitmap bitmap = BitmapUtils.decodeRotatedBitmap( this, filePath, 600 );
            if( bitmap != null ) {
                Log.d( logTag, "[audioLoadedComplete] bitmap loading ok" );
            }
        }
    }

    @Override
    public void onFailed(long idx, long param1, String filePath, int blurLevel, int roundPixel, int position, boolean completed) {
        Log.d( logTag, "[imageLoadedFail] " + filePath );
    }

    @Override
    public void onProgress(long idx, long param1, String filePath, int size, int total, int position, int downloaded, int speed) {
        Log.d( logTag, "[downloading] " + filePath + "(" + total + "/" + size + ")" );
    }

    @Override
    public void request(Header2 header, int what, PacketHistory history) {
        // Looks up the full packet for this header in history and handles it on the UI thread,
        // unless the screen is finishing.
        if( !isFinishing() ) {
            final ProtocolMessage r = history.findPacket( header );
            runOnUiThread( new ResponseRunnable( this, r ) );
        }
    }
}
