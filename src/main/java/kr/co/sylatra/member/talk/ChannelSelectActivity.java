/*
 * Builds the list of channels the user can choose from, and closes itself when there are none.
 * onCreate binds the list view, then loadChannels merges two sources into TalkMeta entries: school
 * lines from the user state, marked type 2, and locally stored groups with at least one member,
 * marked type 1. A non-empty list is handed to ChannelListLoader through runOnUiThread. Each
 * resume registers the activity with MemberApp.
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
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.TalkMeta;

public class ChannelSelectActivity extends Activity
{
	ArrayList channels = new ArrayList();
	
	ListView searchResultList = null;
	ChannelSelectAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talk_channel_select_main);
		
		initViews();
		loadChannels();
	}
	
	private void initViews()
	{
		this.searchResultList = (ListView) findViewById(R.id.listview_talk_channel_select_main_search_result);
	}
	
	@SuppressWarnings("unchecked")
	private void loadChannels()
	{
		// A fresh list replaces the old one, so a repeat load cannot keep entries from an earlier
		// one.
		channels = new ArrayList();
		
		// The school lines are walked while holding MemberInfo.lock.
		synchronized(MemberInfo.lock)
		{
			Vector detailList = MemberApp.getInstance().userState.getSchoolLines();
			for(Object details : detailList)
			{
				OpenAddressDetail detail = (OpenAddressDetail)details;
				// Null entries and lines with a group id below 1 are skipped. For type 2, time
				// holds the map id, text holds the name and state holds the line's own state.
				if((detail != null) && (detail.getGroupId() >= 1)) {
					TalkMeta item = new TalkMeta();
					item.setType(2);
					item.setTime(detail.getMapId());
					item.setText(detail.getName());
					item.setState(detail.getState());
					
					this.channels.add(item);
				}
			}
		}
		
		Vector contactList = OpenDbAgent.getAllGroups();
		for(Object contactRecords : contactList)
		{
			OpenAddressItem record = (OpenAddressItem)contactRecords;
			if((record != null) && (record.getMemberCount() >= 1)) {
				TalkMeta item = new TalkMeta();
				// For type 1, time holds the group id, text the group name and state the member
				// count.
				item.setType(1);
				item.setTime(record.getId());
				item.setText(record.getName());
				item.setState((int) record.getMemberCount());
				
				this.channels.add(item);
			}
		}
		
		// With no channel from either source, the user gets a short toast saying there are no
		// joined groups, and the screen closes.
		if(channels.size() < 1) {
			TalkUtils.showToastShort(this, "가입된 모임이 없습니다.");
			this.finish();
		} else {
			runOnUiThread(new ChannelListLoader(this));
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
