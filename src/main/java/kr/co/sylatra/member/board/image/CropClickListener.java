/*
 * Starts cropping the image on the current page. The page's path goes through
 * TalkImageAgent.getOriginalImageOnLocal and saveTempImageOnLocal. A non-empty returned path is
 * turned into a file URI and handed to the activity's startCrop, whose result comes back in the
 * activity's onActivityResult.
 */
package kr.co.sylatra.member.board.image;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;

import kr.co.sylatra.member.talk.general.TalkImageAgent;

class CropClickListener implements View.OnClickListener {
	final ImageDetailSelectActivity activity;
	CropClickListener( ImageDetailSelectActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v ) {
		// -1 means no page change has been reported yet, so the current page is unknown and
		// nothing is cropped.
		if( activity.currentIndex == -1 ){
			Log.e( ImageDetailSelectActivity.TAG, "Fail Crop -  mCurrentItemIndex : " + activity.currentIndex );
		} else {
			String currImagePath = (String) activity.imagePaths.get(activity.currentIndex); // original image path
			try {
				String path = TalkImageAgent.saveTempImageOnLocal( TalkImageAgent.getOriginalImageOnLocal(activity, currImagePath) );
				// An empty path starts no crop, and any exception is only logged.
				if(!path.equals("")) {
					Uri uri = Uri.fromFile( new File( path ) );
					activity.startCrop( uri );
				}
			} catch (Exception e) {
				Log.e( ImageDetailSelectActivity.TAG, "ImConst.N_ACTIVITY_FOR_RESULT_SELECT_ALBUM" );
			}
		}
	}
}
