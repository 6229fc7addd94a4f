/*
 * Connects the game center to the main tab host. attach stores the host, fetches the shared
 * client, registers for tab callbacks and installs a response handler that reports back through
 * showMessage and the stored activity, so attach must run before any API result arrives.
 */
package kr.co.sylatra.member.gamecenter;

import android.util.Log;

import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.wgamecenter.api.WGameCenterActivity;
import kr.co.sylatra.wgamecenter.api.WGameCenterApi;

public class GameCenterTab implements FileActionListener
{			

	public static final String logTag=GameCenterTab.class.getSimpleName();
	MemberMainTabAct activity;		
	private WGameCenterApi gameCenter;

	public void attach(MemberMainTabAct mainTab)
	{		
		this.activity=mainTab;
		this.gameCenter=GameCenterClientProvider.getClient(mainTab);
		activity.addTabListener(this);	
		GameCenterResponseHandler handler=new GameCenterResponseHandler(this);					
		// A null client means creation failed; the tab stays registered for tab callbacks but gets
		// no API results.
		if (gameCenter!=null)
		{
			gameCenter.setCallbackHandler(handler);
		}
	}
	
	final void showMessage(String message)
	{		
		TalkUtils.showLongToast(message);
	}	


	// Reloads the game center page.
	@Override
	public void onDeleted(String id) {
		try 
		{
			WGameCenterActivity.reloadWebView();			
		}
		catch (Exception e)
		{
			Log.e(logTag, "onSameTabClickListener()");
		}
	}	
	
	@Override
	public void onSelected(String id) {		
	}
		
	@Override
	public String getCurrentPath() {
		return "gamecenter";
	}


}
