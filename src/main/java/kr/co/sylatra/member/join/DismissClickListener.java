/*
 * Dialog button handler that simply dismisses the dialog, whichever button was pressed.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final JoinTutorialAct activity;
	
	DismissClickListener(JoinTutorialAct act) {
		
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
