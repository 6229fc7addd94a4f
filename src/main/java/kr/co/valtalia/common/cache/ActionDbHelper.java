package kr.co.valtalia.common.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ActionDbHelper extends SQLiteOpenHelper
{
	private static final int   DB_VERSION = 1;	
	private static final String	DB_NAME = "useractions.db";

	final UserActionDb schema;
	public ActionDbHelper(UserActionDb schema,Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
			this.schema = schema;
	}
	// Called when no database exists in disk and the helper class needs
	// to create a new one.
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(UserActionDb.createTableSql);
	}
	// Called when there is a database version mismatch meaning that
	// the version of the database on disk needs to be upgraded to
	// the current version.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		//DB는 기존 DB를 DROP하고 다시 생성한다 . 
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", "TB_ACTION_INFO"));  
		onCreate(db);
	}
}
