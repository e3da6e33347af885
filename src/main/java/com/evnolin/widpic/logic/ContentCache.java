package com.evnolin.widpic.logic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.http.HttpClient;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.AppLog;
import com.evnolin.widpic.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The widgets' cached content and selections in the database, the saved mask options, and the
 * pictures: loaded from files or downloaded, kept in a memory cache.
 */
public class ContentCache {

	private static ContentCache instance = null;

	final LruCache<String, Bitmap> memoryCache;
	final ThreadPoolExecutor executor;
	private final Timer drainTimer;

	private ContentCache() {
		memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		RetryRejectionHandler rejectionHandler = new RetryRejectionHandler();
		rejectionHandler.cache = this;
		executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(20), rejectionHandler);
		drainTimer = new Timer("ContentCacheDrain", true);
		drainTimer.schedule(new CacheDrainTask(rejectionHandler), 200, 200);
	}

	public static synchronized ContentCache getInstance() {
		if (instance == null) {
			instance = new ContentCache();
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return DatabaseManager.getInstance().getDatabase();
	}

	/**
	 * Stores the items and links them to the widget, in list order.
	 */
	public void cacheWidgetContent(int widgetId, List<ContentItem> items) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ContentItem item : items) {
				ContentValues values = new ContentValues();
				values.put("description", item.getTitle());
				values.put("timestamp", item.getDate() == null ? null : item.getDate().getTime());
				values.put("picurl_low", item.getMediaUrls().getLowResUrl());
				values.put("picurl_high", item.getMediaUrls().getUrl());
				values.put("picurl_thumb", item.getMediaUrls().getThumbnailUrl());
				values.put("likecount", item.getWidth());
				values.put("commentcount", item.getHeight());
				values.put("userliked", item.isFeatured() ? 1 : 0);
				values.put("obj_id", item.getId());
				values.put("obj_link", item.getMediaUrls().getLink());
				values.put("source", item.getSource().getId());
				values.put("parentid", item.getPermalink());
				values.put("obj_creator_id", item.getCreator().getId());
				long contentId = db.insert("sw_content", null, values);

				ContentValues link = new ContentValues();
				link.put("wid", widgetId);
				link.put("cid", contentId);
				db.insert("sw_widgetcontent", null, link);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The widget's items in stored order.
	 */
	public List<ContentItem> loadWidgetContent(int widgetId, int limit, int offset) {
		List<ContentItem> items = new ArrayList<ContentItem>();
		Cursor c = db().rawQuery("SELECT c.description, c.timestamp, c.picurl_low, c.picurl_high, c.picurl_thumb,"
				+ " c.likecount, c.commentcount, c.userliked, c.obj_id, c.obj_link, c.source, c.parentid, c.obj_creator_id"
				+ " FROM sw_content c JOIN sw_widgetcontent w ON w.cid = c._ID WHERE w.wid = ?"
				+ " ORDER BY w._ID LIMIT ? OFFSET ?",
				new String[] { String.valueOf(widgetId), String.valueOf(limit), String.valueOf(offset) });
		try {
			while (c.moveToNext()) {
				ContentItem item = new ContentItem(ContentSource.fromId(c.getInt(10)));
				item.setTitle(c.getString(0));
				item.setDate(c.isNull(1) ? null : new Date(c.getLong(1)));
				item.getMediaUrls().setLowResUrl(c.getString(2));
				item.getMediaUrls().setStandardUrl(c.getString(3));
				item.getMediaUrls().setThumbnailUrl(c.getString(4));
				item.setWidth(c.getInt(5));
				item.setHeight(c.getInt(6));
				item.setFeatured(c.getInt(7) == 1);
				item.setId(c.getString(8));
				item.getMediaUrls().setLink(c.getString(9));
				item.setPermalink(c.getString(11));
				item.getCreator().setId(c.getString(12));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	public int countWidgetContent(int widgetId) {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM sw_widgetcontent WHERE wid = ?",
				new String[] { String.valueOf(widgetId) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Removes the widget's content and its links to it.
	 */
	public void deleteWidgetContent(int widgetId) {
		String[] args = new String[] { String.valueOf(widgetId) };
		SQLiteDatabase db = db();
		db.delete("sw_content", "_ID IN (SELECT cid FROM sw_widgetcontent WHERE wid = ?)", args);
		db.delete("sw_widgetcontent", "wid = ?", args);
	}

	/**
	 * Stores the creators and returns the key that loads them back: their row ids.
	 */
	public String saveSelectedUsers(List<ContentCreator> creators) {
		List<String> rowIds = new ArrayList<String>();
		for (ContentCreator creator : creators) {
			ContentValues values = new ContentValues();
			values.put("creator_id", creator.getId());
			values.put("uname", creator.getDisplayName());
			values.put("oname", creator.getDescription());
			values.put("picurl", creator.getUsername());
			rowIds.add(String.valueOf(db().insert("sw_users", null, values)));
		}
		return TextUtils.join(",", rowIds);
	}

	public ArrayList<ContentCreator> loadSelectedUsers(String key) {
		ArrayList<ContentCreator> creators = new ArrayList<ContentCreator>();
		if (TextUtils.isEmpty(key)) {
			return creators;
		}
		for (String rowId : key.split(",")) {
			Cursor c = db().rawQuery("SELECT creator_id, uname, oname, picurl FROM sw_users WHERE _ID = ?",
					new String[] { rowId });
			try {
				if (c.moveToFirst()) {
					ContentCreator creator = new ContentCreator();
					creator.setId(c.getString(0));
					creator.setDisplayName(c.getString(1));
					creator.setDescription(c.getString(2));
					creator.setUsername(c.getString(3));
					creators.add(creator);
				}
			} finally {
				c.close();
			}
		}
		return creators;
	}

	/**
	 * The key of a tag selection is the tags themselves.
	 */
	public String saveSelectedTags(List<String> tags) {
		return TextUtils.join(",", tags);
	}

	public List<String> loadSelectedTags(String key) {
		List<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(key)) {
			tags.addAll(Arrays.asList(key.split(",")));
		}
		return tags;
	}

	/**
	 * Serialises the options to a new file in the app's files folder and returns its name, or null
	 * when writing fails.
	 */
	public String saveMaskOptions(MaskOptions options) {
		try {
			File file = File.createTempFile("mask", ".ser", WidPicApplication.getAppContext().getFilesDir());
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(options);
			} finally {
				out.close();
			}
			return file.getName();
		} catch (Exception e) {
			AppLog.errorWithThrowable(getClass().getName(), "Failed saving mask options", e);
			return null;
		}
	}

	/**
	 * The options saved under the file name, or null when they can't be read.
	 */
	public MaskOptions loadMaskOptions(String fileName) {
		try {
			File file = new File(WidPicApplication.getAppContext().getFilesDir(), fileName);
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (MaskOptions) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			AppLog.errorWithThrowable(getClass().getName(), "Failed loading mask options", e);
			return null;
		}
	}

	/**
	 * Decodes a local picture file, sampled down to 768x768; null when it can't be read.
	 */
	public Bitmap loadImageFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapUtils.decodeSampledBytes(HttpClient.getInstance().readStream(in), 768, 768);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			AppLog.errorWithThrowable(getClass().getName(), "Failed loading " + path, e);
			return null;
		}
	}

	/**
	 * Downloads a picture sampled down to the size; null when the download fails.
	 */
	public Bitmap getImage(String url, int width, int height) {
		byte[] data = HttpClient.getInstance().download(url);
		return data == null ? null : BitmapUtils.decodeSampledBytes(data, width, height);
	}

	/**
	 * A picture from the memory cache, or downloaded into it.
	 */
	public Bitmap getThumbnail(String url) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			bitmap = getImage(url, 512, 512);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public boolean isCached(String url) {
		return getCachedBitmap(url) != null;
	}

	public Bitmap getCachedBitmap(String url) {
		return url == null ? null : memoryCache.get(url);
	}

	/**
	 * Loads the picture off the UI thread into the view, which is tagged with the URL.
	 */
	public void displayImage(String url, ImageView imageView) {
		if (url == null) {
			return;
		}
		imageView.setTag(url);
		new ImageDisplayTask(this, imageView).executeOnExecutor(executor, url);
	}

	/**
	 * Shows the MediaStore micro thumbnail of the image id in the view.
	 */
	public void displayWidgetImage(int storage, String mediaId, ImageView imageView) {
		imageView.setTag(mediaId);
		new ThumbnailLoadTask(this, imageView, storage).executeOnExecutor(executor, mediaId);
	}

	void onThumbnailReady(Bitmap bitmap, String mediaId) {
		AppLog.debug(getClass().getName(), "thumbnail ready for " + mediaId);
	}
}
