/*
 * Routes game center API results back to its tab: a success for method 101 opens the exit
 * confirmation on the tab's activity, other successes are ignored, and every failure shows the
 * result JSON as a long toast.
 */
package kr.co.sylatra.member.gamecenter;

import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.wgamecenter.api.WGameCenterResponseHandler;

import org.json.JSONObject;

class GameCenterResponseHandler extends WGameCenterResponseHandler
{		
	final GameCenterTab tab;
	
	GameCenterResponseHandler(GameCenterTab tab)
	{
		this.tab=tab;				
	}
	
	@Override 
	public void onSuccess(int method, int resultCode, JSONObject result)
	{
		switch ( method )
		{
		case 101:
			TalkHelper.showExitConfirm(tab.activity);
			break;
		}				
	}

	@Override
	public void onFailure(int method, int resultCode, JSONObject result)
	{
		tab.showMessage(result.toString());						
	}	
}
