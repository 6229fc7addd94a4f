/*
 * Background task that fills a CountryPickerDialog's country list from the bundled
 * country_code.txt asset, then attaches a fresh CountryListAdapter to the dialog's list view on
 * the UI thread. doInBackground delegates to loadCountryCodes, which writes into the dialog's
 * shared items vector. For the first row whose code matches the device's country, it also writes
 * into the dialog's selectedCode and selectedDialCode. onPostExecute delegates to
 * onCountriesLoaded. The dialog's cancel path calls cancelLoad, which sets a local flag that is
 * checked between lines and also asks AsyncTask to cancel.
 */
package kr.co.sylatra.member.join;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

class CountryCodeLoader extends AsyncTask<Void, Void, Void> {
	
	final CountryPickerDialog owner;
	
	/**
	 * Set only by cancelLoad; it is checked before loading starts, after each asset line and
	 * before the adapter is attached.
	 */
	boolean cancelled = false;

	CountryCodeLoader(CountryPickerDialog owner) { this.owner = owner; }
	
	@Override
	protected void onPreExecute() {
        super.onPreExecute();
    }

	/**
	 * Runs on the background thread and fills owner.items in file order; read errors end the load
	 * quietly with whatever rows were already added.
	 */
	protected Void loadCountryCodes(Void... v) {
		
		if(cancelled)
			return null;
		
		TelephonyManager telephonyInfo = (TelephonyManager)owner.context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String getCountryCode = null;
		boolean getNumber = false;
		
		// The country falls back from the network ISO to the SIM ISO to the default locale; a null
		// ISO string makes toUpperCase throw, which jumps straight to the locale.
		String code = telephonyInfo.getNetworkCountryIso();
        try {
            getCountryCode = code.toUpperCase();
            if(TextUtils.isEmpty(getCountryCode)) {
            	getCountryCode = telephonyInfo.getSimCountryIso().toUpperCase();
            	if( TextUtils.isEmpty(getCountryCode) ) {
            		getCountryCode = Locale.getDefault().getCountry();
            	}
            }
        } catch (Exception e) {
        	e.printStackTrace();
            getCountryCode = Locale.getDefault().getCountry();
        }      
        
        // Last fallback, so the equals check in the loop always compares against a non-null code.
        if( TextUtils.isEmpty(getCountryCode) )
        	getCountryCode = "KR";
        
        String phoneNumber = telephonyInfo.getLine1Number();
        
        if(phoneNumber != null && phoneNumber.length() > 0 ) {
            if(phoneNumber.charAt(0) == '+' && phoneNumber.length() > 10) {
                phoneNumber = "0" + phoneNumber.substring(phoneNumber.length() -10, phoneNumber.length());                
            }
            
            
        }        
        try {       
            // The asset is decoded as UTF-8, so country names outside ASCII read correctly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(owner.context.getAssets().open("country_code.txt"), "utf-8"));
            String countryCode;
            String countryName;
            String dialCode;
            int pos, pos1;
            String line;
            try {
                // Each non-blank line not starting with '#' has the form code/name/dial, e.g. 'AB
                // / Name / 123' gives code AB, name Name and dial 123; lines missing either slash
                // are skipped.
                while( ((line=reader.readLine()) != null) && !cancelled ) {
                    line = line.trim();
                    if(line.length() == 0 || line.charAt(0) == '#')
                        continue;
                    pos = line.indexOf('/');
                    if(pos == -1)
                        continue;
                    countryCode = line.substring(0, pos).trim();
                    
                    if((pos1 = line.indexOf('/', pos+1)) == -1) 
                        continue;
                    
                    countryName = line.substring(pos+1, pos1).trim();
                    dialCode = line.substring(pos1+1).trim();
                    // Only the first matching row sets the preselection, and it adds a '+' there,
                    // while the stored item keeps the bare dial value.
                    if( !getNumber && getCountryCode.equals(countryCode) ) {
                    	owner.selectedCode = countryName;
                    	owner.selectedDialCode = "+" + dialCode;
                    	getNumber = true;
                    }
                    
                    // Every parsed row is added, matched or not, so the list shows the whole file.
                    owner.items.add(new CountryCode(countryName, dialCode)); 
                }
            } catch (IOException e) {
            } finally {
                if(reader != null)
                    reader.close();
            }
        } catch(IOException e) {
            
        }
		return null;
	}
	
	/**
	 * Runs on the UI thread; it is skipped when either the local flag or AsyncTask's own
	 * cancellation is set, so a cancelled dialog gets no adapter.
	 */
	protected void onCountriesLoaded(Void unused) {
		super.onPostExecute(unused);
	     if(!cancelled && !isCancelled() ) {
	            owner.adapter = new CountryListAdapter(owner);
	            owner.listView.setAdapter(owner.adapter);
	            owner.adapter.notifyDataSetChanged();
	        }
	}

	/**
	 * Only the first call acts; cancel(false) does not interrupt a running load, which instead
	 * stops at the next line check on the flag.
	 */
	public void cancelLoad() {
        if(!cancelled) {
            cancelled = true;
            cancel(false);
        }
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return loadCountryCodes(params);
	}

	@Override
    protected void onPostExecute(Void unused) {
        onCountriesLoaded(unused);
    }	
}
