/*
 * Builds the list of image folders from the device's media store on a background thread. The
 * loading bar is shown first. Each media bucket gets one ImageFolder with its image count and a
 * cover thumbnail. Folders go into the activity's folderMap, then into its folders list. On the UI
 * thread the result either installs a new FolderListAdapter or shows the empty view.
 */
package kr.co.sylatra.member.board.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.util.Map;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.sylatra.member.R;

class FolderLoadTask extends AsyncTask<Void, Void, Boolean> {
    final ImageFolderListActivity activity;
	Context context = null;

	public FolderLoadTask(ImageFolderListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Boolean doInBackground(Void ... params) {
		return queryFolders();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean queryFolders() {
		String [] projection = new String [] {
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, };

		// With no selection or sort order, this returns every image row in external storage.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		
		try {
			if (cursor != null) {
				// Walk from the newest row so each folder's cover is its latest image
				if (cursor.moveToLast()) {
					int idCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					int displayNameCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
					int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
					int bucketNameCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
					int photoFilePathCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

					do {
						long id = cursor.getLong(idCol);
						long bucketId = cursor.getLong(bucketIdCol);
						String displayName = cursor.getString(displayNameCol);
						String bucketName = cursor.getString(bucketNameCol);
						String photoFilePath = cursor.getString(photoFilePathCol);

						Log.w("external", "photoFilePath:" + photoFilePath);
						Log.w("external", "displayName:" + displayName + ", bucketName:" + bucketName);

						// Only the first row met for a bucket builds its folder; later rows of
						// that bucket are skipped. Buckets already in folderMap from an earlier
						// run are also skipped, so their counts and thumbnails are not refreshed.
						if (activity.folderMap.containsKey(bucketId) == false) {
							ImageFolder folder = new ImageFolder(activity, bucketId, bucketName, photoFilePath);
							folder.setCoverImageId(id);

							// This runs one extra query per new bucket.
							int imageCount = getImageCountByBucketId(bucketId);
							folder.imageCount = imageCount;

							Bitmap tempThumbnail = null;
							// Failures here are caught and logged, so one bad image does not stop
							// the folder scan.
							try {
							    tempThumbnail = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id, bucketId, MediaStore.Images.Thumbnails.MINI_KIND, null);
							} catch (Throwable e) {
								Log.e(ImageFolderListActivity.TAG, "miniThumbBitmap got exception", e);
							}
							
							// The mini thumbnail only decides which path to take. When it exists,
							// the image file itself is decoded at the folder icon width. When it
							// does not, the file is decoded at 100, and the folder may end up with
							// no thumbnail.
							if (tempThumbnail != null) {
								Bitmap thumbnail = BitmapUtils.decodeRotatedBitmap(context, photoFilePath, activity.getResources().getDimensionPixelSize(R.dimen.folder_image_icon_width));
								folder.setThumbnail(thumbnail);
							} else {
								if (tempThumbnail == null) {
									tempThumbnail = BitmapUtils.decodeRotatedBitmap(context, photoFilePath, 100);
								}
								if (tempThumbnail != null)
									folder.setThumbnail(tempThumbnail);
							}

							activity.folderMap.put(bucketId, folder);
						}
					} while (cursor.moveToPrevious());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The list is rebuilt from the map, so it holds each bucket once. Its order follows the
		// map's iteration order.
		activity.folders.clear();

		for (Map.Entry<Long, ImageFolder> entry : activity.folderMap.entrySet()) {
			Long bucketId = entry.getKey();
			ImageFolder tempCR = entry.getValue();

			activity.folders.add(tempCR);
		}

		// True when at least one folder was found; showResult uses this to choose between the list
		// and the empty view.
		if (activity.folders.size() > 0) {
			return Boolean.valueOf(true);
		} else {
			return Boolean.valueOf(false);
		}
	}

	/**
	 * Counts the images in a bucket by querying only their ids. It returns 0 if the query gives no
	 * cursor or throws.
	 */
	private int getImageCountByBucketId(long bucketId) {
		Cursor cursor = null;
		try {

			String[] projection = new String[] { MediaStore.Images.Media._ID };
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ? ", new String[] { Long.toString(bucketId) }, null);
			if (cursor != null) {
				cursor.moveToFirst();
				return cursor.getCount();
			}
		} catch (Exception e) {
			Log.e(ImageFolderListActivity.TAG, "getImageCountByBucketId exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Runs on the UI thread after the scan. The adapter it builds copies the folders list filled
	 * in the background.
	 */
	protected void showResult(Boolean result) {
		activity.loadingBar.setVisibility(View.GONE);

		if (result == false) {
			activity.folderListView.setEmptyView(activity.emptyView);
		} else {
			activity.folderAdapter = new FolderListAdapter(activity, activity, activity.folders);
			activity.folderListView.setAdapter(activity.folderAdapter);
		}
	}
}
