/*
 * SQLite open helper for the app's database file at schema version 1. onCreate builds three
 * tables: one for content items with their text, timestamps, picture URLs and counters, a link
 * table of wid and cid pairs, and one for users.
 */
package com.evnolin.widpic.logic;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper() {
		// The null argument selects the default cursor factory, and version 1 is what
		// SQLiteOpenHelper compares against the stored version to decide between onCreate and
		// onUpgrade.
		super(WidPicApplication.getAppContext(), "socwidget.db", null, 1);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		String cmd = "CREATE TABLE sw_content ("
				+ "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "\"description\" TEXT,"
				+ "\"timestamp\" LONG,"
				+ "\"picurl_low\" TEXT,"
				+ "\"picurl_high\" TEXT,"
				+ "\"picurl_thumb\" TEXT,"
				+ "\"likecount\" INTEGER,"
				+ "\"commentcount\" INTEGER,"
				+ "\"userliked\" INTEGER,"
				+ "\"obj_id\" TEXT,"
				+ "\"obj_link\" TEXT,"
				+ "\"source\" INTEGER,"
				+ "\"parentid\" INTEGER,"
				+ "\"obj_creator_id\" TEXT"
				+ ")";

		db.execSQL(cmd);

		// Two integer columns, wid and cid, with their own autoincrement key, so the same pair may
		// be stored more than once.
		String cmd2 = "CREATE TABLE sw_widgetcontent ("
				+ "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "\"wid\" INTEGER,"
				+ "\"cid\" INTEGER"
				+ ")";

		db.execSQL(cmd2);

		String cmd3 = "CREATE TABLE sw_users ("
				+ "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "\"creator_id\" TEXT,"
				+ "\"uname\" TEXT,"
				+ "\"oname\" TEXT,"
				+ "\"picurl\" TEXT"
				+ ")";

		db.execSQL(cmd3);
	}

	/**
	 * Empty, so raising the version would leave the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
