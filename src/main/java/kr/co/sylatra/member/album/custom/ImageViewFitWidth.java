/*
 * An ImageView that sizes itself to fit its width. After every image change and every layout, it
 * sets its own height from its measured width and the drawable's aspect ratio. It then installs an
 * image matrix that scales the drawable to the view's current width. With no drawable it does
 * nothing.
 */
package kr.co.sylatra.member.album.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageViewFitWidth extends ImageView {

	public ImageViewFitWidth(Context context) {
		this(context, null);
	}

	public ImageViewFitWidth(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageViewFitWidth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		adjustImageSize();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		adjustImageSize();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		adjustImageSize();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		adjustImageSize();
	}

	/**
	 * The height is set before the matrix is built, and the matrix is built from getWidth, so a
	 * resize that has not been laid out yet is picked up again on the next onLayout.
	 */
	protected void adjustImageSize() {
		resizeHeightToRatio();
		scaleImageToWidth();
	}
	

	private void resizeHeightToRatio() {
		Drawable d = getDrawable();
		if (d != null) {
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			// For a 400x300 drawable and a measured width of 1080, the ratio is 0.75 and the
			// requested height is 810.
			float ratio = (float) height / (float) width;
			int deviceWidth = getMeasuredWidth();
			// Before the first measure, the width is 0, so the params are left alone.
			if( deviceWidth >= 1) {
				// New LinearLayout params replace whatever the view had, including any margins or
				// weight.
				this.setLayoutParams(new LinearLayout.LayoutParams( deviceWidth, (int)(deviceWidth * ratio)));
			}
		}
	}	

	private void scaleImageToWidth() {
		Drawable d = getDrawable();
		if (d != null) {
			try{
				int dw = d.getIntrinsicWidth();
				int dh = d.getIntrinsicHeight();
				int vw = getWidth();
				int vh = (int)(vw * ((float) dh / (float) dw));

				// Both factors come out at about vw/dw. For a 400x300 drawable in a view 1080
				// wide, vh is 810 and both scales are 2.7, which keeps the aspect ratio.
				float dscale = (float) vw / (float) dw;
				float vscale = (float) vh / (float) dh;
				Matrix m = new Matrix();
				m.postScale(dscale, vscale);
				setImageMatrix(m);
			} catch(Exception e) {
				Log.e("ImageViewFitWidth","resizeBitmap4Width()");
			}
		}		
		
	}	
}
