package kr.co.sylatra.member.love.mypropose;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each changed search text to the activity's handler as code 4, which filters the list
 * through showSearchResult. Text equal to the last applied keyword starts no second search.
 */
class SearchTextWatcher implements TextWatcher
{
	private final RechargeActivty activity;

	SearchTextWatcher(RechargeActivty activity)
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
		if(activity.searchKeyword.equals(str) == false)
		{
			activity.handler.removeMessages(4);
			activity.handler.sendMessage(activity.handler.obtainMessage(4, str));
		}
	}
}
