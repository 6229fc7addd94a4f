package kr.co.sylatra.member.setting;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
	private final SettingSchoolMateInviteActivity activity;
	
	SearchTextWatcher(SettingSchoolMateInviteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String str = s.toString();
		// Searches only when the text differs from query, so repeated callbacks with the
		// same text start no second search. query must be non-null.
		if(activity.query.equals(str) == false)
		{
			activity.query = str;
			activity.searchSchoolMates(str);
		}
	}
}
