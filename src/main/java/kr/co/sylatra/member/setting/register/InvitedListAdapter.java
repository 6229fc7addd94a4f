/*
 * Backs the invited-school list on SettingRegisterInvitedActivity. Items are appended from a
 * Vector, and each row shows a composed school name, the address, the inviter and member count,
 * and a photo. The photo is either cached on the item or requested from the app's image loader
 * while the list is not scrolling. Deletable rows show a delete button whose tag carries the row
 * position, and a click maps it back to the item and asks the activity to send a delete request
 * for its lineId.
 */
package kr.co.sylatra.member.setting.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.InvitedItem;

@SuppressWarnings({"rawtypes", "unchecked"})
class InvitedListAdapter extends BaseAdapter implements View.OnClickListener
{
	final SettingRegisterInvitedActivity activity;
	// Positions index straight into this vector, and getItemId returns the position itself, so ids
	// shift when items are removed.
	private Vector items = new Vector();
	
	// xml에 추가된 뷰들
	private TextView nameView;
	// These view fields are reassigned for each row in getView, so they only point at the row
	// being bound at that moment.
	private TextView addressView;
	private TextView memberCountView;
	private ImageView photoView;
	private TextView deleteButton;
	
	InvitedListAdapter(SettingRegisterInvitedActivity activity)
	{
		this.activity = activity;
	}
	
	public void addItems(Vector items)
	{
		// Appends without de-duplicating, so adding the same items twice lists them twice.
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if(position >= 0 && position < items.size())
			return items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position)
	{
		// Out-of-range positions are ignored and no change notification is sent; the list redraws
		// only after notifyDataSetChanged, as addItems calls it.
		if(position >=0 && position < items.size())
			items.remove(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewGroup retView = null;
		// Rows are recycled: a non-null convertView is reused, and when the item exists every
		// field is set again below.
		if(convertView == null)
		{
			retView = (ViewGroup)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.join_invited_school_list_item1, parent, false);
		}
		else
			retView = (ViewGroup)convertView;

		InvitedItem item = (InvitedItem)getItem(position);
		if(item != null)
		{
			nameView = (TextView)retView.findViewById(R.id.nameTv);
			addressView = (TextView)retView.findViewById(R.id.addressTv);
			memberCountView = (TextView)retView.findViewById(R.id.memberCntTv);
			photoView = (ImageView)retView.findViewById(R.id.photoIv);
			deleteButton = (Button)retView.findViewById(R.id.deleteBtn);
			deleteButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(this);
			// The tag holds this row's position so onClick can look the item up; it is refreshed
			// on each bind because recycled buttons move between rows.
			deleteButton.setTag(Integer.valueOf(position));

			if(item.deletable)
			{
				deleteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				deleteButton.setVisibility(View.GONE);
			}

			String name = "";
			// Rows with neither a department name nor a sub-department show only the school name
			// and year; otherwise the department name, if any, is added before the year.
			if (TextUtils.isEmpty(item.departmentName) && TextUtils.isEmpty(item.departmentSub)) { // 중고등
				name = item.schoolName;

				// The year suffix needs at least four digits: 2014 gives 2014 / 1000 = 2 and
				// appends "(14)", while 987 gives 0 and adds nothing.
				if (item.schoolYear > 0 && (item.schoolYear / 1000) > 0) {
					name += "(" + String.valueOf(item.schoolYear).substring(2, 4) + ")";
				}
			} else { // 대학교
				name = item.schoolName;

				if (!TextUtils.isEmpty(item.departmentName)) {
					name += " "+item.departmentName;
				}

				if (item.schoolYear > 0 && (item.schoolYear / 1000) > 0) {
					name += "("+ String.valueOf(item.schoolYear).substring(2, 4)+")";
				}
			}

			nameView.setText(name);
			addressView.setText(item.address);

			String cnt = "";

			// member
			if (!TextUtils.isEmpty(item.inviterName)) {
				// The inviter name comes first, with a fixed suffix and a " / " separator,
				// followed by the formatted member count.
				cnt += item.inviterName+"님 초대"+" / ";
			}

			cnt += String.format(activity.getString(R.string.same_school), item.memberCount);
			memberCountView.setText(cnt);

			if(item.photo != null)
			{
				photoView.setImageBitmap(item.photo);
			}
			else
			{
				photoView.setImageResource(R.drawable.profile_pic_basic_small);
				
				// While the list scrolls, no image is requested and the placeholder stays; the
				// request carries the row position and the activity.
				if(activity.scrolling.get() == false)
				{
					if(item.photoUrl != null && item.photoUrl.length() > 0)
					{
						long myMidKey = MemberApp.getInstance().getMidKey();
						boolean result = MemberApp.getInstance().imageLoader.requestImage(myMidKey, 0, photoView.getId(), item.photoUrl, position, 0, activity);
						// photoRequested is set only when the loader accepts the request.
						if(result)
							item.photoRequested = true;
					}
				}
			}
		}
		
		return retView;
	}

	@Override
	public void onClick(View v)
	{
		// Only delete-button clicks are handled, and the item must still exist and be deletable at
		// click time.
		if(R.id.deleteBtn == v.getId())
		{
			Object tag = v.getTag();

			if(tag != null && tag instanceof Integer)
			{
				Integer pos = (Integer)tag;

				InvitedItem item = (InvitedItem)getItem(pos);
				
				if(item != null && item.deletable)
					activity.sendDeleteRequest(item.lineId);
			}
		}
	}
}
