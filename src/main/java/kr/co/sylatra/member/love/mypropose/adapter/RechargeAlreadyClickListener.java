/*
 * Click handler for the already-recharged button: it only shows a short toast with the
 * love_success_already_recharge string on the adapter's activity.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class RechargeAlreadyClickListener implements View.OnClickListener {

	final RechargeListAdapter adapter;

	RechargeAlreadyClickListener(RechargeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.activity, adapter.activity.getString(R.string.love_success_already_recharge), Toast.LENGTH_SHORT).show();
	}
	
}
