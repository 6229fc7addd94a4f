/*
 * Lists image folders and lets the user pick photos one folder at a time, carrying the current
 * selection along. Folders are loaded by a FolderLoadTask given this activity. A tap opens
 * ImageMultiSelectActivity for that folder with the selection so far. When that screen returns
 * RESULT_OK, its list is passed straight back to this activity's caller.
 */
package kr.co.sylatra.member.board.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.sylatra.member.R;

public class ImageFolderListActivity extends Activity implements AdapterView.OnItemClickListener {

	final static String TAG = ImageFolderListActivity.class.getSimpleName();

	ListView folderListView = null;
	FolderListAdapter folderAdapter = null;
	List folders = new ArrayList();
	HashMap<Long, ImageFolder> folderMap = new HashMap<Long, ImageFolder>();
	TextView emptyView;
	/**
	 * The selection carried between screens; it is replaced, not merged, whenever a list comes in.
	 */
	private ArrayList selectedPaths = new ArrayList();
	View loadingBar;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.image_folder_list );

		initAll();
	}

	@Override
	protected void onResume() {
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
	private void initAll() {
		restoreSelectedPaths();
		initTitleBar();
		initViews();
	}
	private void restoreSelectedPaths() {
		Bundle extras = getIntent().getExtras();
		if( extras != null ){
			if(extras.containsKey( "IMAGE_PATH_LIST" ) ){
				selectedPaths.clear();
				// The caller's IMAGE_PATH_LIST becomes the selection; without that key it stays
				// empty.
				selectedPaths = extras.getStringArrayList( "IMAGE_PATH_LIST" );
			}
		}
	}
	private void initTitleBar() {
		((TextView)findViewById( R.id.compose_title )).setText( R.string.select_photos_on_album );
	}
	private void initViews(){
		loadingBar = findViewById( R.id.loadingBar );
		emptyView = (TextView) findViewById( R.id.empty_view );
		folderListView = (ListView) findViewById( R.id.listview_image_folder );
		folderListView.setOnItemClickListener( this );

		loadFolders();
	}

	private void loadFolders(){
		new FolderLoadTask( this, this ).execute();
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		ImageFolder folderImages = (ImageFolder)folderAdapter.getItem( position );
		Intent intent = new Intent( this, ImageMultiSelectActivity.class );
		intent.putExtra( "BUCKET_ID", folderImages.bucketId);
		intent.putExtra( "BUCKET_NAME", folderImages.bucketName);
		intent.putStringArrayListExtra( "IMAGE_PATH_LIST", selectedPaths);
		// Request code 0 matches the case handled in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		switch (requestCode){
			case 0:
				try{
					switch( resultCode ) {
						case RESULT_OK:
							Bundle extra = data.getExtras();
							selectedPaths.clear();
							selectedPaths = extra.getStringArrayList( "IMAGE_PATH_LIST" );
							for(String path : (ArrayList<String>) selectedPaths) {
								Log.d(TAG, "finish folder list selected Path : " + path);
							}
							Intent intent = new Intent();
							intent.putStringArrayListExtra( "IMAGE_PATH_LIST", selectedPaths);
							setResult( RESULT_OK, intent);
							finish();
							break;
						// Any other result, such as backing out of the folder, leaves this list
						// open for another folder choice.
						default:
							break;
					}
				}
				catch( Exception e ){
					Log.e( TAG, "onActivityResult()" );
				}
				break;
		}
	}
}
