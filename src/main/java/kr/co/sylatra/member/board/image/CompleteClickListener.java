package kr.co.sylatra.member.board.image;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class CompleteClickListener implements View.OnClickListener {

	final ImageDetailSelectActivity activity;

	CompleteClickListener( ImageDetailSelectActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// Mode 0 returns the whole list, crops included, under IMAGES_PATH, the key
		// ImageMultiSelectActivity reads.
		if( activity.viewMode == 0 ){
			Intent intent = new Intent();
			for( String path : (ArrayList<String>) activity.imagePaths ) {
				Log.e( ImageDetailSelectActivity.TAG, "finish - detail selected Path : " + path );
			}
			intent.putStringArrayListExtra( "IMAGES_PATH", activity.imagePaths );
			activity.setResult( Activity.RESULT_OK, intent );
			activity.finish();
		}
		else {
			// Other modes save only the page on screen. currentIndex is kept current by
			// onPageChanged and stays -1 until the first change, when the first page is shown.
			int index = activity.currentIndex < 0 ? 0 : activity.currentIndex;
			activity.saveImageToGallery( (String)activity.imagePaths.get( index ) );
		}
	}
}
