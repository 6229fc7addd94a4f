/*
 * Member list whose rows carry a checkbox, with single selection enforced by
 * CheckBoxClickListener. selectedMembers is changed through addSelected and removeSelected, and
 * both report to a SelectionCallback. The adapter shows entries whose type is 1 or 3.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import kr.co.sylatra.member.openaddress.model.PhotoInfo;

public class GroupSettginsMemberCheckListAdapter extends AbstractGroupSettingsMemberListAdapter {

    private static final String TAG = GroupSettginsMemberCheckListAdapter.class.getSimpleName();

    /**
     * Never null: setListener replaces null with NO_OP, so callbacks are invoked without a check.
     */
    private SelectionCallback listener = NoOpSelectionCallback.NO_OP;

    ArrayList selectedMembers = new ArrayList();

    /**
     * The callback must also be an Activity, because it is cast and passed to the superclass as
     * the activity.
     */
    public GroupSettginsMemberCheckListAdapter(SelectionCallback listener) {
        super((Activity)listener);
        setListener(listener);
    }

    public void setListener(SelectionCallback listener) {
        this.listener = (listener == null) ? NoOpSelectionCallback.NO_OP : listener;
    }

    public PhotoInfo getFirstSelected() {
        return selectedMembers.size() > 0 ? (PhotoInfo) selectedMembers.get(0) : null;
    }

    /**
     * Reports false whenever the list is empty after the call, even when the item was not
     * selected.
     */
    void removeSelected(PhotoInfo item) {
        if (selectedMembers.contains(item)) {
            selectedMembers.remove(item);
        }

        if (selectedMembers.size() == 0) {
            listener.onSelectionChanged(false);
        }
    }

    /**
     * After the add the list holds at least the item, so every call reports true.
     */
    final void addSelected(PhotoInfo item) {
        if (!selectedMembers.contains(item)) {
            selectedMembers.add(item);
        }

        if (selectedMembers.size() > 0) {
            listener.onSelectionChanged(true);
        }
    }

    private boolean isSelected(PhotoInfo item) {
        return selectedMembers.contains(item);
    }

    @Override
    protected void updateItemView(final MemberViewHolder holder, final PhotoInfo photoInfo) {
        holder.deleteButton.setVisibility(View.GONE);

        // Rows where getScore() equals getCreatedAt() show adminImage and hide the checkbox
        // layout.
        if (photoInfo.getScore() == photoInfo.getCreatedAt()) {
            holder.checkLayout.setVisibility(View.GONE);
            holder.adminImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.adminImage.setVisibility(View.GONE);
        }

        // Reset on every bind because recycled rows would otherwise keep another member's check
        // state. The new listener ties the box to this row's member.
        holder.checkBox.setChecked(isSelected(photoInfo));
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, photoInfo));
    }


    @Override
    protected boolean isVisibleType(final int type) {
        // member types listed by this adapter
        if ((type == 1)
                || (type == 3)) {
            return true;
        }

        return false;
    }



}
