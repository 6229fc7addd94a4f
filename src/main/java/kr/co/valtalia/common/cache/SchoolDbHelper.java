/*
 * Keeps a school and department lookup database in the app's databases folder. prepareDatabase
 * unzips a bundled asset there when no readable database exists, or replaces the file when its
 * stored version is below 3. openDatabase then sets the shared read-write handle in the database
 * field; every query and upsert method returns empty, zero, null or false while that handle is not
 * open. The query methods turn ZMOSCHOOL and ZMODEPARTMENT rows into SchoolItem and DepartmentItem
 * objects. The upsert methods write downloaded lists back in one transaction and report progress
 * to a LoadDataTask, which can stop the loop.
 */
package kr.co.valtalia.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.common.DBUpdateAct.LoadDataTask;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

public class SchoolDbHelper extends SQLiteOpenHelper {

	/**
	 * Static, and overwritten by each constructor with the folder that Context.getDatabasePath
	 * reports plus a trailing slash, because paths are built by plain string concatenation with
	 * databaseName.
	 */
	public static String databasePath = "/data/data/kr.co.sylatra.member/databases/";
	public static String databaseName = "SchoolDB";
	private final String logTag = "SchoolDBHelper";
	private final Context context;
	private final String assetName = "schoolmate.zip";

	private SQLiteDatabase database;

	public SchoolDbHelper(Context context) {
		// Version 3 given to the superclass matches the version prepareDatabase checks and writes.
		// onCreate and onUpgrade are empty, so the framework's own create and upgrade steps do
		// nothing and the schema comes only from the extracted asset.
		super(context, databaseName, null, 3);
		this.context = context;
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
	}

