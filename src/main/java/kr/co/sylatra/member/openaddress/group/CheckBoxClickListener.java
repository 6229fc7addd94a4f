/*
 * Click handler for the member-list checkboxes. It copies the checkbox state into the list entry
 * whose position is stored in the checkbox tag. It then recolours the activity's right button: the
 * on colour when at least one entry is selected, the off colour when none is.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

import kr.co.sylatra.member.R;

class CheckBoxClickListener implements View.OnClickListener {
    final MemberListAdapter adapter;

    CheckBoxClickListener(MemberListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View newView) {
        final CheckBox checkBox = (CheckBox) newView;
        Object tag = checkBox.getTag();
        // The tag holds the row position set by the adapter. A missing or non-Integer tag leaves
        // everything unchanged, and so does a position outside the list, because getItem returns
        // null.
        if (tag != null && tag instanceof Integer) {
            int index = ((Integer) tag).intValue();
            MemberEntry entry = (MemberEntry) adapter.getItem(index);

            if (entry != null) {
                entry.selected = checkBox.isChecked();
                updateSaveButton();
            }
        }
    }

    private void updateSaveButton() {
        boolean selected = false;
        // Scans the entries in order and stops at the first selected one; an empty list counts as
        // nothing selected and gives the off colour.
        Iterator it = adapter.items.iterator();
        while (it.hasNext()) {
            MemberEntry temp = (MemberEntry) it.next();
            if (temp.selected) {
                selected = true;
                break;
            }
        }

        if (selected) {
            adapter.activity.rightButton.setTextColor(adapter.activity.getResources().getColor(R.color.talk_btn_text_room_create_ok_on));
        } else {
            adapter.activity.rightButton.setTextColor(adapter.activity.getResources().getColor(R.color.talk_btn_text_room_create_ok_off));
        }
    }
}
