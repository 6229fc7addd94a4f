/*
 * Keyboard action listener for the add-member search field. The search action only hides the soft
 * keyboard and consumes the event; it does not start a search itself.
 */
package kr.co.sylatra.member.openaddress.group;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AddMemberEditorActionListener implements TextView.OnEditorActionListener {
    final OpenAddressAddMemeberToAGroupActivity activity;

    AddMemberEditorActionListener(OpenAddressAddMemeberToAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The search field's window token selects which window's keyboard is dismissed; flag 0
            // asks for no special hide behaviour.
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            return true;
        }
        // Actions other than search return false, so the default editor handling still applies to
        // them.
        return handled;
    }
}
