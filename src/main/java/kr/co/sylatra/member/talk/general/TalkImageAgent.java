/*
 * Gathers the image work of the talk screens. Request methods wrap a view in a
 * TalkImageLoadCallback with a load mode, or pass a listener through, and hand it to the app-wide
 * imageLoader; the member's own message images are first tried straight from local files.
 * Alongside these sit bitmap shaping (scaling, rounded corners, circle thumbs), display-metric
 * lookups, and temp-file naming, saving and deletion. The load mode set here decides, in
 * TalkImageLoadCallback.onSaved and BitmapViewUpdater, whether a saved file is decoded as an
 * original or a thumbnail and how it is drawn. The size fields are public, static and mutable, so
 * a change affects every later call.
 */
package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.StringTokenizer;

import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONObject;

public class TalkImageAgent {
	public static int mediumSize = 600;
	public static int chatThumbSize = 200;
	/**
	 * Given in dip, not pixels: convertDip2Px turns it into the thumbnail edge for
	 * getRoundedThumb, resizeThumbImage and getImageThumbOnLocal, so 80 dip becomes 160 px at
	 * density 2.0.
	 */
	public static int thumbDipSize = 80;
	public static int albumThumbSize = 280;
	public static int wideThumbSize = 280;
	/**
	 * Passed to BitmapUtils.decodeRotatedBitmap as the maximum width whenever
	 * getOriginalImageOnLocal decodes a local file.
	 */
	public static int originalMaxSize = 1200;

