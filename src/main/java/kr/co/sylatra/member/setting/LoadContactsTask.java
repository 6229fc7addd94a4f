/*
 * Builds the invite list from phone contacts in the background. doInBackground reads the contacts
 * into MemberApp's pendingItems, groups the rows by first letter in a TreeMap and flattens the
 * groups into header-then-rows order. onPostExecute gives the rows to the adapter and then sends
 * invites. A cancel is checked between items, and a cancelled run leaves the adapter untouched.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.ItemGroup;

class LoadContactsTask extends AsyncTask<Void, Void, Void> {
	private boolean cancelRequested = false;
	
	/**
	 * Working list: first the contact rows, then refilled in grouped, sorted order, and cleared
	 * once it is handed to the adapter.
	 */
	private Vector items = new Vector();
	
	final SettingSchoolMateInviteActivity activity;
	
	public LoadContactsTask(SettingSchoolMateInviteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		if((cancelRequested == true) || (isCancelled() == true)) return null;
		
		try {
			// If loading throws, pendingItems keeps its previous value and the loop below iterates
			// that, or is skipped while it is null.
			MemberApp.getInstance().pendingItems = activity.addressBookHelper.readPhoneContacts(activity);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Keys are one-letter strings, so the TreeMap orders groups by char value; for example,
		// "#" comes before "A", and Latin letters come before Hangul consonants.
		SortedMap map = new TreeMap();
		if(MemberApp.getInstance().pendingItems != null)
		for(Object obj : MemberApp.getInstance().pendingItems)
		{
			ItemGroup user = (ItemGroup) obj;
			InviteItem item = new InviteItem(activity, user.name, user.key);
			item.mode = 1;
			items.add(item);
			
			if((cancelRequested == true) || (isCancelled() == true)) return null;
		}
		
		// Rows with a null or empty name get no group, so they drop out of the final list when
		// items is rebuilt from the map.
		for(int i=0; i<items.size(); i++) {
			InviteItem item = (InviteItem) items.get(i);
			
			// 초성별로 분리한다.
			if((item.name == null) || (item.name.length() == 0))
				continue;
			// Hangul names are grouped by their initial consonant and Latin names by uppercase
			// letter; for example, "kim" goes under "K", and a name starting with a digit goes
			// under "#".
			char ch = item.name.charAt(0); char letter = 0;
			if(HangulUtils.isHangul(ch))
			{
				ch = HangulUtils.toConsonant(ch);
				letter = ch;
			}
			else if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
			{
				letter = Character.toUpperCase(ch);
			}
			else letter = '#';
			
			// List 항목을 생성한다.
			Object array = map.get(String.valueOf(letter));
			ArrayList list = null;
			if(array != null)
				list = (ArrayList) array;
			else
			{
				list = new ArrayList();
				map.put(String.valueOf(letter), list);
			}
			list.add(item);
			
			if((cancelRequested == true) || (isCancelled() == true))
				return null;
		}
		
		items.clear();
		Set set = map.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			// Each key becomes a header row named by its letter, and map.get(item.name) then
			// fetches that group by the same key.
			InviteItem item = new InviteItem(activity, (String) iter.next());
			items.add(item);
			
			Object obj = map.get(item.name);
			ArrayList list = (ArrayList) obj;
			for(int i=0; i<list.size(); i++) {
				InviteItem user = (InviteItem) list.get(i);
				items.add(user);
			}
			
			if((cancelRequested == true) || (isCancelled() == true))
				return null;
		}
		map.clear();
		return null;
	}
	
	protected void applyResult(Void result)
	{
		try {
			if((cancelRequested == false) && (isCancelled() == false)) {
				activity.adapter.setItems(items);
				items.clear();
				// Sent once the rows are in the adapter, so the 130/10 reply finds them.
				activity.sendInvites(MemberApp.getInstance().pendingItems);
			} else {
				items.clear();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		applyResult(result);
	}
	
	public void cancelTask()
	{
		if(cancelRequested == false)
		{
			// cancel(false) lets the current step of doInBackground finish; the flag makes its
			// next check return early and stops applyResult from using the rows.
			this.cancel(false);
			cancelRequested = true;
		}
	}
}
