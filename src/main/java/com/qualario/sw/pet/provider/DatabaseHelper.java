/*
 * Opens the app's SQLite database file and builds its four tables from the CREATE strings held in
 * the table interfaces.
 */
package com.qualario.sw.pet.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "smartWatchPet.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older database
	 * file is opened.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}    

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserTable.CREATE);
		db.execSQL(CharacterTable.CREATE);
		db.execSQL(ItemTable.CREATE);
		db.execSQL(BillingTable.CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + UserTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CharacterTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ItemTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + BillingTable.TABLE_NAME);
		onCreate(db);
	}
}
