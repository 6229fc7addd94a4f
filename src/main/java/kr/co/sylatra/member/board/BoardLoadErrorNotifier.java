/*
 * Runnable that reports a failed board load: unless the activity is finishing, it hides the
 * loading bar and, when the app's silent flag is off, shows a short failure toast.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class BoardLoadErrorNotifier implements Runnable
{
	final BoardActivity activity;
	
	BoardLoadErrorNotifier(BoardActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if(!activity.isFinishing()) {
			activity.loadingBar.setVisibility(View.GONE);
			
			if(!MemberApp.getInstance().silent)
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
		}
	}
}