	/**
	 * Call this before openDatabase. A copy with version 3 or more is left alone. A lower version
	 * is deleted, re-extracted, stamped with version 3, and its timestamps are reset. A missing or
	 * unreadable file is extracted without being opened or stamped. For example, a stored version
	 * of 2 takes the replace path, while 3 returns at once.
	 */
	public void prepareDatabase() {
		// A one-element array lets databaseExists hand back the stored version alongside its
		// boolean result.
		int scnt[] = new int[1];
		if (this.databaseExists(scnt)) {
			if (3 > scnt[0]) {
				try {
					// deleteDatabase removes the file through the framework. The explicit
					// File.delete covers a file still found at the path built from the static
					// folder.
					this.context.deleteDatabase(SchoolDbHelper.databaseName);
					String oldPath = SchoolDbHelper.databasePath + SchoolDbHelper.databaseName;
					File f = new File(oldPath);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The databases directory is created first, so the copy below has a folder
					// to write into. (Opening an empty database through the helper here would
					// leave its write-ahead log beside the copied file.)
					new File(databasePath).mkdirs();
					try {
						this.copyFromAssets();
					} catch (IOException e) {
						// A failed asset open becomes an Error, which the surrounding catch of
						// Exception does not catch, so it reaches the caller. Failures inside
						// extraction are only printed.
						throw new Error("Error copying database");
					}
					this.openDatabase();
					try {
						// The version is stamped inside a transaction so that a later
						// databaseExists reads 3 and this replacement does not run again on the
						// next start.
						this.database.beginTransaction();
						this.database.setVersion(3);
						this.database.setTransactionSuccessful();
					} finally {
						this.database.endTransaction();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even when the copy or the stamping failed, because the catch above
				// swallows those exceptions.
				PreferenceUtils.resetLastTimestamps(this.context);
			}
		} else {
			// On this path the handle is not opened and no version is set, so the extracted file
			// keeps whatever version the asset carries.
			new File(databasePath).mkdirs();
			try {
				this.copyFromAssets();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Opens the file read-only just to probe it. Any failure, such as a missing file, leaves
	 * checkDb null, so the method returns false and leaves scnt untouched. A successful probe
	 * handle is closed before returning.
	 */
	private boolean databaseExists(int scnt[]) {
		SQLiteDatabase checkDb = null;
		try {
			String myPath = databasePath + databaseName;
			checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			if (null != checkDb) {
				scnt[0] = checkDb.getVersion();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != checkDb) {
			checkDb.close();
		}
		return null != checkDb;
	}

	/**
	 * The asset stream goes to extractZip, which closes it through the wrapping ZipInputStream
	 * when extraction completes without an exception.
	 */
	private void copyFromAssets() throws IOException {
		InputStream zis = this.context.getAssets().open(assetName);
		try {
			this.extractZip(zis, databasePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 입력스트림을 받아서 압축을 풀고 destinationFolder 폴더 밑으로 복사한다.
	 */
	private void extractZip(InputStream zipInputStream , String destinationFolder) {
		try { 
			//Zip Input Stream을 생성
			ZipInputStream zis = new ZipInputStream(zipInputStream);
			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null) {
				// while문을 돌면서 zip 내부의 파일들을 하나씩 읽는다.
				String entryName = entry.getName();
				// Each entry is written to destinationFolder plus its own name, so the archive
				// must hold a file named like databaseName for openDatabase to find. An existing
				// file of that name is overwritten.
				OutputStream output = new FileOutputStream(destinationFolder + entryName);
				byte[] buffer = new byte[1024];
				int size;
				// read returns -1 at the end of the current entry, which ends this inner loop
				// before the next entry is fetched.
				while ((size = zis.read(buffer)) > 0) {
					output.write(buffer, 0, size);
				}
				output.close();
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openDatabase() {
		String myPath = databasePath + databaseName;
		// Throws if the file is missing or cannot be opened. The handle is shared by all the
		// synchronized query and upsert methods until close.
		this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	public boolean isDatabaseOpen() {
		return null != this.database && this.database.isOpen();
	}

	@Override
	public synchronized void close() {
		if (null != this.database) {
			this.database.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns null when the handle is closed, when no row has this ZSCHOOLID, or when a read
	 * throws. If several rows match, only the first is used.
	 */
	public synchronized SchoolItem findSchool(long schoolId) {
		SchoolItem school = null;
		if (this.isDatabaseOpen()) {
			Cursor cursor = null;
			try {
				cursor = this.database.query(true, "ZMOSCHOOL", null,
						"ZSCHOOLID = ?",
						new String[] { String.valueOf(schoolId) }, null, null,
						null, null);
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						int Z_PK = cursor.getInt(cursor.getColumnIndex("_id"));
						int Z_ENT = cursor.getInt(cursor.getColumnIndex("Z_ENT"));
						int Z_OPT = cursor.getInt(cursor.getColumnIndex("Z_OPT"));
						long ZMAPPINGID = cursor.getLong(cursor.getColumnIndex("ZMAPPINGID"));
						// The argument is reused instead of reading the column, since the where
						// clause already matched it.
						long ZSCHOOLID = schoolId;
						int ZSCHOOLTYPE = cursor.getInt(cursor.getColumnIndex("ZSCHOOLTYPE"));
						int ZMEMBERCOUNT = cursor.getInt(cursor.getColumnIndex("ZMEMBERCOUNT"));
						String ZADDRESS = cursor.getString(cursor.getColumnIndex("ZADDRESS"));
						String ZIMAGENAME = cursor.getString(cursor.getColumnIndex("ZIMAGENAME"));
						String ZNAME = cursor.getString(cursor.getColumnIndex("ZNAME"));
						String ZSHORTNAME = cursor.getString(cursor.getColumnIndex("ZSHORTNAME"));
						String ZWEBURL = cursor.getString(cursor.getColumnIndex("ZWEBURL"));
						// The first constructor argument is 0 here, as in searchSchools, while
						// searchDepartments builds its items with 1.
						school = new SchoolItem(0, Z_PK, ZSCHOOLID, ZSCHOOLTYPE, ZNAME, ZSHORTNAME, ZADDRESS, ZIMAGENAME, ZWEBURL, String.valueOf(ZMEMBERCOUNT));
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
		return school;
	}

	/**
	 * A type of -1 means any school type; any other value must match ZSCHOOLTYPE. The text may
	 * appear anywhere in ZNAME, so "art" becomes the pattern %art%, and results are ordered by
	 * name. An empty Vector is returned when nothing matches, the handle is closed, or the query
	 * fails.
	 */
	public synchronized Vector searchSchools(int type, String query) {
		Vector schools = new Vector();
		if (this.isDatabaseOpen()) {
			Cursor cursor = null;
			try {
				if (type == -1) {
					cursor = this.database.query(true, "ZMOSCHOOL", null,
							"ZNAME  LIKE ? ",
							new String[] { "%" + query + "%" }, null, null,
							"ZNAME ASC", null);
				} else {
					cursor = this.database.query(true, "ZMOSCHOOL", null,
							"ZSCHOOLTYPE = ? AND  ZNAME  LIKE ? ",
							new String[] { String.valueOf(type),
									"%" + query + "%" }, null, null,
							"ZNAME ASC", null);
				}
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int Z_PK = cursor.getInt(cursor.getColumnIndex("_id"));
						int Z_ENT = cursor.getInt(cursor.getColumnIndex("Z_ENT"));
						int Z_OPT = cursor.getInt(cursor.getColumnIndex("Z_OPT"));
						long ZMAPPINGID = cursor.getLong(cursor.getColumnIndex("ZMAPPINGID"));
						long ZSCHOOLID = cursor.getLong(cursor.getColumnIndex("ZSCHOOLID"));
						int ZSCHOOLTYPE = cursor.getInt(cursor.getColumnIndex("ZSCHOOLTYPE"));
						int ZMEMBERCOUNT = cursor.getInt(cursor.getColumnIndex("ZMEMBERCOUNT"));
						String ZADDRESS = cursor.getString(cursor.getColumnIndex("ZADDRESS"));
						String ZIMAGENAME = cursor.getString(cursor.getColumnIndex("ZIMAGENAME"));
						String ZNAME = cursor.getString(cursor.getColumnIndex("ZNAME"));
						String ZWEBURL = cursor.getString(cursor.getColumnIndex("ZWEBURL"));
						// The search text, not the ZSHORTNAME column, is passed in the short-name
						// position of the item.
						SchoolItem schoolItem = new SchoolItem(0, Z_PK, ZSCHOOLID, ZSCHOOLTYPE, ZNAME, query, ZADDRESS, ZIMAGENAME, ZWEBURL, String.valueOf(ZMEMBERCOUNT));
						schools.add(schoolItem);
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
		return schools;
	}

	/**
	 * Counts by fetching every distinct row through a cursor rather than running a COUNT query.
	 * Returns 0 when the handle is closed or the query fails.
	 */
	public synchronized int getSchoolCount() {
		int count = 0;
		if (this.isDatabaseOpen()) {
			Cursor cursor = null;
			try {
				cursor = this.database.query(true, "ZMOSCHOOL", null, null,
						null, null, null, null, null);
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}

	public synchronized int getDepartmentCount() {
		int count = 0;
		if (this.isDatabaseOpen()) {
			Cursor cursor = null;
			try {
				cursor = this.database.query(true, "ZMODEPARTMENT", null, null,
						null, null, null, null, null);
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
	}

	/**
	 * Unlike searchSchools, the text must match the start of ZNAME: "eng" gives the pattern eng%.
	 */
	public synchronized Vector searchDepartments(String query) {
		Vector departments = new Vector();
		if (this.isDatabaseOpen()) {
			Cursor cursor = null;
			try {
				cursor = this.database.query(true, "ZMODEPARTMENT", null,
						"ZNAME LIKE ? ", new String[] { query + "%" }, null,
						null, "ZNAME ASC", null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						int Z_PK = cursor.getInt(cursor.getColumnIndex("_id"));
						int Z_ENT = cursor.getInt(cursor.getColumnIndex("Z_ENT"));
						int Z_OPT = cursor.getInt(cursor.getColumnIndex("Z_OPT"));
						long ZDEPARTMENTID = cursor.getLong(cursor.getColumnIndex("ZDEPARTMENTID"));
						long ZSCHOOLID = cursor.getLong(cursor.getColumnIndex("ZSCHOOLID"));
						String ZINNERDEPARTMENTS = cursor.getString(cursor.getColumnIndex("ZINNERDEPARTMENTS"));
						String ZIMAGENAME = cursor.getString(cursor.getColumnIndex("ZIMAGENAME"));
						String ZNAME = cursor.getString(cursor.getColumnIndex("ZNAME"));
						String ZSHORTNAME = cursor.getString(cursor.getColumnIndex("ZSHORTNAME"));
						DepartmentItem departmentItem = new DepartmentItem(
								1, Z_PK, ZSCHOOLID,
								ZDEPARTMENTID, ZNAME, ZSHORTNAME,
								ZINNERDEPARTMENTS);
						departments.add(departmentItem);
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
		return departments;
	}

	/**
	 * Each item first updates the row with its ZSCHOOLID, and items that match no row are queued
	 * and inserted with new _id values after all updates. Returns true once the transaction is
	 * marked successful, including when the task stops the loop early; in that case the work done
	 * so far is still committed. Returns false when the handle is closed or anything throws, and a
	 * throw rolls everything back.
	 */
	public synchronized boolean upsertSchools(Vector schools, LoadDataTask task) {
		boolean result = false;
		if (this.isDatabaseOpen()) {
			/* Read a max id value */
			long maxId  = 0;
			Cursor cIdTemp = null;
			String query = String.format("SELECT MAX(%s) FROM %s", "_id", "ZMOSCHOOL");
			cIdTemp = database.rawQuery(query, null);
			if (null != cIdTemp) {
				try	{
					if (cIdTemp.moveToFirst()) {
						// An empty table gives a MAX of NULL, which getInt reads as 0, so the
						// first inserted id becomes 1.
						maxId = cIdTemp.getInt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cIdTemp != null) {
						cIdTemp.close();
					}
				}
			}
			// Locking is switched off only for the length of the transaction and is switched back
			// on in the finally block.
			this.database.setLockingEnabled(false);
			this.database.beginTransaction();
			DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(this.database, "ZMOSCHOOL");
			final int index_Z_PK = inserter.getColumnIndex("_id");
			final int index_Z_ENT = inserter.getColumnIndex("Z_ENT");
			final int index_Z_OPT = inserter.getColumnIndex("Z_OPT");
			final int index_ZMAPPINGID = inserter.getColumnIndex("ZMAPPINGID");
			final int index_ZSCHOOLID = inserter.getColumnIndex("ZSCHOOLID");
			final int index_ZSCHOOLTYPE = inserter.getColumnIndex("ZSCHOOLTYPE");
			final int index_ZMEMBERCOUNT = inserter.getColumnIndex("ZMEMBERCOUNT");
			final int index_ZFRIENDCOUNT = inserter.getColumnIndex("ZFRIENDCOUNT");
			final int index_ZADDRESS = inserter.getColumnIndex("ZADDRESS");
			final int index_ZIMAGENAME = inserter.getColumnIndex("ZIMAGENAME");
			final int index_ZNAME = inserter.getColumnIndex("ZNAME");
			final int index_ZSHORTNAME = inserter.getColumnIndex("ZSHORTNAME");
			final int index_ZWEBURL = inserter.getColumnIndex("ZWEBURL");
			try {
				ArrayList updateFailed = new ArrayList();
				int totalCount = schools.size();
				// progress starts at 1 and counts the item being reported, so the first call
				// reports 1 of totalCount. This method passes 1 as the third argument, while
				// upsertDepartments passes 2.
				int progress = 1;

				for (int i = 0; i < schools.size(); i++) {
					SchoolItem school = (SchoolItem) schools.get(i);
					ContentValues cv = new ContentValues();
					cv.put("Z_ENT", 1);
					cv.put("Z_OPT", 1);
					// The mapping id and both counters are set to 0 on every update, so any values
					// already stored in those columns are replaced.
					cv.put("ZMAPPINGID", 0);
					cv.put("ZSCHOOLID", school.schoolId);
					cv.put("ZSCHOOLTYPE", school.schoolType);
					cv.put("ZMEMBERCOUNT", 0);
					cv.put("ZFRIENDCOUNT", 0);
					cv.put("ZADDRESS", school.address);
					cv.put("ZIMAGENAME", school.imageName);
					cv.put("ZNAME", school.name);
					cv.put("ZSHORTNAME", school.shortName);
					cv.put("ZWEBURL", school.webUrl);

					String[] conds = { String.valueOf(school.schoolId) };
					int affected = this.database.update("ZMOSCHOOL", cv, "ZSCHOOLID = ?", conds);
					// Both branches report before counting. When reportProgress returns false the
					// loop stops, and items not yet reached are neither updated nor queued for
					// insert.
					if (affected > 0) {
						if (!task.reportProgress(totalCount, progress, 1)) {
							break;
						}
						progress++;
					} else {
						if (!task.reportProgress(totalCount, progress, 1)) {
							break;
						}
						updateFailed.add(school);
						progress++;
					}
				}

				// rows that could not be updated are inserted with new ids
				for (int i = 0; i < updateFailed.size(); i++) {
					SchoolItem school = (SchoolItem) updateFailed.get(i);
					inserter.prepareForInsert();

					// Each new id is one past the last: the first uses the value from the MAX
					// query, and later ones use the row id returned by execute. For example, with
					// a MAX of 40 the inserts get ids 41, 42 and so on.
					long ID = maxId + 1;
					inserter.bind(index_Z_PK, ID);
					inserter.bind(index_Z_ENT, 1);
					inserter.bind(index_Z_OPT, 1);
					inserter.bind(index_ZMAPPINGID, 0);
					inserter.bind(index_ZSCHOOLID, school.schoolId);
					inserter.bind(index_ZSCHOOLTYPE, school.schoolType);
					inserter.bind(index_ZMEMBERCOUNT, 0);
					inserter.bind(index_ZFRIENDCOUNT, 0);
					inserter.bind(index_ZADDRESS, school.address);
					inserter.bind(index_ZIMAGENAME, school.imageName);
					inserter.bind(index_ZNAME, school.name);
					inserter.bind(index_ZSHORTNAME, school.shortName);
					inserter.bind(index_ZWEBURL, school.webUrl);

					maxId = inserter.execute();
					// execute returns -1 on failure. The attempted id is kept so that the next
					// insert still moves on to ID + 1.
					if (maxId < 0) {
						Log.d(logTag, "InsertOrUpdateSchool failed to insert");
						maxId = ID;
					}

					// Insert progress is reported with the progress value left by the update loop,
					// which this loop does not advance.
					if (!task.reportProgress(totalCount, progress, 1)) {
						break;
					}
				}

				this.database.setTransactionSuccessful();
				result = true;
				updateFailed.clear();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				this.database.endTransaction();
				inserter.close();
				this.database.setLockingEnabled(true);
			}
		}
		return result;
	}

	/**
	 * Follows the same update-then-insert flow as upsertSchools, keyed on ZDEPARTMENTID and
	 * reporting with 2. Every written row gets a ZSCHOOLID of 0 and an empty ZIMAGENAME, whatever
	 * the item holds.
	 */
	public synchronized boolean upsertDepartments(Vector departments, LoadDataTask task) {
		boolean result = false;
		if (this.isDatabaseOpen()) {
			/* Read a max id value */
			long maxId  = 0;
			Cursor cIdTemp = null;
			String query = String.format("SELECT MAX(%s) FROM %s", "_id", "ZMODEPARTMENT");
			cIdTemp = database.rawQuery(query, null);
			if (null != cIdTemp) {
				try	{
					if (cIdTemp.moveToFirst()) {
						maxId = cIdTemp.getInt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cIdTemp != null) {
						cIdTemp.close();
					}
				}
			}
			this.database.setLockingEnabled(false);
			this.database.beginTransaction();
			DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(this.database, "ZMODEPARTMENT");
			final int index_Z_PK = inserter.getColumnIndex("_id");
			final int index_Z_ENT = inserter.getColumnIndex("Z_ENT");
			final int index_Z_OPT = inserter.getColumnIndex("Z_OPT");
			final int index_ZSCHOOLID = inserter.getColumnIndex("ZSCHOOLID");
			final int index_ZDEPARTMENTID = inserter.getColumnIndex("ZDEPARTMENTID");
			final int index_ZIMAGENAME = inserter.getColumnIndex("ZIMAGENAME");
			final int index_ZNAME = inserter.getColumnIndex("ZNAME");
			final int index_ZSHORTNAME = inserter.getColumnIndex("ZSHORTNAME");
			final int index_ZINNERDEPARTMENTS = inserter.getColumnIndex("ZINNERDEPARTMENTS");
			try {
				ArrayList updateFailed = new ArrayList();
				int totalCount = departments.size();
				int progress = 1;

				for (int i = 0; i < departments.size(); i++) {
					DepartmentItem dept = (DepartmentItem) departments.get(i);
					ContentValues cv = new ContentValues();
					cv.put("Z_ENT", 1);
					cv.put("Z_OPT", 1);
					cv.put("ZSCHOOLID", 0);
					cv.put("ZDEPARTMENTID", dept.departmentId);
					cv.put("ZIMAGENAME", "");
					cv.put("ZNAME", dept.name);
					cv.put("ZSHORTNAME", dept.shortName);
					cv.put("ZINNERDEPARTMENTS", dept.innerDepartments);

					String[] conds = { String.valueOf(dept.departmentId) };
					int affected = this.database.update("ZMODEPARTMENT", cv, "ZDEPARTMENTID = ?", conds);
					if (affected > 0) {
						if (!task.reportProgress(totalCount, progress, 2)) {
							break;
						}
						progress++;
					} else {
						if (!task.reportProgress(totalCount, progress, 2)) {
							break;
						}
						updateFailed.add(dept);
						progress++;
					}
				}

				// rows that could not be updated are inserted with new ids
				for (int i = 0; i < updateFailed.size(); i++) {
					DepartmentItem dept = (DepartmentItem) updateFailed.get(i);
					inserter.prepareForInsert();

	                // New ids continue from the table's MAX(_id) exactly as in the school insert
	                // loop.
	                long ID = maxId + 1;
	                inserter.bind(index_Z_PK, ID);
	                inserter.bind(index_Z_ENT, 1);
	                inserter.bind(index_Z_OPT, 1);
	                inserter.bind(index_ZSCHOOLID, 0);
	                inserter.bind(index_ZDEPARTMENTID, dept.departmentId);
	                inserter.bind(index_ZIMAGENAME, "");
	                inserter.bind(index_ZNAME, dept.name);
	                inserter.bind(index_ZSHORTNAME, dept.shortName);
	                inserter.bind(index_ZINNERDEPARTMENTS, dept.innerDepartments);

	                maxId = inserter.execute();
	                if (maxId < 0) {
	                	Log.d(logTag, "InsertOrUpdateDepart failed to insert");
	                	maxId = ID;
	                }

	                if (!task.reportProgress(totalCount, progress, 2)) {
	                	break;
	                }
				}

				this.database.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				this.database.endTransaction();
				inserter.close();
				this.database.setLockingEnabled(true);
			}
		}
		return result;
	}
}
