/*
 * Describes one list row. The one-argument constructor makes a kind-0 entry with only a name, and
 * the four-argument one makes a kind-1 entry with description, count and amount.
 */
package kr.co.sylatra.member.join.school.data;

public class ListItem {
	public String name;
	public String description;
	public int kind;
	public int count;
	public long amount;
	
	/**
	 * Neither constructor sets these state fields, so they start as false or 0.
	 */
	public boolean selected;
	public int order;
	public boolean visible;
	public boolean enabled;
	
	public int level;
	
	public ListItem(String name, String desc, int count, long amount) {
		this.name = name;
		this.description = desc;
		this.count = count;
		this.amount = amount;
		this.kind = 1;
	}
	
	public ListItem(String name) {
		this.name = name;
		this.kind = 0;
	}
}
