package kr.co.sylatra.member.talk.general;

import java.util.Comparator;

import kr.co.sylatra.member.talk.model.ChatMessage;

public class ItemOrderComparator implements Comparator {
	final ComparatorFactory factory;

	public ItemOrderComparator(ComparatorFactory factory) {
		super();
		this.factory = factory;
	}

	/**
	 * 내용 유형 5는 뒤로 보내고, 시간, 메시지 유형(101 먼저), 메시지 번호 순으로 정렬합니다.
	 */
	@Override
	public int compare(Object o1, Object o2) {

		if (o1 instanceof ChatMessage && o2 instanceof ChatMessage) {
			ChatMessage obj1 = (ChatMessage)o1;
			ChatMessage obj2 = (ChatMessage)o2;
			
			// Content type 5 always sorts after everything else. Two of them are equal.
			if (obj1.getContentType() == 5 && obj2.getContentType() == 5) {
				return 0;
			} else if (obj1.getContentType() == 5) {
				return 1;
			} else if (obj2.getContentType() == 5) {
				return -1;
			}

			// If both timestamps are 0, the pair counts as equal and no later key is checked.
			if (obj1.getTimestamp() == 0 && obj2.getTimestamp() == 0) {
				return 0;
			}

			long weight = obj1.getTimestamp() - obj2.getTimestamp();
			if (weight > 0) {
				return 1;
			} else if (weight < 0) {
				return -1;
			}

			// At equal time, type 101 comes before any other type.
			if (obj1.getMessageType() == 101 && obj2.getMessageType() == 101) {
				return 0;
			} else if (obj1.getMessageType() == 101) {
				return -1;
			} else if (obj2.getMessageType() == 101) {
				return 1;
			}
			
			// Two type 111 messages at the same time are equal regardless of id.
			if (obj1.getMessageType() == 111 && obj2.getMessageType() == 111) {
				return 0;
			}
			
			// Id 0 sorts before any nonzero id.
			if (obj1.getMessageId() == 0 && obj2.getMessageId() == 0) {
				return 0;
			} else if (obj1.getMessageId() == 0) {
				return -1;
			} else if (obj2.getMessageId() == 0) {
				return 1;
			}
			
			// Only the sign of the long difference is used.
			weight = obj1.getMessageId() - obj2.getMessageId();
			if (weight > 0) {
				return 1;
			} else if (weight < 0) {
				return -1;
			}

			return 0;
		}

		return 0;
	}
}
