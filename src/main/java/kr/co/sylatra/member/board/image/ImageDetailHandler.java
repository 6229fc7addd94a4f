/*
 * Refreshes the activity's pager adapter for message code 0 on the thread that created the
 * handler; any other code is ignored.
 */
package kr.co.sylatra.member.board.image;

import android.os.Handler;
import android.os.Message;

class ImageDetailHandler extends Handler {
	final ImageDetailSelectActivity activity;
	
	ImageDetailHandler( ImageDetailSelectActivity activity ){
        super();
        this.activity = activity;
    }

	@Override
    public void handleMessage( Message msg ) {
        switch ( msg.what ) {
            case 0:
            	activity.pagerAdapter.notifyDataSetChanged();
                return;
        }
    }
}
