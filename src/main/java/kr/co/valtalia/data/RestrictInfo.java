/*
 * Parses a "restrict" JSON object and marks the member restricted when today's yyyyMMdd date lies
 * between the given start and end dates, inclusive.
 */
package kr.co.valtalia.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

public class RestrictInfo
{
  public String startDate = "";
  public String endDate = "";
  public String reason = "";
  public boolean restricted = false;
  public boolean checked = false;
  
  public long schoolMapId;
  
  public void parse(SafeJsonObject jobj)
	{
		try
		{
			JSONObject restrictObj = jobj.getJsonObjectOrNull("restrict");
			if (restrictObj != null)
			{
				SafeJsonObject subObj = new SafeJsonObject(restrictObj);
				if (subObj != null)
				{
					startDate = subObj.getStringOr("restrictStartDate", "");
					endDate = subObj.getStringOr("restrictEndDate", "");
					reason = subObj.getStringOr("restrictReason", "");
					schoolMapId = subObj.getLongOr("schMapId", 0L);
					
					// Today's date is built in the device's default time zone.
					Date date = new Date();
		      SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
		      String currentDate = simpleDate.format(date);
		      // Fixed-width yyyyMMdd strings compare in date order. An empty endDate makes the
		      // second test fail, and parse only ever sets restricted to true, never back to
		      // false.
		      if ((currentDate.compareTo(startDate) >= 0) && (currentDate.compareTo(endDate) <= 0))
		      {
		      	restricted = true;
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
