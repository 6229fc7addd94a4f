/*
 * Shows a banner dialog whose root layout fades in over one second, then either closes itself
 * after three seconds or, when a link is enabled, loads a banner image through the app's image
 * loader and waits for a touch that may open the link. The chained setters must run before show(),
 * because onCreate reads linkEnabled and imageUrl once. The package-private finished flag is
 * shared with BannerDismissTask and SetBitmapRunnable, so late timer or image work does nothing
 * once the dialog has closed.
 */
package kr.co.valtalia.common.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.Timer;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class BannerDialog extends Dialog implements OnCancelListener, ImageLoadListener {

	Activity activity;	
	ViewGroup rootLayout;
    
	private ImageView bannerImage;

	private OnCancelListener cancelCallback;
	private Timer timer;
	private AlphaAnimation fadeInAnimation;
	AlphaAnimation fadeOutAnimation;

	/**
	 * True once onStop has run or BannerDismissTask has closed the dialog; read from the timer
	 * thread and from posted runnables.
	 */
	boolean finished;
	/**
	 * Chooses auto-close (false) or image-and-link mode (true) in onCreate, and is cleared after
	 * the first link launch.
	 */
	private boolean linkEnabled;
	private String linkUrl;

	private String text;
	private String imageUrl;
	@SuppressWarnings("unused")
	private int bannerType;
	
    /**
     * Both animations last 1000 ms and keep their end alpha, so the layout stays opaque after
     * fading in and transparent after fading out.
     */
    public BannerDialog(Activity context) {
        super(context, R.style.Theme_DialogCommonSkin);
        this.activity = context;
        finished = false;
        linkEnabled = false;
        text = "";
        imageUrl = "";
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(1000);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = getWindow();
        // A window feature must be requested before setContentView, or Android throws.
        w.requestFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.welcome_member_dlg);

    	initViews();
    	bindListeners();
    	
    	// With a link enabled, no timer is scheduled, so the banner stays until it is touched or
    	// cancelled.
    	if (!linkEnabled) {
    		scheduleAutoClose();
    	} else {
        	if (!TextUtils.isEmpty(imageUrl)) {
        		long userId = MemberApp.getInstance().getMidKey();
        		// The ImageView id is passed as the linked object id and comes back in onSaved,
        		// where it is used to find the view.
        		MemberApp.getInstance().imageLoader.requestImage(userId, 25, bannerImage.getId(), imageUrl, 0, 0, this);
        	}
    	}
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancel() also dismisses, and the dismiss runs onStop, so onStop runs here only if that has
		// not happened yet; the close callback fires once.
		if (!finished) {
			onStop();
		}
	}
	
	/**
	 * finished is set first so pending tasks and image callbacks stop, and the timer is cancelled
	 * so BannerDismissTask cannot fire after the dialog has closed.
	 */
	@Override
	protected void onStop() {
		finished = true;
		if (cancelCallback != null) {
			cancelCallback.onCancel(this);
		}
		if (null != timer) {
			timer.cancel();
		}
		super.onStop();
	}

    private void initViews() {
    	rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
    	bannerImage = (ImageView) findViewById(R.id.bannerIv);
		rootLayout.startAnimation(fadeInAnimation);
    }

    private void bindListeners() {
    	setOnCancelListener(this);
    }
    
    /**
     * Cancelling an earlier timer keeps at most one dismiss task pending, and the daemon timer
     * runs BannerDismissTask on its own thread after 3000 ms.
     */
    private void scheduleAutoClose() {
    	if (null != timer) {
    		timer.cancel();
    	}
		timer = new Timer(true);
		timer.schedule(new BannerDismissTask(this), 3000);
    }
 
	/**
	 * Every touch event dismisses the dialog first; on ACTION_DOWN the event's x and y are
	 * compared with the root layout's size, so with a 600x400 layout a touch at (100, 50) opens a
	 * set linkUrl while linking is enabled, and a touch at (700, 50) does not.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		dismiss();
		
		boolean checkOver = false;
		
		int loc[] = new int[2];
		rootLayout.getLocationOnScreen(loc);
		
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (x >= 0 && x <= rootLayout.getWidth() && y >= 0 && y <= rootLayout.getHeight()) {
					checkOver = true;
				}
				
				if (!checkOver) {
				} else {
					if (linkEnabled && !TextUtils.isEmpty(linkUrl)) {
						try {
							linkEnabled = false; //<-- 중복 호출 방지.
							Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
							activity.startActivity(viewIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 닫기 콜백.
	 */
	public BannerDialog setCancelCallback(OnCancelListener callback) {
		cancelCallback = callback;
		return this;
	}
	
	public BannerDialog setLinkEnabled(boolean enabled) {
		linkEnabled = enabled;
		return this;
	}
	
	public BannerDialog setImageUrl(String url) {
		imageUrl = url;
		return this;
	}
	
	public BannerDialog setLinkUrl(String url) {
		linkUrl = url;
		return this;
	}
	
	public BannerDialog setBannerType(int type) {
		bannerType = type;
		return this;
	}
	
	@Override
	public void onBitmapLoaded(long linkedObjectType, long linkedObjectId, Bitmap bitmap, String url, int w, int h, int rotation) { }
	
	@Override
	public void onSaved(long linkedObjectType, long linkedObjectId, String imagePath, String url, int w, int h, int rotation) {
		if (finished || activity.isFinishing()) {
			return;
		}
		ImageView iv = (ImageView) findViewById((int) linkedObjectId);
		Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(activity, imagePath, 800);
		if (null != iv && null != bitmap) {
			// SetBitmapRunnable checks finished again, because the dialog can close before the
			// posted work runs.
			activity.runOnUiThread(new SetBitmapRunnable(this, iv, bitmap));
		}
	}

	@Override
	public void onProgress(long linkedObjectType, long linkedObjectId, String imagePath, int cur, int total, int w, int h, int rotation) {
	}
	
	@Override
	public void onFailed(long linkedObjectType, long linkedObjectId, String url, int w, int h, int rotation, boolean error) {
		if (finished) {
			return;
		}
	}	

}
