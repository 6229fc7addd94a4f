/*
 * Receives results from the shared image loader and turns them into view updates. Each constructor
 * sets the image view, load mode and optional listener, plus an optional member entry or chat
 * message, and BitmapViewUpdater later reads these package-visible fields. onSaved decodes the
 * saved file on the calling thread, as a capped original for modes 11, 21, 31 and 51 and as a
 * thumbnail otherwise. Like onBitmapLoaded, it then posts the bitmap to the activity's UI thread,
 * while onFailed posts ImageLoadedRunnable instead. The activity must be non-null for any result
 * to be delivered.
 */
package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * 
 * 이미지 캐시에서 이미지를 로딩한 후 해당 이미지 뷰에 보여주기 위한 Callback 클래스
 * 
 *
 */
public class TalkImageLoadCallback implements ImageLoadListener {

	private Activity activity = null;
	MemberEntry memberItem = null;
	ChatMessage chatImageItem = null;
	ImageView imageView = null;
	/**
	 * BitmapViewUpdater also switches on this value, so a new mode needs a case in both places; an
	 * unknown mode decodes a thumbnail and draws nothing.
	 */
	int loadMode = 0;

	kr.co.sylatra.member.talk.custom.ImageLoadListener callback = null;

	public TalkImageLoadCallback(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			ImageView oImageView, int nLoadMode) {
		activity = oActivity;
		imageView = oImageView;
		loadMode = nLoadMode;
		callback = sCallBack;
	}

	public TalkImageLoadCallback(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			ChatMessage oChatItem, ImageView oImageView, int nLoadMode) {
		activity = oActivity;
		chatImageItem = oChatItem;
		imageView = oImageView;
		loadMode = nLoadMode;
		callback = sCallBack;
	}

	public TalkImageLoadCallback(Activity oActivity, kr.co.sylatra.member.talk.custom.ImageLoadListener sCallBack,
			MemberEntry oMemberItem, ImageView oImageView, int nLoadMode) {
		activity = oActivity;
		imageView = oImageView;
		loadMode = nLoadMode;
		memberItem = oMemberItem;
		callback = sCallBack;
	}

	public void showBitmapOnUi(final long lQueryKey, final long lUserKey, final String sUrl, final Bitmap oBitmap) {
		// runOnUiThread runs the update at once when already on the UI thread and queues it
		// otherwise, so views are only touched there.
		activity.runOnUiThread(new BitmapViewUpdater(this, oBitmap, lQueryKey, lUserKey, sUrl));
	}

	@Override
	public void onSaved(long lQueryKey, long lUserId, String sUrl, String sDestPath, int nContentType, int nWidth, int nHeight)
	 {
		Bitmap oItemBitmap = null;
		try {
			switch(loadMode) {
			// 원본 이미지로 로딩하는 모드
			case 11:
			case 21:
			case 31:
			case 51:
				oItemBitmap = TalkImageAgent.getOriginalImageOnLocal(activity, sUrl);
				break;
			// 썸네일로 로딩하는 모드
			case 12:
			case 13:
			case 22:
			case 23:
			case 24:
			case 32:
			case 52:
				oItemBitmap = TalkImageAgent.getImageThumbOnLocal(activity, sUrl);
				break;
		
			default:
				oItemBitmap = TalkImageAgent.getImageThumbOnLocal(activity, sUrl);
				break;
			}
		} catch (Exception e) {
			// A failed decode leaves the bitmap null; BitmapViewUpdater then changes nothing, and
			// the listener is not called.
			Log.d("ImageLoader4ImageView", "imageLoadedComplete()");
		}
		showBitmapOnUi(lQueryKey, lUserId, sUrl, oItemBitmap);
	}

	@Override
	public void onBitmapLoaded(long lQueryKey, long lUserKey, Bitmap oBitmap, String sUrl, int nContentType, int nWidth,
			int nHeight) {
		showBitmapOnUi(lQueryKey, lUserKey, sUrl, oBitmap);
	}

	@Override
	public void onFailed(long lQueryKey, long lUserKey, String sUrl, int nErrCode, int nRes, int nHttpCode,
			boolean bSupportResume) {
		activity.runOnUiThread(new ImageLoadedRunnable(this, lUserKey, sUrl));
	}

	@Override
	public void onProgress(long lQueryKey, long lUserKey, String sUrl, int nTotal, int nLength, int nPercent, int nRetry, int nError) {
		Log.d("ImageLoader4ImageView" , "downloading()");
	}
}
