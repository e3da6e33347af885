/*
 * Robolectric tests of ExternalPicturePicker, opened from the editor's facebook button, against an
 * ApiServer built from TestModel.MODEL, which each test may edit. setUp creates the editor, clicks
 * the button and keeps the intent it started. openAndLogIn builds the picker from that intent and
 * presses login. The tests cover the album and picture grids, the friends filter and an error on
 * the albums request. The chosen picture then goes back to the editor through that same intent.
 */
package com.evnolin.widpic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.TestMediaProvider;
import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/**
	 * Started by each test and stopped in tearDown, so every test must start one.
	 */
	private ApiServer server;
	private MainActivity editor;
	/**
	 * The intent the editor started. It builds the picker and is also the request answered through
	 * receiveResult.
	 */
	private Intent pick;

	@Before
	public void setUp() throws Exception {
		TestModel.freshDatabase();
		TestMediaProvider.register();
		// Cleared and then waited for, for the same reason as in EditorTest's setUp.
		MainActivity.generateHandler = null;
		editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestModel.waitFor(() -> MainActivity.generateHandler != null);
		editor.facebookButton.performClick();
		pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(ExternalPicturePicker.class.getName(), pick.getComponent().getClassName());
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		TestModel.facebookLogout();
	}

	/** Opens the picker and logs in with its button. */
	private ExternalPicturePicker openAndLogIn() throws Exception {
		ExternalPicturePicker picker = Robolectric.buildActivity(ExternalPicturePicker.class, pick).setup().get();
		TestModel.settle();
		View albumsPage = picker.fragments.get(0).getView();
		// Before login the page shows only the login button, and the album grid is gone.
		assertEquals(View.VISIBLE, albumsPage.findViewById(R.id.buttonLogin).getVisibility());
		assertEquals(View.GONE, albumsPage.findViewById(R.id.gridViewAlbums).getVisibility());
		albumsPage.findViewById(R.id.buttonLogin).performClick();
		TestModel.settle();
		return picker;
	}

	@Test
	public void loginAlbumPictureAndTheEditorShowsIt() throws Exception {
		// The model is edited so picture p3 has no name, which leaves its grid cell without a
		// title.
		server = TestModel.startServer(TestModel.MODEL.replace("'id': 'p3', 'name': 'Lake', ", "'id': 'p3', "));
		ExternalPicturePicker picker = openAndLogIn();
		GridView albums = (GridView) picker.fragments.get(0).getView().findViewById(R.id.gridViewAlbums);
		assertEquals(View.VISIBLE, albums.getVisibility());
		TestModel.waitFor(() -> albums.getAdapter().getCount() == 3);
		assertEquals("Holidays", ((ContentAlbum) albums.getAdapter().getItem(0)).getDescription());

		albums.performItemClick(null, 1, 0);
		GridView pictures = (GridView) picker.fragments.get(1).getView().findViewById(R.id.gridViewPictures);
		TestModel.waitFor(() -> pictures.getAdapter().getCount() == 3);
		assertEquals("Hills", ((ContentItem) pictures.getAdapter().getItem(1)).getTitle());
		// a cell of the untitled picture, reused for a titled one, shows the title again
		View cell = pictures.getAdapter().getView(2, null, pictures);
		assertEquals(View.GONE, cell.findViewById(R.id.previewText).getVisibility());
		pictures.getAdapter().getView(1, cell, pictures);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.previewText).getVisibility());

		// Tapping picture 1 finishes with RESULT_OK and puts the content item with id p2 in the
		// result.
		pictures.performItemClick(null, 1, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent chosen = shadowOf(picker).getResultIntent();
		assertEquals("p2", ((ContentItem) chosen.getParcelableExtra("com.evnolin.widpic.extras.contentitem")).getId());

		EditorTest.BitmapHolderWatch watch = new EditorTest.BitmapHolderWatch(editor);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, chosen);
		TestModel.waitFor(watch::changed);
		// The editor loads the returned item, and the test expects green at (3, 3).
		assertEquals(Color.GREEN, editor.getBitmapBuffer().getMainBitmap().getPixel(3, 3));
	}

	@Test
	public void friendsAreFilteredAndAFriendsAlbumsShown() throws Exception {
		server = TestModel.startServer();
		ExternalPicturePicker picker = openAndLogIn();
		GridView albums = (GridView) picker.fragments.get(0).getView().findViewById(R.id.gridViewAlbums);
		TestModel.waitFor(() -> albums.getAdapter().getCount() == 3);

		// Album position 0 opens the friends page, index 2 in the fragment list, with four
		// friends.
		albums.performItemClick(null, 0, 0);
		View friendsPage = picker.fragments.get(2).getView();
		ListView friends = (ListView) friendsPage.findViewById(R.id.listView1);
		TestModel.waitFor(() -> friends.getAdapter().getCount() == 4);
		((EditText) friendsPage.findViewById(R.id.editText1)).setText("AN");
		TestModel.waitFor(() -> friends.getAdapter().getCount() == 1);
		assertEquals("Ann", ((ContentCreator) friends.getAdapter().getItem(0)).getDescription());

		// Choosing a friend reloads the album grid with that friend's two albums, the first being
		// Trip.
		friends.performItemClick(null, 0, 0);
		TestModel.waitFor(() -> albums.getAdapter().getCount() == 2);
		assertEquals("Trip", ((ContentAlbum) albums.getAdapter().getItem(0)).getDescription());
	}

	@Test
	public void aGraphErrorOnTheAlbumsClosesThePicker() throws Exception {
		// The model's me id is changed to one the server doesn't know, so the albums request
		// fails. The picker then shows the error toast and finishes.
		server = TestModel.startServer(TestModel.MODEL.replace("'me': 'f1'", "'me': 'nobody'"));
		ExternalPicturePicker picker = openAndLogIn();
		TestModel.waitFor(() -> picker.isFinishing());
		assertEquals("Failed retrieving data from Facebook, please try again later", ShadowToast.getTextOfLatestToast());
	}
}
