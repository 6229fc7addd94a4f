/*
 * Dialog button listener that closes the dialog and then runs a follow-up action if one was given.
 * A null Runnable makes it a plain dismiss.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissRunnableListener implements DialogInterface.OnClickListener
{
	final SettingEditSchoolActivity activity;
	private final Runnable onDismiss;
	
	DismissRunnableListener(SettingEditSchoolActivity activity, Runnable onDismiss) { this.activity = activity; this.onDismiss = onDismiss; }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if ( onDismiss != null ) onDismiss.run();
	}
}
