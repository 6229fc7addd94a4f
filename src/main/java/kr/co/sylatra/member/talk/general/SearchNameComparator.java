package kr.co.sylatra.member.talk.general;

import java.util.Comparator;

import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;

/**
 * Orders search entries by name through compareText. Other pairs compare equal.
 */
public class SearchNameComparator implements Comparator {
	final ComparatorFactory factory;

	public SearchNameComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) {

		if (o1 instanceof PeopleSearchEntry && o2 instanceof PeopleSearchEntry) {
			PeopleSearchEntry obj1 = (PeopleSearchEntry)o1;
			PeopleSearchEntry obj2 = (PeopleSearchEntry)o2;

			// A null name sorts last.
			if (obj1.getName() == null) return obj2.getName() == null ? 0 : 1;
			if (obj2.getName() == null) return -1;

			String str1 = obj1.getName();
			String str2 = obj2.getName();

			return factory.compareText(str1, str2);
		}

		return 0;
	}
}
