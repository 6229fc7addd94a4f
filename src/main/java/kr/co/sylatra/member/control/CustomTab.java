/*
 * Builds one tab: inflates the tab layout, fills in the title and icon, hides the notice badge and
 * adds the result to this LinearLayout at full size; setNoticeCount later shows or hides that
 * badge.
 */
package kr.co.sylatra.member.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

public class CustomTab extends LinearLayout  {
	private ViewGroup		_itemView;
	private ImageView		_iconView;
	private TextView		_titleView;
	private TextView		_noticeView;
	
	public CustomTab(Context context, String title, int icon) {
		super(context);
		
		// The title text is compared with the game center tab string to pick that tab's layout, so
		// any other title gets the default layout.
		if (title.equals(context.getString(R.string.tab_game_center))) {
			_itemView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item_for_game_center, null);
		}
		else {
			_itemView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, null);
		}
		
		_itemView.setBackgroundResource(R.drawable.tab_down_bg_selector);
		_titleView = (TextView)_itemView.findViewById(R.id.tabTitleTv);	
		_iconView = (ImageView)_itemView.findViewById(R.id.tabIconIv);
		_noticeView = (TextView)_itemView.findViewById(R.id.tabNoticeTv);
		
		_titleView.setText(title);
		_iconView.setBackgroundResource(icon);
		setNoticeCount(0);
		
		addView(_itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	
	/**
	 * Only toggles visibility: a positive count shows the badge, zero or negative hides it, and
	 * the number itself is never written to the view.
	 */
	public void setNoticeCount(int count) {
		if (count > 0) {
			_noticeView.setVisibility(View.VISIBLE);
		} 
		else {
			_noticeView.setVisibility(View.GONE);
		}
	}
}
