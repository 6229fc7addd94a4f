/*
 * Keeps an index of cached picture files in the picture table. Each row is keyed by name and holds
 * an id, an insert timestamp and a file name resolved against the app's files directories.
 * saveBuffer writes incoming bytes to a file, optionally with a thumbnail, and records it, while
 * recordPicture records a file that already exists. getPicturePath turns a name back into an
 * absolute path and drops rows whose file is gone. evictOldest trims the table by accesstime and
 * hands the files to FileDeleteTask. The inserting methods lock on this instance and share one
 * ContentValues.
 */
package kr.co.valtalia.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;

public class PictureCache {
	/**
	 * Eviction starts once the row count passes this, and then removes DELETE_BATCH rows, not just
	 * the excess.
	 */
	public static int MAX_ENTRIES = 3000;
	public static int DELETE_BATCH = 500;

	private Context context = null;
	private CacheDbHelper helper = null;
	private SQLiteDatabase database = null;

	private ContentValues values = new ContentValues();
	private static int DB_VERSION = 1;

	public PictureCache(final Context context) {
		super();
		this.context = context;
		// The pt name turns off synchronous writes in the helper, and accesstime is the column the
		// helper indexes.
		helper = new CacheDbHelper(context, "pt", null, DB_VERSION, MAX_ENTRIES, "picture", "accesstime", "name");
		database = helper.getDatabase();
		database.execSQL("CREATE TABLE IF NOT EXISTS picture ( name TEXT PRIMARY KEY ASC, id INTEGER, accesstime TEXT, filepath TEXT, data BLOB);");
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_picture_1 ON picture ( id);");
		// Adds idx_picture_fixed on accesstime, which evictOldest sorts by.
		helper.createIndex();
	}

	public void close() {
		if(values != null) {
			values.clear();
			values = null;
		}
		// After close, database is null, so every other method here would throw, and the instance
		// cannot be reopened.
		if(database != null) {
			database.close();
			database = null;
		}
		if(helper != null) {
			helper.closeDatabase();
			helper = null;
		}
	}

	public void reset() {
		// Dropping the table also drops its indexes, so the constructor's steps are repeated to
		// rebuild both.
		database.execSQL("DROP TABLE IF EXISTS picture");
		database.execSQL("CREATE TABLE IF NOT EXISTS picture ( name TEXT PRIMARY KEY ASC, id INTEGER, accesstime TEXT, filepath TEXT, data BLOB);");
		database.execSQL("CREATE INDEX IF NOT EXISTS idx_picture_1 ON picture ( id);");
		helper.createIndex();
	}

	public boolean contains(final String fileName) {
		Cursor cursor = database.rawQuery("SELECT * FROM picture WHERE name = " + helper.quote(fileName) + ";", null);
		// name is the primary key, so the count is 0 or 1.
		boolean contains = cursor.getCount() > 0;
		cursor.close();
		return contains;
	}

