/*
 * Main-thread handler that passes JSON strings from server replies to the add-member activity.
 * Message code 0 goes to searchContacts and code 1 to handleInviteResponse; other codes are
 * ignored.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.Handler;
import android.os.Message;

class AddMemberHandler extends Handler {
    final OpenAddressAddMemeberToAGroupActivity activity;

    AddMemberHandler(OpenAddressAddMemeberToAGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json;

        switch (msg.what) {

            case 0: {
                // msg.obj must be a String; any other object type fails the cast with
                // ClassCastException.
                json = (String) msg.obj;

                activity.searchContacts(json);
            }
            break;

            case 1: {
                json = (String) msg.obj;

                activity.handleInviteResponse(json);
            }
            break;
        }
    }
}
