/*
 * Handles one server response on the UI thread: it hides loading, then routes responses of
 * category 130 by type to the activity's school list, recommendation list or selection handler.
 */
package kr.co.sylatra.member.recfriend;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.MyNearbySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.SelectNearbySchoolAck;

class ProtocolResponseRunnable implements Runnable {
    final RecFriendSelectSchoolAct activity;
    private final ProtocolMessage response;

    ProtocolResponseRunnable(RecFriendSelectSchoolAct activity, ProtocolMessage response) {
        this.activity = activity;
        this.response = response;
    }

    public void run() {
        // A finishing activity ignores the response entirely, loading bar included.
        if (activity.isFinishing()) return;
        // Loading is hidden for every response, including those the category check or the switch
        // then ignores.
        activity.hideLoading();
        if (response.header.category != 130) return;
        // Each handled type is cast to its matching ack class; any other type in this category is
        // dropped.
        switch (response.header.type) {
            case 28:
                activity.handleSchoolList((MySchoolListAck) response);
                break;
            case 50:
                activity.handleRecommendList((MyNearbySchoolListAck) response);
                break;
            case 52:
                activity.handleSelectResult((SelectNearbySchoolAck) response);
                break;
        }
    }
}
