/*
 * Posts preset reaction 5 from replyManager as a type 1 reply, clears the reply input, and stores
 * a new progress dialog that dismisses after 1000 ms. Clicks do nothing while the activity's
 * isLoaded flag is true.
 */
package kr.co.sylatra.member.album;

import android.view.View;

import kr.co.sylatra.member.talk.dialog.ProgressDialog2;

class PhotoSendAltClickListener implements View.OnClickListener {

	final AlbumInfoLoader owner;
	
	PhotoSendAltClickListener(AlbumInfoLoader activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.isLoaded)
			return;

		String message = owner.activity.replyManager.getReactionText(owner.activity, 5);
		owner.activity.writeReply(message, 1);

		owner.activity.clearReplyInput();

		owner.activity.progressDialog = new ProgressDialog2(owner.activity);
		owner.activity.progressDialog.dismissAfter(1000);
		owner.activity.progressDialog.show();
    }

}
