/*
 * Album item that adds a name, description, type and reply list to AlbumEntry. Its albumId is a
 * separate field from the inherited one: getAlbumId2 and setAlbumId2 touch only this copy, while
 * getAlbumId still reads AlbumEntry's.
 */
package kr.co.sylatra.member.album.data;

import java.util.ArrayList;

public class AlbumPhoto extends AlbumEntry {

	private long albumId = 0L;
	private String name = "";
	private String description = "";
	private int type = 0;
	/**
	 * Stays null until setReplies is called, and it keeps the caller's list by reference.
	 */
	private ArrayList replies = null;
	
	public long getAlbumId2()
	{
		return this.albumId;
	}
	public void setAlbumId2(long albumId)
	{
		this.albumId = albumId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		if (name == null) name = "";
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		if (description == null) description = "";
		this.description = description;
	}
	public ArrayList getReplies() {
		return replies;
	}
	public void setReplies(ArrayList replies) {
		this.replies = replies;
	}
	

	
}
