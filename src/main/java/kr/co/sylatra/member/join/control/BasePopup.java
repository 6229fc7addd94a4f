/*
 * Wraps a PopupWindow tied to an anchor view. The constructor creates the window, installs
 * PopupTouchInterceptor for outside touches and calls the onInit hook. setContentView must then
 * supply content, and show calls onPrepare and applies the window settings and content without
 * placing the popup; QuickActionPopup places it with showAtLocation.
 */
package kr.co.sylatra.member.join.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
	protected final View anchor;
	protected final PopupWindow popup;
	protected final WindowManager windowManager;
	private View contentView;

    private Drawable background = null;

	public BasePopup(View anchor) {
		this.anchor = anchor;
		this.popup = new PopupWindow(anchor.getContext());
		popup.setTouchInterceptor(new PopupTouchInterceptor(this));
		this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		// onInit runs inside this constructor, before any subclass constructor body, so subclass
		// fields are still unset when it is called.
		onInit();
	}

	protected void onInit() {}
	protected void onPrepare() {}
	protected void show() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		onPrepare();
		if (background == null) {
			popup.setBackgroundDrawable(new BitmapDrawable());
        } else {
			popup.setBackgroundDrawable(background);
        }
		// Wrap-content sizing, touchability, focus and outside touch are reapplied on every call
		// to show.
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);
	}
	public void setContentView(View v) {
		contentView = v;
		popup.setContentView(v);
	}
	public void dismiss() {
		popup.dismiss();
	}
}
