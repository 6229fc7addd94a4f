package kr.co.sylatra.member.talk.general;

import java.util.Comparator;

import kr.co.sylatra.member.talk.model.MessageRecord;

/**
 * Non-MessageRecord pairs compare equal.
 */
public class TimeComparator implements Comparator {
	final ComparatorFactory factory;

	public TimeComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) { // 최신순으로 정렬
		if (o1 instanceof MessageRecord && o2 instanceof MessageRecord) {
			MessageRecord obj1 = (MessageRecord)o1;
			MessageRecord obj2 = (MessageRecord)o2;

			// Only the sign is used. The larger createdAt gets -1, so it comes first.
			long weight = obj1.getCreatedAt() - obj2.getCreatedAt();
			if (weight > 0) {
				return -1;
			} else if (weight < 0) {
				return 1;
			}
		}

		return 0;
	}
}
