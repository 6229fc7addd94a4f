/*
 * Listener that dismisses the clicked dialog, then runs the stored action; with a null action,
 * dismissing is all it does.
 */
package kr.co.sylatra.member.common;

import android.content.DialogInterface;

class DismissAndRunListener implements DialogInterface.OnClickListener {
	final DBUpdateAct activity;
	private final Runnable onDismiss;

	DismissAndRunListener(DBUpdateAct activity, Runnable onDismiss) {
		this.activity = activity; this.onDismiss = onDismiss;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (onDismiss != null) onDismiss.run();
	}
}
