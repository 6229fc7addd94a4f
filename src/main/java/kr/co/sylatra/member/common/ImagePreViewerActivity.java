/*
 * Full-screen preview that loads an image path from the launching intent, shows it fitted and
 * centered in a zoomable view, lets the user turn it in 90-degree steps, and returns a path as the
 * activity result. Rotation exists only as a view matrix: applyRotation rebuilds the matrix from
 * the rotation field whenever focus returns or the rotate button is pressed. On submit an
 * unrotated image returns its own path, while a rotated one is saved from the view's drawing cache
 * to a cache file whose path is returned instead. onDestroy releases the views and recycles the
 * bitmap.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.ZoomFitWidthImageView;

public class ImagePreViewerActivity extends Activity implements View.OnClickListener{

	private ZoomFitWidthImageView	imageView	= null;
	private Button					submitButton= null;
	private Button					cancelButton= null;
	private Button					rotateButton= null;
	
	private String					imagePath	= null;
	private Bitmap					bitmap		= null;	
	/**
	 * Degrees applied on screen, kept at 0, 90, 180 or 270 by rotateImage; 0 also decides whether
	 * submit returns the original path.
	 */
	private int 					rotation    = 0;
	private boolean 				pendingRecycle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // While the app is shutting down the screen closes at once, without inflating its layout.
        if ( (MemberApp.getInstance() != null) && MemberApp.getInstance().isShuttingDown() )
        {
            finish();
        } else {
    		setContentView(R.layout.imagepreview_layout);
    		
    		if (getIntent() != null ){
    			if (getIntent().hasExtra("imagepath"))
    			imagePath = getIntent().getStringExtra("imagepath");
    		}  
    		
    		// A missing or empty path leaves nothing to show, so the screen closes with no result
    		// set.
    		if (imagePath == null || imagePath.length() == 0){
    			finish();
    		} else {    
    		
	    		bindViews();
	
	    		// Decoding can run out of memory on large photos; both failures show the message
	    		// and close, and the OutOfMemoryError branch also asks AppUtils to collect garbage
	    		// first.
	    		try {
					bitmap = BitmapUtils.decodeRotatedBitmap(getApplicationContext(),imagePath,800);
					imageView.setImageBitmap(bitmap);
	    		} catch (OutOfMemoryError e){
	    			Toast.makeText(this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    AppUtils.runGarbageCollection();
	    			finish();
	    		} catch (Exception e){
	    			Toast.makeText(this,e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
	    			finish();
	    		}
    		}
        }

	}
	
	private void bindViews(){
		imageView 	 = (ZoomFitWidthImageView)findViewById(R.id.imagepreview_layout_preimage);	
		submitButton = (Button)findViewById(R.id.imagepreview_layout_submit);
		cancelButton = (Button)findViewById(R.id.imagepreview_layout_cancle);
		rotateButton = (Button)findViewById(R.id.imagepreview_layout_rotation);

		// MATRIX scale type makes the view draw with the matrix built in applyRotation instead of
		// doing its own fitting.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
	}

	
	private void releaseResources(){
		if( imageView != null )
		{
			// The drawing cache is switched on so a cached bitmap, such as one made by a rotated
			// submit, can be fetched and recycled before the view is released.
			imageView.setDrawingCacheEnabled(true);
			if( imageView.getDrawingCache() != null )
			{
			    imageView.getDrawingCache().recycle();
			}

			AppUtils.releaseView(imageView,true);
		}
		AppUtils.releaseView(submitButton,true);
		AppUtils.releaseView(cancelButton,true);
		AppUtils.releaseView(rotateButton,true);


		if( bitmap != null )
		{
			bitmap.recycle();
			System.gc();
			bitmap = null;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus arrives after layout, when the view's width and height are known, so the matrix is
		// built here rather than in onCreate.
		if (hasFocus){
			applyRotation(rotation);
		}
	}
	 /**
	  * Fits the drawable to the view as it will look after turning, centers it, then rotates about
	  * the view center. Example: 800x600 image, rotation 90, view 1080x1600. Fit size is 600x800,
	  * portrait, so scale is 1600/800 = 2.0; 600*2 = 1200 exceeds 1080, so scale becomes 1080/600
	  * = 1.8. The unrotated image is 1440x1080, translated by (540-720, 800-540) = (-180, 260),
	  * and turning 90 degrees about (540, 800) leaves it 1080x1440 and centered.
	  */
	 private void applyRotation(int rotation){
	    	// 이미지 중심 이동
            Matrix matrix = new Matrix();
            float[] mImgMatrixValues = new float[9];
            // Values come from a new identity matrix, so the scale entries start at 1 and the
            // translations at 0.
            matrix.getValues(mImgMatrixValues);
            int containerWidth = imageView.getWidth();
            int containerHeight = imageView.getHeight();
            Drawable drawable = imageView.getDrawable();
            if (drawable != null){
	            int origWidth = drawable.getIntrinsicWidth();
	            int origHeight = drawable.getIntrinsicHeight();     
	            // At 90 or 270 degrees the on-screen width and height swap, so fitting uses the
	            // swapped size.
	            boolean quarterTurn = (rotation % 180 != 0);
	            int fitWidth = quarterTurn ? origHeight : origWidth;
	            int fitHeight = quarterTurn ? origWidth : origHeight;
	            int scaleWidth = (int)(origWidth * mImgMatrixValues[0]);
	            int scaleHeight = (int)(origHeight * mImgMatrixValues[4]);

	            mImgMatrixValues[Matrix.MTRANS_Y] = 0.0f;
	            mImgMatrixValues[Matrix.MTRANS_X] = 0.0f;

            	boolean portrait = fitWidth < fitHeight;
	            
	            if(portrait == false)
	            	mImgMatrixValues[Matrix.MSCALE_X] = mImgMatrixValues[Matrix.MSCALE_Y] = (float) containerWidth / fitWidth;
	            
	            if(portrait == true)
	            	mImgMatrixValues[Matrix.MSCALE_X] = mImgMatrixValues[Matrix.MSCALE_Y] = (float) containerHeight / fitHeight;

	            scaleWidth  = (int)(fitWidth  * mImgMatrixValues[Matrix.MSCALE_X]);
	            scaleHeight = (int)(fitHeight * mImgMatrixValues[Matrix.MSCALE_Y]);

	            // A second pass catches the other side overflowing; the height check uses the
	            // height computed before the width correction.
	            if(scaleWidth  > containerWidth) mImgMatrixValues[Matrix.MSCALE_X] = mImgMatrixValues[Matrix.MSCALE_Y] = (float) containerWidth  / fitWidth;
	            if(scaleHeight > containerHeight) mImgMatrixValues[Matrix.MSCALE_X] = mImgMatrixValues[Matrix.MSCALE_Y] = (float) containerHeight / fitHeight;

	            // Translation uses the unrotated size because postRotate turns the image about the
	            // view center afterwards, which keeps a centered image centered.
	            scaleWidth  = (int)(origWidth  * mImgMatrixValues[Matrix.MSCALE_X]);
	            scaleHeight = (int)(origHeight * mImgMatrixValues[Matrix.MSCALE_Y]);

	            mImgMatrixValues[Matrix.MTRANS_X] = (float) containerWidth / 2 - (float) scaleWidth / 2;
	            mImgMatrixValues[Matrix.MTRANS_Y] = (float) containerHeight / 2 - (float) scaleHeight / 2;

	            matrix.setValues(mImgMatrixValues);
		        matrix.postRotate(rotation, containerWidth /2, containerHeight /2);
		        imageView.setImageMatrix(matrix);
		    }
     }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imagepreview_layout_submit:
			
				// An unrotated image needs no new file; the caller gets back the path it sent,
				// under afterimagepath.
				if (rotation == 0){
					Intent intent = new Intent();
					Bundle bund = new Bundle();
					bund.putString("afterimagepath", imagePath);
					intent.putExtras(bund);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					
					//bitmap 저장
					imageView.setDrawingCacheEnabled(true);
					Bitmap drawingBitmap = imageView.getDrawingCache();
					StringTokenizer st = new StringTokenizer(imagePath,"/");
					String current;
					while (true){
						current = st.nextToken();
						if (st.hasMoreTokens() == false)
						break;
					}
					
					String path = FileUtils.getCacheFilePath("cache","tmp");
					FileOutputStream out = null;
					
					// JPEG at quality 100; compress returning false or any I/O error leads to the
					// toast and RESULT_CANCELED branch.
					boolean result = true;
					try {
						out = new FileOutputStream(path);
						BufferedOutputStream outStream = new BufferedOutputStream(out);
						result = drawingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						outStream.flush();
						outStream.close();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						result = false;
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
					
					if (result){
						
							Intent intent = new Intent();
							Bundle bund = new Bundle();
							bund.putString("afterimagepath", path);
							intent.putExtras(bund);
							setResult(RESULT_OK, intent);
							finish();
					} else {
						Toast.makeText(this, "Fail Save File", Toast.LENGTH_SHORT).show();
						setResult(RESULT_CANCELED);				
						finish();
					}
			
				}
			break;
		case R.id.imagepreview_layout_cancle:
			setResult(RESULT_CANCELED);				
			finish();
			break;
		case R.id.imagepreview_layout_rotation:
			rotateImage();
			break;
		}
		

	}
	private void rotateImage(){
			bitmap.getWidth();
			bitmap.getHeight();
			
			// Each press adds 90 degrees and wraps 360 back to 0, then redraws with the new
			// matrix.
			rotation += 90;
			rotation %= 360;

			applyRotation(rotation);
	}

	@Override
	protected void onDestroy() {
		// Resources are released before super.onDestroy, while the views still exist.
		releaseResources();
		super.onDestroy();
	} 
    
}
