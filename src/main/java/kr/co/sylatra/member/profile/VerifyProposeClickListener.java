/*
 * Click listener that starts VerifyProposeActivity from the profile activity with an explicit
 * Intent carrying no extras; the clicked view is ignored.
 */
package kr.co.sylatra.member.profile;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.love.mypropose.VerifyProposeActivity;

class VerifyProposeClickListener implements View.OnClickListener {
    final MyProfileActivity activity;

    VerifyProposeClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, VerifyProposeActivity.class));
    }
}
