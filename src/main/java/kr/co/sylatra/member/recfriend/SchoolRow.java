package kr.co.sylatra.member.recfriend;

/**
 * One recommended school row: its name, distance label, school id and whether it is checked.
 */
class SchoolRow {
	public String name;
	public String distance;
	public long schoolId;
	public boolean selected;
	final RecFriendSelectSchoolAct activity;

	public SchoolRow(RecFriendSelectSchoolAct activity, String name, String distance, long schoolId,
			int recommendFlag, boolean selected) {
		this.activity = activity;
		this.name = name;
		this.distance = distance;
		this.schoolId = schoolId;
		this.selected = selected;
	}
}
