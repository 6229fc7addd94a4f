/*
 * Lazily creates one shared game center client, set to environment 1 and release logging; if the
 * constructor throws, the error is printed, null is returned and the next call tries again.
 */
package kr.co.sylatra.member.gamecenter;

import android.content.Context;

import kr.co.sylatra.wgamecenter.api.LogLevel;
import kr.co.sylatra.wgamecenter.api.WGameCenterApi;

public class GameCenterClientProvider
{

	private static WGameCenterApi client;
	public static WGameCenterApi getClient(Context context)
	{
		if (client!=null)
		{
			return client;
		}			
		try {
		client=new WGameCenterApi(context, "YOUR_DEVELOPER_ID", "YOUR_GAME_ID");
		client.setEnvironment(1);
		client.setLogLevel(LogLevel.Release);		
		}catch(Exception e) 
		{			
			e.printStackTrace();
		}					
		return client;
	}
}
