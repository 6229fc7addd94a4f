/*
 * Hides the activity's loading bar; the name page queues it with runOnUiThread so that the view
 * changes on the UI thread.
 */
package kr.co.sylatra.member.login;

import android.view.View;

class HideProgressAction implements Runnable
{
    final LoginNameBirthPage page;

    HideProgressAction(LoginNameBirthPage page)
    {
        this.page = page;
    }

    @Override
    public void run()
    {
        page.activity.loadingBar.setVisibility(View.GONE);
    }
}
