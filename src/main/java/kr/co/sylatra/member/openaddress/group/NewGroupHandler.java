/*
 * Main-thread handler that takes the group-creation JSON posted under code 0 by
 * OpenAddressNewGroupActivity.onResponse and passes it to handleGroupInserted; other codes are
 * ignored.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.Handler;
import android.os.Message;

class NewGroupHandler extends Handler {
    final OpenAddressNewGroupActivity activity;

    NewGroupHandler(OpenAddressNewGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json;

        switch (msg.what) {
            case 0:
                json = (String) msg.obj;
                activity.handleGroupInserted(json);
                break;
        }
    }
}
