/*
 * Background task that passes one image path to uploadAlbumPhoto on the worker thread.
 */
package kr.co.sylatra.member.board;

import android.os.AsyncTask;
import android.util.Log;

class PhotoUploadTask extends AsyncTask
{
	final BoardComposeActivity activity;
	
	PhotoUploadTask(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return uploadPhoto(params);
	}
	
	protected Boolean uploadPhoto(Object... params)
	{				
		// The first argument must be an UploadInfo. A null argument returns false without
		// uploading; otherwise the task returns true after the call.
		if(params[0] == null) {
			return false;
		} else {
			UploadInfo uploadInfo = (UploadInfo) params[0];
			
            Log.d(BoardComposeActivity.TAG,"UploadPhotoTask uploadInfo.mImagePath : "+uploadInfo.imagePath);
            
            activity.uploadAlbumPhoto(uploadInfo.imagePath);
			
			return true;
		}
		
	}
}
