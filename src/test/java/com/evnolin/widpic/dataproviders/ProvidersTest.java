/*
 * Calls the Facebook and Instagram providers directly, without any UI, against the local API
 * server. It checks the albums, photos, friends and streams they parse from the server's replies,
 * plus one ContentItem Parcel round trip. The server is started before each test and stopped after
 * it. Teardown also logs out of Facebook so a session opened here cannot carry over.
 */
package com.evnolin.widpic.dataproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.facebook.FacebookProvider;
import com.evnolin.widpic.dataproviders.facebook.InstagramProvider;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = TestModel.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		TestModel.facebookLogout();
	}

	private static List<String> ids(List<ContentItem> items) {
		List<String> ids = new ArrayList<String>();
		for (ContentItem item : items) {
			ids.add(item.getId());
		}
		return ids;
	}

	private static List<String> names(List<ContentCreator> creators) {
		List<String> names = new ArrayList<String>();
		for (ContentCreator creator : creators) {
			names.add(creator.getDisplayName());
		}
		return names;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void facebookAlbumsPhotosAndFriends() {
		// Opens the SDK's active session with no activity, so the provider sees a login and
		// reports itself loaded.
		Session.openActiveSession((android.app.Activity) null, true, null);
		FacebookProvider provider = (FacebookProvider) ProviderFactory.create(ContentSource.FACEBOOK, null);
		assertTrue(provider.isLoaded());

		List<ContentAlbum> albums = (List<ContentAlbum>) provider.fetchResult(ProviderKind.ALBUM_LIST).getPayload();
		assertEquals(2, albums.size());
		assertEquals("Holidays", albums.get(0).getDescription());
		// The URL doubles as the failure message; the cover is expected to be photo p1 requested
		// at width 256.
		assertTrue(albums.get(0).getCoverPhotoUrl(), albums.get(0).getCoverPhotoUrl().contains("/p1/picture?width=256"));

		// The second argument names album a1.
		List<ContentItem> photos = (List<ContentItem>) provider.fetchResult(ProviderKind.ALBUM_CONTENT, "a1").getPayload();
		assertEquals("[p1, p2, p3]", ids(photos).toString());
		assertEquals("Hills", photos.get(1).getTitle());
		// Each photo's permalink holds its album id.
		assertEquals("a1", photos.get(1).getPermalink());
		assertTrue(photos.get(1).getMediaUrls().getUrl().contains("/p2/picture?width=768&height=768"));

		List<ContentCreator> friends = (List<ContentCreator>) provider.fetchResult(ProviderKind.FRIENDS_LIST).getPayload();
		assertEquals(3, friends.size());
		assertEquals("f4", friends.get(2).getId());
		assertEquals("Ann", friends.get(0).getDescription());
		// With "pages" the list grows past the three friends, and the fourth entry is page pg1.
		List<ContentCreator> withPages = (List<ContentCreator>) provider.fetchResult(ProviderKind.FRIENDS_LIST, "pages").getPayload();
		assertEquals("pg1", withPages.get(3).getId());

		// An unknown album gives an empty list, not null.
		List<ContentItem> unknown = (List<ContentItem>) provider.fetchResult(ProviderKind.ALBUM_CONTENT, "zzz").getPayload();
		assertEquals(0, unknown.size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void instagramStreams() {
		TestModel.instagramLogin();
		// The token was stored by instagramLogin, so a new provider is loaded at once.
		InstagramProvider provider = new InstagramProvider(null);
		assertTrue(provider.isLoaded());

		List<ContentItem> self = (List<ContentItem>) provider.createStream(StreamKind.SELF_STREAM).getPayload();
		assertEquals("[m1]", ids(self).toString());
		assertEquals("my sunset", self.get(0).getTitle());
		// Media URLs and links point at the test server's base.
		assertTrue(self.get(0).getMediaUrls().getUrl().startsWith(server.getBase() + "/img/"));
		assertEquals(server.getBase() + "/p/m1", self.get(0).getMediaUrls().getLink());
		assertEquals("[m4, m2, m3, m1]", ids((List<ContentItem>) provider.createStream(StreamKind.PUBLIC).getPayload()).toString());
		// Extra arguments name the users (i2, i5) or the tag whose media is listed.
		assertEquals("[m2, m4]", ids((List<ContentItem>) provider.createStream(StreamKind.CERTAIN_USERS_STREAM, "i2", "i5").getPayload()).toString());
		assertEquals("[m1, m3]", ids((List<ContentItem>) provider.createStream(StreamKind.HASHTAGS_STREAM, "sunset").getPayload()).toString());

		List<ContentCreator> follows = (List<ContentCreator>) provider.createStream(ProviderKind.FRIENDS_LIST).getPayload();
		// The first follows page ends with a "loading" entry, whose title is passed back to fetch
		// the rest.
		assertEquals("[ann, bob, loading]", names(follows).toString());
		List<ContentCreator> rest = (List<ContentCreator>) provider.createStream(ProviderKind.FRIENDS_LIST, follows.get(2).getTitle()).getPayload();
		assertEquals("[cat]", names(rest).toString());
		// A kind this provider does not serve returns null.
		assertNull(provider.createStream(ProviderKind.USER));

		// a new login replaces the token that the provider holds
		provider.onSuccess("http://redirect.example/instagramredirect#access_token=fresh");
		assertEquals("fresh", provider.getAccessToken());
	}

	@Test
	public void anUndatedItemComesBackFromAParcel() {
		// No date is set, so the parcel must carry its absence and give back null.
		ContentItem item = new ContentItem(ContentSource.LOCAL);
		item.setId("p1");
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(item, 0);
		parcel.setDataPosition(0);
		ContentItem back = parcel.readParcelable(ContentItem.class.getClassLoader());
		assertEquals("p1", back.getId());
		assertNull(back.getDate());
	}
}
