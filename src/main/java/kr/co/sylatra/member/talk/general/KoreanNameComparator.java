/*
 * Orders OpenAddressMemberInfo entries by nickname using Korean collation and places entries
 * without a nickname last; pairs that are not both of that type compare as equal.
 */
package kr.co.sylatra.member.talk.general;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;

public class KoreanNameComparator implements Comparator {
	public KoreanNameComparator(ComparatorFactory owner) {
		this.owner = owner;
	}

	final ComparatorFactory owner;

	@Override
	public int compare(Object arg0, Object arg1) {
		// Stays at 1 only when the first nickname is null and the second is not, which sorts the
		// null one after it.
		int isSwap = 1;
		OpenAddressMemberInfo p1, p2;
		if (arg0 instanceof OpenAddressMemberInfo && arg1 instanceof OpenAddressMemberInfo) {
			p1 = (OpenAddressMemberInfo) arg0;
			p2 = (OpenAddressMemberInfo) arg1;
			if (p1.getNickname() != null)
				if (p2.getNickname() == null)
					isSwap = -1;
				else {
					int bResult = Collator.getInstance(Locale.KOREAN).compare(p1.getNickname(), p2.getNickname());
					if (bResult > 0)
						isSwap = 1;
					else if (bResult < 0)
						isSwap = -1;
					else
						isSwap = 0;
				}
			else if (p2.getNickname() == null)
				isSwap = 0;
		} else
			isSwap = 0;
		return isSwap;

	}
}
