/*
 * Loads a terms text asset in the background and shows it on the terms screen. The Integer
 * argument picks the file: 0 for terms_of_use.txt and 1 for terms_of_private.txt; any other value
 * loads nothing. doInBackground fills termsText, and onPostExecute writes it into contentTv unless
 * the load was cancelled.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class LoadTermsTask extends AsyncTask<Integer, Void, Void> {
	int termsType;
	String termsText;
	
	/**
	 * Set by cancelLoad; the read loop stops at the next line, keeping the text read so far.
	 */
	boolean cancelled = false;
	
	final SettingTermsPrivacyActivity activity;
	
	LoadTermsTask(SettingTermsPrivacyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.loadingBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected Void doInBackground(Integer... params)
	{
		if(cancelled == true) return null;
		termsType = params[0];
		
		String fileName = "terms_of_use.txt";
		switch(termsType)
		{
		case 0: fileName = "terms_of_use.txt"; break;
		case 1: fileName = "terms_of_private.txt"; break;
		default: return null;
		}
		
		StringBuilder text = new StringBuilder();
		// Each line is rejoined with the platform separator, because readLine strips line endings.
		String newLine = System.getProperty("line.separator");
		try {
			InputStream is = activity.getAssets().open(fileName);
			
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is), 8192);
			
			try {
				String line = "";
				while(((line = reader.readLine()) != null) && (cancelled == false))
				{
					text.append(line);
					text.append(newLine);
				}
			} finally { reader.close(); }
		} catch(Exception e) { e.printStackTrace(); }
		
		termsText = text.toString();
		return null;
	}
	
	protected void showTerms(Void result)
	{
		super.onPostExecute(result);
		// A finishing activity returns before any view is touched; otherwise the bar is hidden
		// even after a cancel.
		if(activity.isFinishing())
			return;
		
		activity.loadingBar.setVisibility(View.GONE);
		if((cancelled == false) && (isCancelled() == false))
		{
			activity.loadingBar.setVisibility(View.GONE);
			
			switch(termsType)
			{
			case 0: activity.contentTv.setText(termsText); break;
			case 1: activity.contentTv.setText(termsText); break;
			}
		}
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		showTerms(result);
	}
	
	public void cancelLoad()
	{
		if(cancelled == false)
		{
			cancelled = true;
			this.cancel(false);
		}
	}
}
