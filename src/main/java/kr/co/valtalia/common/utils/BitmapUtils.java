/*
 * Static bitmap helpers that decode a file downsampled against a size limit, apply its EXIF
 * rotation on top of that, crop to a circle, and write JPEG. decodeRotatedBitmap calls
 * decodeSampledBitmap, and the others stand alone. Failures are mostly logged and reported as null
 * or false rather than thrown.
 */
package kr.co.valtalia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	
	/**
	 * 비트맵을 원(Circle) 형태로 만듦.
	 * 
	 * @param isReleaseSrc : 원본 비트맵을 recycle 할 지 여부
	 */
	public static Bitmap createCircleBitmap(Bitmap foto, int therealsize, boolean isReleaseSrc) { 
	    Bitmap output = null; 
		
	    try {	    	
		    // The output is a therealsize square, and the source is scaled to fill it, so a
		    // non-square image is stretched before the circle mask is applied.
		    output = Bitmap.createBitmap(therealsize, therealsize, Bitmap.Config.ARGB_8888); 
		    Canvas canvas = new Canvas(output); 
		    Rect srcrect = new Rect(0, 0, foto.getWidth(), foto.getHeight()); 
		    RectF srcrectF = new RectF(srcrect);
		    Rect drawrect = new Rect(0, 0, therealsize, therealsize); 
		    RectF drawrectF = new RectF(drawrect); 
		    float roundPx = therealsize/2;
		 
		    canvas.drawARGB(0, 0, 0, 0); 
		    final Paint paint = new Paint(); 
		    paint.setAntiAlias(true);
		    canvas.drawCircle(drawrectF.centerX(), drawrectF.centerY(), roundPx, paint);
		 
		    // SRC_IN keeps source pixels only where the circle was drawn, which leaves the cleared
		    // corners transparent.
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		    canvas.drawBitmap(foto, srcrect, drawrect, paint);
		    
		    // When isReleaseSrc is true, the caller must not use foto afterwards.
		    if (isReleaseSrc) {
		    	foto.recycle();
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	output = null;
	    } catch (OutOfMemoryError e) {
	    	e.printStackTrace();
	    	output = null;
	    }
	    
		return output;
	}
		
	/**
	 * 이미지의 자동 크기 조절
	 *
	 */
	public static Bitmap decodeSampledBitmap(Context context, String imagePath, int scale) {		
		Bitmap bitmap = null;
		
    	// First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // This bounds-only pass fills outWidth and outHeight without allocating pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imagePath, options);

	    // Calculate inSampleSize
	    if (options.outWidth > scale || options.outHeight > scale) {
			// Calculate ratios of height and width to requested height and width
			final int widthRatio = options.outWidth / scale;
			// For example, 3000x2000 with scale 800 gives ratios 3 and 2, so inSampleSize is
			// max(4, 3) = 4, about 750x500; an image within the limit decodes at full size.
			final int heightRatio = options.outHeight / scale;
			
			// Choose the largest ratio (plus one) as inSampleSize value so that
			// both dimensions of the final image fit within the requested size.
	    	options.inSampleSize = Math.max(widthRatio+1, heightRatio+1);
	    }

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    // Returns null if the file cannot be decoded.
	    bitmap = BitmapFactory.decodeFile(imagePath, options);
		
		return bitmap;
	}
	
	/**
	 * 회전값이 기록된 이미지 파일인 경우 강제로 회전.
	 */
	public static Bitmap decodeRotatedBitmap(Context context, String imagePath, int scale) {
		Bitmap bitmap = decodeSampledBitmap(context, imagePath, scale);
		
		Bitmap rotatedBmp = null;
		try {
			if (null != bitmap) {
				ExifInterface exif = new ExifInterface(imagePath);
				// A missing tag yields -1, and only the three rotation values are handled, so
				// flipped or normal orientations keep the decoded bitmap.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				int rotation = -1;
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
				}
				if (rotation > 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(rotation, bitmap.getWidth()/2, bitmap.getHeight()/2);
					// The rotated copy replaces the original, which is then recycled; if creating
					// the copy fails, the unrotated bitmap is returned.
					rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.recycle();
					bitmap = rotatedBmp;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	public static boolean saveBitmap(Bitmap source, File outputFile) {
		boolean result = false;
		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			// JPEG at quality 100 drops any alpha, and result is true whenever no exception is
			// thrown, whatever compress returns.
			source.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
