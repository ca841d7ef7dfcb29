/*
 * Defines the SQLite "item" table, giving the column name constants and the CREATE statement that
 * DatabaseHelper runs.
 */
package com.qualario.sw.pet.provider;

import android.provider.BaseColumns;

public interface ItemTable extends BaseColumns {
	public static final String TABLE_NAME = "item";

	public static final String KEY_ROW = "row";
	public static final String KEY_ID = "id";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_COUNT = "count";
	public static final String KEY_UPDATED_TIME = "updated_time";

	/**
	 * Each row holds a text id, an integer category and an integer count, all required, and the
	 * row column is the auto-increment key.
	 */
	public static final String CREATE =
			"CREATE TABLE " + TABLE_NAME +
			"(" +
			KEY_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			KEY_ID + " TEXT NOT NULL, " +
			KEY_CATEGORY + " INTEGER NOT NULL, " + 
			KEY_COUNT + " INTEGER NOT NULL, " + 
			KEY_UPDATED_TIME + " TEXT NOT NULL)";
}
