/*
 * An ImageView that takes the width it is offered and derives its height from the drawable's
 * aspect ratio.
 */
package kr.co.sylatra.member.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitWidthImgView extends ImageView {
	
	public FitWidthImgView(Context context) {
		super(context);
		setup(context);
	}

	public FitWidthImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public FitWidthImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	private void setup(Context context) {
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        
        if(d==null){
        	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{ 
        	// A zero intrinsic width would divide by zero below, so normal measuring is used
        	// instead, as it is when there is no drawable.
        	if(d.getIntrinsicWidth()==0){
        		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	}else {
        		int width = MeasureSpec.getSize(widthMeasureSpec);
		        // Integer arithmetic, truncating: a 200x150 drawable in a 500 px wide spec gives
		        // 500 * 150 / 200 = 375.
		        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();        
		        setMeasuredDimension(width, height);
        	}
        }
    }
}
