/*
 * Photo button handler: it hides the attention popup, then either refuses another photo or opens
 * the response dialog.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.view.View.OnClickListener;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

class ComposePhotoClickListener implements OnClickListener
{
	final BoardComposeActivity activity;
	
	ComposePhotoClickListener(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.hideAttentionPopup();
		
		// The limit is five photos: with 5 attached, a limit toast shows; with 4, the dialog
		// opens.
		if(activity.attachedImages.size() >= 5) {
			String msg = activity.getResources().getString(R.string.board_compose_get_photo_5count_limit);
			TalkUtils.showShortToast(msg);
		} else {
			activity.showResponseDialog();
		}
	}
}
