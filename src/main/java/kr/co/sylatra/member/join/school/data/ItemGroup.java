/*
 * Holds a named, keyed list of items for grouped display. Both constructors set id and type to -1,
 * and they keep those values until setIdAndType assigns real ones.
 */
package kr.co.sylatra.member.join.school.data;

import java.util.ArrayList;

public class ItemGroup {
	public String name;
	public int type;
	public long id;
	public String key;
	public ArrayList items;
	
	/**
	 * @param name		이 그룹의 이름
	 * @param key		이 그룹의 구별 키
	 */
	public ItemGroup(String name, String key) {
		type = -1;
		id = -1;
		
		this.name = name;
		this.key = key;
		this.items = new ArrayList();
	}
	
	/**
	 * The list is stored by reference, not copied, so changes the caller makes to it later show
	 * through this group.
	 */
	public ItemGroup(String name, String key, ArrayList items) {
		type = -1;
		id = -1;
		
		this.name = name;
		this.key = key;
		this.items = items;
	}
	
	public void setIdAndType(long id, int type) {
		this.id = id;
		this.type = type;
	}
}
