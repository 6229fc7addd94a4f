/*
 * Lists school region names in a ListView. The inner adapter asks a PeopleSearchAgent for the
 * region array once, when it is built, and each row's click goes to a RegionItemClickListener
 * carrying that row's name. onResume registers the activity with MemberApp every time it comes to
 * the front.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;

public class PeopleSearchSelectRegionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.people_search_select_region_main);
		initViews();
	}

	private void initViews() {
		ListView listView = (ListView)findViewById(R.id.listview_people_search_select_region_main);
		RegionSelectAdapter adapter = new RegionSelectAdapter(this);
		listView.setAdapter(adapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	public class RegionSelectAdapter extends BaseAdapter {
		Activity context = null;
		/**
		 * Region names are fetched once in the constructor; a null or empty array makes the list
		 * show no rows.
		 */
		private String[] regions = null;
		
		public RegionSelectAdapter(Activity context) {
			this.context = context;
			PeopleSearchAgent peopleSearchAgent = new PeopleSearchAgent();
			regions = peopleSearchAgent.getSchoolRegions(PeopleSearchSelectRegionActivity.this);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.people_search_select_region_item, parent, false);
			String name = getRegionName(position);
			String nameLabel = name;
			TextView textView = (TextView)row.findViewById(R.id.textview_people_search_select_region_item_name);
			textView.setText(nameLabel);
			row.setOnClickListener(new RegionItemClickListener(this, name));
			return row;
		}
		
		@Override
		public int getCount() {
			return (regions != null && regions.length >= 1) ? regions.length : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return getRegionName(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		/**
		 * Returns null when there are no regions; a position outside the array throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public String getRegionName(int position) {
			String name = null;
			if (regions != null && regions.length >= 1) {
				name = regions[position];
			}
			return name;
		}
	}
	
}
