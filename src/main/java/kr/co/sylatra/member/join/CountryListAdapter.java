/*
 * List adapter that reads straight from the picker's shared items vector, so its count and rows
 * reflect whatever the loader has added. Each row shows the country name and the dial code with a
 * '+' in front.
 */
package kr.co.sylatra.member.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class CountryListAdapter extends BaseAdapter {
	final CountryPickerDialog countryPicker;
	private TextView nameView;
	private TextView codeView;
	
	CountryListAdapter (CountryPickerDialog picker) { countryPicker = picker; } 
	
    @Override
    public int getCount() {
        return countryPicker.items.size();
    }
    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; getView and the click listener
        // both check for that.
        if(position < 0 || position >= countryPicker.items.size() )
            return null;
        return countryPicker.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return (long)position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	LinearLayout view;
        
        // Reuses the recycled row when the list supplies one; otherwise it inflates the row layout
        // without attaching it to the parent.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) countryPicker.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout) vi.inflate(R.layout.skin_selectdialog_list_country_item, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }

        CountryCode item = (CountryCode)getItem(position);
        if(item != null) {            
            // nameView and codeView only hold the last row's views; every call looks them up
            // again.
            nameView = (TextView)view.findViewById(R.id.nameTv);
            nameView.setText(item.name);

            codeView = (TextView)view.findViewById(R.id.codeTv);
            codeView.setText("+" + item.dialCode);
        }
        return view;
    }

}
