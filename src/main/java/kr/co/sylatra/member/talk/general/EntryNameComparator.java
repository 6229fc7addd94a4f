package kr.co.sylatra.member.talk.general;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import kr.co.sylatra.member.talk.model.MemberEntry;

/**
 * Orders members by name with Korean collation. Non-member pairs compare equal.
 */
public class EntryNameComparator implements Comparator {
	final ComparatorFactory factory;
	
	public EntryNameComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) {
		
		if (o1 instanceof MemberEntry && o2 instanceof MemberEntry) {
			MemberEntry obj1 = (MemberEntry)o1;
			MemberEntry obj2 = (MemberEntry)o2;
			
			// A null name sorts after any non-null name.
			if (obj1.getName() == null) return 1;
			if (obj2.getName() == null) return -1;
			
			int order = Collator.getInstance(Locale.KOREAN).compare(obj1.getName(), obj2.getName());
			if (order > 0) {
				return 1;
			} else if (order < 0) {
				return -1;
			}
			
			return 0;
		}

		return 0;
	}
}
