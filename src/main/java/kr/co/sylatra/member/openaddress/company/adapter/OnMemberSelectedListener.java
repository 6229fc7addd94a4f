package kr.co.sylatra.member.openaddress.company.adapter;

import kr.co.sylatra.member.openaddress.model.Timing;

/**
 * Called with the chosen entry, or with null when the selection is cleared.
 */
public interface OnMemberSelectedListener {
    void onMemberSelected(Timing timing);
}
