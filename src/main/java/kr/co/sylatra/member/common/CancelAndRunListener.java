/*
 * Click listener that dismisses its dialog and then runs an optional action; the action runs only
 * after dismiss, and a null action is skipped.
 */
package kr.co.sylatra.member.common;

import android.content.DialogInterface;

class CancelAndRunListener implements DialogInterface.OnClickListener {
	final DBUpdateAct activity;
	private final Runnable onDismiss;

	CancelAndRunListener(DBUpdateAct activity, Runnable onDismiss) {
		this.activity = activity; this.onDismiss = onDismiss;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (onDismiss != null) onDismiss.run();
	}

}
