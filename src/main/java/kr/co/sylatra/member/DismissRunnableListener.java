/*
 * Dialog button handler that dismisses the dialog and then runs the Runnable given at
 * construction; that Runnable must not be null, since onClick calls it unchecked.
 */
package kr.co.sylatra.member;

import android.content.DialogInterface;

class DismissRunnableListener implements android.content.DialogInterface.OnClickListener {
    final AppIntroActivity activity;
    private final Runnable onDismiss;

    DismissRunnableListener(AppIntroActivity activity, Runnable runnable) {
        this.activity = activity;
        onDismiss = runnable;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        arg0.dismiss();
        onDismiss.run();
    }
}
