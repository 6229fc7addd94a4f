/*
 * Filters the invite list for a typed query in the background and shows the matches in a new
 * adapter. Header rows are skipped, and contact rows are kept only when HangulUtils.matchesChosung
 * accepts their name for the lowercased query.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;

class SearchContactsTask extends AsyncTask<String, Void, Void> {
	public boolean cancelled = false;
	
	private String query = "";
	private Vector results = new Vector();
	
	final SettingSchoolMateInviteActivity activity;
	
	SearchContactsTask(SettingSchoolMateInviteActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	public void cancelSearch()
	{
		if(cancelled == false)
		{
			cancelled = true;
			this.cancel(true);
		}
	}
	
	@Override
	protected Void doInBackground(String... params)
	{
		// A search cancelled before it starts returns at once, and after cancel(true) the task
		// runs onCancelled instead of onPostExecute.
		if(cancelled == true)
		{
			this.cancel(true);
			return null;
		}
		
		query = params[0];
		query = query.toLowerCase();
		
		// An empty query leaves results empty, so the list then shows an empty adapter rather than
		// all contacts.
		if(query.length() > 0)
		{
			query = query.toLowerCase();
			
			if(activity.adapter != null)
			{
				Vector users = activity.adapter.getItems();
				for(int i=0; i<users.size(); i++)
				{
					InviteItem user = (InviteItem) users.get(i);
					if((user.viewType != 1) || (HangulUtils.matchesChosung(user.name, query) == false))
						continue;
					
					results.add(user);
				}
			}
		}
		return null;
	}
	
	protected void showResults(Void result)
	{
		if((cancelled == false) && (isCancelled() == false))
		{
			synchronized(activity.contactList) {
				// This adapter shares its InviteItem objects with the main adapter, so checks made
				// in the search results change the same items.
				InviteListAdapter adapter = new InviteListAdapter(activity);
				adapter.setItems(results);
				activity.contactList.setAdapter(adapter);
			}
			cancelled = true;
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}
}
