package kr.co.sylatra.member.talk.general;

import java.util.Comparator;

import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;

/**
 * ReplyEntry pairs order by photo id, ReplyBoardEntry pairs by parent id, both ascending. Mixed or
 * other types are equal.
 */
public class DateComparator implements Comparator {
	final ComparatorFactory factory;

	public DateComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public int compare(Object o1, Object o2) {
		
		if (o1 instanceof ReplyEntry && o2 instanceof ReplyEntry) {
			ReplyEntry obj1 = (ReplyEntry)o1;
			ReplyEntry obj2 = (ReplyEntry)o2;

			long weight = obj1.getPhotoId() - obj2.getPhotoId();
			if (weight > 0) {
				return 1;
			} else if (weight < 0) {
				return -1;
			}
		} else if (o1 instanceof ReplyBoardEntry && o2 instanceof ReplyBoardEntry) {
			ReplyBoardEntry obj1 = (ReplyBoardEntry)o1;
			ReplyBoardEntry obj2 = (ReplyBoardEntry)o2;
			
			long weight = obj1.getParentId() - obj2.getParentId();
			if (weight > 0) {
				return 1;
			} else if (weight < 0) {
				return -1;
			}
		}

		return 0;
	}
}
