/*
 * Sets the photo screen's list transcript mode back to disabled; SetLastPositionRunnable posts
 * this 300 ms after turning always-scroll on.
 */
package kr.co.sylatra.member.album;

import android.widget.ListView;

class ResetTranscriptModeRunnable implements Runnable {

	final SetLastPositionRunnable owner;
	
	ResetTranscriptModeRunnable(SetLastPositionRunnable activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		owner.owner.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
	}

}
