/*
 * Checks application startup under Robolectric: the application class is in use, it serves as the
 * app context, and the database holds the three expected tables. It also checks that the crash
 * handler closes the shared database and passes the exception on to the handler it wraps.
 * Afterwards it recreates the database for later tests.
 */
package com.evnolin.widpic.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidPicApplicationTest {

	@Test
	public void bootsWithContextAndTheThreeTables() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WidPicApplication);
		assertSame(RuntimeEnvironment.getApplication(), WidPicApplication.getAppContext());

		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		List<String> tables = new ArrayList<String>();
		// Only tables prefixed sw_ are listed, sorted by name, so other tables in the file are
		// left out.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'sw_%' ORDER BY name", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		assertEquals("[sw_content, sw_users, sw_widgetcontent]", tables.toString());
	}

	@Test
	public void crashClosesTheDatabaseAndIsHandedOn() {
		assertTrue(WidPicApplication.getDefaultExceptionHandler() instanceof CrashHandler);

		final List<Throwable> handedOn = new ArrayList<Throwable>();
		UncaughtExceptionHandler previous = new UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn.add(e);
			}
		};
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		RuntimeException crash = new RuntimeException("boom");

		// A recording handler stands in as the previous one, so the hand-off can be observed
		// without ending the test.
		new CrashHandler((WidPicApplication) RuntimeEnvironment.getApplication(), previous)
				.uncaughtException(Thread.currentThread(), crash);

		assertFalse(db.isOpen());
		assertEquals(1, handedOn.size());
		assertSame(crash, handedOn.get(0));
		// The crash closed the shared database, so a fresh one is set up for the tests that
		// follow.
		com.evnolin.widpic.TestModel.freshDatabase();
	}
}
