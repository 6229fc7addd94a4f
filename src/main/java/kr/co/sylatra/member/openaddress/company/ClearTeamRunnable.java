/*
 * Asks the team-setting activity to rename with an empty string, packaged as a task that can be
 * run later.
 */
package kr.co.sylatra.member.openaddress.company;

class ClearTeamRunnable implements Runnable {
    final OpenAddressCompanySetTeam activity;

     ClearTeamRunnable(OpenAddressCompanySetTeam activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.requestRename("");
    }
}
