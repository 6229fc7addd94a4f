/*
 * Click handler that forwards a tap to the team-setting activity's name submission, with no checks
 * of its own.
 */
package kr.co.sylatra.member.openaddress.company;

import android.view.View;

class SetTeamClickListener implements View.OnClickListener {
    final OpenAddressCompanySetTeam activity;

    SetTeamClickListener(OpenAddressCompanySetTeam activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.submitName();
    }
}
