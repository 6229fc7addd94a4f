/*
 * Keyboard action listener for the add-group screen. The search action key runs the activity's
 * search, and any other action is left to the default handling.
 */
package kr.co.sylatra.member.openaddress.group;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddGroupEditorActionListener implements TextView.OnEditorActionListener {
    final OpenAddressAddGroupActivity activity;

    AddGroupEditorActionListener(OpenAddressAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch();
            // Returning true consumes the search action so the keyboard does not also apply its
            // default behaviour; other actions fall through and return false.
            return true;
        }
        return handled;
    }
}
