/*
 * Callback for a sub-group choice; the adapter passes null when the choice is cleared.
 */
package kr.co.sylatra.member.openaddress.company.adapter;

import kr.co.sylatra.member.openaddress.model.SubGroupInfo;

public interface OnMemberSelectedListener {
    void onMemberSelected(SubGroupInfo timing);
}
