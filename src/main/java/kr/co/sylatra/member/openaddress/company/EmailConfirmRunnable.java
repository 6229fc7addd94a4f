/*
 * Deferred task that calls the email-confirm activity's join request, so the request can be passed
 * wherever a Runnable is expected.
 */
package kr.co.sylatra.member.openaddress.company;

class EmailConfirmRunnable implements Runnable {
    final OpenAddressCompanyEmailComfirm activity;

     EmailConfirmRunnable(OpenAddressCompanyEmailComfirm activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.requestJoinGroup();
    }

}
