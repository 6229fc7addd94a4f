/*
 * Creates a new reply adapter for the photo screen and sets it on the list view, replacing any
 * adapter it had before; errors are only logged.
 */
package kr.co.sylatra.member.album;

import android.util.Log;

import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;

class ReplyAdapterSetupRunnable implements Runnable {

	final AlbumPhotoActivity owner;
	
	ReplyAdapterSetupRunnable(AlbumPhotoActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		try {
			owner.replyAdapter = new AlbumReplyAdapter(owner);
			owner.listView.setAdapter(owner.replyAdapter);
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "makeupListViewOnReply()");
		}
	}

}
