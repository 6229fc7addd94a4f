/*
 * Handles a tap on an invited-school row by returning that InvitedItem to the calling activity as
 * its result and closing the page.
 */
package kr.co.sylatra.member.join.school.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.join.school.data.InvitedItem;

class InvitedSchoolItemClickListener implements AdapterView.OnItemClickListener {
    InvitedSchoolItemClickListener(InvitedSchoolPageAct act) { activity = act; }

    public void onItemClick(AdapterView parent, View v, int pos, long id) {

        // Does nothing when there is no adapter or no item at the tapped position.
        if (activity.adapter != null) {
            InvitedItem iitem = (InvitedItem) activity.adapter.getItem(pos);
            if (iitem != null) {

                // throws if the key does not begin with a digit
                Integer.parseInt(String.valueOf(iitem.schoolMapId).substring(0, 1));
                // The item travels under the extra key intent_sel_inviteditem together with
                // RESULT_OK.
                Intent i = new Intent();
                i.putExtra("intent_sel_inviteditem", iitem);
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
                activity.fadeTransition();
            }
        }
    }

    final InvitedSchoolPageAct activity;
}
