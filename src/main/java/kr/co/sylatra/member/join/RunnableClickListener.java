/*
 * Dialog button handler that, for any button, dismisses the dialog and then runs the supplied
 * action on the same thread.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
	
	final JoinTutorialAct activity;
	  
    private final Runnable action;
	
	RunnableClickListener(JoinTutorialAct act, Runnable action) {
		
		activity = act;
	    this.action = action;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss(); // dispose first
	    action.run();
    }
}
