/*
 * Lazily created process-wide singleton that owns the database helper and one writable connection.
 * init must run before getDatabase, because getDatabase dereferences the helper that init creates.
 * close shuts both down, and the crash handler calls it.
 */
package com.evnolin.widpic.logic;

import android.database.sqlite.SQLiteDatabase;

import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.BitmapUtils;

public class DatabaseManager  {

	private static DatabaseManager instance = null;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database =  null;
	
	private DatabaseManager()  {	
	};
	
	public static DatabaseManager getInstance() {
		if(instance == null) {
			instance = new DatabaseManager();
		}
		
		return instance;
	}
	
	public void init() {
		// create database
		helper = new DatabaseHelper();
		
		// Besides creating the helper, init also prepares bitmap density and the analytics
		// singleton, so it doubles as a one-time startup hook.
		BitmapUtils.loadDensity();
		
		Analytics.getInstance();
	}
	
	public void close() {
		if(database != null) {
			if(database.isOpen()) {
				database.close();
			}
		}
		
		if(helper != null) {
			helper.close();
		}
	}
	
	public SQLiteDatabase getDatabase() {
		if(database == null) {
			// The writable connection is opened on the first call and cached in the field for
			// later calls.
			database = helper.getWritableDatabase();
		}
		return database;
	}
}
