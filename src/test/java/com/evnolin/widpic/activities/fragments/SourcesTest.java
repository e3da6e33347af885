/*
 * Drives the widget configurator activity under Robolectric against a local API server. It checks
 * how a picture source is chosen, logged in to, narrowed to a stream and, in the saving tests,
 * stored. Each test opens the activity for a widget id, selects a source in the first page's
 * spinner and works that source's views and popups. Tests that save then step through the pages
 * with finish and read the stored config and cached content back. setUp gives every test a fresh
 * database, a registered media provider and a running server. tearDown stops the server and logs
 * out of Facebook so no session carries into the next test.
 */
package com.evnolin.widpic.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.TestMediaProvider;
import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.activities.WidgetConfiguratorActivity;
import com.evnolin.widpic.activities.fragments.datasourceviews.DataSourceView;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.services.WidgetControlService;
import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.widgetprovider.WidPic;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

	/**
	 * Robolectric's application, fetched in setUp; used for resource strings and for the widget
	 * manager shadow.
	 */
	private Application app;
	/**
	 * Started in setUp for every test and stopped in tearDown; the providers fetch their replies
	 * from it.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		// Runs first so stored widget configs and cached content from an earlier test cannot
		// affect this one.
		TestModel.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		TestMediaProvider.register();
		server = TestModel.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		TestModel.facebookLogout();
	}

	/**
	 * setup() runs the full create-start-resume cycle, and settling afterwards lets the pager
	 * build its pages before a test looks for them.
	 */
	private static WidgetConfiguratorActivity open(Intent intent) throws Exception {
		WidgetConfiguratorActivity activity = Robolectric.buildActivity(WidgetConfiguratorActivity.class, intent).setup().get();
		TestModel.settle();
		return activity;
	}

	/**
	 * Intent for a newly placed widget, carrying only the standard app-widget id extra;
	 * reconfiguring uses different extras, as in the users test below.
	 */
	private static Intent placed(int widgetId) {
		return new Intent(RuntimeEnvironment.getApplication(), WidgetConfiguratorActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	private static ConfigDataSourceFragment sourcePage(FragmentActivity activity) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds the page at position 0 of the home pager, or null if it has not been created yet.
		return (ConfigDataSourceFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":0");
	}

	/** Picks the source in the page's spinner and lets the switch animation end. */
	private static DataSourceView chooseSource(FragmentActivity activity, ContentSource source) throws Exception {
		ConfigDataSourceFragment page = sourcePage(activity);
		((Spinner) page.getView().findViewById(R.id.SourceSpinner)).setSelection(source.ordinal());
		TestModel.settle();
		assertEquals(source, page.selectedProvider);
		// Returns the view the page built for that source, so callers can reach its controls
		// directly.
		return page.viewsByProvider.get(source);
	}

	/**
	 * Depth-first, pre-order search: the root itself matches first, then children left to right;
	 * returns the first match, or null when no view in the tree has the type.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Casts whatever fragment holds the tag; the popups here use "lv" for the stream-type list and
	 * "dlg" for the choosers.
	 */
	private static Dialog dialog(FragmentActivity activity, String tag) {
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Taps the entry at the position of the stream-type popup. */
	private static void pickFromPopup(FragmentActivity activity, View typeLabel, int position) throws Exception {
		// The click opens the popup, and settling lets it attach before its list is looked up.
		typeLabel.performClick();
		TestModel.settle();
		// Only the position matters here; the view and id are passed as null and 0.
		find(dialog(activity, "lv").getWindow().getDecorView(), ListView.class).performItemClick(null, position, 0);
		TestModel.settle();
	}

	private static List<String> ids(List<ContentItem> items) {
		List<String> ids = new ArrayList<String>();
		for (ContentItem item : items) {
			ids.add(item.getId());
		}
		return ids;
	}

	/**
	 * Returns the joined string form, for example "[ann, bob]", so callers can compare it with a
	 * literal.
	 */
	private static String names(List<ContentCreator> creators) {
		List<String> names = new ArrayList<String>();
		for (ContentCreator creator : creators) {
			names.add(creator.getDisplayName());
		}
		return names.toString();
	}

	/** Moves through the pages and saves with Done. */
	private static void finish(WidgetConfiguratorActivity activity) throws Exception {
		// Each of the three clicks must find the button enabled, so a page still missing input
		// fails here; the last click is expected to act as Done.
		View next = activity.findViewById(R.id.nextButton);
		for (int page = 0; page < 3; page++) {
			assertTrue(next.isEnabled());
			next.performClick();
			TestModel.settle();
		}
		// Waits rather than asserting at once, because the finish can come after the click
		// returns.
		TestModel.waitFor(() -> activity.isFinishing());
	}

	@Test
	public void facebookAlbumsChosenSavedAndDrawnByTheWidget() throws Exception {
		// Creates a widget in the shadow manager so the id has views the test can read once the
		// service draws it.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidPic.class, R.layout.widget_loadingview);
		WidgetConfiguratorActivity activity = open(placed(id));
		DataSourceView facebook = chooseSource(activity, ContentSource.FACEBOOK);
		View root = facebook.getView();
		// With no Facebook session yet, the login container shows first.
		assertEquals(View.VISIBLE, root.findViewById(R.id.loginContainer).getVisibility());

		root.findViewById(R.id.buttonLogin).performClick();
		TestModel.settle();
		assertEquals(View.GONE, root.findViewById(R.id.loginContainer).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.typeContainer).getVisibility());

		View typeLabel = root.findViewById(R.id.widgetTypeTextView);
		typeLabel.performClick();
		TestModel.settle();
		ListView streams = find(dialog(activity, "lv").getWindow().getDecorView(), ListView.class);
		// Facebook offers a single stream type, My albums, so the popup lists exactly one entry.
		assertEquals(1, streams.getAdapter().getCount());
		assertEquals(app.getString(R.string.dataprovidertypes_myalbums),
				((TextView) streams.getAdapter().getView(0, null, streams).findViewById(R.id.textViewHeader1)).getText().toString());
		streams.performItemClick(null, 0, 0);
		GridView albums = (GridView) root.findViewById(R.id.gridViewDataSourceDialog);
		// Albums load asynchronously; the server's account has two.
		TestModel.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
		TestModel.settle();
		// Waits until the first album's cover has been downloaded and set as a bitmap.
		TestModel.waitFor(() -> {
			View cell = albums.getChildAt(0);
			ImageView cover = cell == null ? null : (ImageView) cell.findViewById(R.id.previewThumb);
			return cover != null && cover.getDrawable() instanceof BitmapDrawable;
		});
		assertEquals("Holidays", ((TextView) albums.getChildAt(0).findViewById(R.id.previewText)).getText().toString());

		// Opening an album shows its photo chooser as a dialog tagged "dlg".
		albums.performItemClick(null, 0, 0);
		TestModel.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dlg") != null);
		TestModel.settle();
		View chooser = dialog(activity, "dlg").getWindow().getDecorView();
		GridView photos = (GridView) chooser.findViewById(R.id.gridViewDataSourceDialog);
		assertEquals(3, photos.getAdapter().getCount());
		// Positions 0 and 2 of the album's three photos; the saved content below shows them as p1
		// and p3.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 2, 0);
		chooser.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();
		// The album cell reports how many photos were chosen, formatted here with 2.
		assertEquals(app.getString(R.string.pics_chosen__f_d, 2),
				((TextView) albums.getChildAt(0).findViewById(R.id.previewTextChosen)).getText().toString());
		// Choosing photos is what enables the next button.
		assertTrue(activity.findViewById(R.id.nextButton).isEnabled());

		finish(activity);
		WidgetConfig saved = WidgetPrefs.loadWidget(id);
		assertEquals(ContentSource.FACEBOOK, saved.getSource());
		// The two chosen photos are expected in the cache for this widget id, in this order.
		assertEquals("[p1, p3]", ids(ContentCache.getInstance().loadWidgetContent(id, 10, 0)).toString());

		// the widget draws the first picture, fetched from the replacement
		Robolectric.buildService(WidgetControlService.class).create().startCommand(0, 1);
		TestModel.waitFor(() -> {
			ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.imageViewImage);
			if (image == null || !(image.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			android.graphics.Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
			// OR-ing in full alpha compares only the RGB of the centre pixel with opaque red, so
			// the decoded bitmap's alpha does not matter.
			return (shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) | 0xFF000000) == Color.RED;
		});
	}

	/** Logs in to Instagram as the web view reaching the redirect would. */
	private static void instagramRedirect(View root, String fragment) {
		root.findViewById(R.id.buttonLogin).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		WebView web = find(login.getWindow().getDecorView(), WebView.class);
		// The text after "#" is the fragment the client reads: either an error or an access token.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://redirect.example/instagramredirect#" + fragment);
	}

	@Test
	public void instagramLoginAndStreams() throws Exception {
		// This test never saves, so no shadow widget is created for id 7.
		WidgetConfiguratorActivity activity = open(placed(7));
		DataSourceView instagram = chooseSource(activity, ContentSource.INSTAGRAM);
		View root = instagram.getView();

		// A denied login shows the failure toast and keeps the login container visible for another
		// try.
		instagramRedirect(root, "error=access_denied");
		TestModel.settle();
		assertEquals("Failed to authenticate with Instagram, Please try again later", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, root.findViewById(R.id.loginContainer).getVisibility());

		instagramRedirect(root, "access_token=tok123");
		TestModel.settle();
		// A granted login stores the token under its pref key and swaps login for the type picker.
		assertEquals("tok123", WidgetPrefs.getPref(PrefKey.InstagramAccessToken, null));
		assertEquals(View.GONE, root.findViewById(R.id.loginContainer).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.typeContainer).getVisibility());

		View typeLabel = root.findViewById(R.id.widgetTypeTextView);
		// Until a type is picked, the label shows the stub text.
		assertEquals(app.getString(R.string.dataprovidertypes_stub), ((TextView) typeLabel).getText().toString());
		// Position 0 loads a single item, m1, and enables next.
		pickFromPopup(activity, typeLabel, 0);
		TestModel.waitFor(() -> instagram.hasContent());
		assertEquals("[m1]", ids(instagram.getContentItems()).toString());
		assertTrue(activity.findViewById(R.id.nextButton).isEnabled());
		// For position 1 the test waits for both counts: one from getItemCount and three content
		// items.
		pickFromPopup(activity, typeLabel, 1);
		TestModel.waitFor(() -> instagram.getItemCount() == 1 && instagram.getContentItems().size() == 3);
		// Position 4 gives all four items in the server's order and sets the label to the public
		// type.
		pickFromPopup(activity, typeLabel, 4);
		TestModel.waitFor(() -> instagram.getContentItems().size() == 4);
		assertEquals("[m4, m2, m3, m1]", ids(instagram.getContentItems()).toString());
		assertEquals(app.getString(R.string.dataprovidertypes_public), ((TextView) typeLabel).getText().toString());
	}

	@Test
	public void instagramCertainUsersPagedSavedAndReconfigured() throws Exception {
		// A token is stored first, so the view starts past the login screen.
		TestModel.instagramLogin();
		WidgetConfiguratorActivity activity = open(placed(8));
		DataSourceView instagram = chooseSource(activity, ContentSource.INSTAGRAM);
		View root = instagram.getView();
		// Position 2 is the certain-users stream, which reveals the chooser button.
		pickFromPopup(activity, root.findViewById(R.id.widgetTypeTextView), 2);
		assertEquals(View.VISIBLE, root.findViewById(R.id.chooseUsersTagsContainer).getVisibility());

		root.findViewById(R.id.btnPickUsers).performClick();
		TestModel.settle();
		AlertDialog users = (AlertDialog) dialog(activity, "dlg");
		ListView list = (ListView) users.findViewById(R.id.pickUsersListView);
		// binding the "loading" entry fetches the next page in its place
		TestModel.waitFor(() -> list.getAdapter().getCount() == 3
				&& "cat".equals(((ContentCreator) list.getAdapter().getItem(2)).getDisplayName()));
		// The first row shows the username with the full name in parentheses; bob shows only the
		// username.
		assertEquals("ann (Ann A)", ((TextView) list.getChildAt(0).findViewById(R.id.usernameTextView)).getText().toString());
		assertEquals("bob", ((TextView) list.getChildAt(1).findViewById(R.id.usernameTextView)).getText().toString());
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		// Confirming with ann and bob selected loads their media, m2 and m3.
		users.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestModel.waitFor(() -> instagram.hasContent());
		assertEquals("[m2, m3]", ids(instagram.getContentItems()).toString());

		finish(activity);
		WidgetConfig saved = WidgetPrefs.loadWidget(8);
		// The config's additional data is the key under which the chosen users were saved.
		assertEquals("[ann, bob]", names(ContentCache.getInstance().loadSelectedUsers(saved.getAdditionalData())));

		// Reconfiguring uses the app's own widget-id extra plus the reconfiguring flag; the
		// activity is expected to restore source, stream type and chosen users from the saved
		// config.
		Intent reconfigure = new Intent(app, WidgetConfiguratorActivity.class)
				.putExtra("com.evnolin.widpic.extras.widgetid", 8)
				.putExtra("com.evnolin.widpic.extras.aflagreconfiguring", true);
		WidgetConfiguratorActivity again = open(reconfigure);
		View restored = sourcePage(again).viewsByProvider.get(ContentSource.INSTAGRAM).getView();
		assertEquals(ContentSource.INSTAGRAM, sourcePage(again).selectedProvider);
		assertEquals(app.getString(R.string.dataprovidertypes_certainusers),
				((TextView) restored.findViewById(R.id.widgetTypeTextView)).getText().toString());
		restored.findViewById(R.id.btnPickUsers).performClick();
		TestModel.settle();
		// The same button reopens the users picker, which starts from the saved selection.
		ChooseUsersFragment picker = (ChooseUsersFragment) again.getSupportFragmentManager().findFragmentByTag("dlg");
		assertEquals("[ann, bob]", names(picker.selectedCreators));
	}

	@Test
	public void instagramHashtagsSearchedChosenAndSaved() throws Exception {
		TestModel.instagramLogin();
		WidgetConfiguratorActivity activity = open(placed(9));
		DataSourceView instagram = chooseSource(activity, ContentSource.INSTAGRAM);
		View root = instagram.getView();
		// Position 3 is the hashtag stream; its chooser opens from the same button as the users
		// one.
		pickFromPopup(activity, root.findViewById(R.id.widgetTypeTextView), 3);
		root.findViewById(R.id.btnPickUsers).performClick();
		TestModel.settle();
		AlertDialog tags = (AlertDialog) dialog(activity, "dlg");
		EditText search = (EditText) tags.findViewById(R.id.editText1);
		ListView found = (ListView) tags.findViewById(R.id.chooseTagsListView);

		// A search with no hits leaves the result list empty after settling.
		search.setText("qqq");
		TestModel.settle();
		assertEquals(0, found.getAdapter().getCount());
		// Results arrive asynchronously; "sun" matches one tag.
		search.setText("sun");
		TestModel.waitFor(() -> found.getAdapter().getCount() == 1);
		// Clicking a result adds it to the selected list.
		found.performItemClick(null, 0, 0);
		assertEquals(1, ((ListView) tags.findViewById(R.id.chooseTagsListViewSelected)).getAdapter().getCount());
		tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestModel.waitFor(() -> instagram.hasContent());
		assertEquals("[m1, m3]", ids(instagram.getContentItems()).toString());

		finish(activity);
		// The chosen tags are saved under a key kept in the config's additional data.
		assertEquals("[sunset]", ContentCache.getInstance().loadSelectedTags(WidgetPrefs.loadWidget(9).getAdditionalData()).toString());
	}
}
