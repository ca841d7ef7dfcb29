/*
 * Defines the SQLite "user" table, with a text id, an egg count and an update time, and the CREATE
 * statement that DatabaseHelper runs.
 */
package com.qualario.sw.pet.provider;

import android.provider.BaseColumns;

public interface UserTable extends BaseColumns {
	public static final String TABLE_NAME = "user";

	public static final String KEY_ID = "id";
	public static final String KEY_EGG_COUNT = "egg_count";
	public static final String KEY_UPDATED_TIME = "updated_time";

	/**
	 * Unlike the other tables, this one declares no auto-increment row key column.
	 */
	public static final String CREATE =
			"CREATE TABLE " + TABLE_NAME +
			"(" +
			KEY_ID + " TEXT NOT NULL, " + 
			KEY_EGG_COUNT + " INTEGER NOT NULL, " + 
			KEY_UPDATED_TIME + " TEXT NOT NULL)";
}
