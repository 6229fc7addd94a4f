/*
 * Banner data parsed from a JSON "bannerData" object, where parse also decides whether the banner
 * should be shown now. Type 2300 is always shown. Any other type is shown only inside its
 * begin–end window and more than 12 hours after the last launch time stored in preferences, which
 * this code reads but does not write.
 */
package kr.co.valtalia.data;

import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

public class BannerInfo
{
	public String linkUrl = "";
	public long beginTime;
	public long endTime;
	public long updateTime;
	public long bannerId;
	public int linkType;
	public int osType;
	public String bannerImagePath = "";
  public boolean shouldShow = false;
  public AtomicBoolean launchedFlag = new AtomicBoolean(false);
  
  public void parse(SafeJsonObject jobj)
  {
  	try
		{
			JSONObject dataObj = jobj.getJsonObjectOrNull("bannerData");
    	SafeJsonObject subObj = new SafeJsonObject(dataObj);
			
	  	if (subObj != null)
			{
				linkUrl = subObj.getStringOr("linkUrl", "");
				beginTime = subObj.getLongOr("beginTime", 0L);
				endTime = subObj.getLongOr("endTime", 0L);
				updateTime = subObj.getLongOr("updateTime", 0L);
				bannerId = subObj.getLongOr("bannerId", 0L);
				linkType = subObj.getIntOr("linkType", 0);
				bannerImagePath = subObj.getStringOr("bannerImagePath", "");
				osType = subObj.getIntOr("osType", 0);
				
				if (linkType == 2300)
				{
					shouldShow = true;
				}
				else
				{
					shouldShow = false;
					
					// Time is in whole seconds, so beginTime, endTime and the stored launch time
					// are all compared as seconds.
					long currentTime = System.currentTimeMillis() / 1000L;
					if ((currentTime >= beginTime) && (currentTime <= endTime))
					{
						long lastLaunchtime = PreferenceUtils.getLongWithDefault(MemberApp.getInstance(), "pref_last_launch_banner_time", 0);
						// 12 * 3600 = 43200 seconds. A last launch at 1000 and a current time of
						// 44201 give 43201, so the banner shows; a missing preference reads as 0,
						// and that passes.
						if (currentTime - lastLaunchtime > 12 * 3600)  // 마지막 표시 후 12시간 경과
						{
							shouldShow = true;
						}
					}
				}
			}
  	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
  }
}
