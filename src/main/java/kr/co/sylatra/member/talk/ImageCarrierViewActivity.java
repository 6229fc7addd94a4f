/*
 * Previews a local image, lets the user turn it in 90-degree steps, and returns an image path to
 * the caller. The path comes from the "imagepath" extra and the bitmap from TalkImageAgent. The
 * rotation field collects the turns, and applyRotation rebuilds the image matrix from it. On
 * submit, finishWithResult returns the original path when there is no rotation. Otherwise it saves
 * the rotated view contents to a temporary file and returns that path under "afterimagepath".
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

public class ImageCarrierViewActivity extends Activity
{
	private String imagePath = "";
	private Bitmap bitmap = null;
	private int rotation = 0;
	private ImageView imageView = null;
	private Button submitButton = null;
	private Button cancelButton = null;
	private ImageButton rotateLeftButton = null;
	private ImageButton rotateRightButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talk_image_preview);
		
		if((this.getIntent() != null) && (this.getIntent().hasExtra("imagepath")))
			this.imagePath = this.getIntent().getStringExtra("imagepath");
		
		// A missing or blank path closes the screen before any view is bound, so the view fields
		// stay null.
		if((imagePath == null) || (imagePath.trim().equals("")))
		{
			finish();
		} else {
			initViews();
			bitmap = TalkImageAgent.getOriginalImageOnLocal(getApplicationContext(), imagePath);
			imageView.setImageBitmap(bitmap);
		}
	}
	
	private void initViews()
	{
		this.imageView = (ImageView) findViewById(R.id.imageview_talk_image_preview_photo);
		
		this.submitButton = (Button) findViewById(R.id.button_talk_image_preview_submit);
		this.cancelButton = (Button) findViewById(R.id.button_talk_image_preview_cancel);
		
		this.rotateLeftButton = (ImageButton) findViewById(R.id.button_talk_image_preview_rotation_left);
		this.rotateRightButton = (ImageButton) findViewById(R.id.button_talk_image_preview_rotation_right);
		
		this.rotateLeftButton.setOnClickListener(new ImageCarrierPrimaryClickListener(this));
		this.rotateRightButton.setOnClickListener(new ImageCarrierSecondaryClickListener(this));
		
		this.submitButton.setOnClickListener(new ImageCarrierTertiaryClickListener(this));
		this.cancelButton.setOnClickListener(new ImageCarrierCancelClickListener(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// The matrix needs the view's measured size, which is 0 before layout, so the rotation is
		// applied again each time the window gains focus.
		if(hasFocus) applyRotation(rotation);
	}
	
	@Override
	protected void onDestroy()
	{
		// The drawing cache and the decoded bitmap are recycled here to free their pixel memory;
		// System.gc only requests a collection.
		if(this.imageView != null)
		{
			this.imageView.setDrawingCacheEnabled(true);
			if(this.imageView.getDrawingCache() != null) this.imageView.getDrawingCache().recycle();
		}
		
		if(this.bitmap != null)
		{
			this.bitmap.recycle();
			System.gc();
			this.bitmap = null;
		}
		super.onDestroy();
	}
	
	final void finishWithResult()
	{
		if(this.rotation == 0)
		{
			// 전달할 인텐트 생성 및 After 이미지 경로 바인딩
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("afterimagepath", this.imagePath);
			intent.putExtras(bundle);
			
			// 호출했던 onActivityResult에 데이터 전달
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else {
			// 회전이 적용된 파일을 임시로 저장
			imageView.setDrawingCacheEnabled(true);
			// The saved image comes from the view's drawing cache. It holds what is on screen at
			// the view's size, including the rotation, not the original resolution.
			String saveImagePath = TalkImageAgent.saveTempImageOnLocal(imageView.getDrawingCache());
			// An empty path from the save counts as failure, and the caller gets RESULT_CANCELED.
			if(saveImagePath.equals(""))
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				// 전달할 인텐트 생성 및 After 이미지 경로 바인딩
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("afterimagepath", saveImagePath);
				intent.putExtras(bundle);
				
				// 호출했던 onActivityResult에 데이터 전달
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
		}
	}
	
	final void rotateLeft()
	{
		// Java's % keeps the sign, so left turns give -90, -180, -270 and then 0; mixed turns keep
		// rotation strictly between -360 and 360.
		this.rotation -= 90;
		this.rotation %= 360;
		
		applyRotation(this.rotation);
	}
	
	final void rotateRight()
	{
		this.rotation += 90;
		this.rotation %= 360;
		
		applyRotation(this.rotation);
	}
	
	private void applyRotation(int degree)
	{
		Matrix matrix = new Matrix();
		float[] values = new float[9];
		matrix.getValues(values);
		
		int widthSize = imageView.getWidth();
		int heightSize = imageView.getHeight();
		Drawable drawable = imageView.getDrawable();
		if(drawable != null)
		{
			int d_width = drawable.getIntrinsicWidth();
			int d_height = drawable.getIntrinsicHeight();
			// Any odd multiple of 90, negatives included, swaps the fit dimensions, since -90 %
			// 180 is -90 and not 0.
			boolean isQuarterTurn = (degree % 180 != 0);
			int fit_width = isQuarterTurn ? d_height : d_width;
			int fit_height = isQuarterTurn ? d_width : d_height;
			int width = (int) (d_width * values[Matrix.MSCALE_X]);
			int height = (int) (d_height * values[Matrix.MSCALE_Y]);
			
			values[Matrix.MTRANS_X] = 0;
			values[Matrix.MTRANS_Y] = 0;
			
			// Orientation is judged on the swapped size. The first scale fits height for tall
			// images and width otherwise, and the two checks below shrink it if a side still
			// overflows.
			boolean isVerticalPhoto = (fit_width < fit_height);
			
			// ScaleType.FIT_CENTER : Initilize Scale
			if(!isVerticalPhoto)
			{
				float initScale = (float) widthSize / fit_width;
				values[Matrix.MSCALE_X] = initScale;
				values[Matrix.MSCALE_Y] = initScale;
			}
			if(isVerticalPhoto)
			{
				float initScale = (float) heightSize / fit_height;
				values[Matrix.MSCALE_X] = initScale;
				values[Matrix.MSCALE_Y] = initScale;
			}
			
			// ScaleType.FIT_CENTER : Auto Scale
			int init_width = (int) (fit_width * values[Matrix.MSCALE_X]);
			int init_height = (int) (fit_height * values[Matrix.MSCALE_Y]);
			// Example with a 1080x1920 view, a 4000x3000 drawable and 90 degrees. The fit size is
			// 3000x4000, which is tall, so the scale is 1920/4000 = 0.48. The width, 1440,
			// overflows 1080, so the scale becomes 1080/3000 = 0.36. The height check still uses
			// 1920 from the first scale and passes.
			if(init_width > widthSize)
			{
				float scale = (float) widthSize / fit_width;
				values[Matrix.MSCALE_X] = scale;
				values[Matrix.MSCALE_Y] = scale;
			}
			if(init_height > heightSize)
			{
				float scale = (float) heightSize / fit_height;
				values[Matrix.MSCALE_X] = scale;
				values[Matrix.MSCALE_Y] = scale;
			}
			
			// ScaleType.CENTER
			int finish_width = (int) (d_width * values[Matrix.MSCALE_X]);
			int finish_height = (int) (d_height * values[Matrix.MSCALE_Y]);
			// This centers the unrotated image in the view; in the example, 1440x1080 in 1080x1920
			// gives (-180, 420). postRotate then turns it about that same center.
			values[Matrix.MTRANS_X] = (widthSize / 2f) - (finish_width / 2f);
			values[Matrix.MTRANS_Y] = (heightSize / 2f) - (finish_height / 2f);
			
			matrix.setValues(values);
			matrix.postRotate(degree, widthSize / 2, heightSize / 2);
			imageView.setImageMatrix(matrix);
		}
	}
	
}
