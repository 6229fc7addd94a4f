/*
 * Holds view references for one grid row, tied to the OpenAddressListAdapter passed in. It has no
 * methods beyond the constructor, so callers fill and read the fields directly.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class OpenAddressGridHolder {
	
	final OpenAddressListAdapter adapter;
	
	public OpenAddressGridHolder(OpenAddressListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public View rootView;
	GridView gridView;
	/**
	 * Six slot roots are declared, while containers, names and icons come in five each.
	 */
	public View slotOneRoot, slotTwoRoot, slotThreeRoot, slotFourRoot, slotFiveRoot, slotSixRoot;
	public ViewGroup slotOneContainer, slotTwoContainer, slotThreeContainer, slotFourContainer, slotFiveContainer;
	public TextView slotOneName, slotTwoName, slotThreeName, slotFourName, slotFiveName;
	public ImageView slotOneIcon, slotTwoIcon, slotThreeIcon, slotFourIcon, slotFiveIcon;
}
