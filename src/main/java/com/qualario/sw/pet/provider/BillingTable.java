/*
 * Defines the SQLite "billing" table, giving the column name constants and the CREATE statement
 * that DatabaseHelper runs when it first builds the database.
 */
package com.qualario.sw.pet.provider;

import android.provider.BaseColumns;

public interface BillingTable extends BaseColumns {
	public static final String TABLE_NAME = "billing";

	public static final String KEY_ROW = "row";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_COST = "cost";
	public static final String KEY_UPDATED_TIME = "updated_time";

	/**
	 * The row column is the auto-increment key, cost is stored as INTEGER and updated_time as
	 * TEXT, and every column is NOT NULL.
	 */
	public static final String CREATE =
			"CREATE TABLE " + TABLE_NAME +
			"(" +
			KEY_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			KEY_ID + " TEXT NOT NULL, " +
			KEY_NAME + " TEXT NOT NULL, " + 
			KEY_COST + " INTEGER NOT NULL, " + 
			KEY_UPDATED_TIME + " TEXT NOT NULL)";
}
