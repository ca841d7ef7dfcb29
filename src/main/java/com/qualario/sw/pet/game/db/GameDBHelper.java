/*
 * Builds the game's SQLite schema: SQLiteOpenHelper calls onCreate for a new database file and
 * onUpgrade when the stored version is lower than the one given. An upgrade runs Query's drop
 * script and then creates the tables again, so the rows in the dropped tables are lost.
 */
package com.qualario.sw.pet.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the game tables from Query's create statements.
 */
public class GameDBHelper extends SQLiteOpenHelper {

	public GameDBHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Query.getTPetCreate());
		db.execSQL(Query.getTUserCreate());
		db.execSQL(Query.getTCoinDropsCreate());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// execSQL runs one statement at a time
		for (String drop : Query.getDBDrop().split(";")) {
			// String.split drops trailing empty pieces, so a script ending in ";" does not produce
			// an empty statement here.
			db.execSQL(drop);
		}
		onCreate(db);
	}
}
