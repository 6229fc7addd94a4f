/*
 * Applies a batch of school-friend changes to the local open-address database on a background
 * thread. It then sends message 0, carrying the original params, to the address data's handler.
 * Entries flagged deleted are collected as group ids when the address has a positive midKey, and
 * as member keys otherwise. All other entries are written as replacements. The handler is taken
 * from params.address when the task is constructed.
 */
package kr.co.sylatra.member.openaddress.database;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kr.co.sylatra.member.address.AddressDBData;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;

public class DBUpdateSchoolTask extends AsyncTask<Void, Void, Boolean>{
	private static final String TAG = DBUpdateSchoolTask.class.getSimpleName();
    DBLoadParams params;
    Handler handler = null;

    public DBUpdateSchoolTask(DBLoadParams params) {
    	this.params = params;
    	this.handler = this.params.address.handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
    	return updateSchoolFriends(params);
    }

	/**
	 * Writes in this order: clear friend types for removed members, replace updated users, then
	 * delete group entries. Each step runs only when its list is non-empty. Returns true whenever
	 * address data is present, even with all three lists empty.
	 */
	protected Boolean updateSchoolFriends(Void... params) {
		boolean result = false;
		AddressDBData address = this.params.address;
		if(address != null){
			List<Long> gids = new ArrayList<Long>();		// 그룹 ID 목록
			List<Long> removeItems = new ArrayList<Long>();	// MID 목록
			
        	Vector<OpenAddressMemberInfo> updateItems = new Vector<OpenAddressMemberInfo>();
        	
        	for(OpenAddressMemberInfo ua2 : address.userEntries){
        		if(ua2.getDeleteFlag() == 1){
        			if(address.midKey > 0){
                        // 그룹 ID 목록에 추가
        				gids.add(ua2.getOptions().getId());
        				
        			}else{
        				removeItems.add(ua2.getMidKey());
        			}
        			
        		}else{
                    // 나머지는 업데이트 목록에 추가한다.
	            	updateItems.add(ua2);
        		}
        	}
            
        	if(removeItems.size() > 0){
            	OpenDbAgent.clearFriendTypes(removeItems);
        	}
            
            if(updateItems.size() > 0){
                OpenDbAgent.replaceUsers(updateItems, address.midKey);
            }
            
            if(gids.size() > 0){
            	// 그룹 삭제
            	OpenDbAgent.deleteExtraEntriesForGroup(address.midKey, gids);
            }
            
            result = true;
		}
		
		return result;
	}
    
    @Override
    protected void onPostExecute(Boolean result) {
		notifyCompletion(result);
    }
    
    protected void notifyCompletion(Boolean result){
    	if(result){
    		Log.w(TAG, "go SEND_MSG_COMPLETE_SCHOOL_TASK");
    		Message msg = new Message();
    		msg.what = 0;
    		msg.obj = this.params;
    		
    		// Drops any earlier completion message still queued, so the handler handles this
    		// completion only once.
    		handler.removeMessages(0);
    		handler.sendMessage(msg);
    	}
    }
}
