/*
 * Backs the add-friend list with two row kinds, section headers and contact rows, chosen by each
 * item's viewType. Contact rows with a positive memberId get a checkbox and photo; the others get
 * a mark that shows an already-joined toast when tapped. A checkbox tap flips the item's checked
 * flag, redraws and tells the activity whether any row is checked. setItems copies the given
 * Vector into the adapter's own, so clearing the caller's Vector afterwards leaves the rows
 * intact.
 */
package kr.co.sylatra.member.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class AddFriendListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * These are scratch references to the row being bound in getView and hold nothing between
	 * calls.
	 */
	private TextView nameView;
	private TextView telView;
	private ViewGroup photoLayout;
	private ImageView photoView;
	private ViewGroup checkLayout;
	private CheckedTextView checkView;
	private ImageView markView;
	final SettingAddFriendListActivity activity;
	private Vector items;

	AddFriendListAdapter(SettingAddFriendListActivity adding) {
		this.items = new Vector();
		this.activity = adding;
	}

	public void setItems(Vector data) {
		this.items.clear();
		this.items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// An out-of-range position yields null; getView then binds nothing and getItemViewType
		// falls back to 1.
		if (position >= 0 && position < this.items.size()) {
			item = this.items.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Vector getItems() {
		return this.items;
	}

	public void clearItems() {
		this.items.clear();
	}

	public int countChecked() {
		int count = 0;
		for (AddFriendItem item : (Vector<AddFriendItem>) items) {
			if (item.checked) {
				++count;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The type is read first so a new row is inflated with the matching layout; recycled views
		// already match because the type count and per-position type are overridden.
		int type = this.getItemViewType(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			switch (type) {
			case 0:
				view = inflater.inflate(
						R.layout.join_add_school_friends_list_border, parent,
						false);
				break;
			case 1:
				view = inflater.inflate(R.layout.setting_request_friend_item,
						parent, false);
				break;
			}
		} else {
			view = convertView;
		}
		AddFriendItem item = (AddFriendItem) getItem(position);
		if (item != null) {
			if (type == 0) {
				nameView = (TextView) view.findViewById(R.id.nameTv);
				nameView.setText(item.name);
			} else {
				nameView = (TextView) view.findViewById(R.id.nameTv);
				telView = (TextView) view.findViewById(R.id.telTv);
				photoLayout = (ViewGroup) view.findViewById(R.id.photoLayout);
				photoView = (ImageView) view.findViewById(R.id.photoIv);
				checkLayout = (ViewGroup) view.findViewById(R.id.checkLayout);
				checkView = (CheckedTextView) view.findViewById(R.id.checkTv);
				markView = (ImageView) view.findViewById(R.id.markIv);
				nameView.setText(item.name);
				telView.setText(item.tel);
				// A memberId above zero makes the row checkable; zero or below shows the mark
				// instead.
				if (item.memberId > 0L) {
					checkLayout.setVisibility(View.VISIBLE);
					markView.setVisibility(View.GONE);
					checkView.setSelected(item.checked);
					checkView.setChecked(item.checked);
					if (item.photo != null) {
						photoView.setImageBitmap(item.photo);
					} else {
						photoView
								.setImageResource(R.drawable.profile_pic_basic_small);
						// The default picture is shown first; when a photo URL exists, the app's
						// image loader is asked for it with the member id, the URL and this row's
						// position.
						if (!TextUtils.isEmpty(item.photoUrl)) {
							long ms = MemberApp.getInstance().getMidKey();
							MemberApp
									.getInstance()
									.imageLoader
									.requestImage(ms, 0, item.memberId,
											item.photoUrl, position, 0,
											activity);
						}
					}
					// The position tag is how onClick finds the item behind a tapped view;
					// recycled rows are re-tagged on every bind.
					checkLayout.setTag(position);
					checkView.setTag(position);
					checkLayout.setOnClickListener(this);
					checkView.setOnClickListener(this);
				} else {
					checkLayout.setVisibility(View.GONE);
					markView.setVisibility(View.VISIBLE);
					markView.setOnClickListener(this);
				}
				photoLayout.setOnClickListener(this);
				photoLayout.setTag(position);
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		AddFriendItem item = (AddFriendItem) getItem(position);
		if (item != null) {
			type = item.viewType;
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkLayout:
		case R.id.checkTv:
			Object tag = v.getTag();
			if (tag != null && tag instanceof Integer) {
				AddFriendItem item = (AddFriendItem) getItem((Integer) tag);
				if (item != null) {
					item.checked = !item.checked;
					this.notifyDataSetChanged();
					// The count comes from the activity's main adapter. A search adapter holds the
					// same item objects, so a toggle made there is still counted. Example: one
					// item is checked and is tapped again, the count becomes 0, and next is
					// disabled.
					if (activity.adapter.countChecked() > 0) {
						activity.setNextEnabled(true);
					} else {
						activity.setNextEnabled(false);
					}
				}
			}
			break;
		case R.id.markIv:
			Toast.makeText(activity,
					activity.getString(R.string.msg_already_join_member),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
