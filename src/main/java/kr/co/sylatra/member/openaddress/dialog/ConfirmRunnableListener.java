/*
 * Positive-button listener used by showConfirmDialog: it closes the dialog and then runs the
 * callback if the callback is not null.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

class ConfirmRunnableListener implements DialogInterface.OnClickListener {
	private final Runnable callback; 
    ConfirmRunnableListener(Runnable callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
        if (callback != null) {
            callback.run();
        }
    }
}
