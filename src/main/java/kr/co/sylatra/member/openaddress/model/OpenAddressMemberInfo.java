package kr.co.sylatra.member.openaddress.model;

import java.util.ArrayList;

/**
 * Adds paging, search and display state to a profile. Unlike the parent, the title, subtitle and
 * keyword setters store null as given.
 */
public class OpenAddressMemberInfo extends OpenAddressProfile {
	
	/**
	 * This field is public, so it can be changed without going through setScore.
	 */
	public long score = 0;
	private int ownerType = 0;
	private int memberRole = 0;
	
	private int maxCount = 0;
	private int minCount = 0;
	private int pageIndex = 0;
	private int pageSize = 0;
	private int sortType = 0;
	private int viewMode = 0;
	private String keyword = "";	
	
	private long startTime = 0;		
	private long endTime = 0;
	private long totalCount = 0;
	
	private String title = "";
	private String subtitle = "";
	
	/**
	 * getItems hands out this live list, so callers' changes show up here. There is no setter, so
	 * the list object itself is never replaced.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Starts as a fresh Paging, but setOptions can replace it with any value, including null.
	 */
	private Paging options = new Paging();
	

	
	public int getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public int getMemberRole() {
		return memberRole;
	}
	
	public void setMemberRole(int memberRole) {
		this.memberRole = memberRole;
	}
	
	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMinCount() {
		return minCount;
	}

	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList getItems() {
		return items;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}
	
	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public Paging getOptions() {
		return options;
	}

	public void setOptions(Paging options) {
		this.options = options;
	}
}
