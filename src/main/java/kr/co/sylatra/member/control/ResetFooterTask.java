/*
 * Runnable that TiaraRefreshListView.resetFooterOnUi posts to the UI thread to return the footer
 * to idle state 1: pull label shown, progress hidden, background cleared.
 */
package kr.co.sylatra.member.control;

import android.widget.ProgressBar;

class ResetFooterTask implements Runnable {
	final TiaraRefreshListView view;
	
	ResetFooterTask(TiaraRefreshListView rView){
		this.view = rView;
	}
	@Override
	public void run() {
		view.footerState = 1;
		view.footerText.setText(view.pullLabel);
		view.footerProgress.setVisibility(ProgressBar.GONE);
		view.footerView.setBackgroundDrawable(null);		
	}
}
