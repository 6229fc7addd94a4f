/*
 * An ImageView that fits its drawable to the view and lets the user drag and pinch-zoom it through
 * an image matrix. baseMatrix is the live transform: fitImage sets it on first layout and after
 * setImageBitmap, setImageDrawable or setImageResource, onTouch rebuilds it from savedMatrix on
 * each move, and clampMatrix corrects it after every touch event, keeping its previous result in
 * lastMatrix to undo zoom past 5x.
 */
package kr.co.sylatra.member.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomFitWidthImageView extends ImageView implements View.OnTouchListener {
	// These matrices will be used to scale points of the image
	private Matrix baseMatrix = new Matrix();
	/**
	 * Copy of baseMatrix taken at ACTION_DOWN or at a two-finger start; each move rebuilds
	 * baseMatrix from it, so offsets and scale factors are measured from the gesture start, not
	 * added up.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix clampMatrix produced; restored when a new scale exceeds 5.
	 */
	private Matrix lastMatrix = new Matrix();
	
	// The 3 states touch can be in
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	private int touchMode = NONE;
	
	// These PointF objects are used to record the point(s) the user is touching
	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at the last ACTION_POINTER_DOWN; used as the zoom divisor only when it was
	 * above 10 px.
	 */
	private float oldDistance = 1f;
	
	// whether the image has been fitted since it was last set
	private boolean	fitted = false;
	
	
	public ZoomFitWidthImageView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.setOnTouchListener(this);
		this.setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	public ZoomFitWidthImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ZoomFitWidthImageView(Context context) {
		this(context, null);
	}

	/**
	 * The first layout fits the image against the now-known view size; later layouts keep the
	 * user's zoom until a new image clears fitted.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!fitted) {
			fitImage();
			fitted = true;
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		// Fits at once and again on the next layout, since the view may not have its size yet at
		// this point.
		fitted = false;
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		fitted = false;
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		
		fitted = false;
		fitImage();
	}
	 
	
	protected void fitImage() {
		clampMatrix(baseMatrix, this);
		this.setImageMatrix(baseMatrix);
		centerImage();
	}
	
	/**
	 * Keeps the current scale when the intrinsic size fits the view; otherwise scales landscape or
	 * square images to the view width, portrait ones to the view height, and scales further if the
	 * other side still overflows. Example: 3000x2000 in a 1080x600 view gets 0.36, i.e. 1080x720,
	 * too tall, so 0.3 gives 900x600 and an X offset of 540 - 450 = 90.
	 */
	public void centerImage() {
		float[] value = new float[9];
		baseMatrix.getValues(value);
        
		int viewWidth = getWidth();
        int viewHeight = getHeight();
 
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        
        int orgDrwableWidth = drawable.getIntrinsicWidth();
        int orgDrawableHeight = drawable.getIntrinsicHeight();
        
        int drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        int drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
    	
        value[Matrix.MTRANS_X] = 0f;
        value[Matrix.MTRANS_Y] = 0f;
        
        int resizeCode = 0;
        if (orgDrwableWidth > viewWidth || orgDrawableHeight > viewHeight) {
	        if (orgDrwableWidth < orgDrawableHeight) resizeCode = 1;
	        if (resizeCode == 0) {
	        	value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewWidth / (float)orgDrwableWidth;
	        }
	        if (resizeCode == 1) {
	        	value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewHeight / (float)orgDrawableHeight;
	        }
	        
        	drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        	drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
        	
	        if (drawableWidth > viewWidth) value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewWidth / (float)orgDrwableWidth;
	        if (drawableHeight > viewHeight) value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewHeight / (float)orgDrawableHeight;          
        }
        
        drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
        
        // The amount to translate the image by to center it
        if (drawableWidth < viewWidth) value[Matrix.MTRANS_X] = viewWidth / 2f - drawableWidth/2f;
        if (drawableHeight < viewHeight) value[Matrix.MTRANS_Y] = viewHeight / 2f - drawableHeight/2f;
        
        baseMatrix.setValues(value);
        this.setImageMatrix(baseMatrix);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView)v;
        
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        	// Primary touch
	        case MotionEvent.ACTION_DOWN:
	            savedMatrix.set(baseMatrix);
	            lastPoint.set(event.getX(), event.getY());
	            touchMode = DRAG;
	            break;
	        case MotionEvent.ACTION_UP:
	        // Lifting any finger ends the gesture; the remaining finger does not drag until a new
	        // ACTION_DOWN.
	        case MotionEvent.ACTION_POINTER_UP:
	            touchMode = NONE;
	            break;
            // Secondary touch. change to ZOOM MODE
	        case MotionEvent.ACTION_POINTER_DOWN:
	            oldDistance = spacing(event); // calculates the distance between the two points
	            
	            // Fingers closer than 10 px do not start a zoom, which keeps the later newDistance
	            // / oldDistance ratio from jumping on a tiny span.
	            if (oldDistance > 10f) {
	                savedMatrix.set(baseMatrix);
	                computeMidPoint(midPoint, event);
	                touchMode = ZOOM;
	            }
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if (touchMode == DRAG) { // move mode
                    baseMatrix.set(savedMatrix);
                    baseMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
	        	} 
	        	else if (touchMode == ZOOM) { // ZOOM mode
		            float newDistance = spacing(event);
		            
		            if (newDistance > 10f) {
		                baseMatrix.set(savedMatrix);
		                // Example: fingers 200 px apart at the start and 300 px now give 1.5,
		                // applied around the midpoint fixed at the zoom start.
		                float scale = newDistance / oldDistance; // get zoom scale
		                baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
		            }
	            }
	            break;
		}
        clampMatrix(baseMatrix, imageView);
        imageView.setImageMatrix(baseMatrix);
        
		// Returning true consumes the whole gesture so later move and up events reach this
		// listener.
		return true; // indicate event was handled
	}
	
	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/** Calculates the midpoint between the two fingers */
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * Corrects the given matrix in place and records the result in lastMatrix. Translation is
	 * bounded to [view size - drawn size, 0] so a larger image shows no gap at an edge: in a 1080
	 * px view, a 2160 px wide image dragged to X 200 goes back to 0 and one at -1500 stops at
	 * -1080.
	 */
	private void clampMatrix(Matrix matrix, ImageView imageView) {
		float[] value = new float[9];
        matrix.getValues(value);
        float[] lastValue = new float[9];
        lastMatrix.getValues(lastValue);
        
		int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
 
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        
        int orgDrwableWidth = drawable.getIntrinsicWidth();
        int orgDrawableHeight = drawable.getIntrinsicHeight();
        
        int drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        int drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
 
        if (value[Matrix.MTRANS_X] < viewWidth - drawableWidth) {value[Matrix.MTRANS_X] = viewWidth - drawableWidth;}
        if (value[Matrix.MTRANS_Y] < viewHeight - drawableHeight) {value[Matrix.MTRANS_Y] = viewHeight - drawableHeight;}
        if (value[Matrix.MTRANS_X] > 0) {value[Matrix.MTRANS_X] = 0;}
        if (value[Matrix.MTRANS_Y] > 0) {value[Matrix.MTRANS_Y] = 0;}
        
        // A scale above 5 restores both scale and offsets from the previous clamp result, so
        // zooming stops at the last accepted step.
        if (value[Matrix.MSCALE_X] > 5f || value[Matrix.MSCALE_Y] > 5f) {
        	value[Matrix.MSCALE_X] = lastValue[Matrix.MSCALE_X];
        	value[Matrix.MSCALE_Y] = lastValue[Matrix.MSCALE_Y];
        	
        	value[Matrix.MTRANS_X] = lastValue[Matrix.MTRANS_X];
        	value[Matrix.MTRANS_Y] = lastValue[Matrix.MTRANS_Y];
        }
    	
        // Once the drawn image is smaller than the view in both dimensions, it is re-fitted with
        // the same rules as centerImage and snaps back to the fitted size.
        if (drawableWidth < viewWidth && drawableHeight < viewHeight) {
		int resizeCode = 0;
        if (orgDrwableWidth < orgDrawableHeight) resizeCode = 1;
        if (resizeCode == 0) {
        	value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewWidth / (float)orgDrwableWidth;
        }
        if (resizeCode == 1) {
        	value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewHeight / (float)orgDrawableHeight;
        }
        
        	drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        	drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
        	
	        if (drawableWidth > viewWidth) value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewWidth / (float)orgDrwableWidth;
	        if (drawableHeight > viewHeight) value[Matrix.MSCALE_X] = value[Matrix.MSCALE_Y] = (float)viewHeight / (float)orgDrawableHeight;          
        }
        
        drawableWidth = (int) (orgDrwableWidth * value[Matrix.MSCALE_X]);
        drawableHeight = (int) (orgDrawableHeight * value[Matrix.MSCALE_Y]);
        
        // The amount to translate the image by to center it
        if (drawableWidth < viewWidth) value[Matrix.MTRANS_X] = viewWidth / 2f - drawableWidth/2f;
        if (drawableHeight < viewHeight) value[Matrix.MTRANS_Y] = viewHeight / 2f - drawableHeight/2f;
        
        matrix.setValues(value);
        lastMatrix.set(matrix);
	}
}
