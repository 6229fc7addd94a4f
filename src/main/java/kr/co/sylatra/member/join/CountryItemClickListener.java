/*
 * Handles a tap in the country list by copying the tapped CountryCode into the picker's selection
 * fields. It then either forwards the position to the picker's item-select listener or, when none
 * is set, dismisses the picker.
 */
package kr.co.sylatra.member.join;

import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
	final CountryPickerDialog countryPicker;
	
	CountryItemClickListener (CountryPickerDialog picker) { this.countryPicker = picker; }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps at an invalid position are ignored, and so are taps made before the loader has set
        // an adapter.
        if(position == -1)
            return;

        if(countryPicker.adapter != null) {
            CountryCode item = (CountryCode)countryPicker.adapter.getItem(position);
            // The dial code copied here has no '+', unlike the loader's preselection.
            if( item != null ) {
            	countryPicker.selectedCode = item.name;
            	countryPicker.selectedDialCode = item.dialCode;
            }
            if(countryPicker.clickListener != null ) {
                countryPicker.clickListener.onClick(countryPicker, position);
            } else
            	countryPicker.dismiss();
        }
    }

}