	/**
	 * 로딩 호출 함수들 (캐시 사용) ----------------------------------- 채팅방에서 사용
	 */
	public void requestImageThumb4User(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			long lChatUserId, String sImgPath, ImageView oImageView) {
		// A null path returns before any request, leaving the view unchanged.
		if(sImgPath == null ) return;
		long lUserId = MemberApp.getInstance().getMidKey();
		try {
			// Mode 12 makes the callback decode a thumbnail of the saved file and show it
			// unshaped, with the view tagged by the query key.
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oImageView,
					12);
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 0, lChatUserId, sImgPath, 0, 0, oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageThumb4User()");
		}
	}
	
	/**
	 * 로딩 호출 함수들 (캐시 사용) ----------------------------------- 프로파일에서 사용
	 */
	public void requestImageThumb4Member(final Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			MemberEntry oMemberItem, ImageView oImageView) {
		if(oMemberItem == null ) return;
		try {
			// A non-empty thumb path is loaded in mode 12, and BitmapViewUpdater writes the path
			// back to the entry; an empty one shows the default profile drawable at once, with no
			// request.
			if (!oMemberItem.extractThumbPath().equals("")) {
				TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oMemberItem,
						oImageView, 12);
				MemberApp.getInstance().imageLoader.requestImage(oMemberItem.getJoinedAt(), 0, oMemberItem.getJoinedAt(), oMemberItem.extractThumbPath(), 0, 0, oImageCallBack);
			} else {
				oImageView.setImageResource(TalkImageAgent.getDefaultProfileImage(oMemberItem.getRegion()));
			}
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageThumb4Member()");
		}
	}

	public void requestImageOriginal4Member(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			MemberEntry oMemberItem, ImageView oImageView) {
		if (null == oMemberItem)
			return;
		try {
			long lUserId = oMemberItem.getJoinedAt();
			String sImgPath = oMemberItem.extractImagePath();
			// Mode 11 decodes the saved file as an original capped at originalMaxSize instead of
			// as a thumbnail, and like mode 12 writes the loaded path back to the entry.
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oMemberItem,
					oImageView, 11);
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 1, oMemberItem.getJoinedAt(), sImgPath, 0, 0, oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageOriginal4Member()");
		}
	}

	/**
	 * 로딩 호출 함수들 (캐시 사용) ----------------------------------- 구 주소록 모듬에서 사용
	 */
	public void requestImage4WpUser(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			OpenAddressMemberInfo oAddrItem, ImageView oImageView) {
		if (null == oAddrItem)
			return;
		try {
			long lUserId = oAddrItem.getUpdatedAt();
			String sImgPath = oAddrItem.getFaceThumbPath();
			// Mode 11 sends this face thumbnail through the original-image decode; no member entry
			// is attached, so no path is written back.
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oImageView,
					11);
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 1, oAddrItem.getUpdatedAt(), sImgPath, 0, 0,
					oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImage4WpUser()");
		}
	}

	/***
	 *  채팅방의 채팅메시지 부분을 로딩한다.
	 */

	public void requestImageThumb4Msg(long lUserId, String sFilePath, long lMessage_Id,
			ImageLoadListener sCallBack) {
		// Ids below 1 return silently and the listener is never called, so callers must not wait
		// for a result.
		if (lUserId < 1)
			return;
		String sImgPath = "";
		try {
			// sFilePath must hold a JSON object; if parsing fails, the error is logged and the
			// request below still goes out with an empty path.
			JSONObject oJson = new JSONObject(sFilePath);
			// Only the signed-in member's own messages try a local copy first, opened from
			// app-private storage by the name in image_path_thumb.
			if (lUserId == MemberApp.getInstance().getMidKey() && oJson.has("image_path_thumb"))
				sImgPath = oJson.getString("image_path_thumb");
			if (sImgPath.trim().equals("") == false) {
				Bitmap oBitmap = null;
				try {
					oBitmap = decodePrivateFile(sImgPath);
					if (null != oBitmap) {
						// A local hit calls the listener synchronously on the caller's thread and
						// skips the loader.
						sCallBack.onBitmapLoaded(lUserId, lMessage_Id, oBitmap, sImgPath,
								0, 0, 0);
						return;
					}
				} catch (Exception e) {
					Log.d("ImageAgent4Talk", "requestImageThumb4Msg : Image Not Found");
				}
			}

			// Trace: user 7 equals the mid key, image_path_thumb is a, thumbnail is t, and file a
			// is missing; the decode throws, the error is logged, and the loader is asked for t in
			// mode 10.
			if (oJson.has("thumbnail"))
				sImgPath = oJson.getString("thumbnail");
			else
				sImgPath = "";
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "JSONException : requestImageThumb4Msg()");
			sImgPath = "";
		}
		MemberApp.getInstance().imageLoader.requestImage(lUserId, 10,
				lMessage_Id, sImgPath, 0, 0, sCallBack);
	}

	/**
	 * Returns -1 when either id is below 1, 1 when the original was decoded locally and delivered
	 * synchronously, and 2 when the load was handed to imageLoader.
	 */
	public int requestImageOriginal4Msg(long lUserId, String sFilePath, long lMessage_Id, ImageLoadListener sCallBack) {
		if (lUserId < 1)
			return -1;

		if (lMessage_Id < 1)
			return -1;
		String sImgPath = "";

		try {
			JSONObject oJson = new JSONObject(sFilePath);
			// Example: user 7, equal to the mid key, with a decodable local original gets the
			// listener called and 1 returned; with no usable local file, the JSON image path is
			// queued and 2 is returned.
			if (lUserId == MemberApp.getInstance().getMidKey() && oJson.has("image_path_original"))
				sImgPath = oJson.getString("image_path_original");
			if (sImgPath.trim().equals("") == false) {
				// The local original is capped at originalMaxSize by getOriginalImageOnLocal. The
				// server "image" path is used only when that decode returns null.
				Bitmap oBitmap = getOriginalImageOnLocal(MemberApp.getInstance(), sImgPath);
				if (null != oBitmap) {
					sCallBack.onBitmapLoaded(lUserId, lMessage_Id, oBitmap, sImgPath,
							0, 0, 0);
					return 1;
				}
			}
			if (oJson.has("image"))
				sImgPath = oJson.getString("image");
			else
				sImgPath = "";
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageOriginal4Msg()");
			sImgPath = "";
		}
		// A JSON parse failure or a missing image key still reaches this call with an empty path
		// and still returns 2.
		MemberApp.getInstance().imageLoader.requestImage(lUserId, 11,
				lMessage_Id, sImgPath, 0, 0, sCallBack);
		return 2;

	}
	
	public void requestImageThumb4Album(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			String sImgPath, ImageView oImageView) {
		if(sImgPath == null ) return;
		long lUserId = MemberApp.getInstance().getMidKey();
		try {
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oImageView,
					52);
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 30, 0, sImgPath, 0, 0, oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageThumb4Album()");
		}
	}

	public void requestAlbumItemThumb(Activity activity, kr.co.sylatra.member.talk.custom.ImageLoadListener callback, ReplyEntry item,  ImageView albumViewThumb) {
		if(item == null ) return;
		long lUserId = MemberApp.getInstance().getMidKey();
		try {
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(activity, callback, albumViewThumb,
					52);
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 30, item.getWriterId(), item.getPhotoThumbPath(), 0, 0, oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageThumb4Album()");
		}
	}

	public static Bitmap getResizedBackground(Activity oActivity, int resId) {
		Bitmap out = null;
		try {
			Drawable draw = oActivity.getResources().getDrawable(resId);
			// A resource that is not a BitmapDrawable throws here and null is returned; if scaling
			// below throws instead, the unscaled resource bitmap is returned.
			out = ((BitmapDrawable) draw).getBitmap();
			if (out == null) return out;
			
			WindowManager wm = (WindowManager) oActivity.getSystemService(Activity.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			// The height is the screen height minus the density offset, so a 480 by 800
			// high-density screen gives 480 by 762.
			int mwidth = display.getHeight() - TalkImageAgent.getDensityValue(oActivity);
			 out = Bitmap.createScaledBitmap(out, width, mwidth, true);

		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "getResizeBitmap4Backgound");
		}
		return out;
	}

	public static int getScreenClass(Context oContext) {
		// Returns 0 for any density not listed; XHIGH and XXHIGH return a code only for exact
		// pixel sizes, so 1080 by 1920 gives 112 while 1440 by 2560 gives 0.
		int dwReturn = 0;
		DisplayMetrics sMetric = new DisplayMetrics();
		WindowManager sWinMan = (WindowManager) oContext.getSystemService(Context.WINDOW_SERVICE);
		Display sDisp = sWinMan.getDefaultDisplay();
		sDisp.getMetrics(sMetric);
		switch (sMetric.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			dwReturn = 3;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			dwReturn = 2;
			break;
		case DisplayMetrics.DENSITY_LOW:
			dwReturn = 1;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			// Height 1024 gives 221 whatever the width; height 1280 gives 111 or 121 only for
			// widths 720 or 800.
			if (sMetric.heightPixels == 1024) {
				dwReturn = 221;
			} else if (sMetric.heightPixels == 1280) {
				switch (sMetric.widthPixels) {
				case 720:
					dwReturn = 111;
					break;
				case 800:
					dwReturn = 121;
					break;
				default:
					break;
				}
			}
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			if (sMetric.heightPixels == 1920) {
				switch (sMetric.widthPixels) {
				case 1080:
					dwReturn = 112;
					break;
				default:
					dwReturn = 0;
					break;
				}
			}
			break;
		default:
			break;
		}
		return dwReturn;
	}

	public static int getDensityValue(Context oContext) {
		// Densities other than low, medium, high and extra-high, XXHIGH included, get an offset of
		// 0, so getResizedBackground then uses the full screen height.
		int offset = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) oContext.getSystemService(Activity.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			offset = 38;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			offset = 25;
			break;
		case DisplayMetrics.DENSITY_LOW:
			offset = 19;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			offset = 50;
			break;
		}
		return offset;
	}

	public static int getDefaultProfileImage(int dwRegion) {
		// dwRegion does not affect the result; every region gets the same drawable.
		int resId = 0;
		switch (dwRegion) {
		default:
			resId = R.drawable.profile_pic_basic_chat;
			break;
		}
		return resId;
	}
	
	public static int getDefaultBackground(int dwRegion) {
		// As in getDefaultProfileImage, the region is ignored.
		int resId = 0;
		switch (dwRegion) {
		default:
			resId = R.drawable.profile_bg;
			break;
		}
		return resId;
	}


	/**
	 * utility 함수들
	 */
	public static int convertDip2Px(Context oContext, int dip) {
		int px = 0;
		try {
			final float scale = oContext.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds to the nearest pixel: 5 dip at density 1.5 is
			// 7.5, which becomes 8. A failure returns 0.
			px = (int) (dip * scale + 0.5f);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "convertDip2Px()");
		}
		return px;
	}

	public static float convertPx2Dip(Context oContext, int px) {
		float dip = 0;
		try {
			final float scale = oContext.getResources().getDisplayMetrics().density;
			dip = px / scale;
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "convertPx2Dip()");
		}

		return dip;
	}

	public static Bitmap resizeBitmap(Bitmap oBitmap, int nResizeValue) {
		Bitmap oResizeBitmap = null;

		if (oBitmap == null)
			return oResizeBitmap;

		int nWidth = oBitmap.getWidth();
		int nHeight = oBitmap.getHeight();
		int nNewWidth = nWidth;

		// The longer side is scaled to nResizeValue and the other side keeps the aspect ratio,
		// truncated, so 1000 by 500 at 160 becomes 160 by 80 and 300 by 600 becomes 80 by 160.
		// Squares take the else branch with the same result, and nResizeValue itself becomes the
		// new height.
		if (nWidth > nHeight) {
			float fSrate = (float) nResizeValue / (float) nWidth;
			nNewWidth = nResizeValue;
			nResizeValue = (int) (nHeight * fSrate);
		} else {
			float fSrate = (float) nResizeValue / (float) nHeight;
			nNewWidth = (int) (nWidth * fSrate);
		}

		oResizeBitmap = Bitmap.createScaledBitmap(oBitmap, nNewWidth, nResizeValue, true);
		return oResizeBitmap;
	}

	public static Bitmap getRoundedBitmap(Bitmap oBitmap) {
		Bitmap oRoundedBitmap = null;
		try {
			// A null source throws inside the try, and null is returned.
			int w = oBitmap.getWidth();
			int h = oBitmap.getHeight();
			oRoundedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(oRoundedBitmap);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, w, h);
			RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			// The opaque rounded rectangle with 6 px corners acts as a mask; with SRC_IN the
			// source is then drawn only where the mask is, so only the mask's alpha matters.
			canvas.drawRoundRect(rectF, 6, 6, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(oBitmap, rect, rect, paint);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "getRoundedBitmap()");
		}

		return oRoundedBitmap;
	}

	public static Bitmap getRoundedThumb(Bitmap oBitmap) {
		Bitmap bitmap = null;
		try {
			// The resize runs first, so the 6 px corner radius applies at thumbnail scale; a null
			// input yields null through both steps.
			bitmap = resizeBitmap(oBitmap, convertDip2Px(MemberApp.getInstance(), thumbDipSize));
			bitmap = getRoundedBitmap(bitmap);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "getRoundedThumb()");
		}
		return bitmap;
	}

	public static Bitmap resizeThumbImage(Context oContext, Bitmap oBitmap) {
		int nResizeValue = 240;
		Bitmap oResizeBitmap = null;

		if (oBitmap == null)
			return null;

		try {
			int h = convertDip2Px(oContext, thumbDipSize);
			// The edge is at least 240 px: 80 dip is 160 px at density 2.0, so 240 is used, while
			// 280 px at density 3.5 is kept.
			if (h >= 240)
				nResizeValue = h;
			oResizeBitmap = resizeBitmap(oBitmap, nResizeValue);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "resizeThumbImage()");
		}

		return oResizeBitmap;
	}

	public static Bitmap getImageThumbOnLocal(Context oContext, String sImgPath) {
		Bitmap oThumb = null;
		// sImgPath must be non-null, since it is dereferenced outside the try, unlike in
		// getOriginalImageOnLocal; the capped full decode runs first and is then scaled down to
		// thumbDipSize.
		if (sImgPath.trim().equals("") == false) {
			try {
				Bitmap oOrigin = getOriginalImageOnLocal(oContext, sImgPath);
				oThumb = resizeBitmap(oOrigin, convertDip2Px(oContext, thumbDipSize));
			} catch (Exception e) {
				Log.e("ImageAgent4Talk", "getImageThumbOnLocal()");
			}
		}
		return oThumb;
	}

	public static Bitmap getOriginalImageOnLocal(Context oContext, String sImgPath) {
		Bitmap oOrigin = null;
		if (sImgPath == null)
			return oOrigin;

		// Null, blank or undecodable paths all yield null; decode exceptions are logged, not
		// thrown.
		if (sImgPath.trim().equals("") == false) {
			try {
				int maxWidth = originalMaxSize;
				oOrigin = BitmapUtils.decodeRotatedBitmap(oContext, sImgPath, maxWidth);
			} catch (Exception e) {
				Log.e("ImageAgent4Talk", "getOriginalImageOnLocal()");
				return oOrigin;
			}
		}
		return oOrigin;
	}

	public static Bitmap getSmallThumb(Bitmap origin) {
		Bitmap bitmap = null;
		if (origin == null)
			return bitmap;
		try {
			// Any exception here is swallowed without logging, and null is returned.
			bitmap = BitmapUtils.createCircleBitmap(origin, 70, false);
		} catch (Exception e) {

		}
		return bitmap;
	}

	public static View.OnTouchListener getPressTintListener() {
		return new PressTintTouchListener();
	}

	public static String makeSavePath(String sSrcPath) {
		Date oDate;
		// Only the part after the last slash is kept, so for a/b/pic.jpg the loop ends with
		// pic.jpg; sSrcPath needs at least one character other than a slash, since nextToken runs
		// before hasMoreTokens is checked.
		StringTokenizer sToken = new StringTokenizer(sSrcPath, "/");
		String sSavePath = "";

		do {
			sSavePath = sToken.nextToken();
		} while (sToken.hasMoreTokens());

		oDate = new Date(System.currentTimeMillis());
		// The deprecated Date getters give years since 1900, a zero-based month and the day of the
		// week rather than the day of the month, and none of them is zero-padded.
		sSavePath = StoragePaths.imageDir + "/" + "image_" + oDate.getYear() + "_" + oDate.getMonth() + "_"
				+ oDate.getDay() + "_" + oDate.getHours() + "_" + oDate.getMinutes() + "_" + oDate.getSeconds() + "_"
				+ sSavePath;
		return sSavePath;
	}

	public static String makeTempImagePath() {
		String sSavePath = "";
		long lNow = System.currentTimeMillis();

		// lNow is boxed for identityHashCode, so the name comes from that object's identity hash
		// rather than from the time value.
		sSavePath = StoragePaths.tempDir + "/" + "image_temp_" + System.identityHashCode(lNow) + "." + "jpg";
		return sSavePath;
	}

	public static String makeIndexedTempImagePath(int nIdx) {
		String sSavePath = "";
		long lNow = System.currentTimeMillis();

		// The index follows the hash digits directly, so hash 1234 with index 5 yields
		// image_temp_12345.jpg.
		sSavePath = StoragePaths.tempDir + "/" + "image_temp_" + System.identityHashCode(lNow) + nIdx + "." + "jpg";
		return sSavePath;
	}

	public static String getThumbFileName(long lMsgId) {
		return "image_" + String.valueOf(lMsgId) + "_th" + ".jpg";
	}

	private static Bitmap decodePrivateFile(String sImgPath) throws IOException {
		// openFileInput reads from the app-private files directory, so sImgPath is a file name
		// there; a missing file throws FileNotFoundException, and the stream is closed even if
		// decoding throws.
		InputStream oIn = MemberApp.getInstance().openFileInput(sImgPath);
		try {
			return BitmapFactory.decodeStream(oIn);
		} finally {
			oIn.close();
		}
	}

	public static String saveTempImageOnLocal(Bitmap source) {
		// Writes a JPEG at quality 100 and returns the new path, or an empty string when opening
		// or writing fails; source must be non-null.
		String sImageUrl = makeTempImagePath();
		FileOutputStream out;
		try {
			out = new FileOutputStream(sImageUrl);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			source.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			out.close();
		} catch (FileNotFoundException e) {
			sImageUrl = "";
			Log.e("ImageAgent4Talk", "makeTempImageOnLocal() 1");
		} catch (IOException e) {
			sImageUrl = "";
			Log.e("ImageAgent4Talk", "makeTempImageOnLocal() 2");
		}
		return sImageUrl;
	}

	public static String saveIndexedTempImage(Bitmap source, int nIdx) {
		String sImageUrl = makeIndexedTempImagePath(nIdx);
		FileOutputStream out;
		try {
			out = new FileOutputStream(sImageUrl);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			source.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			out.close();
		} catch (FileNotFoundException e) {
			sImageUrl = "";
			Log.e("ImageAgent4Talk", "makeTempImageOnLocal() 1");
		} catch (IOException e) {
			sImageUrl = "";
			Log.e("ImageAgent4Talk", "makeTempImageOnLocal() 2");
		}
		return sImageUrl;
	}

	public static void deleteTempImages() {
		try {
			// Only files are removed; the temp directory and any subdirectories stay in place.
			File dirFile = new File(StoragePaths.tempDir);
			deleteRecursively(dirFile);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "deleteTempFileImage()");
		}
	}

	public static boolean deleteRecursively(File dirFile) {
		try {
			if (dirFile.exists() == false)
				return true;

			// Children are visited depth-first before the file check; a null listing or any other
			// exception is logged, and the method then returns true.
			if (dirFile.isDirectory()) {
				String[] children = dirFile.list();
				boolean success = true;
				for (String sChild : children) {
					if (sChild.equals(".") || sChild.equals("..")) continue;
					success = deleteRecursively(new File(dirFile, sChild));
					if (!success)
						return false;
				}
			}
			if (dirFile.isFile()) {
				dirFile.delete();
			}
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "deleteFileImage()");
		}
		return true;
	}

	/**
	 * 보드 아이템의 사진 썸네일 로딩
	 */
	public void requestBoardItemThumb(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			ReplyBoardEntry oBoardItem, ImageView oImageView) {
		if (oBoardItem == null)
			return;
		long lUserId = MemberApp.getInstance().getMidKey();
		try {
			// Board thumbnails use the same mode and loader arguments as album thumbnails, keyed
			// by the entry's expire time.
			TalkImageLoadCallback oImageCallBack = new TalkImageLoadCallback(oActivity, sCallBack, oImageView, 52);
			
			MemberApp.getInstance().imageLoader.requestImage(lUserId, 30, oBoardItem.getExpireTime(), oBoardItem.getPhotoThumbPath(), 0, 0, oImageCallBack);
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "requestImageThumb4Board()");
		}

	}

	/**
	 * Same flow as requestImageThumb4Msg, except that the load is queued with mode 12 instead of
	 * 10.
	 */
	public void requestImageThumb4MsgAlt(long nUserId, String sFilePath, long lMessage_Id, ImageLoadListener sCallBack) {
		if (nUserId < 1)
			return;
		String sImgPath = "";
		try {
			JSONObject oJson = new JSONObject(sFilePath);
			if (nUserId == MemberApp.getInstance().getMidKey() && oJson.has("image_path_thumb"))
				sImgPath = oJson.getString("image_path_thumb");
			// A null result from decodePrivateFile falls through just as a thrown exception does,
			// ending in the server thumbnail queued in mode 12.
			if (sImgPath.trim().equals("") == false) {
				Bitmap oBitmap = null;
				try {
					oBitmap = decodePrivateFile(sImgPath);
					if (null != oBitmap) {
						sCallBack.onBitmapLoaded(nUserId, lMessage_Id, oBitmap, sImgPath,
								0, 0, 0);
						return;
					}
				} catch (Exception e) {
					Log.d("ImageAgent4Talk", "requestImageThumb4Msg : Image Not Found");
				}
			}

			if (oJson.has("thumbnail"))
				sImgPath = oJson.getString("thumbnail");
			else
				sImgPath = "";
		} catch (Exception e) {
			Log.e("ImageAgent4Talk", "JSONException : requestImageThumb4Msg()");
			sImgPath = "";
		}
		MemberApp.getInstance().imageLoader.requestImage(nUserId, 12, lMessage_Id, sImgPath, 0, 0,
				sCallBack);
	}

	
}
