/*
 * Holds the views of one list row next to the OpenAddressListAdapter it was made for. It does no
 * work, so whoever builds the row sets these public fields and reads them back later to refill it.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.utils.RecyclingImageView;

public class OpenAddressListHolder {
	
	final OpenAddressListAdapter adapter;
	
	public OpenAddressListHolder(OpenAddressListAdapter adapter) {
		this.adapter = adapter;
	}
	public View rootView;
	public ViewGroup container;
	public TextView titleView;
	public TextView nameView;
	/**
	 * This is RecyclingImageView, unlike the other image fields, which are plain ImageView.
	 */
	public RecyclingImageView photoView;
	public ImageView iconView;
	public TextView countView;
	public ImageView thumbView;
	public ImageView lockIcon;
	public ImageView arrowView;
	public ImageView checkView;
	public ImageView moreView;
	public ImageView favoriteView;
	public LinearLayout actionLayout;
	public LinearLayout detailLayout;
	public Button actionButton;
}
