/*
 * Popup dialog that fades an image in when created and can fade out on its own. onCreate lays out
 * the views and starts the fade-in; a DismissTimerTask, scheduled only when autoDismiss is set,
 * later plays fadeOut with a listener from that task. The dismissed flag is shared with that task
 * on the timer thread, and onStop sets it, cancels the timer and clears the image.
 */
package kr.co.sylatra.member.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;

import kr.co.sylatra.member.R;

public class WelcomePopupDialog extends Dialog implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Set once the dialog stops; DismissTimerTask checks it to skip fading a dialog that is
     * already gone.
     */
    boolean dismissed;
    private Timer timer;
    private ImageView floatImage;
    private Button okButton;

    Context context;

    private int imageResId;
    ViewGroup rootLayout;

    private boolean autoDismiss;

    AlphaAnimation fadeOut;
    private AlphaAnimation fadeIn;
    private boolean closeable;

    /**
     * closeable false hides the OK button and makes any touch dismiss the dialog. Both fades last
     * 1000 ms and keep their end alpha through fill-after.
     */
    public WelcomePopupDialog(Context context, boolean closeable) {
        super(context, R.style.Theme_DialogCommonSkin);
        this.context = context;
        this.closeable = closeable;
        dismissed = false;
        imageResId = R.drawable.join_popup_01;
        autoDismiss = false;
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(1000);
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and bindViews must follow it
        // since it looks up views in that layout.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcom_popup_dlg);
        bindViews();
        onReady();
        bindCancelListener();
        if (autoDismiss) {
            startTimer();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onStop();
    }

    @Override
    protected void onStop() {
        dismissed = true;
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        if (timer != null) {
            timer.cancel();
        }
        // Clears the image from the view once the dialog stops.
        floatImage.setImageBitmap(null);
        super.onStop();
    }

    private void bindViews() {
        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        floatImage = (ImageView) findViewById(R.id.floatImgIv);
        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
        floatImage.setImageResource(imageResId);
        rootLayout.startAnimation(fadeIn);
        if (!closeable) {
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook called after the views are bound, for subclasses to fill in.
     */
    public void onReady() {}

    private void bindCancelListener() {
        setOnCancelListener(this);
    }

    /**
     * Replaces any earlier timer; the daemon timer runs DismissTimerTask once, 3 seconds later.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timer.schedule(new DismissTimerTask(this), 3*1000);
    }
    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // When not closeable, any touch dismisses the dialog before the event goes on to the
        // default dispatch.
        if (!closeable) {
            dismiss();
            int[] location = new int[2];
            rootLayout.getLocationOnScreen(location);
            int    x       = (int)ev.getX();
            int    y       = (int)ev.getY();
            int    action  = (ev.getAction() & 0xFF);
            if (action == MotionEvent.ACTION_DOWN) {
                boolean b = (x >= 0) && (x <= rootLayout.getWidth()) && (y >= 0) && (y <= rootLayout.getHeight());
                if (!b) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        if (this.okButton == view) {
            this.dismiss();
        }
    }

    /**
     * Read only in bindViews, which runs from onCreate on first show, so it must be called before
     * that; returns this for chaining.
     */
    public WelcomePopupDialog setImage(int res) {
        this.imageResId = res;
        return this;
    }
}
