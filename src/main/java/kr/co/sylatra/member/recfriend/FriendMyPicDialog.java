/*
 * Shows a fading dialog with the user's own picture once the app's image loader has saved it.
 * initViews hides the picture area and calls loadMyPic, which requests the image and posts
 * RetryPicRunnable every three seconds until onSaved sets picLoaded. onSaved decodes the saved
 * file and posts SetPicRunnable to reveal the picture with a fade-in on the UI thread. The helper
 * runnables and the timer task share dismissed, activityRef and the animations, and each of them
 * stops once dismissed is set or the activity is gone or finishing.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

/**
 * 나의 주요사진을 포함한 Dialog
 */
public class FriendMyPicDialog extends Dialog implements DialogInterface.OnCancelListener,  View.OnClickListener, ImageLoadListener {
    private ImageView floatImage;
    ViewGroup rootLayout;
    private Button startButton;
    AlphaAnimation fadeOut;
    /**
     * Set in onStop; the retry, set-picture and timer helpers all check it before touching views.
     */
    boolean dismissed;
    private DialogInterface.OnCancelListener cancelListener;
    AlphaAnimation fadeIn;
    private Timer timer;
    private boolean timerEnabled;
    /**
     * Held weakly so the dialog does not keep the activity alive; readers must null-check it and
     * cast to Activity.
     */
    WeakReference activityRef;
    private boolean keepOpen;
    private ResultCallback callback;

    /**
     * Package-visible so that SetPicRunnable can make it visible and fade it in.
     */
    ViewGroup myPicLayout;
    private ImageView myPicView;

    /**
     * onSaved does its view work through runOnUiThread, so it can run off the UI thread; the
     * atomic flag carries its write to loadMyPic's read.
     */
    private AtomicBoolean picLoaded = new AtomicBoolean(false);

    public FriendMyPicDialog(Activity activity, boolean keepOpen, ResultCallback callback) {
        super(activity, R.style.Theme_DialogCommonSkin);
        activityRef = new WeakReference(activity);
        this.keepOpen = keepOpen;
        this.callback = callback;

        dismissed = false;
        timerEnabled = false;
        fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(1000L);
        fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(1000L);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        getWindow().requestFeature(1);
        setContentView(R.layout.rec_friends_banner1);
        initViews();
        onReady();
        bindCancelListener();
        if (timerEnabled)
            scheduleAutoDismiss();
    }

    public void onCancel(DialogInterface dialoginterface) {
        onStop();
    }

    protected void onStop() {
        // Setting the flag first stops pending retries, picture updates and the fade-out task.
        dismissed = true;
        if (cancelListener != null)
            cancelListener.onCancel(this);
        if (timer != null)
            timer.cancel();
        floatImage.setImageBitmap(null);
        super.onStop();
    }

    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        floatImage = (ImageView) findViewById(R.id.floatImgIv);
        startButton = (Button) findViewById(R.id.startBtn);
        myPicLayout = (ViewGroup) findViewById(R.id.myPicBaseLayout);
        myPicView = (ImageView) findViewById(R.id.myPicIv);
        startButton.setOnClickListener(this);
        rootLayout.startAnimation(fadeIn);
        // INVISIBLE rather than GONE keeps the area's space, so revealing the picture later does
        // not shift other views.
        myPicLayout.setVisibility(ViewGroup.INVISIBLE);
        if (!keepOpen) {
            startButton.setVisibility(View.GONE);
        }
        // Starts the request-and-retry loop as soon as the views exist.
        loadMyPic();
    }

    // Requests the picture and re-checks every 3 seconds until it has been saved
    final void loadMyPic() {
        // Once onSaved has set the flag, no further retry is posted and the loop ends here.
        if (picLoaded.get()) return;
        // With no image path nothing is requested, but the retry is still posted so a path set
        // later is picked up.
        if (!TextUtils.isEmpty(MemberApp.getInstance().userState.imagePath)) {
            long viewId = MemberApp.getInstance().getMidKey();
            MemberApp.getInstance().imageLoader.requestImage(viewId, 2, myPicView.getId(), MemberApp.getInstance().userState.imagePath, 0, 0, this);
        }
        // Posting on the picture view runs the retry on the UI thread; RetryPicRunnable ends the
        // loop when the dialog is dismissed or the activity is gone.
        myPicView.postDelayed(new RetryPicRunnable(this), 3000L);
    }
    public void onReady() {
    }

    private void bindCancelListener() {
        setOnCancelListener(this);
    }

    private void scheduleAutoDismiss() {
        if (timer != null)
            timer.cancel();
        timer = new Timer(true);
        // DelayedAnimTask fires once, three seconds later, on the timer's thread.
        timer.schedule(new DelayedAnimTask(this), 3000L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        // Without keepOpen, any touch dismisses the dialog before the event is passed on.
        if (!keepOpen) {
            dismiss();
            int ai[] = new int[2];
            rootLayout.getLocationOnScreen(ai);
            int i = (int) motionevent.getX();
            int j = (int) motionevent.getY();
            // Masking with 0xff keeps the action code, where 0 is ACTION_DOWN; the bounds test
            // checks whether the press fell outside the root layout.
            int k = motionevent.getAction() & 0xff;
            if (k == 0 && (i < 0 || i > rootLayout.getWidth() || j < 0 || j > rootLayout.getHeight()))
                return super.dispatchTouchEvent(motionevent);
        }
        return super.dispatchTouchEvent(motionevent);
    }

    public void onClick(View view) {
        // Only the start button reacts: the dialog is dismissed first, then true is reported to
        // the callback.
        if (startButton == view) {
            dismiss();
            if (callback != null)
                callback.onResult(true);
        }
    }

    @Override
    public void onBitmapLoaded(long id, long viewId, Bitmap bitmap, String uri, int type, int totalSize, int downloadedSize) {
        // do nothing
    }

    @Override
    public void onSaved(long requestId, long viewId, String uri, String filePath, int type, int totalSize, int downloadedSize) {

        // Set before the checks so the retry loop stops even when the dialog is already dismissed.
        picLoaded.set(true);

        if (!dismissed) {
            if (activityRef.get() == null) return;
            if (((Activity) activityRef.get()).isFinishing()) return;
        } else
            return;

        // The view is looked up by the id the loader passes back, narrowed to int.
        ImageView picView = (ImageView) findViewById((int) viewId);
        // Decoding runs on the caller's thread; only the view update is posted to the UI thread.
        Bitmap b = BitmapUtils.decodeRotatedBitmap((Context) activityRef.get(), uri, 300);

        // If the view or the decoded bitmap is missing, nothing is shown, and since picLoaded is
        // already set no retry follows.
        if (picView!= null && b != null)
            ((Activity) activityRef.get()).runOnUiThread(new SetPicRunnable(this, picView, b));
    }

    @Override
    public void onProgress(long id, long l1, String path, int mediaType, int viewId, int index, int total, int received) {
    }

    @Override
    public void onFailed(long l, long l1, String s, int i, int i1, int i2, boolean flag) {
    }
}
