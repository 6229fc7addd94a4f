package kr.co.sylatra.member.talk.general;

import android.util.Log;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ComparatorFactory {

	/**
	 * Unknown codes return null. 21 and 22 give the same comparator. Each comparator treats pairs
	 * of other types as equal.
	 */
	public Comparator createComparator(int orderBy) {
		
		Comparator comparator = null;
		switch (orderBy) {
		case 11:
			comparator = new CountComparator(this);
			break;
		case 21:
			comparator = new EntryNameComparator(this);
			break;
		case 22:
			comparator = new EntryNameComparator(this);
			break;
		case 23:
			comparator = new KoreanNameComparator(this);
			break;
		case 31:
			comparator = new ItemOrderComparator(this);
			break;
		case 41:
			comparator = new TimeComparator(this);
			break;
		case 101:
			comparator = new DateComparator(this);
			break;
		case 102:
			comparator = new SearchNameComparator(this);
			break;
		case 103:
			comparator = new SearchEntryComparator(this);
			break;
		}
		return comparator;
	}
	
	
	/**
	 * Null sorts after any non-null. Otherwise the smaller getCharType value comes first, then
	 * Korean collation decides.
	 */
	final int compareText(String str1, String str2) {

		if (str1 == null) {
			return 1;
		}
		if (str2 == null) {
			return -1;
		}

		try {
			
			long weight = TalkUtils.getCharType(str1) - TalkUtils.getCharType(str2);
			if (weight > 0) {
				return 1;
			} else if (weight < 0) { 
				return -1;
			}
			
			// Collator's result is reduced to -1, 0 or 1.
			int order = Collator.getInstance(Locale.KOREAN).compare(str1, str2);
			if (order > 0) {
				return 1;
			} else if (order < 0) {
				return -1;
			}
			
		} catch (Exception ex) {
			// Any failure makes the pair compare equal.
			Log.e("ImComparator", "compareText()");
		}

		return 0;
	}
}
