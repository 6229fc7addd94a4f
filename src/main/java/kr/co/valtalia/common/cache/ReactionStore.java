/*
 * Holds reaction rows, one per unique COL_FIELD_MID_KEY, in reactions.db. open must succeed before
 * deleteOlderThan does anything. close releases the helper and database, so a later open builds
 * them again.
 */
package kr.co.valtalia.common.cache;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ReactionStore {
	private final String logTag = "ReactionDBHelper";
	private Context context = null;
	private ReactionDbHelper dbHelper = null;
	private SQLiteDatabase database = null;
	public static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s integer not null primary key autoincrement, %s INTEGER not null unique, %s TEXT, %s INTEGER,  %s INTEGER, %s INTEGER ) ;", new Object[] { "TB_REACTION_INFO", "_id", "COL_FIELD_MID_KEY", "COL_FIELD_NAME", "COL_FIELD_TIME", "COL_FIELD_TYPE", "COL_FIELD_COUNT" });

	public ReactionStore(Context context) {
		super();
		this.context = context;
	}

	public boolean isOpen() {
		return (dbHelper != null) && (database != null) && database.isOpen();
	}

	/**
	 * Returns this when the database is open or already was, and null when there is no context or
	 * opening failed. On failure both fields are left null, so isOpen stays false.
	 */
	public ReactionStore open() {
		ReactionStore reactionStore = this;

		if (context == null) {
			return null;
		}

		try {
			if (!isOpen()) {
				dbHelper = new ReactionDbHelper(this, context);
				database = dbHelper.getWritableDatabase();

				if (database == null) {
					dbHelper = null;
					reactionStore = null;
				} else if (!database.isOpen()) {
					dbHelper = null;
					database = null;
					reactionStore = null;
				}
			}
		} catch (SQLException e) {
			dbHelper = null;
			database = null;
			reactionStore = null;
		}
		return reactionStore;
	}

	public void close() {
		if (isOpen()) {
			dbHelper.close();
			dbHelper = null;
			database.close();
			database = null;
		}
	}

	/**
	 * time 값이 expireTime보다 작은 data를 삭제한다.
	 */
	synchronized public boolean deleteOlderThan(long expireTime) {
		// Deletes rows whose COL_FIELD_TIME is strictly below expireTime. Returns true even when
		// nothing matched, and false when the store is closed or the delete threw.
		boolean result = false;
		if (!isOpen()) { return result; }
		try {
			database.delete("TB_REACTION_INFO", "COL_FIELD_TIME < ?", new String[] { String.valueOf(expireTime) });
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
