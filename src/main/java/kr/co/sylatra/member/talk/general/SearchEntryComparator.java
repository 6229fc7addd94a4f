package kr.co.sylatra.member.talk.general;

import android.util.Log;

import java.util.Comparator;

import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;

public class SearchEntryComparator implements Comparator {
	final ComparatorFactory factory;

	public SearchEntryComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) {

		if (o1 instanceof PeopleSearchEntry && o2 instanceof PeopleSearchEntry) {
			PeopleSearchEntry obj1 = (PeopleSearchEntry)o1;
			PeopleSearchEntry obj2 = (PeopleSearchEntry)o2;

			try {

				// Equal flags fall through to name order. With different flags, the entry flagged
				// 1 comes first.
				if (obj1.getFlag() == obj2.getFlag()) {

					if (obj1.getName() == null && obj2.getName() == null) return 0;
					if (obj1.getName() == null) return 1;
					if (obj2.getName() == null) return -1;

					String str1 = obj1.getName();
					String str2 = obj2.getName();

					return factory.compareText(str1, str2);

				} else if (obj1.getFlag() == 1) {
					// Differing flags where neither is 1 compare equal.
					return -1;
				} else if (obj2.getFlag() == 1) {
					return 1;
				}

			} catch (Exception ex) {
				// Any failure leaves the pair equal.
				Log.e("ImComparator", "Comparator4PeopleSearchEntry2nd()");
			}
		}

		return 0;
	}
}
