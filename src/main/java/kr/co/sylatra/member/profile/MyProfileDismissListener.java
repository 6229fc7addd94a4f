/*
 * Dialog button listener for the my-profile screen that only dismisses the dialog, leaving the
 * activity untouched.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

class MyProfileDismissListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    MyProfileDismissListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
