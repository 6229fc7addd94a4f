/*
 * Shared do-nothing selection listener; the private constructor keeps NO_OP as the only instance.
 */
package kr.co.sylatra.member.openaddress.company.adapter;

import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

final class NoOpSelectionListener implements OnMemberSelectedListener {
    public static final OnMemberSelectedListener NO_OP = new NoOpSelectionListener();

    private NoOpSelectionListener() {
    }

    public void onMemberSelected(SubGroupInfo timing) {

    }
}
