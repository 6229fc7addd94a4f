/*
 * Supplies one ImageDetailFragment per image path and keeps a position-keyed map of live
 * fragments, so the activity can reach the one on screen. After every pager update it reports the
 * current page to the activity.
 */
package kr.co.sylatra.member.board.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

class ImagePagerAdapter extends FragmentPagerAdapter {

	final ImageDetailSelectActivity activity;
	SparseArray fragments = new SparseArray();

	/**
	 * Fixed at construction from the path list size.
	 */
	private final int mSize;

	public ImagePagerAdapter( ImageDetailSelectActivity activity, FragmentManager fm, int size ) {
		super( fm );
		this.activity = activity;
		mSize = size;
	}

	@Override
	public void finishUpdate( ViewGroup container ) {
		super.finishUpdate( container );
		// Runs after each pager transaction, not only on swipes, so the index and title are also
		// set on the first layout.
		int page = ((ViewPager)container).getCurrentItem();
		activity.onPageChanged( page );
	}

	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public int getItemPosition( Object object ) {
		// A dirty fragment gets POSITION_NONE so the pager recreates it, and its flag is cleared;
		// otherwise the fragment keeps its own index.
		int position = POSITION_NONE;
		ImageDetailFragment fragment = (ImageDetailFragment) object;
		if( fragment.isDirty() ) {
			position = POSITION_NONE;
			fragment.clearDirty();
		}
		else {
			position = fragment.getImageIndex();
		}
		return position;
	}
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		Fragment fragment = (Fragment) super.instantiateItem( container, position );
		fragments.put( position, fragment );
		return fragment;
	}
	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		// Removed here so getFragment returns null for pages the pager no longer holds.
		fragments.remove( position );
		super.destroyItem( container, position, object );
	}
	public Fragment getFragment( int position ) {
		return (Fragment) fragments.get( position );
	}
	@Override
	public Fragment getItem( int position ) {
		return ImageDetailFragment.newInstance( (String) activity.imagePaths.get( position ), position, activity.imagePaths.size() );
	}
}
