/*
 * Lazily created singleton that reads and writes four SQLite tables, user, character, item and
 * billing, converting rows to and from the model info objects. Every public method opens its own
 * database through a new DatabaseHelper, runs one query or statement, and closes the database
 * before returning, so no connection is held between calls. Inserts and updates stamp updated_time
 * with the current local time as text, and reads pass the stored string through unchanged.
 */
package com.qualario.sw.pet.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.qualario.sw.pet.model.BillingInfo;
import com.qualario.sw.pet.model.CharacterInfo;
import com.qualario.sw.pet.model.ItemInfo;
import com.qualario.sw.pet.model.UserInfo;
import com.qualario.sw.pet.provider.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DBManager {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DBManager INSTANCE = null;
	/**
	 * Context from the first getInstance call; each open builds a DatabaseHelper from it.
	 */
	private Context mContext;
	
	private DBManager(Context context, Singleton singleton) {
		this.mContext = context;
	}
	
	/**
	 * Only the first caller's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static DBManager getInstance(Context context) {
		if(INSTANCE == null) INSTANCE = new DBManager(context, new Singleton());
		return INSTANCE;
	}
	
	/**
	 * Writes the id, the egg count and a fresh timestamp as a new user row; the timestamp always
	 * comes from getDateTime, not from uInfo.
	 */
	public void insertUser(UserInfo uInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("id", uInfo.getId());
		values.put("egg_count", uInfo.getEggCount());
		values.put("updated_time", this.getDateTime());
		
		db.insert("user", null, values);
		this.close(db);
	}

	/**
	 * Reads only the first row of the user table, so any other rows are ignored, and returns null
	 * when the table is empty.
	 */
	public UserInfo getUser() {
		UserInfo uInfo = null;
		
		String selectQuery = "SELECT * FROM user";
		
		SQLiteDatabase db = this.openReadable();
		Cursor c = db.rawQuery(selectQuery, null);
		
		if (c != null && c.moveToFirst()) {
			String id = c.getString(c.getColumnIndex("id"));
			int egg_count = c.getInt(c.getColumnIndex("egg_count"));
			String updated_time = c.getString(c.getColumnIndex("updated_time"));
			
			uInfo = new UserInfo(id, egg_count, updated_time);
		}
		// The cursor is closed first and then the database, on every path including an empty
		// table.
		if (c != null) {
			c.close();
		}
		this.close(db);
		
		return uInfo;
	}
	
	/**
	 * Matches on id and rewrites only the egg count and timestamp; when no row has that id,
	 * nothing changes and no error is raised.
	 */
	public void updateUser(UserInfo uInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("egg_count", uInfo.getEggCount());
		values.put("updated_time", this.getDateTime());
		
		db.update("user", values, "id = ?", new String[] { uInfo.getId() });
		this.close(db);
	}
	
	/**
	 * sick is stored from getSick and read back as an integer, where any nonzero value means true.
	 */
	public void insertCharacter(CharacterInfo cInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("id", cInfo.getId());
		values.put("color", cInfo.getColor());
		values.put("changed_color", cInfo.getChangedColor());
		values.put("health", cInfo.getHealth());
		values.put("state", cInfo.getState());
		values.put("sick", cInfo.getSick());
		values.put("updated_time", this.getDateTime());
		
		db.insert("character", null, values);
		this.close(db);
	}

	/**
	 * Returns every character row in cursor order, or an empty list, never null, when the table
	 * has none.
	 */
	public List<CharacterInfo> getCharacter() {
		List<CharacterInfo> cList = new ArrayList<CharacterInfo>();
		
		String selectQuery = "SELECT * FROM character";
		
		SQLiteDatabase db = this.openReadable();
		Cursor c = db.rawQuery(selectQuery, null);
		
		if (c != null && c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("id"));
				int color = c.getInt(c.getColumnIndex("color"));
				int changed_color = c.getInt(c.getColumnIndex("changed_color"));
				int health = c.getInt(c.getColumnIndex("health"));
				int state = c.getInt(c.getColumnIndex("state"));
				// A stored 0 maps to false and any other integer maps to true.
				boolean sick = c.getInt(c.getColumnIndex("sick")) == 0 ? false : true;
				String updated_time = c.getString(c.getColumnIndex("updated_time"));
				
				CharacterInfo cInfo = new CharacterInfo(id, color, changed_color, health, state, sick, updated_time);
				cList.add(cInfo);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		this.close(db);
		
		return cList;
	}
	
	/**
	 * Rewrites every column except id, which is the key used to find the row.
	 */
	public void updateCharacter(CharacterInfo cInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("color", cInfo.getColor());
		values.put("changed_color", cInfo.getChangedColor());
		values.put("health", cInfo.getHealth());
		values.put("state", cInfo.getState());
		values.put("sick", cInfo.getSick());
		values.put("updated_time", this.getDateTime());
		
		db.update("character", values, "id = ?", new String[] { cInfo.getId() });
		this.close(db);
	}
	
	/**
	 * Uses a parameterised id match, so an unknown id deletes nothing.
	 */
	public void deleteCharacter(String id) {
		SQLiteDatabase db = this.openWritable();
		
		String where = "id = ?";
		String[] whereArgs = {id};
		db.delete("character", where, whereArgs);
		this.close(db);
	}
	
	/**
	 * Follows the same pattern as insertUser: id, category, count and a fresh timestamp.
	 */
	public void insertItem(ItemInfo iInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("id", iInfo.getId());
		values.put("category", iInfo.getCategory());
		values.put("count", iInfo.getCount());
		values.put("updated_time", this.getDateTime());
		
		db.insert("item", null, values);
		this.close(db);
	}

	/**
	 * Maps all item rows to ItemInfo, and an empty table gives an empty list.
	 */
	public List<ItemInfo> getItem() {
		List<ItemInfo> iList = new ArrayList<ItemInfo>();
		
		String selectQuery = "SELECT * FROM item";
		
		SQLiteDatabase db = this.openReadable();
		Cursor c = db.rawQuery(selectQuery, null);
		
		if (c != null && c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("id"));
				int category = c.getInt(c.getColumnIndex("category"));
				int count = c.getInt(c.getColumnIndex("count"));
				String updated_time = c.getString(c.getColumnIndex("updated_time"));
				
				ItemInfo iInfo = new ItemInfo(id, category, count, updated_time);
				iList.add(iInfo);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		this.close(db);
		
		return iList;
	}
	
	/**
	 * Updates category, count and timestamp for the row with the same id.
	 */
	public void updateItem(ItemInfo iInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("category", iInfo.getCategory());
		values.put("count", iInfo.getCount());
		values.put("updated_time", this.getDateTime());
		
		db.update("item", values, "id = ?", new String[] { iInfo.getId() });
		this.close(db);
	}
	
	public void deleteItem(String id) {
		SQLiteDatabase db = this.openWritable();
		
		String where = "id = ?";
		String[] whereArgs = {id};
		db.delete("item", where, whereArgs);
		this.close(db);
	}
	
	/**
	 * Inserts a billing row with id, name, cost and the current timestamp.
	 */
	public void insertBilling(BillingInfo bInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("id", bInfo.getId());
		values.put("name", bInfo.getName());
		values.put("cost", bInfo.getCost());
		values.put("updated_time", this.getDateTime());
		
		db.insert("billing", null, values);
		this.close(db);
	}

	/**
	 * Maps all billing rows to BillingInfo, or returns an empty list when there are none.
	 */
	public List<BillingInfo> getBilling() {
		List<BillingInfo> bList = new ArrayList<BillingInfo>();
		
		String selectQuery = "SELECT * FROM billing";
		
		SQLiteDatabase db = this.openReadable();
		Cursor c = db.rawQuery(selectQuery, null);
		
		if (c != null && c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("id"));
				String name = c.getString(c.getColumnIndex("name"));
				int cost = c.getInt(c.getColumnIndex("cost"));
				String updated_time = c.getString(c.getColumnIndex("updated_time"));
				
				BillingInfo bInfo = new BillingInfo(id, name, cost, updated_time);
				bList.add(bInfo);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		this.close(db);
		
		return bList;
	}
	
	/**
	 * Name, cost and timestamp are rewritten, and id only selects the row.
	 */
	public void updateBilling(BillingInfo bInfo) {
		SQLiteDatabase db = this.openWritable();
		
		ContentValues values = new ContentValues();
		values.put("name", bInfo.getName());
		values.put("cost", bInfo.getCost());
		values.put("updated_time", this.getDateTime());
		
		db.update("billing", values, "id = ?", new String[] { bInfo.getId() });
		this.close(db);
	}
	
	public void deleteBilling(String id) {
		SQLiteDatabase db = this.openWritable();
		
		String where = "id = ?";
		String[] whereArgs = {id};
		db.delete("billing", where, whereArgs);
		this.close(db);
	}
	
	/**
	 * Builds a new formatter on each call and formats the current time in the default locale and
	 * time zone as year-month-day hour:minute:second on a 24-hour clock.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return dateFormat.format(new Date());
	}
	
	/**
	 * Each open constructs a fresh DatabaseHelper from the stored context, and getReadableDatabase
	 * or getWritableDatabase may create or upgrade the database on first use.
	 */
	private SQLiteDatabase openReadable() throws SQLException {
		DatabaseHelper myDBHelper = new DatabaseHelper(this.mContext);
		return myDBHelper.getReadableDatabase();
    }
	
	private SQLiteDatabase openWritable() throws SQLException {
		DatabaseHelper myDBHelper = new DatabaseHelper(this.mContext);
		return myDBHelper.getWritableDatabase();
	}
	
	/**
	 * Closes only the database handle passed in; every public method calls this after its single
	 * operation.
	 */
	private void close(SQLiteDatabase db) {
		db.close();
	}
}
