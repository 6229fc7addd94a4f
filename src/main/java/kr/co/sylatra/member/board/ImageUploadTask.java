/*
 * Background task that logs each already uploaded image path and then calls writeBoard on the
 * worker thread; it always returns true.
 */
package kr.co.sylatra.member.board;

import android.os.AsyncTask;
import android.util.Log;

class ImageUploadTask extends AsyncTask
{
	final BoardComposeActivity activity;
	
	ImageUploadTask(BoardComposeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return uploadImages(params);
	}
	
	protected Boolean uploadImages(Object... params)
	{
		Log.e(BoardComposeActivity.TAG,"UploadBoardTask mImagePathOnJson.size() : "+activity.uploadedImagePaths.size());
		for(String imagePath : activity.uploadedImagePaths) {
			Log.d(BoardComposeActivity.TAG, "upload image : "+imagePath);			
		}		
		
		activity.writeBoard();		
		return true;
	}	
}
