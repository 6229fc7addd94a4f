/*
 * Background task that turns picked image paths into attached-photo icons for the compose screen.
 * On the worker thread it loads each image, saves an indexed temp copy, builds an
 * AttachedImageIconView and adds it to activity.attachedImages. On the UI thread it then shows
 * each new view, adds it to photosLayout, refreshes the submit color and hides the loading bar.
 */
package kr.co.sylatra.member.board;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import kr.co.sylatra.member.board.view.AttachedImageIconView;
import kr.co.sylatra.member.talk.general.TalkImageAgent;

class ImageAttachTask extends AsyncTask
{
	final BoardComposeActivity activity;
	private BoardComposeActivity context;
	/**
	 * A private copy of the caller's list, so later changes to that list do not affect this run.
	 */
	private ArrayList selectedImagePaths = new ArrayList();
	/**
	 * Holds only the views built in this run, so onUploadResult adds just these to the layout.
	 */
	private ArrayList attachedViews = new ArrayList();
	
	public ImageAttachTask(BoardComposeActivity activity, BoardComposeActivity context, ArrayList list)
	{
		super();
		this.activity = activity;
		
		this.context = context;
		selectedImagePaths.addAll(list);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return uploadImages(params);
	}
	
	protected Boolean uploadImages(Object... params)
	{
		Log.e(BoardComposeActivity.TAG, "UploadBoardTask mImagePathList.size() : "+selectedImagePaths.size());		
		// Index used in the temp file name; it increases for every path, including skipped ones.
		int count=0;
		for(String imagePath : (ArrayList<String>) selectedImagePaths) 
		{
			Log.d(BoardComposeActivity.TAG, "attachSelectedImages : "+imagePath);

			if(activity.attachedImages != null) {
				
				AttachedImageIconView aiView = new AttachedImageIconView(context);
				aiView.setListener(context);
				
				Bitmap mImage = TalkImageAgent.getOriginalImageOnLocal(context, imagePath);
				String newImage = TalkImageAgent.saveIndexedTempImage(mImage, count);
				
				// An empty name from the temp save stops the loop; views built before that point
				// are still shown.
				if(newImage.equals(""))
					break;
				
				aiView.loadImage(imagePath, newImage);
				activity.attachedImages.add(aiView);
				attachedViews.add(aiView);
			} else {
				Log.e(BoardComposeActivity.TAG, "Already attached file :" + imagePath);
			}
			
			count++;
		}
		
		return true;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onUploadResult((Boolean) result);
	}
	
    protected void onUploadResult(Boolean success)
    {	
        try {
            // A cancelled task only hides the loading bar and adds no views.
            if (isCancelled()) {
            	activity.loadingBar.setVisibility(View.GONE);
            } else {
            	
            	if(success) {
            		for(AttachedImageIconView view : (ArrayList<AttachedImageIconView>) attachedViews) {
            			view.showImage();
            			activity.photosLayout.addView(view);
            		}
            		
            		activity.updateSubmitColor();
            		activity.loadingBar.setVisibility(View.GONE);
            	} else {
            		activity.loadingBar.setVisibility(View.GONE);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
