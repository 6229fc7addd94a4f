/*
 * Applies a finished image load to the view of its owning TalkImageLoadCallback, which posts it to
 * the UI thread. The owner's loadMode picks how the bitmap is shaped: as is, as a circular small
 * thumb, or as a rounded thumb. It also picks whether the view tag holds the query key or the user
 * key, and whether the owner's member entry or chat message is updated too. The owner's listener
 * is then told, and a null bitmap leaves everything untouched.
 */
package kr.co.sylatra.member.talk.general;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * 
 * 이미지를 해당 이미지 뷰에 보여주기 위한 Runnable 클래스
 * 
 */
class BitmapViewUpdater implements Runnable {
	BitmapViewUpdater(TalkImageLoadCallback parent, Bitmap oBitmap, long lQueryKey, long lUserKey, String sUrl) {
		owner = parent;
		bitmap = oBitmap;
		itemId = lQueryKey;
		subId = lUserKey;
		imagePath = sUrl;
	}

	final TalkImageLoadCallback owner;
	private final Bitmap bitmap;
	private final long itemId;
	private final long subId;
	private final String imagePath;

	@Override
	public void run() {
		try {
			if (null != bitmap) {
				// Modes 11, 12, 13, 51 and 52 tag the view with itemId, and modes 21 to 32 tag it
				// with subId; any other mode changes no view but still reaches the listener below.
				switch (owner.loadMode) {
				case 11:
				case 12:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(itemId));
					if (owner.memberItem != null)
						owner.memberItem.setImagePath(imagePath);
					break;
				case 13: {
					Bitmap smallThumb = TalkImageAgent.getSmallThumb(bitmap);
					owner.imageView.setImageBitmap(smallThumb);
					owner.imageView.setTag(TalkUtils.longToString(itemId));
				}
					break;
				case 21:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(subId));
					break;
				case 22:
				case 23: {
					Bitmap roundedBitmap = TalkImageAgent.getRoundedThumb(bitmap);
					owner.imageView.setImageBitmap(roundedBitmap);
					owner.imageView.setTag(TalkUtils.longToString(subId));
					if (owner.chatImageItem != null) {
						owner.chatImageItem.setThumbnail(roundedBitmap);
					}
				}
					break;
				case 24:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(subId));
					if (owner.chatImageItem != null) {
						owner.chatImageItem.setThumbnail(bitmap);
					}
					break;
				case 31:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(subId));
					break;
				case 32:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(subId));
					if (owner.chatImageItem != null) {
						owner.chatImageItem.setThumbnail(bitmap);
					}
					break;
				case 51:
				case 52:
					owner.imageView.setImageBitmap(bitmap);
					owner.imageView.setTag(TalkUtils.longToString(itemId));
					break;
				default:
					break;
				}
				// The listener receives the original bitmap, not the rounded or circular copy
				// shown in the view.
				if (owner.callback != null)
					owner.callback.onLoaded(owner.loadMode, subId, imagePath, bitmap);
			}
		} catch (Exception e) {
			Log.e("ImageLoader4ImageView", "makeupCompleteBitmap()");
		}
	}
}
