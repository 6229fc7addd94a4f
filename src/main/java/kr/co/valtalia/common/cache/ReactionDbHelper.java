/*
 * Opens reactions.db at version 1 for ReactionStore and creates the reaction table from
 * ReactionStore's SQL on first open.
 */
package kr.co.valtalia.common.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ReactionDbHelper extends SQLiteOpenHelper {
	final ReactionStore owner;

	public ReactionDbHelper(ReactionStore reactionStore, Context context) {
		super(context, "reactions.db", null, 1);
		owner = reactionStore;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ReactionStore.CREATE_TABLE_SQL);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored row: the table is dropped and rebuilt empty.
		db.execSQL(String.format("DROP TABLE IF EXISTS %s", new Object[] { "TB_REACTION_INFO"}));
		onCreate(db);
	}
}
