/*
 * Wraps HeaderViewListAdapter so out-of-range positions and exceptions from the wrapped adapter
 * never reach the ListView: isEnabled falls back to false, and getView falls back to an empty
 * TextView.
 */
package kr.co.sylatra.member.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.MemberApp;

public class HeaderViewListAdapterEx extends HeaderViewListAdapter {

	public HeaderViewListAdapterEx(ArrayList<ListView.FixedViewInfo> headerViewInfos,
			ArrayList<ListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
	}

	@Override
	public boolean isEnabled(int position) {
		boolean enabled = false;
		try {
			// Positions at or past getCount() are reported as disabled without asking the parent
			// adapter.
			if (position < getCount()) {
				enabled = super.isEnabled(position);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			view = super.getView(position, convertView, parent);
		} catch (Exception ex) {
			ex.printStackTrace();
			// An empty placeholder view keeps the list drawing when the wrapped adapter throws.
			view = new TextView(MemberApp.getInstance());
		}
		return view;
	}

}
