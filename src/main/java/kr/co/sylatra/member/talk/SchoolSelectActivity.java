/*
 * Builds the list of schools the user can pick from. It merges the school lines from the user
 * state with all groups stored by OpenDbAgent into ChannelItem entries, and then hands the list to
 * SchoolListLoadTask on the UI thread. If the user state has no school lines, the screen closes.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.talk.model.ChannelItem;

public class SchoolSelectActivity extends Activity {
	/**
	 * Raw list of ChannelItem entries; loadSchools replaces it with a new list instead of clearing
	 * it.
	 */
	ArrayList schools = new ArrayList();
	
	ListView listView = null;
	SchoolListAdapter adapter = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_school_select_main);
        
        initViews();
        loadSchools();
    }
    
	private void initViews() {
        listView = (ListView)findViewById(R.id.listview_talk_school_select_main_search_result);
	}

	/**
	 * Entries from the user state come first, with their sortIndex as the sort order, followed by
	 * the database groups, which use their group id as the sort order. Nulls and group ids below 1
	 * are skipped, and a group found in both sources is added twice.
	 */
	private void loadSchools() {
		schools = new ArrayList();
    	
    	ChannelItem entry = null;
    	
    	// The user's school lines are read under the shared MemberInfo.lock.
    	synchronized(MemberInfo.lock) {
			Vector so = MemberApp.getInstance().userState.getSchoolLines();
	    	if(so == null) {
	    		// finish only marks the activity to close, so the return is what stops the
	    		// database groups from being loaded.
	    		finish();
	    		return;
	    	}
			for(OpenAddressDetail item: (Vector<OpenAddressDetail>)so) {
	    		if(item == null || item.getGroupId() < 1) {
	    			continue;
	    		}
	    		entry = new ChannelItem();
	    		entry.setId(item.getGroupId());
	    		entry.setName(item.getName());
	    		entry.setAddress(item.getAddress());
	    		entry.setSortOrder(item.getSortIndex());
	    		schools.add(entry);
	    	}
    	}
    	
    	Vector so = OpenDbAgent.getAllGroups();
		for(OpenAddressItem item: (Vector<OpenAddressItem>)so) {
    		if(item == null || item.getGroupId() < 1) {
    			continue;
    		}
			
    		entry = new ChannelItem();
    		entry.setId(item.getGroupId());
    		entry.setName(item.getName());
    		entry.setAddress(item.getAddress());
    		entry.setSortOrder(item.getGroupId());
    		schools.add(entry);
		}
		
    	// runOnUiThread runs the SchoolListLoadTask at once when called on the UI thread and posts
    	// it otherwise.
    	runOnUiThread(new SchoolListLoadTask(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
