/*
 * Builds and sends the JSON requests of the proposal and candy features: checking, sending and
 * cancelling a proposal, loading received, sent and matched pages, charging candy, reading the
 * candy count, and fetching member info and profiles. Most methods follow one pattern. If
 * refreshConnection fails, they show a short poor-network toast and send nothing. Otherwise they
 * put the caller's class name in a hash JSON, and the user's mid key plus the arguments in a
 * packet JSON, then pass both strings to MemberApp's protocol object. The class holds no state,
 * and no method returns a result.
 */
package kr.co.sylatra.member.love.protocol;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.TalkImageLoadCallback;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposeRequest {

	public static final String TAG = ProposeRequest.class.getSimpleName();	

	public void checkPropose(String clsName, long targetMid) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			Log.e(TAG, "targetMid = " + targetMid + " ClsName = " + clsName);
			
			// The sender goes out as reqMid here, while the list requests send the same value as
			// midKey.
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			// A JSONException is only logged, and the request is still sent with whichever fields
			// were put before it.
			try {
				hashData.put("caller", clsName);
				packetData.put("reqMid",sessionKey);
				packetData.put("tgtMid", targetMid);				
			}catch (JSONException e) {
				Log.e(TAG, "requestCheckProposeReq()");
			}			
			// Every send call here except sendUserProfile passes an empty string as its third
			// argument.
			MemberApp.getInstance().protocol.sendCheckPropose(packetData.toString(), hashData.toString(), "");
		}		
	}
	
	public void sendPropose(String clsName, long targetMid, int targetGroupType, long targetGroupId, String targetGroupName, int proposeType, String proposeText) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				hashData.put("caller", clsName);
				packetData.put("reqMid", sessionKey);
				packetData.put("tgtMid", targetMid);
				packetData.put("grpType", targetGroupType);
				packetData.put("grpId", targetGroupId);
				packetData.put("grpName", targetGroupName);
				packetData.put("proposeType", proposeType);
				packetData.put("proposeText", proposeText);
			}catch (JSONException e) {
				Log.e(TAG, "requestSendProposeReq()");
			}	
			MemberApp.getInstance().protocol.sendSendPropose(packetData.toString(), hashData.toString(), "");
		}
	}
	
	/**
	 * Sends the same reqMid and tgtMid packet as checkPropose, through sendCancelPropose.
	 */
	public void cancelPropose(String clsName, long targetMid) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else { 
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				hashData.put("caller", clsName);
				packetData.put("reqMid",sessionKey);
				packetData.put("tgtMid", targetMid);				
			}catch (JSONException e) {
				Log.e(TAG, "requestCheckProposeReq()");
			}			
			MemberApp.getInstance().protocol.sendCancelPropose(packetData.toString(), hashData.toString(), "");
		}
	}
	
	public void loadReceivedProposes(String clsName, long lastLineId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				hashData.put("caller", clsName);
				packetData.put("midKey", sessionKey);
				packetData.put("lastLineId", lastLineId);
				packetData.put("listOrder", 0);
				// Pages hold 20 items starting from the lastLineId cursor; ReceivedProposeActivty
				// treats a shorter page as the end of the list.
				packetData.put("resultCount", 20);
				
			}catch (JSONException e) {
				Log.e(TAG, "requestReceiveProposeListReq()");
			}			
			MemberApp.getInstance().protocol.sendReceivedProposeList(packetData.toString(), hashData.toString(), "");			
		}		
	}

	public void loadSentProposes(String clsName, long lastTimestamp) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				hashData.put("caller", clsName);
				packetData.put("midKey", sessionKey);
				// Sent proposals page by timestamp rather than by line id.
				packetData.put("lastTimestamp", lastTimestamp);
				packetData.put("listOrder", 0);
				packetData.put("resultCount", 20);				
			}catch (JSONException e) {
				Log.e(TAG, "requestSentProposeListReq()");
			}			
			MemberApp.getInstance().protocol.sendSentProposeList(packetData.toString(), hashData.toString(), "");			
		}
	}
	
	public void loadMatchedProposes(String clsName, long lastLineId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();		
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				hashData.put("caller", clsName);
				packetData.put("midKey", sessionKey);
				// The cursor argument is sent under the key tgtMid.
				packetData.put("tgtMid", lastLineId);
				packetData.put("listOrder", 0);
				packetData.put("resultCount", 20);
				
			}catch (JSONException e) {
				Log.e(TAG, "requestMatchedProposeListReq()");
			}			
			MemberApp.getInstance().protocol.sendMatchedProposeList(packetData.toString(), hashData.toString(), "");			
		}		
	}
	
	public void chargeCandy(String clsName, long targetMid) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();			
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {	
				hashData.put("caller", clsName);
				packetData.put("reqMid",sessionKey);
				packetData.put("tgtMid", targetMid);				
			}catch (JSONException e) {
				Log.e(TAG, "requestChargeCandyReq()");
			}
			MemberApp.getInstance().protocol.sendChargeCandy(packetData.toString(), hashData.toString(), "");
		}
	}
	
	public void chargeCandyToMembers(String clsName, ArrayList<Long> targetMids) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();			
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {
				JSONArray array = new JSONArray();
				// Each mid becomes its own object, so [7, 9] is sent as midList
				// [{"tgtMid":7},{"tgtMid":9}]. An empty list sends an empty array.
				for(long mid : targetMids) {
					JSONObject midData = new JSONObject();
					midData.put("tgtMid", mid);
					array.put(midData);
				}
				
				hashData.put("caller", clsName);
				packetData.put("reqMid",sessionKey);
				packetData.put("midList", array);				
			}catch (JSONException e) {
				Log.e(TAG, "requestChargeCandyReq()");
			}
			MemberApp.getInstance().protocol.sendChargeCandyList(packetData.toString(), hashData.toString(), "");
		}
	}
	
	public void loadCandyHistory(String clsName) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
		}else {
			long sessionKey = MemberApp.getInstance().getMidKey();			
			
			JSONObject packetData = new JSONObject();
			JSONObject hashData = new JSONObject();
			
			try {	
				hashData.put("caller", clsName);
				packetData.put("midKey",sessionKey);		
			}catch (JSONException e) {
				Log.e(TAG, "requestChargeCandyReq()");
			}
			MemberApp.getInstance().protocol.sendCandyCount(packetData.toString(), hashData.toString(), "");
		}
	}		
	
	public void loadMemberThumb(Activity activity, ImageLoadListener callback, long mid, String imageUrl, ImageView viewToSet) {
		try {
			// An empty URL shows the default profile picture and makes no request. A null URL
			// throws here; the exception is only logged and the view is left as it was.
			if(imageUrl.equals("")) {
				viewToSet.setImageResource(R.drawable.profile_pic_basic_chat);
			}
			else {
				int sendTime = 0;
				long myId = MemberApp.getInstance().getMidKey();		
				// Image type 12 goes to the callback, and send time, result count and list order
				// are all passed as 0.
				final int IMAGE_TYPE = 12; 
				int resultCount = 0;
				int listOrder = 0;
				
				MemberEntry entry = new MemberEntry();					
				// The image URL also serves as the entry's extra JSON.
				entry.setExtraJson(imageUrl);				
				TalkImageLoadCallback imageCallback = new TalkImageLoadCallback(activity, callback, entry, viewToSet, IMAGE_TYPE);
				MemberApp.getInstance().imageLoader.requestImage(myId, sendTime, mid, imageUrl, resultCount, listOrder, imageCallback );				
			}
		} catch (Exception e) {			
			Log.e(TAG, "requestImageThumb4Member()");
		}		
	}
	
	/**
	 * Unlike the methods above, this one returns early on a poor connection, adds cmdType to the
	 * hash JSON as PASSJSON_CMD_TYPE, and sends through sendSchoolList.
	 */
	public void requestMemberInfo(String clsName, long memberMid, int cmdType) {
		if(!NetworkServiceManager.getInstance().refreshConnection()) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		try { 
            JSONObject hashData = new JSONObject();
            JSONObject packetData = new JSONObject();

            hashData.put("caller", clsName);
            hashData.put("PASSJSON_CMD_TYPE", cmdType);
            packetData.put("reqMid",  MemberApp.getInstance().getMidKey());
            packetData.put("tgtMid", memberMid);

            MemberApp.getInstance().protocol.sendSchoolList(packetData.toString(), hashData.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }		
	}
	
	public void loadUserProfile(String clsName, int cmdType, long userId) {
	    if(!NetworkServiceManager.getInstance().refreshConnection()) {
	        TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
	        return;
	    }
	    
	    // Ids below 1 send nothing and show no message.
	    if(userId >= 1) {
	        try {
	            JSONObject packetData = new JSONObject();
	            // Here the caller and command type go inside the single packet JSON. The packet is
	            // keyed by the profile's own id, not the user's mid key, and that id is also
	            // passed separately to sendUserProfile.
	            packetData.put("midKey", userId);
	            packetData.put("caller", clsName);
	            packetData.put("PASSJSON_CMD_TYPE", cmdType);
	            MemberApp.getInstance().protocol.sendUserProfile("detailProfile", userId, packetData.toString());
	        } catch (JSONException e) {
	            Log.e(TAG, "requestUserProfile()");
	        }
	    }
	}
}
