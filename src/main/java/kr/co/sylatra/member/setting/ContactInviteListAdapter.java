/*
 * Backs the contact-invite list with header rows and contact rows, chosen by each item's viewType.
 * A contact row gets a checkbox only when its selectable code is 1; any other value shows a mark
 * with no tap action. Tapping a checkbox flips the item's checked flag, redraws, and enables or
 * disables the activity's next button depending on whether any row is checked.
 */
package kr.co.sylatra.member.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.R;

class ContactInviteListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * These are scratch view references for the row being bound, and nothing carries over between
	 * getView calls.
	 */
	private TextView nameView;
	private TextView telView;
	private ViewGroup checkLayout;
	private CheckedTextView checkView;
	private ImageView markView;
	final SettingContactInviteActivity activity;
	private Vector items;

	ContactInviteListAdapter(SettingContactInviteActivity adding) {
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
		// An out-of-range position returns null; getView then binds nothing and getItemViewType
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
		for (ContactInviteItem item : (Vector<ContactInviteItem>) items) {
			if (item.checked) {
				++count;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The type chooses the layout for a new row; recycled views arrive with the same type
		// because the type count and per-position type are overridden.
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
				view = inflater.inflate(R.layout.setting_contact_invite_item,
						parent, false);
				break;
			}
		} else {
			view = convertView;
		}
		ContactInviteItem item = (ContactInviteItem) getItem(position);
		if (item != null) {
			if (type == 0) {
				nameView = (TextView) view.findViewById(R.id.nameTv);
				nameView.setText(item.name);
			} else {
				nameView = (TextView) view.findViewById(R.id.nameTv);
				telView = (TextView) view.findViewById(R.id.telTv);
				checkLayout = (ViewGroup) view.findViewById(R.id.checkLayout);
				checkView = (CheckedTextView) view.findViewById(R.id.checkTv);
				markView = (ImageView) view.findViewById(R.id.markIv);
				nameView.setText(item.name);
				// This row shows the phone field, not tel as in the add-friend rows.
				telView.setText(item.phone);
				if (item.selectable == 1) {
					checkLayout.setVisibility(View.VISIBLE);
					markView.setVisibility(View.GONE);
					checkView.setSelected(item.checked);
					checkView.setChecked(item.checked);
					// The position tag is how onClick finds the item, and a recycled row is
					// re-tagged on every bind.
					checkLayout.setTag(position);
					checkView.setTag(position);
					checkLayout.setOnClickListener(this);
					checkView.setOnClickListener(this);
				} else {
					checkLayout.setVisibility(View.GONE);
					markView.setVisibility(View.VISIBLE);
				}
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
		ContactInviteItem item = (ContactInviteItem) getItem(position);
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
				ContactInviteItem item = (ContactInviteItem) getItem((Integer) tag);
				if (item != null) {
					item.checked = !item.checked;
					this.notifyDataSetChanged();
					// The count uses the activity's adapter, so this adapter must be that one, or
					// share its items, for the toggle to count. Example: two items are checked,
					// one is unchecked, the count is 1 and the button stays enabled.
					if (activity.adapter.countChecked() > 0) {
						activity.setNextButtonEnabled(true);
					} else {
						activity.setNextButtonEnabled(false);
					}
				}
			}
			break;
		}
	}
}
