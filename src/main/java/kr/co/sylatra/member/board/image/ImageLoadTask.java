package kr.co.sylatra.member.board.image;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * Reloads the images for the activity's current bucket on a background thread. It shows the
 * loading bar first, then hides it and refreshes the grid adapter on the UI thread.
 */
class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    final ImageMultiSelectActivity activity;
	Context context = null;

	public ImageLoadTask(ImageMultiSelectActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void ... params) {
		loadImages();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}

    protected Void loadImages() {
        // A bucketId of -1 keeps the current images list and skips the query.
        if (activity.bucketId != -1) {
            activity.images.clear();
            activity.images = activity.queryImages(activity.bucketId);
        }

        int count = 0;
        if (activity.images.size() > 0) count = activity.images.size();
        // A fresh all-false array sized to the images list, so every cell starts unchecked and the
        // adapter can index any position.
        activity.checkedItems = new boolean[count];

        return null;
    }
	
	protected void finishLoading(Void result) {
		activity.loadingBar.setVisibility(View.GONE);

		activity.imageAdapter.notifyDataSetChanged();
	}
}
