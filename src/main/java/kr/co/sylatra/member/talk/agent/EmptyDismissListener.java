/*
 * Dismiss listener whose onDismiss does nothing, set on the certification notice dialog.
 */
package kr.co.sylatra.member.talk.agent;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {}
}
