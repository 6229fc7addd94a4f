/*
 * An ImageView that measures as usual and then sets its height equal to the measured width, so it
 * always lays out square.
 */
package kr.co.sylatra.member.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
		setup(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	private void setup(Context context) {
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first because getMeasuredWidth reads the width it stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
