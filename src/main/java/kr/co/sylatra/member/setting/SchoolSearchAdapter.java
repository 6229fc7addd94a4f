/*
 * ListView adapter for school search results on the edit-school screen. Each SchoolItem's viewType
 * picks the row: 2 inflates the not-found layout with a register button, 0 fills name, address and
 * member count, and other types show only the name. setItems swaps the backing Vector and
 * refreshes the list, and the register button asks AppUtils to send a school registration email.
 */
package kr.co.sylatra.member.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class SchoolSearchAdapter extends BaseAdapter implements View.OnClickListener {
	final SettingEditSchoolSearchActivity activity;
	/**
	 * setItems replaces this by reference, so clear() also empties the Vector the caller handed
	 * in.
	 */
	private Vector items = new Vector();
	
	/**
	 * Row view references are fields shared by all getView calls; each call reassigns them for the
	 * row being bound.
	 */
	private TextView nameText;
	private TextView addressText;
	private TextView memberCountText;
	private Button registerButton;

	SchoolSearchAdapter(SettingEditSchoolSearchActivity activity) {
		this.activity = activity;
	}
	
	public void setItems(Vector items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Out-of-range positions yield null instead of throwing, and getItemViewType maps null to
		// type 0.
		if (position >= 0 && position < items.size()) {
			obj = items.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Types run from 0 to 2; getItemViewType must stay in this range for ListView recycling to
		// work.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		SchoolItem listItem = (SchoolItem)getItem(position);
		if (listItem != null) {
			viewType = listItem.viewType;
		}
		
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup listItem;
		
		int viewType = getItemViewType(position);
		
		// A recycled convertView is reused as is; ListView passes one of the same view type, so
		// the layout matches.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (viewType == 2) {
				listItem = (ViewGroup)inflater.inflate(R.layout.join_search_school_list_nofound, parent, false);
			} else {
				listItem = (ViewGroup)inflater.inflate(R.layout.join_search_school_list_item1, parent, false);
			}
		} else {
			listItem = (ViewGroup)convertView;
		}
		
		SchoolItem item = (SchoolItem)getItem(position);
		if (item != null) {
			if (viewType == 2) {
				registerButton = (Button)listItem.findViewById(R.id.registerSchoolBtn);
				registerButton.setOnClickListener(this);
			} else if (viewType == 0) {
				nameText = (TextView)listItem.findViewById(R.id.nameTv);
				addressText = (TextView)listItem.findViewById(R.id.addressTv);
				memberCountText = (TextView)listItem.findViewById(R.id.memberCntTv);
				
				nameText.setText(item.name);
				addressText.setText(item.address);
				memberCountText.setText(item.memberCount);
			} else {
				// Types other than 0 and 2 use the item layout but set only the name.
				nameText = (TextView)listItem.findViewById(R.id.nameTv);
				nameText.setText(item.name);
			}
		}
		
		return listItem;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.registerSchoolBtn) {
			AppUtils.sendSchoolRegistrationEmail(activity);
		}
	}
	
	public void clear() {
		items.clear();
	}
}
