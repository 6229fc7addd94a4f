package kr.co.valtalia.common.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public class CacheDbHelper extends SQLiteOpenHelper {
	public int version = 1;

	//원하는 목표 갯수
	public int capacity;

	//한번에 삭제할 갯수
	public int cleanupCount;

	//한번에 삭제될 비율
	private final float thresholdRatio = 0.2f;

	public String dbName;

	private String tableName;

	private String indexName;

	private String indexColumn;

	private String keyColumn;

	private SQLiteDatabase database;

	public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int cacheVersion, int cacheCapacity, String cacheTableName, String cacheIndexColumn, String cacheKeyColumn) {
		super(context, name, factory, cacheVersion);
		this.version = cacheVersion;
		this.dbName = name;
		this.capacity = cacheCapacity;

		this.tableName = cacheTableName;

		// For a table named picture this gives idx_picture_fixed.
		this.indexName = "idx_" + cacheTableName + "_fixed";

		this.indexColumn = cacheIndexColumn;

		this.keyColumn = cacheKeyColumn;

		// Opening here runs the empty onCreate or onUpgrade, so the file exists but holds no
		// tables yet.
		database = getWritableDatabase();

		// Truncates toward zero: a capacity of 3000 gives 600.
		cleanupCount = (int)(capacity * thresholdRatio);

		// Only the database named pt, compared case-insensitively, skips waiting for disk syncs,
		// trading durability for write speed.
		if(name.equalsIgnoreCase("pt"))
			database.execSQL("PRAGMA synchronous = Off");
		else
			database.execSQL("PRAGMA synchronous = On");
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	public void closeDatabase() {
		if(database != null) {
			database.close();
			// Cleared so createIndex does nothing and getDatabase returns null afterwards.
			database = null;
		}
	}

	//이 메소드는 같은 이름이 존재하면 새로 생성되지 않는다.
	public void createIndex() {
		if(tableName != null && indexColumn != null && database != null) {
			database.execSQL("CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " ( " + indexColumn + " );");
		}
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	// 작은따옴표를 이스케이프해서 SQL 문자열 리터럴로 만든다
	public String quote(String search) {
		// Doubling quotes keeps the value inside the literal: O'Neil becomes 'O''Neil', and a null
		// argument becomes the text 'null'.
		return "'" + String.valueOf(search).replace("'", "''") + "'";
	}

	public String currentTimestamp() {
		Calendar calendar = Calendar.getInstance();
		// Fixed-width fields give a 14-digit string, so comparing stored timestamps as text
		// follows time order.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(String.format("%04d", calendar.get(Calendar.YEAR)));
		stringBuffer.append(String.format("%02d", calendar.get(Calendar.MONTH)));
		stringBuffer.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
		stringBuffer.append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
		stringBuffer.append(String.format("%02d", calendar.get(Calendar.MINUTE)));
		stringBuffer.append(String.format("%02d", calendar.get(Calendar.SECOND)));
		return stringBuffer.toString();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
