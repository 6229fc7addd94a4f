/*
 * Routes messages for the team-setting screen: code 0 passes the String payload to the sub-group
 * list, code 1 applies a rename result, and other codes are ignored.
 */
package kr.co.sylatra.member.openaddress.company;

import android.os.Handler;
import android.os.Message;

class SetTeamHandler extends Handler {
    final OpenAddressCompanySetTeam activity;

     SetTeamHandler(OpenAddressCompanySetTeam activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                this.activity.showSubGroupList((String)message.obj);
                break;
            case 1:
                this.activity.applyRenamedSubGroup((String)message.obj);
                break;
            default:
        }
    }
}
