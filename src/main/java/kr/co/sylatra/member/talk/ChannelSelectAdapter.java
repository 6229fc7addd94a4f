/*
 * Adapter that shows one channel name per row for a ChannelSelectActivity list. It reads the
 * shared items list on each call, so rows follow whatever that list holds when the list view
 * redraws.
 */
package kr.co.sylatra.member.talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.model.TalkMeta;

class ChannelSelectAdapter extends BaseAdapter implements
		View.OnClickListener {

	final ChannelSelectActivity activity;

	/**
	 * Held by reference, not copied, so changes made by the caller show up on the next redraw.
	 */
	private ArrayList items = null;

	public ChannelSelectAdapter(ChannelSelectActivity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	public View getView(int position, final View convertView,
			final ViewGroup parent) {
		ViewGroup vg;
		// A recycled row is reused as is, and only its name text is rewritten below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vg = (ViewGroup) vi.inflate(R.layout.talk_channel_select_item,
					parent, false);
		} else {
			vg = (ViewGroup) convertView;
		}

		TalkMeta p = (TalkMeta) getItem(position);
		// getItem returns null for a null or empty list, and the row is then returned without
		// setting its text.
		if (p != null) {
			TextView tvChannelName = (TextView) vg
					.findViewById(R.id.textview_talk_channel_select_item_name);
			tvChannelName.setText(p.getText());
		}

		return vg;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null instead of indexing when the list is null or has no entries.
	 */
	public Object getItem(int i) {
		if (items == null)
			return null;
		if (items.size() < 1)
			return null;
		return items.get(i);
	}

	public long getItemId(int i) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return (long) i;
	}

	@Override
	public void onClick(View v) {
	}
}
