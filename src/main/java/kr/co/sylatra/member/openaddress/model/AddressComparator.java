/*
 * Serves both as a list row and as the comparator that orders such rows. Each instance carries
 * per-row state: position, text, candidate, timing, info and several display flags. An instance
 * built with a sort mode is handed to a sort as the Comparator. compare casts both arguments to
 * AddressComparator, and compareItems picks the ordering from the comparator's own sortMode; the
 * rows' sortMode values are never read. Modes 0–2 read each row's candidate, mode 3 its info and
 * mode 4 its timing, so every row sorted in a mode needs that field set or the comparison throws
 * NullPointerException.
 */
package kr.co.sylatra.member.openaddress.model;

import android.text.TextUtils;

import java.util.Comparator;

import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;

public class AddressComparator implements Comparator {

    public int position;

    public String text = "";

    public CharSequence hint = "";

    public Candidate candidate;

    public SubGroupInfo timing;

    public AddressInfo info;

    public boolean selected = false;

    public boolean expanded = false;

    public boolean visible = false;

    public boolean enabled = false;

    public boolean checked = false;

    private int sortOrder = 0;

    public boolean hidden = false;    // 숨김 여부

    public boolean locked = false;

    // 0: pinned first, 1/2: non-empty group list first, then by school list; 3: by info offset; 4: by timing subGroupName
    private int sortMode = 0;

    public Code sortKey;

    /**
     * Leaves sortMode at 0, so this instance orders by pinned state, then by school list.
     */
    public AddressComparator() { }

    /**
     * Any value outside 0–4 matches no branch in compareItems, so every pair then compares as 0
     * and a stable sort leaves the list in its current order.
     */
    public AddressComparator(int sortMode){
        this.sortMode = sortMode;
    }

    public AddressComparator(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public AddressComparator(int position, Candidate candidate) {
        this.position = position;
        this.candidate = candidate;
    }

    public AddressComparator(int position, Candidate candidate, int sortOrder) {
        this.position = position;
        this.candidate = candidate;
        this.sortOrder = sortOrder;
    }

    public AddressComparator(int position, Candidate candidate, boolean visible) {
        this.position = position;
        this.candidate = candidate;
        this.visible = visible;
    }

    public AddressComparator(int position, Candidate candidate, boolean selected, boolean expanded) {
        this.position = position;
        this.candidate = candidate;
        this.selected = selected;
        this.expanded = expanded;
    }

    public AddressComparator(int position, Candidate candidate, boolean hidden, boolean checked, boolean locked) {
        this.position = position;
        this.candidate = candidate;
        this.checked = checked;
        this.hidden = hidden;
        this.locked = locked;
    }

    public AddressComparator(int position, SubGroupInfo timing) {
        this.position = position;
        this.timing = timing;
    }

    public AddressComparator(int position, boolean enabled) {
        this.position = position;
    }

    public AddressComparator(AddressInfo info) {
        this.info = info;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be AddressComparator instances; anything else throws
        // ClassCastException before any mode is checked.
        return compareItems((AddressComparator) o1, (AddressComparator) o2);
    }

    /**
     * Returns only -1, 0 or 1. Each mode first compares on its primary key. For modes 0–2, a tie
     * on that key falls through to a second step on the school list text.
     */
    public int compareItems(AddressComparator o1, AddressComparator o2){
        int comp = 0;
        if(sortMode == 0) {
            // isPinned returns Candidate's active flag. For example, o1 active and o2 not gives
            // -1, so o1 sorts first; two active or two inactive rows fall through to the school
            // list.
            boolean b1 = o1.candidate.isPinned();
            boolean b2 = o2.candidate.isPinned();

            if(b1 && !b2)
                comp = -1;
            else if(!b1 && b2)
                comp = 1;
            // A null school list on either side skips this step, so the pinned check alone decides. For
            // example, two unpinned items where one school list is null compare as 0.
            if(comp == 0 && o1.candidate.getSchoolList() != null && o2.candidate.getSchoolList() != null){
                // compareHangul's result is reduced to its sign, so the returned value stays
                // within -1..1 whatever magnitude it reports.
                int comp2 = OpenAddressUtils.compareHangul(o1.candidate.getSchoolList(), o2.candidate.getSchoolList());
                if(comp2 > 0) comp =  1;
                else if(comp2 < 0) comp = -1;
                else comp = 0;
            }
        } else if(sortMode == 1) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one puts the item
            // after the items that have a group list.
            boolean b1 = TextUtils.isEmpty(o1.candidate.getGroupList()) ? false : true;
            boolean b2 = TextUtils.isEmpty(o2.candidate.getGroupList()) ? false : true;

            if(b1 && !b2)
                comp = -1;
            else if(!b1 && b2)
                comp = 1;
            if(comp == 0 && o1.candidate.getSchoolList() != null && o2.candidate.getSchoolList() != null){
                int comp2 = OpenAddressUtils.compareHangul(o1.candidate.getSchoolList(), o2.candidate.getSchoolList());
                if(comp2 > 0) comp =  1;
                else if(comp2 < 0) comp = -1;
                else comp = 0;
            }
        } else if(sortMode == 2) {
            // Mode 2 runs the same steps as mode 1, so the two modes order rows identically.
            boolean b1 = TextUtils.isEmpty(o1.candidate.getGroupList()) ? false : true;
            boolean b2 = TextUtils.isEmpty(o2.candidate.getGroupList()) ? false : true;

            if(b1 && !b2)
                comp = -1;
            else if(!b1 && b2)
                comp = 1;
            if(comp == 0 && o1.candidate.getSchoolList() != null && o2.candidate.getSchoolList() != null){
                int comp2 = OpenAddressUtils.compareHangul(o1.candidate.getSchoolList(), o2.candidate.getSchoolList());
                if(comp2 > 0) comp =  1;
                else if(comp2 < 0) comp = -1;
                else comp = 0;
            }
        } else if(sortMode == 3) {
            // Rows with the larger offset come first. Offsets 10 and 4 give comp2 = 6 and comp =
            // -1, placing o1 ahead; equal offsets leave comp at 0.
            long comp2 = o1.info.getOffset() - o2.info.getOffset();
            if(comp2 > 0) comp =  -1;
            else if(comp2 < 0) comp = 1;
        } else if(sortMode == 4){
            // If either subGroupName is null the pair compares as 0, and a stable sort such as
            // Collections.sort keeps the two items in their current order.
            if(o1.timing.getSubGroupName() != null && o2.timing.getSubGroupName() != null) {
                int comp2 = OpenAddressUtils.compareHangul(o1.timing.getSubGroupName(), o2.timing.getSubGroupName());
                if (comp2 > 0) comp = 1;
                else if (comp2 < 0) comp = -1;
            }
        }

        // comp starts at 0, so ties and unmatched modes both return 0.
        return comp;
    }
}
