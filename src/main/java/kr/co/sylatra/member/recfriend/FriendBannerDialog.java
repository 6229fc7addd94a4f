/*
 * Shows a fading banner dialog with a quoted title and, optionally, a start button whose tap is
 * reported through the result callback. Views fade in as they are set up, and a daemon timer can
 * later hand a DismissTask the package-visible fadeOut, rootLayout, dismissed and activityRef
 * fields to fade the dialog out. Cancelling is routed through onStop, which sets dismissed so that
 * late timer work returns early. When keepOpen is false the start button is hidden and any touch
 * dismisses the dialog.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

public class FriendBannerDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private TextView titleView;
    private ImageView floatImage;
    private Button startButton;
    AlphaAnimation fadeOut;
    ViewGroup rootLayout;
    /**
     * Set once the dialog stops; DismissTask checks it before touching any view.
     */
    boolean dismissed;
    private DialogInterface.OnCancelListener cancelListener;
    private AlphaAnimation fadeIn;
    private Timer timer;
    private boolean timerEnabled;
    /**
     * Held weakly so the dialog does not keep the activity alive; readers must null-check it and
     * cast to Activity.
     */
    WeakReference activityRef;
    private boolean keepOpen;
    private ResultCallback callback;
    private String title;

    public FriendBannerDialog(Activity activity, boolean keepOpen, ResultCallback callback, String title) {
        super(activity, R.style.Theme_DialogCommonSkin);
        activityRef = new WeakReference(activity);
        this.keepOpen = keepOpen;
        this.callback = callback;
        this.title = title;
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
        setContentView(R.layout.rec_friends_banner2);
        initViews();
        onReady();
        bindCancelListener();
        // The auto-dismiss timer is scheduled only when timerEnabled is true at creation time.
        if (timerEnabled)
            scheduleAutoDismiss();
    }

    public void onCancel(DialogInterface dialoginterface) {
        onStop();
    }

    protected void onStop() {
        // Setting the flag first makes any pending DismissTask return early.
        dismissed = true;
        if (cancelListener != null)
            cancelListener.onCancel(this);
        if (timer != null)
            timer.cancel();
        // Clears the floating image so the view no longer holds its bitmap.
        floatImage.setImageBitmap(null);
        super.onStop();
    }

    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        floatImage = (ImageView) findViewById(R.id.floatImgIv);
        titleView = (TextView) findViewById(R.id.titleTv);
        startButton = (Button) findViewById(R.id.startBtn);
        startButton.setOnClickListener(this);
        rootLayout.startAnimation(fadeIn);
        if (!keepOpen)
            startButton.setVisibility(View.GONE);

        // The title is quoted and then broken after 12 characters: a 14-character title becomes 16
        // characters with quotes and is shown as the first 12, a newline and the last 4.
        title = new StringBuilder("'").append(title).append("'").toString();
        if (title.length() > 12)
            title = (new StringBuilder(String.valueOf(title.substring(0, 12)))).append("\n").append(title.substring(12)).toString();
        titleView.setText(title);
    }

    public void onReady() {
    }

    private void bindCancelListener() {
        setOnCancelListener(this);
    }

    private void scheduleAutoDismiss() {
        // Cancelling any earlier timer keeps only one fade-out pending.
        if (timer != null)
            timer.cancel();
        // A daemon timer does not keep the process alive on its own.
        timer = new Timer(true);
        timer.schedule(new DismissTask(this), 3000L);
    }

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

    /**
     * Returns this so the call can be chained after construction.
     */
    public FriendBannerDialog setCancelCallback(DialogInterface.OnCancelListener oncancellistener) {
        cancelListener = oncancellistener;
        return this;
    }
}
