package kr.co.sylatra.member.talk.general;

/**
 * Failure counterpart of BitmapViewUpdater: tells the listener on the UI thread that the picture
 * could not be loaded; the view keeps its default picture.
 */
class ImageLoadedRunnable implements Runnable {
	final TalkImageLoadCallback owner;
	private final long subId;
	private final String imagePath;

	ImageLoadedRunnable(TalkImageLoadCallback owner, long lUserKey, String sUrl) {
		this.owner = owner;
		this.subId = lUserKey;
		this.imagePath = sUrl;
	}

	@Override
	public void run() {
		if (owner.callback != null)
			owner.callback.onLoadFailed(owner.loadMode, subId, imagePath, null);
	}
}
