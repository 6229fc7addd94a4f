/*
 * Mutable profile of one member, keyed by mid, plus the open-address and school-line state used by
 * the screens. parseJson only applies server JSON whose midKey equals mid, so mid must be set
 * first. updateSchoolLines replaces the in-memory school lines and also persists each line's
 * expire time and map id to preferences by school type. Most collections are either created lazily
 * or replaced whole by setters, and getters hand out the live objects.
 */
package kr.co.valtalia.data;

import android.text.TextUtils;

import java.util.Vector;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.Paging;

import org.json.JSONObject;

public class MemberInfo
{
	/**
	 * Static, so updateSchoolLines and clearSchoolLines serialize across every MemberInfo
	 * instance, not just one.
	 */
	public static Object lock = new Object();

	public long mid;
	public String name;
	public String phoneNumber;
	public String talk;
	public String imagePath;
	public String thumbPath;
	public String backgroundImage;
	public int phoneOpenFlag;
  public int viewCount;
  public int memberFlag;
  public int birthday;
  
  private Vector bookmarks;
  private long lineId;
  private Paging openAddress = null;
  private Vector addressList = null;
  private Vector searchResults = null;
  private Vector schoolLines;
  private AddressInfo openAddressInfo;

	public MemberInfo()
	{
		bookmarks = new Vector();
		
		searchResults = new Vector();
		addressList = new Vector();
		
		schoolLines = new Vector();
	}
	
