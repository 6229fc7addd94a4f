/*
 * Adapter for the invite screen that shows InviteItem rows in two layouts, section headers and
 * contact rows. setItems replaces the contents and refreshes the list, and getView binds each row
 * by its viewType. Contact rows in mode 1 show a checkbox, and onClick toggles that row's checked
 * flag and enables the activity's next button while at least one row is checked; other contact
 * rows show a mark that only pops a toast.
 */
package kr.co.sylatra.member.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.sylatra.member.R;

class InviteListAdapter extends BaseAdapter implements View.OnClickListener
{
	final SettingSchoolMateInviteActivity activity;
	
	/**
	 * getItems returns this live Vector, so a caller that changes it changes the adapter's data.
	 */
	private Vector items = new Vector();
	
	/**
	 * Scratch references to the views found in the last getView call; they hold no per-row state.
	 */
	private TextView nameView;
	private TextView telView;
	private ViewGroup checkLayout;
	private CheckedTextView checkView;
	private ImageView markView;
	
	InviteListAdapter(SettingSchoolMateInviteActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Copies the elements, so a caller that clears its own Vector afterwards keeps the adapter's
	 * rows.
	 */
	public void setItems(Vector contacts)
	{
		items.clear();
		items.addAll(contacts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions yield null, which getItemViewType treats as a contact row and
		// getView leaves unbound.
		if((position >= 0) && (position < items.size()))
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public Vector getItems() { return items; }
	
	/**
	 * Does not call notifyDataSetChanged, so the list keeps showing the old rows until the next
	 * refresh.
	 */
	public void clearItems() { items.clear(); }
	
	public int countChecked()
	{
		int count = 0;
		for(int i=0; i<items.size(); i++)
		{
			InviteItem item = (InviteItem) items.get(i);
			if(item.checked == true)
				count++;
		}
		return count;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int viewType = getItemViewType(position);
		ViewGroup view = null;
		// Inflates by view type; because getViewTypeCount is 2, a recycled convertView already
		// matches the position's type.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			switch(viewType)
			{
			case 0:
				view = (ViewGroup) inflater.inflate(R.layout.join_add_school_friends_list_border, parent, false);
				break;
				
			case 1:
				view = (ViewGroup) inflater.inflate(R.layout.setting_contact_invite_item, parent, false);
				break;
			}
		}
		else view = (ViewGroup) convertView;
		
		InviteItem item = (InviteItem) getItem(position);
		if(item != null)
		{
			if(viewType == 0)
			{
				nameView = (TextView) view.findViewById(R.id.nameTv);
				nameView.setText(item.name);
			}
			else
			{
				nameView = (TextView) view.findViewById(R.id.nameTv);
				telView = (TextView) view.findViewById(R.id.telTv);
				checkLayout = (ViewGroup) view.findViewById(R.id.checkLayout);
				checkView = (CheckedTextView) view.findViewById(R.id.checkTv);
				markView = (ImageView) view.findViewById(R.id.markIv);
				
				nameView.setText(item.name);
				telView.setText(item.tel);
				
				if(item.mode == 1)
				{
					checkLayout.setVisibility(View.VISIBLE);
					markView.setVisibility(View.GONE);
					checkView.setSelected(item.checked);
					checkView.setChecked(item.checked);
					// The position is stored as a tag on both views so onClick can find the item;
					// for example, a tap on row 5 toggles item 5.
					checkLayout.setTag(Integer.valueOf(position));
					checkView.setTag(Integer.valueOf(position));
					checkLayout.setOnClickListener(this);
					checkView.setOnClickListener(this);
				}
				else
				{
					checkLayout.setVisibility(View.GONE);
					markView.setVisibility(View.VISIBLE);
					markView.setOnClickListener(this);
				}
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		InviteItem item = (InviteItem) getItem(position);
		return (item != null) ? item.viewType : 1;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.markIv:
			Toast.makeText(activity, activity.getString(R.string.msg_already_join_member), Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.checkLayout:
		case R.id.checkTv:
			Object tag = v.getTag();
			if((tag != null) && (tag instanceof Integer))
			{
				int idx = (Integer) tag;
				InviteItem item = (InviteItem) getItem(idx);
				if(item != null)
				{
					item.checked = !item.checked;
					notifyDataSetChanged();

					// Counts on activity.adapter rather than this instance; a search-result
					// adapter shares the same InviteItem objects, so a toggle made there is still
					// counted.
					if(activity.adapter.countChecked() > 0)
					{
						activity.setNextButtonEnabled(true);
					}
					else
					{
						activity.setNextButtonEnabled(false);
					}
				}
			}
			break;
		}
	}
}
