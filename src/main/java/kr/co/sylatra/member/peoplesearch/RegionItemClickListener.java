/*
 * Click handler for one row of the region selection list that returns that row's region to the
 * calling screen under the extra_school_region key and then closes the region screen.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RegionItemClickListener implements View.OnClickListener {

	final PeopleSearchSelectRegionActivity.RegionSelectAdapter adapter;
	private final String region;

	RegionItemClickListener(PeopleSearchSelectRegionActivity.RegionSelectAdapter adapter, final String region) {
		this.adapter = adapter;
		this.region = region;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();

		extras.putString("extra_school_region", this.region);
		intent.putExtras(extras);

		// RESULT_OK together with this bundle is what MainActivityResultTask's region branch
		// reads; finish follows so the result is delivered.
		adapter.context.setResult(Activity.RESULT_OK, intent);
		adapter.context.finish();
	}
}
