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
		// Searches only when the text differs from pendingText, so repeated callbacks with the
		// same text start no second search. pendingText must be non-null.
		if(activity.pendingText.equals(str) == false)
		{
			activity.pendingText = str;
			activity.startContactSearch(str);
		}
	}
}
