/*
 * Forwards a tap on a row's delete button to the DeleteListener held by
 * GroupSettingsMemberDeleteListAdapter, passing the member bound to that row.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import kr.co.sylatra.member.openaddress.model.PhotoInfo;

class DeleteClickListener implements OnClickListener {
    private final PhotoInfo member;
    final GroupSettingsMemberDeleteListAdapter adapter;

    DeleteClickListener(GroupSettingsMemberDeleteListAdapter adapter, PhotoInfo member) {
        this.adapter = adapter; 
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The listener comes from the adapter's constructor and may be null, in which case the tap
        // does nothing.
        if (adapter.listener != null) {   
            adapter.listener.onDelete(member);
        }
    }
}
