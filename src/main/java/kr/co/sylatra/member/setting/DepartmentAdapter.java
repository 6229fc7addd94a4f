/*
 * List adapter for the department rows of the school search screen. setItems swaps in a new list
 * and refreshes the list, and getView fills one shared row layout with the department's name.
 */
package kr.co.sylatra.member.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.DepartmentItem;

class DepartmentAdapter extends BaseAdapter implements View.OnClickListener
{
	final SettingEditSchoolSearchActivity activity;
	
	DepartmentAdapter(SettingEditSchoolSearchActivity activity) { this.activity = activity; }
	
	/**
	 * The list starts empty, so getCount returns 0 until setItems runs. setItems keeps the
	 * caller's own Vector, so clearItems empties that same Vector.
	 */
	private Vector<DepartmentItem> items = new Vector<DepartmentItem>();
	
	public void setItems(Vector<DepartmentItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	private TextView	nameView;
	
	@Override
	public int getCount() { return items.size(); }
	
	@Override
	public Object getItem(int position)
	{
		// An out-of-range position returns null instead of throwing, and both getItemViewType and
		// getView rely on this.
		if (position < 0 || position >= items.size()) return null;
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) { return position; }
	
	@Override
	public int getViewTypeCount() { return 3; }
	
	@Override
	public int getItemViewType(int position)
	{
		DepartmentItem item = (DepartmentItem) getItem(position);
		// A missing item reports view type 1. Because getViewTypeCount returns 3, each item's
		// viewType must be in the range 0 to 2.
		return item != null ? item.viewType : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final int viewType = getItemViewType(position);
		ViewGroup itemView = null;
		if (convertView == null)
		{
			final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every view type inflates this same layout, so a recycled convertView of any type can
			// be reused as it is.
			itemView = (ViewGroup) inflater.inflate(R.layout.join_search_school_list_item2, parent, false);
		}
		else itemView = (ViewGroup) convertView;
		
		DepartmentItem department = (DepartmentItem) getItem(position);
		if (department != null)
		{
			nameView = (TextView) itemView.findViewById(R.id.nameTv);
			nameView.setText(department.name);
		}
		return itemView;
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * This empties the list without calling notifyDataSetChanged, so the caller must refresh the
	 * list view itself.
	 */
	public void clearItems()
	{
		items.clear();
	}
}
