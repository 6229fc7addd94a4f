/*
 * Handler that sets a TodayTimelineRefreshListview footer from messages: what 1 shows the release
 * label, and what 2 starts a backward refresh or shows the raise label. The list view is held
 * weakly, so messages after it is collected do nothing, and exceptions are printed, not thrown.
 */
package kr.co.sylatra.member.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
	WeakReference listviewRef;
	
	RefreshHandler(TodayTimelineRefreshListview listView) {
		this.listviewRef = new WeakReference(listView);
	}
	
	@Override
	public void handleMessage(Message msg) {
		TodayTimelineRefreshListview listView = (TodayTimelineRefreshListview)listviewRef.get();
		try {
			if (listView != null) {
				switch (msg.what) {
				case 1:
					if (!listView.footerText.getText().toString().equals(listView.releaseLabel)) {
						listView.footerText.setText(listView.releaseLabel);
					} 
					break;
					
				case 2:
					boolean raiselistview = false;
					if (listView.getAdapter() != null) {
						// Example: arg1 120 and arg2 100 give 20, above 10; with the last item
						// visible the refresh starts and the footer text is left as it is.
						if (msg.arg1 - msg.arg2 > 10
								&& listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
							// list view raised
							raiselistview = true;
							listView.startBackwardRefresh();
						}
					}
					if (!raiselistview) {
						if (!listView.footerText.getText().toString().equals(listView.raiseLabel)) {
							listView.footerText.setText(listView.raiseLabel);
						} 
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
