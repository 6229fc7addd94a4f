package kr.co.sylatra.member.openaddress.parser;

import java.util.Comparator;

import kr.co.sylatra.member.openaddress.model.AddressInfo;

/**
 * Sorts groups in ascending order of getDistance().
 */
class GroupComparator implements Comparator {
	final GroupJsonParser parser;
	GroupComparator(GroupJsonParser parser){
		this.parser = parser;
	}
    @Override
    public int compare(Object object1, Object object2) {
        return compareTimestamps(
            (AddressInfo) object1, (AddressInfo) object2);
    }
    /**
     * Compares getInsertTime values by explicit ordering rather than subtraction, so large long
     * differences cannot overflow or flip sign when narrowed to int.
     */
    public int compareTimestamps(
    		AddressInfo object1, AddressInfo object2) {
        long timestamp1 = object1.getInsertTime();
        long timestamp2 = object2.getInsertTime();
        return (timestamp1 < timestamp2) ? -1 : (timestamp1 > timestamp2) ? 1 : 0;
    }
}
