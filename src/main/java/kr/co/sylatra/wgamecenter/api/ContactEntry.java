package kr.co.sylatra.wgamecenter.api;

/**
 * A phone contact as the game center keeps it (ContactsRepository).
 */
class ContactEntry {
	private final String phoneNumber;
	private final String name;
	private final String imageName;
	private final String wId;
	private final float recommendPoint;
	private final int promotion;
	private final String commonExtra;

	ContactEntry(String phoneNumber, String name, String imageName, String wId, float recommendPoint, int promotion, String commonExtra) {
		this.phoneNumber = phoneNumber;
		this.name = name;
		this.imageName = imageName;
		this.wId = wId;
		this.recommendPoint = recommendPoint;
		this.promotion = promotion;
		this.commonExtra = commonExtra;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}

	public String getWId() {
		return wId;
	}

	public float getRecommendPoint() {
		return recommendPoint;
	}

	public int getPromotion() {
		return promotion;
	}

	public String getCommonExtra() {
		return commonExtra;
	}
}
