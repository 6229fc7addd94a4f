package kr.co.sylatra.member.talk.general;

import java.util.Comparator;

import kr.co.sylatra.member.talk.model.ChatRoom;

/**
 * Orders rooms by join time, latest first. Anything other than a pair of rooms compares equal.
 */
public class CountComparator implements Comparator {
	final ComparatorFactory factory;

	public CountComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) {

		if (o1 instanceof ChatRoom && o2 instanceof ChatRoom) {
			ChatRoom obj1 = (ChatRoom)o1;
			ChatRoom obj2 = (ChatRoom)o2;

			// The larger join time gets -1, so it sorts earlier.
			long weight = obj1.getJoinTime() - obj2.getJoinTime();
			if (weight > 0) {
				return -1;
			} else if (weight < 0) {
				return 1;
			}
		}

		return 0;
	}
}
