/*
 * Comparator that orders Query items by their getMode value, largest first; for example, values 5,
 * 9, 2 sort as 9, 5, 2, and equal values compare as 0.
 */
package kr.co.sylatra.member.openaddress.group;

import java.util.Comparator;

import kr.co.sylatra.member.openaddress.model.Query;

class TimeDescComparator implements Comparator {
    final OpenAddressAddGroupActivity activity;

    TimeDescComparator(OpenAddressAddGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object item1, Object item2) {

        // Items of any other class fail the cast with ClassCastException.
        Query gEntry1 = (Query) item1;
        Query gEntry2 = (Query) item2;

        return compareByTimeDesc(gEntry1, gEntry2);
    }

    public int compareByTimeDesc(Query lhs, Query rhs) {
        long time1 = lhs.getMode();
        long time2 = rhs.getMode();

        // Explicit comparisons are used instead of subtracting the two longs, which could overflow
        // once narrowed to an int.
        if (time1 < time2) {
            return 1;
        } else if (time1 > time2) {
            return -1;
        } else {
            return 0;
        }
    }
}