	public void evictOldest() {
		Cursor cursor = database.rawQuery("select count(*) from picture", null);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				int count = cursor.getInt(0);
				if (count > MAX_ENTRIES) {
					// Example: with 3050 rows this selects the 500 lowest accesstime values,
					// leaving 2550. accesstime is only written on insert, so this removes the
					// earliest recorded pictures.
					Cursor c1 = database.rawQuery("SELECT * FROM picture ORDER BY accesstime LIMIT ( " + DELETE_BATCH + " );", null);
					if (c1 != null) {
						try {
							ArrayList arr = new ArrayList(); // file paths
							ArrayList arr2 = new ArrayList(); // names
							if (c1.moveToFirst()) {
								do {
									// With SELECT * the columns follow the table definition: 0 is
									// name and 3 is filepath.
									arr2.add(c1.getString(0));
									arr.add(c1.getString(3));
								} while (c1.moveToNext());
							}
							String deleteQuery = "DELETE FROM picture WHERE " + buildInClause(helper, toStringArray(arr2)) + ";";
							database.execSQL(deleteQuery);
							// Rows are deleted first, and the files then go on another thread that
							// this method does not wait for.
							startFileDeletion(arr);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (c1 != null) {
								c1.close();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	private void startFileDeletion(final ArrayList filePathList) {
		Thread deleteThread = new Thread(new FileDeleteTask(this, filePathList));
		deleteThread.start();
	}

	public static String[] toStringArray(List collection) {
		// Every element must be a String, or toArray throws ArrayStoreException, which evictOldest
		// catches.
		Object[] objectArray = collection.toArray( new String[collection.size()] );
		String arrays[] = new String[objectArray.length];
		int length = objectArray.length;
		for (int i=0; i<length; i++) {
			arrays[i] = (String) objectArray[i];
		}
		return arrays;
	}
	/**
	 * Builds a name IN list of quoted values. For example, a and b'c give name IN ('a','b''c'). A
	 * null or empty array gives an empty string.
	 */
	public static String buildInClause(CacheDbHelper helper, String arrayList[]) {
		if (arrayList == null || arrayList.length == 0) {
			return "";
		}
		StringBuffer clause = new StringBuffer();
		clause.append("name");
		clause.append(" IN (");
		for (String arrays : arrayList) {
			clause.append(helper.quote(arrays));
			clause.append(',');
		}
		int lastComma = clause.lastIndexOf(",");
		if (lastComma > 0) {
			clause.delete(lastComma, clause.length());
		}
		clause.append(")");
		return clause.toString();
	}

	/**
	 * Returns an empty string for a null or empty name, a missing row, a file found in neither
	 * directory, or any error.
	 */
	public String getPicturePath(final String fileName) {
		String filepath = "";
		if (fileName != null
				&& fileName.length() > 0) {
			Element e = null;
			Cursor cursor = null;
			try {
				String whereClause = "name" + " = " + helper.quote(fileName);
				cursor = database.query(true, "picture", null, whereClause, null, null, null, null, null);
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						e = new Element();
						e.readFrom(cursor);
					}
					try {

						File filePath1 = null;
						File filePath2 = null;

						//외부 디스크에서 확인 우선
						boolean exist = false;
						// The stored path is relative: the external files directory is checked
						// first, then the internal one.
						filePath1 = context.getExternalFilesDir(null);
						filePath2 = new File(filePath1, e.filePath);
						if (filePath2.exists()) {
							filepath = filePath2.getAbsolutePath();
							exist = true;
						}
						if (!exist) {
							filePath1 = MemberApp.getInstance().getFilesDir();
							filePath2 = new File(filePath1, e.filePath);
							if (filePath2.exists()) {
								filepath = filePath2.getAbsolutePath();
								exist = true;
							}
						}
						if (!exist) {
							// A row whose file is gone is deleted, so the next lookup misses
							// instead of checking the disk again.
							removeEntry(e.name);
						}
					} catch (NullPointerException e1) {
						e1.printStackTrace();
						Log.w("PictureDBHelper", "ImageData not Set");
						filepath = "";
					} catch (OutOfMemoryError ofe) {
						ofe.printStackTrace();
						filepath = "";
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				filepath = "";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			filepath = "";
		}
		return filepath;
	}

	/**
	 * 
	 * @param filename 33735df61f07d2e56d9c811455eed29f.jpg
	 * @param fileId
	 * @param buffer
	 * @param fileSize
	 * @param decodeThumb
	 */
	public void saveBuffer(final String filename, final long fileId,
			final ByteBuffer buffer, final int fileSize, final boolean decodeThumb) {
		// Locking makes the contains check and the insert one step against other saveBuffer and
		// recordPicture calls, and it guards the shared values object.
		synchronized (this) {
			//데이터를 저장하려고 하는데 이미 그 이름의 섬네일 정보가 있으면 저장 안함
			if (!contains(filename)) {
				ByteArrayOutputStream bos = null;
				FileOutputStream fos = null;
				String fullName = FileUtils.makeFileName("cache", "tmp");
				String filepathString = FileUtils.getExternalFilePath(fullName);
				// The row stores fullName, while the bytes go to the path built from it.
				// getPicturePath later resolves fullName against the files directories.
				FileUtils.saveBuffer(filepathString, buffer, fileSize);
				if (filepathString != null
					&& filepathString.length() > 0) {
					try {
						//섬네일도 같이 만들어 낼 경우에 필요한것
						if (decodeThumb) {
							Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(MemberApp.getInstance(), filepathString, 100);
							if (bitmap != null) {
								bos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
								byte[] bytes = bos.toByteArray();
								// The thumbnail sits beside the file as <path>.thumb, JPEG at
								// quality 100.
								File thumb = new File(filepathString + "." + "thumb");
								fos = new FileOutputStream(thumb);
								fos.write(bytes);
								fos.close();
								bitmap.recycle();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					// Reached even when the thumbnail step failed, so the row is recorded without
					// a thumbnail.
					values.clear();
					values.put("name", filename);
					values.put("id", fileId);
					values.put("accesstime", helper.currentTimestamp());
					values.put("filepath", fullName);
					// insert reports failure by returning -1, and that result is ignored here.
					database.insert("picture", null, values);
				}
			}
		}
	}

	/**
	 * Records a file already written under fullName. Like saveBuffer, it keeps the first row for a
	 * name and ignores later ones.
	 */
	public void recordPicture(final String filename, final long fileId, final String fullName) {
		synchronized (this) {
			//데이터를 저장하려고 하는데 이미 그 이름의 섬네일 정보가 있으면 저장 안함
			if (!contains(filename)) {
				values.clear();
				values.put("name", filename);
				values.put("id", fileId);
				values.put("accesstime", helper.currentTimestamp());
				values.put("filepath", fullName);
				database.insert("picture", null, values);
			}
		}
	}

	/**
	 * True only when a row with that name was deleted.
	 */
	private boolean removeEntry(final String element) {
		return database.delete("picture", "name" + " = " + helper.quote(element), null) > 0;
	}

	/**
	 * One row of the picture table.
	 */
	static class Element {
		String name;
		String filePath;

		/**
		 * Reads by column name, so it works with the all-column query in getPicturePath.
		 */
		void readFrom(Cursor cursor) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			filePath = cursor.getString(cursor.getColumnIndex("filepath"));
		}
	}
}
