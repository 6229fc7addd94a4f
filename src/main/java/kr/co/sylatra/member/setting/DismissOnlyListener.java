/*
 * Dialog button listener whose click does nothing except close the dialog. The stored activity is
 * never read.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener
{
	final SettingEditSchoolActivity activity;
	
	DismissOnlyListener(SettingEditSchoolActivity activity) { this.activity = activity; }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
