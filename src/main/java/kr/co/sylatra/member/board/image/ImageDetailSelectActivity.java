/*
 * Full-screen pager over image paths passed in by the caller, with one ImageDetailFragment per
 * path. In view mode 0 the user can crop the current image, which replaces its path in the list,
 * and the right button returns the whole list to the caller. In other modes crop is hidden and the
 * right button copies the current image into the image folder. The pager adapter reports page
 * changes through onPageChanged, which keeps currentIndex and the "n / total" title in step.
 */
package kr.co.sylatra.member.board.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.cropimage.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.utils.image.ImageLoader;

public class ImageDetailSelectActivity extends FragmentActivity  implements View.OnClickListener {

	public static final String TAG = ImageDetailSelectActivity.class.getSimpleName();

	private TextView titleView;
	private Button rightButton;
	private LinearLayout settingLayout;
	private Button cropButton;

	private ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	private ImageLoader imageLoader;

	/**
	 * Stays 0 when the caller sends no VIEWMODE extra, so select-with-crop is the default.
	 */
	int viewMode; //view mode : 0 - select with crop, otherwise - save to gallery
	
	/** The latest list of selected image paths */
	ArrayList imagePaths = new ArrayList();
	
	/** current index(select from gallery view) */
	int currentIndex = -1;
	Handler handler = new ImageDetailHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		readIntentExtras();
		initViews();
	}
	  
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		
		switch( requestCode ) {
			// 13 is the request code used by startCrop.
			case 13:
				try {
				  Bundle extra = data.getExtras();
				  if( extra != null ) {
					  try {
						  String action = data.getAction();
						  // The crop result's action string is parsed as a URI, and its path
						  // replaces the current page's entry; the fragment on screen is pointed
						  // at it so the cropped image shows at once.
						  if( TextUtils.isEmpty( action ) == false ) {
							  String imageUriString = Uri.parse( action ).getPath();
							  Log.e( TAG, "modified image mCurrentItemIndex : "+currentIndex+", imagePath:" + imageUriString );
							  imagePaths.set( currentIndex, imageUriString );
							   ((ImageDetailFragment)pagerAdapter.getFragment( currentIndex )).setImageUrl( imageUriString );
							  pagerAdapter.notifyDataSetChanged();
						  }
					  }
					  catch( Exception e ) {
						  Log.e( TAG, "N_FOR_RESULT_SELECT_PREVIEW" );
					  }
				  }
				}
				catch( Exception e ) {
					Log.e( TAG, "onActivityResult()" );						
				}
				break;
		}
	}

	@Override
	public void onBackPressed ()
	{
		// Back always reports RESULT_CANCELED with no data, so crops made here are not returned.
		setResult( RESULT_CANCELED );
		finish();
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if( extras != null ){
			if(extras.containsKey( "VIEWMODE" ) ){
				viewMode = extras.getInt( "VIEWMODE" );
			}
			// This list is both shown and returned, and crops change it in place;
			// IMAGES_START_INDEX picks the first page, with -1 meaning none was given.
			imagePaths = extras.getStringArrayList( "IMAGES_PATH" );
			currentIndex = getIntent().getIntExtra( "IMAGES_START_INDEX", -1 );
		}
	}

	private void initViews(){
		titleView  = (TextView)findViewById( R.id.compose_title );

		rightButton = (Button)findViewById( R.id.right_btn );
		if( viewMode == 0 ) {
			rightButton.setText( R.string.complete );
		}
		else {
			rightButton.setText( R.string.save );
		}
		rightButton.setOnClickListener( new CompleteClickListener( this ) );

		settingLayout = (LinearLayout) findViewById( R.id.setting_layout );
		cropButton = (Button)findViewById( R.id.btn_crop );
		cropButton.setOnClickListener( new CropClickListener( this ));
		if( viewMode == 0 ){
			settingLayout.setVisibility( View.VISIBLE );
		}
		else {
			settingLayout.setVisibility( View.GONE );
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics );
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		// Loader images are sized to half the longer screen side, e.g. 960 on a 1080 x 1920
		// screen.
		int longest = (height > width ? height : width) / 2;
		imageLoader = new ImageLoader( this, longest );
		imageLoader.setExitTasksEarly( false );
		
		pagerAdapter = new ImagePagerAdapter( this, getSupportFragmentManager(), imagePaths.size() );
		viewPager = (ViewPager) findViewById( R.id.pager );
        viewPager.setAdapter( pagerAdapter);
        int pageMargin = (int) getResources().getDimension( R.dimen.image_detail_pager_margin );
        viewPager.setPageMargin( pageMargin );
        // Keeps up to five pages alive on each side of the current one, so their fragments stay in
        // the adapter's map.
        viewPager.setOffscreenPageLimit( 5 );

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

		// With no start index the pager stays on page 0 and the title reads "0 / n" until the
		// adapter reports a page.
		if( currentIndex != -1 ) {
			viewPager.setCurrentItem( currentIndex );
		}
		
		titleView.setText( (currentIndex+1)+" / "+imagePaths.size() );
	}

	void onPageChanged( int currentIndex ){
		this.currentIndex = currentIndex;
		titleView.setText( (currentIndex+1) +" / "+imagePaths.size() );
	}
	
	public ImageLoader getImageLoader(){
		return imageLoader;
	}

	/**
	 * Opens the crop screen with request code 13; the file path also goes as an extra, and 0 is
	 * passed for both aspect values.
	 */
	void startCrop( Uri uri ) {
		Intent intent = new Intent( this, CropImage.class );
		intent.setDataAndType( uri, "image/*" );
		intent.putExtra( "image-path", uri.getPath() );
		intent.putExtra( "crop", "true" );
		intent.putExtra( "aspectX", 0 );
		intent.putExtra( "aspectY", 0 );
		startActivityForResult( intent, 13 );
	}

	@Override
	public void onClick( View v ) {
		if ((viewPager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
			viewPager.setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE );
		} else {
			viewPager.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	/**
	 * Copies the file to a new name under StoragePaths.imageDir, then asks the media scanner to
	 * index the copy so it shows in the gallery; a failure is only logged, with no toast.
	 */
	void saveImageToGallery( String input ) {
		try {
			String dstPath = makeSaveFilePath( input );
			FileUtils.copyFile(input, dstPath);
			Toast.makeText( this, getString( R.string.image_save_complete ), Toast.LENGTH_SHORT ).show();
			sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( new File( dstPath ) ) ) );
		}
		catch ( Exception e ) {
			Log.e( TAG, "saveImagePhotoOnLocal() e:" + e.getStackTrace() );
		}
	}

	/**
	 * Builds image_year_month_day_hour_minute_millisecond.jpg from the current time; Calendar
	 * months start at 0, hence the +1, and seconds are not part of the name.
	 */
	private String makeSaveFilePath( String srcPath ) {
		Calendar cal = Calendar.getInstance( Locale.KOREA );
		cal.setTimeInMillis( System.currentTimeMillis() );
		return StoragePaths.imageDir + "/" + "image_" + cal.get( Calendar.YEAR ) + "_" + ( cal.get( Calendar.MONTH ) + 1 ) + "_" + cal.get( Calendar.DATE ) + "_" + cal.get( Calendar.HOUR_OF_DAY ) + "_"
				+ cal.get( Calendar.MINUTE ) + "_" + cal.get( Calendar.MILLISECOND ) + ".jpg";
	}
}
