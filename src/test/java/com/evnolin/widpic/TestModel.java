package com.evnolin.widpic;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.facebook.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import apiserver.ApiServer;

/**
 * The model the tests hand the replacement server: four coloured pictures, Instagram users and
 * media, Facebook people and albums.
 */
public class TestModel {

	public static final String MODEL = "{"
			+ "'images': {'red': 'red.png', 'green': 'green.png', 'blue': 'blue.png', 'yellow': 'yellow.png'},"
			+ "'instagram': {'self': 'i1', 'page_size': 2, 'follows': ['i2', 'i3', 'i4'],"
			+ "  'users': [{'id': 'i1', 'username': 'me', 'picture': 'red'}, {'id': 'i2', 'username': 'ann', 'full_name': 'Ann A', 'picture': 'green'},"
			+ "    {'id': 'i3', 'username': 'bob', 'picture': 'blue'}, {'id': 'i4', 'username': 'cat'}, {'id': 'i5', 'username': 'dan'}],"
			+ "  'media': [{'id': 'm1', 'user': 'i1', 'caption': 'my sunset', 'tags': ['sunset'], 'likes': 3, 'created_time': 100, 'image': 'red'},"
			+ "    {'id': 'm2', 'user': 'i2', 'caption': 'ann cat', 'tags': ['cats'], 'likes': 10, 'created_time': 200, 'image': 'green'},"
			+ "    {'id': 'm3', 'user': 'i3', 'caption': 'bob sunset', 'tags': ['sunset', 'beach'], 'likes': 7, 'created_time': 300, 'image': 'blue'},"
			+ "    {'id': 'm4', 'user': 'i5', 'caption': 'dan dog', 'tags': ['dogs'], 'likes': 20, 'created_time': 50, 'image': 'yellow'}]},"
			+ "'facebook': {'me': 'f1', 'page_size': 2, 'friends': ['f2', 'f3', 'f4'], 'likes': ['pg1'],"
			+ "  'people': [{'id': 'f1', 'name': 'Me'}, {'id': 'f2', 'name': 'Ann', 'picture': 'green'}, {'id': 'f3', 'name': 'Bob'},"
			+ "    {'id': 'f4', 'name': 'Cat'}, {'id': 'pg1', 'name': 'Cats page'}],"
			+ "  'albums': [{'id': 'a1', 'owner': 'f1', 'name': 'Holidays', 'cover_photo': 'p1', 'photos': [{'id': 'p1', 'name': 'Beach', 'image': 'red'},"
			+ "      {'id': 'p2', 'name': 'Hills', 'image': 'green'}, {'id': 'p3', 'name': 'Lake', 'image': 'blue'}]},"
			+ "    {'id': 'a2', 'owner': 'f1', 'name': 'Pets', 'cover_photo': 'p4', 'photos': [{'id': 'p4', 'name': 'Dog', 'image': 'yellow'}]},"
			+ "    {'id': 'a3', 'owner': 'f2', 'name': 'Trip', 'cover_photo': 'p5', 'photos': [{'id': 'p5', 'name': 'Road', 'image': 'green'}]}]}"
			+ "}";

	/**
	 * Writes the pictures and the model into a new folder and starts the replacement server on it.
	 */
	public static ApiServer startServer() throws Exception {
		return startServer(MODEL);
	}

	/** Starts the replacement server on another model, with the same pictures. */
	public static ApiServer startServer(String modelText) throws Exception {
		File folder = Files.createTempDirectory("model").toFile();
		picture(new File(folder, "red.png"), Color.RED);
		picture(new File(folder, "green.png"), Color.GREEN);
		picture(new File(folder, "blue.png"), Color.BLUE);
		picture(new File(folder, "yellow.png"), Color.YELLOW);
		File model = new File(folder, "model.json");
		Files.write(model.toPath(), modelText.replace('\'', '"').getBytes("UTF-8"));
		return ApiServer.start(model);
	}

	public static void picture(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * The database manager outlives a test's application in this host: let this test's
	 * application open its own database.
	 */
	public static void freshDatabase() {
		warmUpNativeGraphics();
		try {
			java.lang.reflect.Field field = com.evnolin.widpic.logic.DatabaseManager.class.getDeclaredField("database");
			field.setAccessible(true);
			field.set(com.evnolin.widpic.logic.DatabaseManager.getInstance(), null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The host's native graphics look up their Java helper classes once, on first use. Done here,
	 * on the main thread, so that no background thread of the app does it first.
	 */
	public static void warmUpNativeGraphics() {
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(bitmap.getByteCount()));
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Runs the main looper long enough for animations and background work to end. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** A finger's tap on the list's child at the index. */
	public static void tapItem(android.view.View list, int index) throws InterruptedException {
		settle();
		android.view.View child = ((android.view.ViewGroup) list).getChildAt(index);
		int[] at = new int[2];
		child.getLocationOnScreen(at);
		float x = at[0] + child.getWidth() / 2f;
		float y = at[1] + child.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Signs in to Instagram as the login dialog would leave it. */
	public static void instagramLogin() {
		WidgetPrefs.setPref(PrefKey.InstagramAccessToken, "insta-token");
	}

	/** The stand-in's sign-in outlives a test's application in this host: forget it. */
	public static void facebookLogout() throws Exception {
		for (String name : new String[] { "activeSession", "cachedToken" }) {
			java.lang.reflect.Field field = Session.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
