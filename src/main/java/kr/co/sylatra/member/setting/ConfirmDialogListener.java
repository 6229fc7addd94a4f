/*
 * Dialog button listener that closes the dialog and then runs the confirm action passed to its
 * constructor.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	final SettingEditSchoolActivity activity;
	private final Runnable onConfirm;
	
	ConfirmDialogListener(SettingEditSchoolActivity activity, Runnable onConfirm) { this.activity = activity; this.onConfirm = onConfirm; }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// There is no null check here, so the constructor must receive a non-null Runnable.
		onConfirm.run();
	}
}
