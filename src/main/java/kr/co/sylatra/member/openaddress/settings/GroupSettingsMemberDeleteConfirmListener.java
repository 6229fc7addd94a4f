/*
 * When the member delete dialog is confirmed, it sends a request for the given member if a
 * connection is available. Otherwise it asks the user to retry after connecting.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;

/**
 * On confirm, sends requestGroupJoinByOther with the member id (getScore()) and the group id (getStartTime()).
 */
class GroupSettingsMemberDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupSettingsMemberDeleteActivity activity;
    private final PhotoInfo member;

    GroupSettingsMemberDeleteConfirmListener(GroupSettingsMemberDeleteActivity activity, PhotoInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            // The dispatcher is pointed at the delete activity before the request goes out, so the
            // reply reaches that activity's response handling.
            OpenAddressPacketDispatcher.getInstance().setHandler(activity);

            OpenAddressRequester connForAdmin = new OpenAddressRequester();
            connForAdmin.requestGroupJoinByOther(member.getScore(), member.getStartTime(), GroupSettingsMemberDeleteActivity.TAG);

        } else {
            // With no connection, no request is queued. The silent flag hides even the retry hint.
            if (!MemberApp.silent) {
                Toast.makeText(activity, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
        // The dialog is dismissed on both paths, after the request or the toast.
        dialog.dismiss();
    }
}
