/*
 * Dialog button handler that dismisses the dialog and then runs an optional cancel action supplied
 * by the caller.
 */
package kr.co.sylatra.member.recfriend;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
        final RecFriendSelectSchoolAct activity;
        private final Runnable onCancelAction;

        CancelClickListener(RecFriendSelectSchoolAct activity, Runnable onCancel) {
            this.activity = activity;
            this.onCancelAction = onCancel;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // A null action is allowed, and the click then only dismisses the dialog.
            if (onCancelAction != null) onCancelAction.run();
        }
    }
