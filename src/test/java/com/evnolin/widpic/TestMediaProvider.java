package com.evnolin.widpic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * The host's media provider (authority "media"), as a device has one: external images with their
 * bucket, file, title and dates, served from a database; the internal volume is empty.
 */
public class TestMediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider for this test's application and returns it. */
	public static TestMediaProvider register() {
		return Robolectric.setupContentProvider(TestMediaProvider.class, "media");
	}

	/** Adds a picture file to a bucket and returns its media URI. */
	public Uri add(long id, int bucketId, String bucketName, File file) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("bucket_id", bucketId);
		values.put("bucket_display_name", bucketName);
		values.put("_data", file.getAbsolutePath());
		values.put("title", file.getName());
		values.put("datetaken", 1000L * id);
		values.put("date_added", id);
		db.insert("images", null, values);
		return Uri.parse("content://media/external/images/media/" + id);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
				+ " _data TEXT, title TEXT, datetaken INTEGER, date_added INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getPath().startsWith("/internal/")) {
			selection = "0";
		} else if (uri.getPathSegments().size() == 4) {
			selection = "_id = " + Long.parseLong(uri.getLastPathSegment());
		}
		return db.query("images", projection, selection, args, null, null, sortOrder);
	}

	/** The media scanner: the file becomes a media row, and its URI is answered. */
	@Override
	public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
		android.os.Bundle out = new android.os.Bundle();
		if ("scan_file".equals(method)) {
			Cursor c = db.rawQuery("SELECT COALESCE(MAX(_id), 0) + 1 FROM images", null);
			c.moveToFirst();
			long id = c.getLong(0);
			c.close();
			out.putParcelable(android.content.Intent.EXTRA_STREAM, add(id, 0, "Scanned", new File(arg)));
		}
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
