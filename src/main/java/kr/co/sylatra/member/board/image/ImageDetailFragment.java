/*
 * Shows one image of the detail pager. newInstance stores the image path, its page index and the
 * page count in the arguments, and onCreate reads them back. Once the fragment is attached to an
 * ImageDetailSelectActivity, it borrows that activity's shared ImageLoader to draw the image with
 * a progress bar. setImageUrl lets the activity swap in a new path, such as a cropped copy.
 */
package kr.co.sylatra.member.board.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.utils.image.ImageLoader;
import kr.co.sylatra.member.utils.image.ImageRecycler;

public class ImageDetailFragment extends Fragment {

	private String imageUrl;
	private int imageIndex;
	private int imageCount;

	private ProgressBar progressBar = null;
	private ImageView imageView = null;
	private ImageLoader imageLoader = null;
	/**
	 * Read by the pager adapter's getItemPosition; while it is true the fragment is reported as
	 * gone and the flag is reset.
	 */
	private boolean dirty = false;

	public static ImageDetailFragment newInstance( String imageUrl, int mImageIndex, int mImageCount ) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString( "extra_image_data", imageUrl );
		args.putInt( "extra_image_index", mImageIndex );
		args.putInt( "extra_image_count", mImageCount );
		f.setArguments( args );
		return f;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Without arguments the path is null, the count 0 and the index 1.
		imageUrl = getArguments() != null ? getArguments().getString( "extra_image_data" ) : null;
		imageCount = getArguments() != null ? getArguments().getInt( "extra_image_count" ) : 0;
		imageIndex = getArguments() != null ? getArguments().getInt( "extra_image_index" ) : 1;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View v = inflater.inflate( R.layout.image_lru_fragment_layout, container, false );
		progressBar = (ProgressBar) v.findViewById( R.id.progressBarLayout );
		imageView = (ImageView) v.findViewById( R.id.imageView );
		return v;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		// The loader comes only from ImageDetailSelectActivity; under any other host nothing is
		// displayed and setImageUrl does nothing.
		if( ImageDetailSelectActivity.class.isInstance( getActivity() ) ) {
			imageLoader = ((ImageDetailSelectActivity) getActivity()).getImageLoader();
			Log.e( "ImageDetailSelectFragment", "mImageUrl:" + imageUrl );
			imageLoader.displayImage( imageUrl, progressBar, imageView );
		}
	}

	public void setImageUrl( String imageUrl ) {
		// Until onActivityCreated has set the loader, the new path is not stored either.
		if( imageLoader != null ) {
			this.imageUrl = imageUrl;
			imageLoader.displayImage( this.imageUrl, progressBar, imageView );
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the view to ImageRecycler and then detaches its drawable.
		if( imageView != null ) {
			ImageRecycler.recycle( imageView );
			imageView.setImageDrawable( null );
		}
	}

	public int getImageIndex() {
		return imageIndex;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void clearDirty() {
		dirty = false;
	}
}
