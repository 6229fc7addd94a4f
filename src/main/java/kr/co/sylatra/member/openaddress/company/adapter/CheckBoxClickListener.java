/*
 * Handles taps on a sub-group row checkbox, turning the list into a single-choice selection and
 * reporting the chosen sub-group to the adapter's listener.
 */
package kr.co.sylatra.member.openaddress.company.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

class CheckBoxClickListener implements android.view.View.OnClickListener {
    final OpenAddressSubGroupListAdapter adapter;

    CheckBoxClickListener(OpenAddressSubGroupListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        CheckBox checkBox = (CheckBox)view;
        if(checkBox != null) {
            // The tag is the row position set in getView; a missing or non-Integer tag would throw
            // here.
            int index = ((Integer)view.getTag()).intValue();
            Log.d(OpenAddressSubGroupListAdapter.TAG, "changedViewIdx : " + index);
            SubGroupInfo item = (SubGroupInfo)this.adapter.items.get(index);

            // Single selection: clear all states, then apply the clicked one
            int i = 0;
            while(true) {
                if(i >= this.adapter.checkStates.size()) {
                    // Runs only after every state is reset, so the tapped row is the only one that
                    // can end up checked.
                    this.adapter.checkStates.set(index, Boolean.valueOf(checkBox.isChecked()));
                    this.adapter.notifyDataSetChanged();
                    // isChecked already holds the state after the tap, so unchecking the selected
                    // row reports null and clears the selection.
                    if(checkBox.isChecked()) {
                        this.adapter.listener.onMemberSelected(item);
                    } else {
                        this.adapter.listener.onMemberSelected(null);
                    }
                    break;
                }

                this.adapter.checkStates.set(i, Boolean.valueOf(false));
                ++i;
            }
        }

    }
}
