/*
 * Grid of the images in one media-store bucket, from which the user picks photos. The bucket id,
 * the bucket name and the earlier selection arrive as extras, and remainingCount is five minus the
 * earlier picks. An ImageLoadTask is started with this activity, and queryImages reads the
 * bucket's rows. Thumbnails load through an ImageOrientationFixer with a memory cache. The title
 * shows picks made here against the number still allowed, and a RESULT_OK from the screen opened
 * here is relayed back to this activity's caller under IMAGE_PATH_LIST.
 */
package kr.co.sylatra.member.board.image;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.utils.BuildCompat;
import kr.co.sylatra.member.utils.image.ImageCacheParams;
import kr.co.sylatra.member.utils.image.ImageItem;
import kr.co.sylatra.member.utils.image.ImageOrientationFixer;

public class ImageMultiSelectActivity extends FragmentActivity {

	static final String TAG = ImageMultiSelectActivity.class.getSimpleName();

	TextView titleView;
	private Button nextButton;
	GridView gridView;
	int thumbnailSize;
	int spacing;
	ImageGridAdapter imageAdapter;
	ImageOrientationFixer imageLoader;

	/**
	 * One flag per grid item; selectedCount counts picks made on this screen and drives the title
	 * and the Next button colour.
	 */
	boolean[] checkedItems; //check 상태 관리
	int selectedCount = 0;
	private int initialCount = 0;
	int remainingCount = 0;
	ArrayList<String> selectedPaths = new ArrayList<String>();
	List images = new ArrayList();
	/**
	 * -1 until BUCKET_ID is read.
	 */
	long bucketId = -1;
	private String bucketName;
	View loadingBar;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.image_multi_select );

		readExtras();
		initViews();
	}

	private void readExtras() {
		Bundle extras = getIntent().getExtras();
		if( extras != null ){
			if(extras.containsKey( "BUCKET_ID" ) ){
				bucketId = extras.getLong( "BUCKET_ID" );
			}
			if(extras.containsKey( "BUCKET_NAME" ) ){
				bucketName = extras.getString( "BUCKET_NAME" );
			}
			if(extras.containsKey( "IMAGE_PATH_LIST" ) ){
				// Only the size of the earlier selection is used, and its paths are not copied
				// into selectedPaths; e.g. 2 earlier picks leave remainingCount 3, and the title
				// reads "name(0/3)".
				initialCount = extras.getStringArrayList( "IMAGE_PATH_LIST" ).size();
				remainingCount = 5 - initialCount;
				for(String path : selectedPaths) {
					Log.d(TAG, "selected Path : " + path);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the setExitTasksEarly(true) from onPause and refreshes the adapter so the grid
		// redraws on return.
		imageLoader.setExitTasksEarly( false );
		imageAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Before the screen goes to the background the loader is unpaused and told to exit tasks
		// early, and the cache is flushed; closeCache follows in onDestroy.
		imageLoader.setPauseWork( false );
		imageLoader.setExitTasksEarly( true );
		imageLoader.flushCache();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.closeCache();
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		switch( requestCode ) {
			case 0:
				try{
					switch( resultCode ) {
						case RESULT_OK:
							Bundle extra = data.getExtras();
							selectedPaths.clear();
							// The result carries the chosen list as IMAGES_PATH; it is put back on
							// the same intent as IMAGE_PATH_LIST, the key the folder list reads,
							// before finishing.
							selectedPaths = extra.getStringArrayList( "IMAGES_PATH" );
							for(String path : selectedPaths) {
								Log.e(TAG, "finish - multi selected Path : " + path);
							}
							data.putStringArrayListExtra( "IMAGE_PATH_LIST", selectedPaths);
							setResult( RESULT_OK, data);
							finish();
							break;
					}
				}
				catch( Exception e ){
					Log.e( TAG, "onActivityResult()" );
				}
				break;
		}
	}

	private void initViews() {
		initTitleBar();
		loadingBar = findViewById( R.id.loadingBar );

		int widthPixels = 0;
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize needs API 13; older versions use the width getter.
		if( BuildCompat.hasHoneycombMr2() ) {
			Point size = new Point();
			display.getSize( size );
			widthPixels = size.x;
		}
		else {
			widthPixels = display.getWidth();
		}

		spacing = getResources().getDimensionPixelSize( R.dimen.image_thumbnail_spacing );
		// Integer math gives a third of the width less four spacings, e.g. a 1080-pixel width with
		// 8-pixel spacing gives 360 - 32 = 328.
		thumbnailSize = (int) Math.floor( widthPixels / 3 - spacing * 4 );
		ImageCacheParams cacheParams = new ImageCacheParams( this, "notuse" );

		cacheParams.setMemoryCachePercent( 0.1f );
		imageLoader = new ImageOrientationFixer( this, thumbnailSize );
		imageLoader.setLoadingImage( R.drawable.profile_pic_basic_small );
		imageLoader.addImageCache( getSupportFragmentManager(), cacheParams );
		imageAdapter = new ImageGridAdapter( this, getApplicationContext() );

		gridView = (GridView) findViewById( R.id.image_grideview );
		gridView.setAdapter( imageAdapter );
		gridView.setOnScrollListener( new GridScrollListener( this ) );

		final ViewTreeObserver observer = gridView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener( new ColumnCountLayoutListener( this ) );
		loadImages();
	}

	String buildTitle( int currentCount ){
		// Yields bucketName(current/remaining), e.g. name(1/3) with one pick and three remaining.
		return new StringBuffer().append( bucketName ).append( "(" ).append( currentCount ).append( "/" ).append( remainingCount ).append( ")" ).toString();
	}
	private void initTitleBar(){
		titleView  = (TextView)findViewById( R.id.compose_title );
		titleView.setText( buildTitle( selectedCount ) );
		nextButton = (Button)findViewById( R.id.right_btn );
		nextButton.setText( R.string.next );
		nextButton.setOnClickListener( new SelectDoneClickListener( this ));
		updateNextButton();
	}

	final void updateNextButton(){
		// Next is coloured as enabled only once at least one image is picked here; its listener is
		// set either way.
		if( selectedCount > 0 ){
			nextButton.setTextColor( getResources().getColor( R.color.talk_btn_text_room_create_ok_on ) );
		}
		else {
			nextButton.setTextColor( getResources().getColor( R.color.talk_btn_text_room_create_ok_off ) );
		}
	}

	private void loadImages(){
		new ImageLoadTask( this, this ).execute();
	}

	List queryImages( long bucketId ) {
		List<ImageItem> images = new ArrayList<ImageItem>();
		final String[] projection = { Media._ID, Media.DISPLAY_NAME, Media.DATE_MODIFIED, Media.DATE_TAKEN, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME };

		// Selects only rows whose BUCKET_ID matches, passed as a bound argument; no sort order is
		// requested, so the order comes from ImageDateComparator after the loop.
		final Cursor cursor = getContentResolver().query( Media.EXTERNAL_CONTENT_URI, projection, Media.BUCKET_ID + " = ? ", new String[] { Long.toString( bucketId ) }, null );
		try {
			if( cursor != null ) {
				final int _idColumn = cursor.getColumnIndex( Media._ID );
				final int _dataColumn = cursor.getColumnIndex( Media.DATA );
				final int mDateTakenColumn = cursor.getColumnIndex( Media.DATE_TAKEN );
				final int mDateModifiedColumn = cursor.getColumnIndex( Media.DATE_MODIFIED );

				while( cursor.moveToNext() ) {
					final long _id = cursor.getLong( _idColumn );
					final String data = cursor.getString( _dataColumn );
					long dateTaken = cursor.getLong( mDateTakenColumn );
					ImageItem imageItem = new ImageItem(_id, data);
					// fall back to the modification date when no date taken is stored
					if( dateTaken == 0 ) {
						dateTaken = cursor.getLong( mDateModifiedColumn );
					}
					imageItem.setDate( dateTaken );
					images.add( imageItem );
				}
				Collections.sort( images, new ImageDateComparator( this ) );
			}
		}
		finally {
			// Closing in finally releases the cursor even when reading a row throws; a null cursor
			// yields an empty list.
			if( cursor != null ) {
				cursor.close();
			}
		}
		return images;
	}
}
