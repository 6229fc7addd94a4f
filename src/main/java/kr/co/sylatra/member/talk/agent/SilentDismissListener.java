/*
 * Dismiss listener with an empty body, so dismissal triggers nothing.
 */
package kr.co.sylatra.member.talk.agent;

import android.content.DialogInterface;

class SilentDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
