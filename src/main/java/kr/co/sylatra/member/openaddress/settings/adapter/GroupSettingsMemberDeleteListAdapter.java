/*
 * Member list whose rows carry a delete button. Taps are forwarded through DeleteClickListener to
 * the DeleteListener. The adapter shows entries whose type is 1, 2, 3 or 100.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.app.Activity;
import android.view.View;

import kr.co.sylatra.member.openaddress.model.PhotoInfo;

public class GroupSettingsMemberDeleteListAdapter extends AbstractGroupSettingsMemberListAdapter {

    private static final String TAG = GroupSettingsMemberDeleteListAdapter.class.getSimpleName();

    DeleteListener listener;

    /**
     * The listener must also be an Activity, because it is cast and passed to the superclass.
     */
    public GroupSettingsMemberDeleteListAdapter(DeleteListener activity) {
        super((Activity) activity);
        this.listener = activity;

    }

    @Override
    protected void updateItemView(final MemberViewHolder holder, final PhotoInfo photoInfo) {
        holder.checkLayout.setVisibility(View.GONE);

        // Rows where getScore() equals getCreatedAt() show adminImage and hide the delete button.
        if (photoInfo.getScore() == photoInfo.getCreatedAt()) {
            holder.adminImage.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.adminImage.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // Set even when the button is hidden, so a recycled row always points at its current
        // member.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, photoInfo));
    }

    @Override
    protected boolean isVisibleType(int type) {
        // member types listed by this adapter
        if ((type == 1)
                || (type == 2)
                || (type == 3)
                || (type == 100)) {
            return true;
        }

        return false;
    }

}
