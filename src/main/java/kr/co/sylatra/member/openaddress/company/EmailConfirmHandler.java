/*
 * Routes messages posted to the email-confirm activity's handler: the what code picks the screen
 * update, and obj carries a String payload for codes 0, 1 and 3.
 */
package kr.co.sylatra.member.openaddress.company;

import android.os.Handler;
import android.os.Message;

class EmailConfirmHandler extends Handler {
    final OpenAddressCompanyEmailComfirm activity;

    EmailConfirmHandler(OpenAddressCompanyEmailComfirm activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // Codes other than 0 to 3 are ignored; a non-String obj for codes 0, 1 or 3 would throw on
        // the cast.
        switch(message.what) {
            case 0:
                this.activity.showResendCompleteToast((String)message.obj);
                break;
            case 1:
                this.activity.showJoinCompleteDialog((String)message.obj);
                break;
            case 2:
                this.activity.showMailAuthFailToast();
                break;
            case 3:
                this.activity.handleLeaveGroupResponse((String)message.obj);
        }

    }
}
