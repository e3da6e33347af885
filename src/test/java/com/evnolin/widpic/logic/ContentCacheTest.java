/*
 * Exercises the content cache singleton and the HTTP client it fetches with. It covers widget
 * content rows, mask options, chosen users and tags, ContentItem parceling, bitmap fetching
 * through the API base property, and the executor's handling of rejected tasks. Each test builds
 * its own data and reads it back through the same cache instance, so a failure points at one
 * store-and-load pair. The network test answers from a local HttpServer and clears the property
 * afterwards so the redirect does not outlive it.
 */
package com.evnolin.widpic.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.http.HttpClient;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.ShapeEnumUnicode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheTest {

	/**
	 * Builds a local item whose date is its numeric id in seconds, so "2" becomes 2000 ms; the
	 * thumbnail URL is the id itself and the album goes in the permalink.
	 */
	private static ContentItem item(String id, String path, String album) {
		ContentItem item = new ContentItem(ContentSource.LOCAL);
		item.setId(id);
		item.setTitle("title " + id);
		item.setDate(new Date(1000L * Integer.parseInt(id)));
		item.getMediaUrls().setStandardUrl(path);
		item.getMediaUrls().setThumbnailUrl(id);
		item.setPermalink(album);
		return item;
	}

	@Test
	public void widgetContentRoundTrip() {
		ContentCache cache = ContentCache.getInstance();
		// Two widgets get content so the delete below can be shown to leave the other one
		// untouched.
		cache.cacheWidgetContent(7, Arrays.asList(item("2", "/sd/b.jpg", "55"), item("1", "/sd/a.jpg", "56")));
		cache.cacheWidgetContent(8, Arrays.asList(item("3", "/sd/c.jpg", "55")));

		List<ContentItem> loaded = cache.loadWidgetContent(7, 100, 0);
		assertEquals(2, loaded.size());
		// The expected items carry no path or album yet must compare equal, so equality is
		// expected not to depend on those fields.
		assertEquals(item("2", null, null), loaded.get(0));
		assertEquals("/sd/b.jpg", loaded.get(0).getMediaUrls().getUrl());
		assertEquals("title 2", loaded.get(0).getTitle());
		assertEquals(2000L, loaded.get(0).getDate().getTime());
		assertEquals("55", loaded.get(0).getPermalink());
		assertEquals(item("1", null, null), loaded.get(1));
		// With arguments 1 and 1, one of the two stored items is expected back.
		assertEquals(1, cache.loadWidgetContent(7, 1, 1).size());
		assertEquals(2, cache.countWidgetContent(7));

		cache.deleteWidgetContent(7);
		assertEquals(0, cache.countWidgetContent(7));
		assertEquals(1, cache.countWidgetContent(8));
	}

	@Test
	public void maskOptionsSavedAndLoaded() {
		MaskOptions options = new MaskOptions();
		options.setMode(MaskOptions.MODE_TEXT);
		options.setText("hello there");
		options.setShape(ShapeEnumUnicode.kShapeWithHex41);
		options.setDropShadow(4);

		// The returned file name is the only handle used to load the options again.
		String fileName = ContentCache.getInstance().saveMaskOptions(options);
		MaskOptions loaded = ContentCache.getInstance().loadMaskOptions(fileName);

		assertEquals("hello there", loaded.getText());
		assertEquals(MaskOptions.MODE_TEXT, loaded.getMode());
		assertEquals(ShapeEnumUnicode.kShapeWithHex41, loaded.getShape());
		assertEquals(4, loaded.getDropShadowRadius());
		// A name that was never saved loads as null.
		assertNull(ContentCache.getInstance().loadMaskOptions("missing.ser"));
	}

	@Test
	public void selectedUsersAndTagsSavedAndLoaded() {
		ContentCreator ann = new ContentCreator();
		ann.setId("11");
		ann.setDisplayName("ann");
		// The username is any string here; it must come back unchanged.
		ann.setUsername("http://pics/ann.jpg");
		ContentCreator bob = new ContentCreator();
		bob.setId("12");
		bob.setDisplayName("bob");

		// Saving returns a key, and loading with it should give equal creators in the same order.
		String key = ContentCache.getInstance().saveSelectedUsers(Arrays.asList(ann, bob));
		ArrayList<ContentCreator> users = ContentCache.getInstance().loadSelectedUsers(key);
		assertEquals(Arrays.asList(ann, bob), users);
		assertEquals("ann", users.get(0).getDisplayName());
		assertEquals("http://pics/ann.jpg", users.get(0).getUsername());

		String tagKey = ContentCache.getInstance().saveSelectedTags(Arrays.asList("cats", "sunset"));
		assertEquals(Arrays.asList("cats", "sunset"), ContentCache.getInstance().loadSelectedTags(tagKey));
	}

	@Test
	public void mediaUrlsTravelInsideAContentItemParcel() {
		ContentItem item = new ContentItem(ContentSource.FACEBOOK);
		item.setId("99");
		item.setDate(new Date(5000L));
		// Four URL kinds are set; getUrl should read back the large one and getLink the web one.
		item.getMediaUrls().setLargeUrl("http://big");
		item.getMediaUrls().setThumbnailUrl("http://small");
		item.getMediaUrls().setLowResUrl("http://low");
		item.getMediaUrls().setWebUrl("http://page");

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(item, 0);
		parcel.setDataPosition(0);
		ContentItem back = parcel.readParcelable(ContentItem.class.getClassLoader());
		parcel.recycle();

		assertEquals(item, back);
		assertEquals("http://big", back.getMediaUrls().getUrl());
		assertEquals("http://small", back.getMediaUrls().getThumbnailUrl());
		assertEquals("http://low", back.getMediaUrls().getLowResUrl());
		assertEquals("http://page", back.getMediaUrls().getLink());
	}

	@Test
	public void fetchAndThumbnailGoThroughTheApiBaseSetting() throws Exception {
		// An 8x6 opaque red image, PNG-encoded, which /pic serves.
		Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] pngBytes = png.toByteArray();

		// Port 0 lets the system pick a free port, which is read back when the base URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			// Paths starting with /v1/hello echo themselves and /pic returns the PNG; anything
			// else gets 404 with length -1, meaning no body.
			byte[] body = path.startsWith("/v1/hello") ? ("hi " + path).getBytes()
					: path.startsWith("/pic") ? pngBytes : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
		server.start();
		// With the property set, requests go to this server with the original path and query kept,
		// as the echoed "/v1/hello?x=1" shows.
		System.setProperty(HttpClient.API_BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			assertEquals("hi /v1/hello?x=1", HttpClient.getInstance().fetch("https://api.instagram.com/v1/hello?x=1"));
			// A 404 reply makes fetch return null.
			assertNull(HttpClient.getInstance().fetch("https://api.instagram.com/v1/missing"));

			String url = "https://graph.facebook.com/pic?id=1";
			// Not cached beforehand, so getThumbnail must download and decode the image.
			assertTrue(!ContentCache.getInstance().isCached(url));
			Bitmap thumb = ContentCache.getInstance().getThumbnail(url);
			assertEquals(8, thumb.getWidth());
			assertEquals(Color.RED, thumb.getPixel(3, 3));
			// The decoded bitmap is kept and handed back as the same object.
			assertSame(thumb, ContentCache.getInstance().getCachedBitmap(url));
			assertNull(ContentCache.getInstance().getThumbnail("https://graph.facebook.com/none"));
		} finally {
			// Done in finally so a failed assert does not leave the client redirected or the port
			// open.
			System.clearProperty(HttpClient.API_BASE_PROPERTY);
			server.stop(0);
		}
	}

	@Test
	public void aRejectedTaskComesBackThroughTheDrain() throws Exception {
		ContentCache cache = ContentCache.getInstance();
		final CountDownLatch release = new CountDownLatch(1);
		// Each blocker holds a worker until it is released, or for at most ten seconds.
		Runnable blocker = () -> {
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		};
		// fill every worker and the whole queue
		while (cache.executor.getActiveCount() < cache.executor.getMaximumPoolSize()
				|| cache.executor.getQueue().remainingCapacity() > 0) {
			// The short sleep lets new threads start, so getActiveCount catches up before the loop
			// checks again.
			cache.executor.execute(blocker);
			Thread.sleep(5);
		}
		final CountDownLatch ran = new CountDownLatch(1);
		Runnable rejected = ran::countDown;
		// With every worker and the queue full, this task is rejected and the handler keeps it in
		// its pending list.
		cache.executor.execute(rejected);
		assertTrue(((RetryRejectionHandler) cache.executor.getRejectedExecutionHandler()).pendingTasks.contains(rejected));

		// Freeing the workers lets the pending task be fed back, and the latch shows it ran.
		release.countDown();
		assertTrue(ran.await(10, TimeUnit.SECONDS));
	}
}
