package kr.co.sylatra.member.join;

import android.os.Bundle;

import kr.co.sylatra.member.common.BaseActivity;

public class JoinInputAct extends BaseActivity {
	/**
	 * Static, so it outlives the instance; it is set on creation and never cleared here.
	 */
	public static boolean created = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		created = true;
	}

}
