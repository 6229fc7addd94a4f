/*
 * Records user actions as rows of TB_ACTION_INFO through an ActionDbHelper, which receives this
 * object when it is created. Callers must call open, which returns this on success or null on
 * failure, before calling insertAction. close then releases both the helper and the handle.
 */
package kr.co.valtalia.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserActionDb {

	private final String tag = "UserActionDBHeader";

	private Context context = null;
	private ActionDbHelper helper = null;
	private SQLiteDatabase database = null;

    /**
     * Built once when the class loads: an autoincrement _id key plus mid key, name, time, type and
     * count columns.
     */
    public static final String createTableSql;
    static {
        createTableSql = String.format(
                "CREATE TABLE %s (%s integer not null primary key autoincrement, %s INTEGER, %s TEXT, %s INTEGER,  %s INTEGER, %s INTEGER ) ;",
                "TB_ACTION_INFO",
                "_id",
                "COL_FIELD_MID_KEY",
                "COL_FIELD_NAME",
                "COL_FIELD_TIME",
                "COL_FIELD_TYPE",
                "COL_FIELD_COUNT");
    }

    public UserActionDb(Context context) {
		this.context = context;
	}

	public boolean isReady() {
		return helper != null && database != null && database.isOpen();
	}

	/**
	 * Returns null when there is no context, when the helper yields a null or closed database, or
	 * on SQLException. In those cases it clears the fields so isReady stays false. When already
	 * ready, it returns this without reopening.
	 */
	public UserActionDb open() {
		if (context == null) {
			return null;
		}
		try {
			if (!isReady()) {
				helper = new ActionDbHelper(this, this.context);
				database = helper.getWritableDatabase();
				if (database == null) {
					helper = null;
					return null;
				} else if (!database.isOpen()) {
					helper = null;
					database = null;
					return null;
				}
			}
		} catch (SQLException e) {
			helper = null;
			database = null;
			return null;
		}
		return this;
	}

	/**
	 * Both fields are nulled, so a second call does nothing.
	 */
	public void close() {
		if (isReady()) {
			helper.close();
			helper = null;
			database.close();
			database = null;
		}
	}

	/**
	 * Returns false when not open or when insert returns -1, and each new row starts with a
	 * COL_FIELD_COUNT of 1. The transaction is still marked successful after a -1 result, since
	 * only a thrown exception skips setTransactionSuccessful.
	 */
	public synchronized boolean insertAction(long mid_key, String name, long time, int type) {
		boolean suc = false;
		if (isReady()) {
			database.beginTransaction();
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("COL_FIELD_MID_KEY", mid_key);
				insertValues.put("COL_FIELD_NAME", name);
				insertValues.put("COL_FIELD_TIME", time);
				insertValues.put("COL_FIELD_TYPE", type);
				insertValues.put("COL_FIELD_COUNT", 1);
				long id = database.insert("TB_ACTION_INFO", null, insertValues);
				suc = id >= 0;
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		return suc;
	}
}
