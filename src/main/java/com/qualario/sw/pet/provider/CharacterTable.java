/*
 * Defines the SQLite "character" table, giving the column name constants and the CREATE statement
 * that DatabaseHelper runs alongside the other tables.
 */
package com.qualario.sw.pet.provider;

import android.provider.BaseColumns;

public interface CharacterTable extends BaseColumns {
	public static final String TABLE_NAME = "character";

	public static final String KEY_ROW = "row";
	public static final String KEY_ID = "id";
	public static final String KEY_COLOR = "color";
	public static final String KEY_CHANGED_COLOR = "changed_color";
	public static final String KEY_HEALTH = "health";
	public static final String KEY_STATE = "state";
	public static final String KEY_SICK = "sick";
	public static final String KEY_UPDATED_TIME = "updated_time";

	/**
	 * Only changed_color and sick may be NULL, so an insert must supply id, color, health, state
	 * and updated_time; the row column is generated by AUTOINCREMENT.
	 */
	public static final String CREATE =
			"CREATE TABLE " + TABLE_NAME +
			"(" +
			KEY_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			KEY_ID + " TEXT NOT NULL, " +
			KEY_COLOR + " INTEGER NOT NULL, " +
			KEY_CHANGED_COLOR + " INTEGER, " + 
			KEY_HEALTH + " INTEGER NOT NULL, " + 
			KEY_STATE + " INTEGER NOT NULL, " + 
			KEY_SICK + " INTEGER, " + 
			KEY_UPDATED_TIME + " TEXT NOT NULL)";
}
