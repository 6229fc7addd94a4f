/*
 * Dialog click handler that closes the app from the board screen: it dismisses the dialog, moves
 * the task to the background, finishes the activity, then calls AppUtils.exitApp.
 */
package kr.co.sylatra.member.board;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.valtalia.common.utils.AppUtils;

class BackExitDialogListener implements OnClickListener
{
	final BoardActivity activity;
	
	BackExitDialogListener(BoardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
        activity.moveTaskToBack(true);
        activity.finish();
        
        AppUtils.exitApp(activity);
	}
}
