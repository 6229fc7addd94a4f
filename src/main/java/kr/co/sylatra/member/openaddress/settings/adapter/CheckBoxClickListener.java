/*
 * Handles a tap on a row's checkbox in GroupSettginsMemberCheckListAdapter and allows at most one
 * selected member. Checking a box while another member is already selected shows a toast and
 * unchecks it again. Otherwise the member is added to or removed from the adapter's selection.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.PhotoInfo;
import kr.co.sylatra.member.talk.general.TalkUtils;

class CheckBoxClickListener implements OnClickListener {
    private final PhotoInfo member;
    final GroupSettginsMemberCheckListAdapter adapter;

    CheckBoxClickListener(GroupSettginsMemberCheckListAdapter adapter, PhotoInfo member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        if (checkBox != null) {
            // isChecked already reflects the new state after the tap, so true means the user just
            // checked the box.
            if (checkBox.isChecked()) {
                // One existing selection is enough to refuse, which keeps selectedMembers at size
                // 0 or 1 through this path.
                if (adapter.selectedMembers.size() > 0) {
                    TalkUtils.showShortToast(adapter.activity.getResources().getString(R.string.board_response_friend_no_many_select));
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                    adapter.addSelected(member);
                }
            } else {
                checkBox.setChecked(false);
                adapter.removeSelected(member);
            }
        }
    }
}
