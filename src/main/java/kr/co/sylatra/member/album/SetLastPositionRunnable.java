/*
 * Scrolls the reply list to its end by switching on always-scroll transcript mode and then posting
 * a reset to disabled after 300 ms. new Handler() binds to the calling thread's looper, so this
 * has to run on a thread that has one, such as the UI thread.
 */
package kr.co.sylatra.member.album;

import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

class SetLastPositionRunnable implements Runnable {

	final AlbumPhotoActivity owner;
	
	SetLastPositionRunnable(AlbumPhotoActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		try {
			owner.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			new Handler().postDelayed(new ResetTranscriptModeRunnable(this), 300);
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "setLastPositionOnmListViewReply()");
		}
	}



}
