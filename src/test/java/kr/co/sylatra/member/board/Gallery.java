package kr.co.sylatra.member.board;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** The phone's photo gallery (MediaStore images) with a few pictures in one folder, for the photo pickers. */
public class Gallery extends ContentProvider {

	static final long BUCKET = 77;
	static final List<File> photos = new ArrayList<>();

	/** Puts the given number of pictures into the gallery folder "Camera". */
	static List<String> fill(File dir, int count) throws Exception {
		photos.clear();
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			File file = new File(dir, "photo" + i + ".jpg");
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			image.setRGB(i, i, 0xff0000);
			ImageIO.write(image, "jpg", file);
			photos.add(file);
			paths.add(file.getAbsolutePath());
		}
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		return paths;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < photos.size(); i++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				switch (projection[c]) {
				case MediaStore.Images.ImageColumns._ID: row[c] = i + 1L; break;
				case MediaStore.Images.ImageColumns.DATA: row[c] = photos.get(i).getAbsolutePath(); break;
				case MediaStore.Images.ImageColumns.DISPLAY_NAME: row[c] = photos.get(i).getName(); break;
				case MediaStore.Images.ImageColumns.BUCKET_ID: row[c] = BUCKET; break;
				case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
				default: row[c] = photos.get(i).lastModified() + i;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
