/*
 * Delivers one protocol response to the join screens: it hides the loading bar, then routes
 * category-2 messages by header type to either the certification view or the main page, along with
 * the request code it was created with.
 */
package kr.co.sylatra.member.join;

import android.view.View;

import kr.co.valtalia.common.protocol.ProtocolMessage;

class ProtocolResponseRunnable implements Runnable {
    final JoinMemberActivity activity;
    private final ProtocolMessage response;
    private final int requestCode;

    ProtocolResponseRunnable(JoinMemberActivity activity, ProtocolMessage response, int requestCode) {
        this.activity = activity;
        this.response = response;
        this.requestCode = requestCode;
    }

    public void run() {
        // The bar is hidden before any check, so it also disappears for categories and types that
        // are then ignored.
        this.activity.loadingBar.setVisibility(View.GONE);
        if (this.response.header.category == 2) {
            // Types 12 and 14 go to certifyView, types 18 and 20 go to mainPage, and any other
            // type is dropped.
            switch(this.response.header.type) {
                case 12:
                    this.activity.certifyView.onProtocolResponse(this.response.header.type, this.requestCode, this.response);
                    break;
                case 14:
                    this.activity.certifyView.onProtocolResponse(this.response.header.type, this.requestCode, this.response);
                    break;
                case 18:
                    this.activity.mainPage.onResponse(this.response.header.type, this.requestCode, this.response);
                    break;
                case 20:
                    this.activity.mainPage.onResponse(this.response.header.type, this.requestCode, this.response);
                    break;
                default:
                    break;
            }
        }
    }
}
