/*
 * Plain holder for a summary row: timestamp, title, count, label, detail text and lastSeen. Each
 * field has a getter and a setter and starts at zero or an empty string. Nothing here checks or
 * derives a value.
 */
package kr.co.sylatra.member.love.model;

public class Summary {
	
	
	private long timestamp = 0;
	private String title = "";
	/**
	 * No range check, so a negative count is stored exactly as given.
	 */
	private int  count = 0;
	private String label = "";
	private String detail = "";
	private long lastSeen = 0;
	
	
	
	public long getTimestamp() {
		return timestamp;
	}
	
	
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	public String getTitle() {
		return title;
	}
	
	
	
	public void setCount(int count) {
		this.count = count;
	}
	
	
	
	public int getCount() {
		return count;
	}
	
	
	public void setLabel(String label) {
		this.label = label;
	}



	public String getLabel() {
		return label;
	}
	
	
	
	public String getDetail() {
		return detail;
	}
	
	
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	
	
	public long getLastSeen() {
		return lastSeen;
	}
	
	
	
	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
}
