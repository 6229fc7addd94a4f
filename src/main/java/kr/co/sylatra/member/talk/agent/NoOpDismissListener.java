/*
 * Dialog dismiss listener that does nothing when the dialog closes.
 */
package kr.co.sylatra.member.talk.agent;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
