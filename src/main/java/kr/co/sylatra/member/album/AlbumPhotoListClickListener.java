/*
 * Opens the photo-add screen through AlbumAgent when the photo list's button is clicked, passing
 * the list activity and an empty string.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.album.agent.AlbumAgent;

class AlbumPhotoListClickListener implements View.OnClickListener {

	final AlbumPhotoListActivity owner;
	
	AlbumPhotoListClickListener(AlbumPhotoListActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		new AlbumAgent().startPhotoAddActivity(owner, "");
	}

}
