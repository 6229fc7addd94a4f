/*
 * Dialog button listener that only closes the dialog. The click never reads the stored activity.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final SettingEditSchoolActivity activity;
	
	DismissDialogListener(SettingEditSchoolActivity activity) { this.activity = activity; }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
