/*
 * ImageView that lets the user drag the picture with one finger and pinch-zoom with two, keeping
 * the image within bounds. The view is its own touch listener: each gesture snapshots imageMatrix
 * into savedMatrix and rebuilds imageMatrix from that snapshot on every move. Every result then
 * passes through adjustMatrix, which clamps translation, caps zoom at 5x using baseMatrix as the
 * last accepted state, and centres any axis smaller than the view. New images and the first layout
 * reset the fit through fitToView and centerImage.
 */
package kr.co.sylatra.member.talk.custom;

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

public class MultiTouchScaleImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Current transform applied to the image; gestures and fitting both write it.
	 */
	private Matrix imageMatrix = new Matrix();
	/**
	 * Copy of imageMatrix taken when a gesture starts, so each move applies the total offset or
	 * scale to it instead of accumulating small steps.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix accepted by adjustMatrix; restored when a zoom goes past 5x.
	 */
	private Matrix baseMatrix = new Matrix();

	// 멀티터치 처리를 위한 모드 구분자
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private int touchMode = NONE;

	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; the divisor for the zoom ratio.
	 */
	private float oldDistance = 1f;

	/**
	 * Set after the first layout fit so later layouts keep the user's zoom; the image setters
	 * clear it.
	 */
	private boolean fitted = false;

	public MultiTouchScaleImageView(Context context) {
		this(context, null);
	}

	public MultiTouchScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiTouchScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The view has no size before layout, so fitting is repeated once the real width and
		// height are known.
		if (!fitted) {
			fitToView();
			fitted = true;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// Clearing fitted makes the next layout fit again, in case this call comes before the view
		// is measured.
		fitted = false;
		fitToView();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		fitted = false;
		fitToView();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		fitted = false;
		fitToView();
	}

	protected void fitToView() {
		// adjustMatrix clamps the current matrix first, then centerImage replaces it with a fresh
		// fit.
		adjustMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
		centerImage();
	}

	//센터 보정 메서드
	private void centerImage() {
		Drawable drawable = getDrawable();

		if(drawable != null) {
			// Starts from an identity matrix, so the image is shown at scale 1 unless it is larger
			// than the view.
			Matrix matrix = new Matrix();
			float[] values = new float[9];

			matrix.getValues(values);
			int width = getWidth();
			int height = getHeight();
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			int scaleWidth = (int)(values[ Matrix.MSCALE_X ] * intrinsicWidth);
			int scaleHeight = (int)(values[ Matrix.MSCALE_Y ] * intrinsicHeight);

			values[ Matrix.MTRANS_X ] = 0;
			values[ Matrix.MTRANS_Y ] = 0;

			// An image larger than the view on either side is scaled to fit by its longer side,
			// then rechecked on both axes; e.g. 2000x1000 in a 1080x1920 view scales by 0.54 to
			// 1080x540.
			if(intrinsicWidth > width || intrinsicHeight > height){
				if(intrinsicWidth < intrinsicHeight){
					values[ Matrix.MSCALE_X ] = values[ Matrix.MSCALE_Y ] = (float) height / (float) intrinsicHeight;
				}else{
					values[ Matrix.MSCALE_X ] = values[ Matrix.MSCALE_Y ] = (float) width / (float) intrinsicWidth;
				}

				int imageWidth = (int)(values[ Matrix.MSCALE_X ] * intrinsicWidth);
				int imageHeight = (int)(values[ Matrix.MSCALE_Y ] * intrinsicHeight);

				if(imageWidth > width){
					values[ Matrix.MSCALE_X ] = values[ Matrix.MSCALE_Y ] = (float) width / (float) intrinsicWidth;
				}

				if(imageHeight > height){
					values[ Matrix.MSCALE_X ] = values[ Matrix.MSCALE_Y ] = (float) height / (float) intrinsicHeight;
				}
			}

			int imageWidth = (int)(values[ Matrix.MSCALE_X ] * intrinsicWidth);
			int imageHeight = (int)(values[ Matrix.MSCALE_Y ] * intrinsicHeight);

			// Axes smaller than the view are centred; e.g. a 540-pixel-high image in a 1920 view
			// gets a y offset of 960 - 270 = 690.
			if (imageWidth < width){
				values[ Matrix.MTRANS_X ] = (float) width / 2 - (float) imageWidth / 2;
			}

			if (imageHeight < height){
				values[ Matrix.MTRANS_Y ] = (float) height / 2 - (float) imageHeight / 2;
			}

			matrix.setValues(values);
			// Copied into imageMatrix so the next gesture starts from the centred fit.
			imageMatrix.set(matrix);
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view= (ImageView) v;

		// ACTION_MASK strips the pointer index so second-finger events match ACTION_POINTER_DOWN
		// and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:						// 첫번째 손가락이 눌려진 경우
				savedMatrix.set(imageMatrix);					// 현재의 Matrix 값을 저장된 Matrix에 셋팅
				startPoint.set(event.getX(), event.getY());		// 첫번째 손가락의 X,Y 좌표를 저장
				touchMode=DRAG;									// 드래그 모드
				break;

			case MotionEvent.ACTION_POINTER_DOWN:				// 멀티터치를 위해서 두번째 손가락이 눌려진 경우
				oldDistance= spacing(event);					// 두손가락 사이의 거리 측정
				// Skipping tiny distances also keeps the later ratio newDistance/oldDistance from
				// becoming huge.
				if(oldDistance > 10f) {							// 두손가락 사이의 거리가 10이하면 터치 안된것으로 판단
					savedMatrix.set(imageMatrix);				//Matrix 에 현재 값을 셋팅
					calcMidPoint(midPoint, event);				//두 손가락의 X,Y 좌표를 저장(중앙)
					touchMode=ZOOM;								//Zoom 모드
				}
				break;

			// Lifting any finger ends the gesture; a finger still down does not resume dragging
			// until a new ACTION_DOWN.
			case MotionEvent.ACTION_UP:           				// 첫번째 손가락이 떨어진 경우
			case MotionEvent.ACTION_POINTER_UP:  				// 두번째 손가락이 떨어진 경우
				// Move를 위한 FLAGS 값 변경
				touchMode=NONE;
				break;

			case MotionEvent.ACTION_MOVE:						// 첫번째 손가락으로 Drag를 하는 경우
				if(touchMode==DRAG){
					// Resetting to savedMatrix before translating makes the offset the total
					// movement since ACTION_DOWN.
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX()-startPoint.x, event.getY() - startPoint.y);
				}else if(touchMode==ZOOM){						// 두손가락이 눌린상태에서 Drag를 하는경우
					float newDistance = spacing(event);
					if(newDistance>10f){
						imageMatrix.set(savedMatrix);
						// Scale is relative to the spacing at the second touch, about the midpoint
						// taken then; e.g. spacing going from 200 to 300 pixels gives 1.5.
						float tmpScale = newDistance/oldDistance;
						imageMatrix.postScale(tmpScale, tmpScale, midPoint.x, midPoint.y);
					}
				}
				break;
		}

		// Every event, including down and up, passes the matrix through adjustMatrix before it is
		// applied.
		adjustMatrix(imageMatrix, view);
		view.setImageMatrix(imageMatrix);

		// Returning true consumes the down event so the rest of the gesture is delivered here.
		return true;
	}

	//두손가락 사이의 거리를 구하는 메서드
	private float spacing(MotionEvent paramMotionEvent) {
		// Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
		float f1 = paramMotionEvent.getX(0) - paramMotionEvent.getX(1);
		float f2 = paramMotionEvent.getY(0) - paramMotionEvent.getY(1);
		return FloatMath.sqrt(f1 * f1 + f2 * f2);
	}

	private void calcMidPoint(PointF paramPointF, MotionEvent paramMotionEvent){
		// Midpoint of the first two pointers, written into the given PointF.
		paramPointF.set((paramMotionEvent.getX(0) + paramMotionEvent.getX(1)) / 2.0F, (paramMotionEvent.getY(0) + paramMotionEvent.getY(1)) / 2.0F);
	}

	//확대/축소/이동/제한 핵심 메서드
	private void adjustMatrix(Matrix matrix, ImageView imageView){
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);

		float[] baseMatrixValues = new float[9];
		baseMatrix.getValues(baseMatrixValues);

		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		Drawable drawable = imageView.getDrawable();
		if(drawable != null){
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			// The scaled size uses the scale as it stands before any of the corrections below.
			int scaleWidth = (int)(matrixValues[ Matrix.MSCALE_X ] * intrinsicWidth);
			int scaleHeight = (int)(matrixValues[ Matrix.MSCALE_Y ] * intrinsicHeight);

			//MTRANS_X, MTRANS_Y 값은 보통 음수로 나오기때문에
			if (matrixValues[ Matrix.MTRANS_X ] < viewWidth - scaleWidth){
				matrixValues[ Matrix.MTRANS_X ] = viewWidth-scaleWidth;
			}

			if (matrixValues[ Matrix.MTRANS_Y ] < viewHeight - scaleHeight){
				matrixValues[ Matrix.MTRANS_Y ] = viewHeight-scaleHeight;
			}

			//MTRANS_X, MTRANS_Y 값이 양수일 경우에는 0으로 (이미지가 화면의 좌 또는 상모서리에 붙음)
			if (matrixValues[ Matrix.MTRANS_X ] > 0 ){
				matrixValues[ Matrix.MTRANS_X ] = 0;
			}

			if (matrixValues[ Matrix.MTRANS_Y ] > 0 ){
				matrixValues[ Matrix.MTRANS_Y ] = 0;
			}

			// 5배 이상의 줌은 제한함
			if(matrixValues[ Matrix.MSCALE_X ] > 5.0f || matrixValues[ Matrix.MSCALE_Y ] > 5.0f) {
				// Past 5x the whole change is rejected and scale and translation revert to
				// baseMatrix, e.g. pinching from 200 to 1200 pixels at scale 1 gives 6 and snaps
				// back.
				matrixValues[ Matrix.MSCALE_X ] = baseMatrixValues[ Matrix.MSCALE_X ];
				matrixValues[ Matrix.MSCALE_Y ] = baseMatrixValues[ Matrix.MSCALE_Y ];
				matrixValues[ Matrix.MTRANS_X ] = baseMatrixValues[ Matrix.MTRANS_X ];
				matrixValues[ Matrix.MTRANS_Y ] = baseMatrixValues[ Matrix.MTRANS_Y ];
			}
			
			// Images larger than the view may not shrink below the fit size on both axes at once;
			// smaller images may not go below their natural scale of 1.
			if(intrinsicWidth > viewWidth || intrinsicHeight > viewHeight){

				//기본적으로 사용하는 ZOOM 배율보다도 더 줄어 졌을 경우
				if(scaleWidth < viewWidth && scaleHeight < viewHeight){

					if(intrinsicWidth < intrinsicHeight){
						matrixValues[ Matrix.MSCALE_X ] = matrixValues[ Matrix.MSCALE_Y ] = (float) viewHeight / (float) intrinsicHeight;
					}else{
						matrixValues[ Matrix.MSCALE_X ] = matrixValues[ Matrix.MSCALE_Y ] = (float) viewWidth / (float) intrinsicWidth;
					}

					int imageWidth = (int)(matrixValues[ Matrix.MSCALE_X ] * intrinsicWidth);
					int imageHeight = (int)(matrixValues[ Matrix.MSCALE_Y ] * intrinsicHeight);

					if(imageWidth > viewWidth){
						matrixValues[ Matrix.MSCALE_X ] = matrixValues[ Matrix.MSCALE_Y ] = (float) viewWidth / (float) intrinsicWidth;
					}

					if(imageHeight > viewHeight){
						matrixValues[ Matrix.MSCALE_X ] = matrixValues[ Matrix.MSCALE_Y ] = (float) viewHeight / (float) intrinsicHeight;
					}
				}
			}else{
				//원본 이미지가 작아서 사용자가 줌으로 줄이더라도 작아지지 않도록 기본값 보다 작을 경우
				if ( matrixValues[ Matrix.MSCALE_X ] < 1){
					matrixValues[ Matrix.MSCALE_X ] = 1;
				}

				if ( matrixValues[ Matrix.MSCALE_Y ] < 1){
					matrixValues[ Matrix.MSCALE_Y ] = 1;
				}
			}

			// Centring runs last, so it overrides the edge clamps for any axis narrower than the
			// view.
			int imageWidth = (int)(matrixValues[ Matrix.MSCALE_X ] * intrinsicWidth);
			int imageHeight = (int)(matrixValues[ Matrix.MSCALE_Y ] * intrinsicHeight);

			//이미지의 사이즈가 실제 폰 사이즈보다 작으면 센터로 배치한다.
			if (imageWidth < viewWidth){
				matrixValues[ Matrix.MTRANS_X ] = (float) viewWidth / 2 - (float) imageWidth / 2;
			}

			if (imageHeight < viewHeight){
				matrixValues[ Matrix.MTRANS_Y ] = (float) viewHeight / 2 - (float) imageHeight / 2;
			}

			matrix.setValues(matrixValues);
			// The accepted result becomes the fallback for the next over-zoom.
			baseMatrix.set(matrix);
		}
	}

}
