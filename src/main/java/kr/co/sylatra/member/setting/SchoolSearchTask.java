/*
 * Background search for the edit-school screen: doInBackground lowercases the first argument and
 * queries the app's school database for schools (searchType 0, filtered by schoolType) or for
 * departments, and onPostExecute installs a fresh adapter with the results. The cancelled flag is
 * shared by cancelTask, both search steps and showResults, and it is set after the results are
 * shown.
 */
package kr.co.sylatra.member.setting;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class SchoolSearchTask extends AsyncTask<String, Object, Void> {
	final SettingEditSchoolSearchActivity activity;
	public boolean cancelled = false;
	
	private String keyword = "";
	private Vector schoolItems = new Vector();
	private Vector departmentItems = new Vector();

	SchoolSearchTask(SettingEditSchoolSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		
	}

	/**
	 * The flag is set before cancel(true) so that a search already running drops its results even
	 * if the interruption goes unnoticed.
	 */
	public void cancelTask() {
		if (!cancelled) {
			cancelled = true;
			cancel(true);
		}
	}

	@Override
	protected Void doInBackground(String... args) {
		Void result = null;
		try {
			if (activity.searchType == 0) {
				searchSchools(args);
			} else {
				searchDepartments(args);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}
	
	private Void searchSchools(String... args) {
		if (cancelled) {
			cancel(true);
			return null;
		}
		
		// Only args[0] is used; an empty keyword leaves the lists empty, so no rows and no
		// placeholder are shown.
		keyword = args[0];
		keyword = keyword.toLowerCase();
		if (keyword.length() > 0) {
			Vector items = MemberApp.getInstance().schoolDb.searchSchools(activity.schoolType, keyword);
			// Results that arrive after cancellation are discarded, but the database Vector is
			// still cleared.
			if (!cancelled) {
				for (int i=0; i < items.size(); ++i) {
					schoolItems.add((SchoolItem)items.get(i));
				}
				
				// Placeholder row shown when nothing was found
				if (schoolItems.size() == 0) {
					// viewType 2 makes SchoolSearchAdapter inflate the not-found row with its
					// register button.
					schoolItems.add(new SchoolItem(2, ""));
				}
			}
			items.clear();
		}
		
		return null;
	}
	
	private Void searchDepartments(String... args) {
		if (cancelled) {
			cancel(true);
			return null;
		}
		
		keyword = args[0];
		keyword = keyword.toLowerCase();
		if (keyword.length() > 0) {
			Vector items = MemberApp.getInstance().schoolDb.searchDepartments(keyword);
			if (!cancelled) {
				for (int i=0; i < items.size(); ++i) {
					departmentItems.add((DepartmentItem)items.get(i));
				}
			}
			items.clear();
		}
		
		return null;
	}
	
	protected void showResults(Void result) {
		if (cancelled || isCancelled()) {
			return;
		}
		
		// The old adapter's items are cleared before it is replaced.
		activity.schoolAdapter.clear();
		
		if (activity.searchType == 0) {
			activity.schoolAdapter = new SchoolSearchAdapter(activity);
			activity.schoolAdapter.setItems(schoolItems);
			activity.searchList.setAdapter(activity.schoolAdapter);
		} else {
			activity.departmentAdapter = new DepartmentAdapter(activity);
			activity.departmentAdapter.setItems(departmentItems);
			activity.searchList.setAdapter(activity.departmentAdapter);
		}
		
		// Marks the task done, so a later cancelTask call does not call cancel again.
		cancelled = true;
	}
}