	public void parseJson(JSONObject json)
  {
  	try
		{
			SafeJsonObject jobj = new SafeJsonObject(json);
	  	long midKey = jobj.getLongOr("midKey", 0L);
			// A mismatch leaves every field untouched. A fresh instance with mid 0 accepts JSON
			// that lacks midKey, since a missing midKey reads as 0.
			if (this.mid == midKey)
			{
				jobj.getStringOr("type", "");
				name = jobj.getStringOr("memberName", "");
		  	phoneNumber = jobj.getStringOr("phoneNumber", "");
				talk = jobj.getStringOr("memberTalk", "");
				
				// imageName is itself a JSON string with optional image and thImage keys. Its own
				// try means malformed text skips only the image paths, and parsing of the other
				// fields continues.
				String imgPaths = jobj.getStringOr("imageName", "");
				if (!TextUtils.isEmpty(imgPaths))
				{
					try
					{
						JSONObject imgPathsJson = new JSONObject(imgPaths);
						if (imgPathsJson != null)
						{
							if (!imgPathsJson.isNull("image"))
							{
								imagePath = imgPathsJson.getString("image");
							}
							
							if (!imgPathsJson.isNull("thImage"))
							{
								thumbPath = imgPathsJson.getString("thImage");
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				phoneOpenFlag = jobj.getIntOr("phoneOpenFlag", 0);
        viewCount = jobj.getIntOr("viewCount", 0);
        memberFlag = jobj.getIntOr("memberFlag", 0);
        birthday = jobj.getIntOr("birthday", 0);
        
        // A talk containing the fixed phrase is swapped for a fixed greeting; talk is never null
        // here because it defaults to an empty string.
        if ((talk.length() > 0) && (talk.contains("친구에게 먼저 연락해보세요")))
				{
					talk = "반갑다! 친구야~~";
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
  }

	public void setBirthday(int birthdate)
	{
		birthday = birthdate;
	}
	
	public void setImagePath(String imgPath)
	{
		imagePath = imgPath;
	}
	
	public void setThumbPath(String path)
	{
		thumbPath = path;
	}

	/** The profile's background image ("bgImage"), set by the profile screen. */
	public void setBackgroundImage(String path)
	{
		backgroundImage = path;
	}
	
	public void setTalk(String talk)
	{
		this.talk = talk;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Elements must be OpenAddressDetail; any other type throws ClassCastException after the list
	 * has already been replaced. School types 1 to 4 map to the elementary, middle, high and
	 * university keys. Other types stay in the list but are skipped by continue, which advances
	 * the for loop. If two lines share a type, the later line's values win.
	 */
	public void updateSchoolLines(Vector lines)
  {
		synchronized(lock)
		{
			schoolLines.clear();
			schoolLines.addAll(lines);
			
			for (Object obj : lines)
			{
				String lineIdKey = "";
				String mapIdKey = "";
				long lineId = 0L;
				long mapId = 0L;
				OpenAddressDetail lineInfo = (OpenAddressDetail)obj;
				switch (lineInfo.getSchoolType())
				{
				case 1: 
					// The *_lineid preference is filled from getExpireTime().
					lineId = lineInfo.getExpireTime();
					mapId = lineInfo.getMapId();
					lineIdKey = "pref_elementary_lineid";
					mapIdKey = "pref_elementary_mapid";
					break;
				case 2: 
					lineId = lineInfo.getExpireTime();
					mapId = lineInfo.getMapId();
					lineIdKey = "pref_middle_lineid";
					mapIdKey = "pref_middle_mapid";
					break;
				case 3: 
					lineId = lineInfo.getExpireTime();
					mapId = lineInfo.getMapId();
					lineIdKey = "pref_high_lineid";
					mapIdKey = "pref_high_mapid";
					break;
				case 4: 
					lineId = lineInfo.getExpireTime();
					mapId = lineInfo.getMapId();
					lineIdKey = "pref_university_lineid";
					mapIdKey = "pref_university_mapid";
					break;
				default: 
					continue;
				}
				
				// Each setLong commits on its own while the lock is held, so a list of n typed
				// lines performs 2n disk writes.
				PreferenceUtils.setLong(MemberApp.getInstance(), lineIdKey, lineId);
				
				PreferenceUtils.setLong(MemberApp.getInstance(), mapIdKey, mapId);
			}
		}
  }
	
	public void clearSchoolLines()
	{
		synchronized(lock)
		{
			schoolLines.clear();
		}
	}
	
	/**
	 * Locks this instance, not the static lock, and returns the live vector.
	 */
	public synchronized Vector getSchoolLines()
	{
		return schoolLines;
	}
	
	/**
	 * Recreates the vector lazily, so even after setAddressList(null) callers get an empty list
	 * rather than null.
	 */
	public Vector getAddressList()
  {
    if (addressList == null)
    {
      addressList = new Vector();
    }
    return addressList;
  }
  
  public void setAddressList(Vector box)
  {
    addressList = box;
  }
	
  public long getLineId()
  {
    return lineId;
  }
  
  public void setLineId(long lineId)
  {
    this.lineId = lineId;
  }
  
  public Paging getOpenAddress()
  {
    return openAddress;
  }
  
  public void setOpenAddress(Paging arg)
  {
    openAddress = arg;
  }
  
  public Vector getSearchResults()
  {
    if (searchResults == null)
    {
      searchResults = new Vector();
    }
    return searchResults;
  }
  
  public void setSearchResults(Vector arg)
  {
    searchResults = arg;
  }
  
  public AddressInfo getOpenAddressInfo()
  {
    if (openAddressInfo == null)
    {
      openAddressInfo = new AddressInfo();
    }
    return openAddressInfo;
  }
  
  public void setOpenAddressInfo(AddressInfo arg)
  {
    openAddressInfo = arg;
  }
  
  /**
   * No lazy creation here, so after setBookmarks(null) this returns null.
   */
  public Vector getBookmarks()
  {
    return bookmarks;
  }
  
  public void setBookmarks(Vector box)
  {
    bookmarks = box;
  }

  // Address book state kept for the open-address screens: the recommended groups (and their
  // count, shown as a badge) and the current company's teams.
  public int recommendCount = 0;
  private Vector recommendGroups = new Vector();
  private Vector subGroups = new Vector();

  public Vector getRecommendGroups()
  {
    return recommendGroups;
  }

  /**
   * A null argument becomes an empty vector. recommendCount is the size at set time and does not
   * follow later edits to the returned vector.
   */
  public void setRecommendGroups(Vector groups)
  {
    recommendGroups = (groups != null) ? groups : new Vector();
    recommendCount = recommendGroups.size();
  }

  public Vector getSubGroups()
  {
    return subGroups;
  }

  public void setSubGroups(Vector teams)
  {
    subGroups = (teams != null) ? teams : new Vector();
  }

  /** Reads the current group's member row again from the address book database. */
  public void refresh()
  {
    // Skips the lookup while lineId is 0 and keeps the current openAddress; otherwise it replaces
    // openAddress with the database row for mid and lineId.
    if (lineId != 0)
    {
      openAddress = kr.co.sylatra.member.openaddress.db.OpenDbAgent.getExtraEntry(mid, lineId);
    }
  }
}
