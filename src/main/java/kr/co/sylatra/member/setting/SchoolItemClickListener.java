/*
 * Handles a tap in the search result list. Depending on the activity's searchType, it stores the
 * tapped school or department on the activity and then leaves the screen through onBackPressed.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class SchoolItemClickListener implements AdapterView.OnItemClickListener
{
	final SettingEditSchoolSearchActivity activity;
	
	SchoolItemClickListener(SettingEditSchoolSearchActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// A searchType of 0 reads from the school adapter. Any other value reads from the
		// department adapter.
		if ( activity.searchType == 0 )
		{
			if ( activity.schoolAdapter != null )
			{
				SchoolItem school = (SchoolItem)activity.schoolAdapter.getItem(position);
				// Rows with viewType 2 cannot be selected; tapping one changes neither the
				// selection nor the screen.
				if ( school.viewType != 2 )
				{
					activity.selectedSchool = school;
					activity.onBackPressed();
				}
			}
		}
		else
		{
			if ( activity.departmentAdapter != null )
			{
				DepartmentItem department = (DepartmentItem)activity.departmentAdapter.getItem(position);
				// There is no viewType check in this branch, so any department row becomes the
				// selection, including null for an out-of-range position.
				activity.selectedDepartment = department;
				activity.onBackPressed();
			}
		}
	}
}
