/*
 * Robolectric tests that drive the widget configurator the way a user would, then check what it
 * saved and what it reports back to the launcher. Every test starts in setUp, which resets the
 * database through TestModel and registers the test media provider that serves the phone pictures.
 * The placed helper builds the launch intent for widget 42. The main test walks all three pages,
 * from the album chooser through look and mask options to slideshow timing. It then reads the
 * WidgetConfig and the content cache written on finish, and reopens the widget to see that config
 * return to the pages. openAlbum, checked and drag carry out the repeated dialog, checkbox and
 * seek-bar steps.
 */
package com.evnolin.widpic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.TestMediaProvider;
import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.ui.widget.HorizontalListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfiguratorTest {

	/**
	 * The running Robolectric application. It gives the files directory for test pictures and the
	 * strings compared against. shadowOf(app) also exposes the services the configurator starts.
	 */
	private Application app;
	/**
	 * Handle to the registered media provider. Pictures added through it appear in the
	 * configurator's album grid.
	 */
	private TestMediaProvider media;

	/**
	 * Runs before each test, so saved widget configs and provider rows from an earlier test are
	 * not seen.
	 */
	@Before
	public void setUp() throws Exception {
		TestModel.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		media = TestMediaProvider.register();
	}

	/**
	 * The intent a launcher sends for a newly placed widget: the configurator class plus
	 * AppWidgetManager's widget-id extra.
	 */
	static Intent placed(int widgetId) {
		return new Intent(RuntimeEnvironment.getApplication(), WidgetConfiguratorActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	/**
	 * A back press on a placed widget must cancel and hand the same id back. A launch with no id
	 * must close at once.
	 */
	@Test
	public void backCancelsWithTheIdAndAMissingIdCloses() {
		// setup() runs create, start and resume, so the pages exist before the back press.
		ActivityController<WidgetConfiguratorActivity> controller = Robolectric.buildActivity(WidgetConfiguratorActivity.class, placed(42)).setup();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
		assertEquals(42, shadowOf(controller.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		// Only create() is called, because the activity is expected to be finishing already after
		// onCreate when the intent has no widget id.
		WidgetConfiguratorActivity noId = Robolectric.buildActivity(WidgetConfiguratorActivity.class,
				new Intent(app, WidgetConfiguratorActivity.class)).create().get();
		assertTrue(noId.isFinishing());
	}

	@Test
	public void phonePicturesLookAndTimingAreSavedAndReconfigured() throws Exception {
		// Three pictures (the second green, the others red) go into the Camera album and a blue
		// one into Downloads, so the album grid shows two entries.
		for (int i = 1; i <= 3; i++) {
			File file = new File(app.getFilesDir(), "camera" + i + ".png");
			TestModel.picture(file, i == 2 ? Color.GREEN : Color.RED);
			media.add(i, 77, "Camera", file);
		}
		File other = new File(app.getFilesDir(), "other.png");
		TestModel.picture(other, Color.BLUE);
		media.add(4, 88, "Downloads", other);

		ActivityController<WidgetConfiguratorActivity> controller = Robolectric.buildActivity(WidgetConfiguratorActivity.class, placed(42)).setup();
		WidgetConfiguratorActivity activity = controller.get();
		// The albums load asynchronously, so the test waits for both. Until a picture is chosen,
		// Next stays disabled and the pager cannot be swiped.
		TestModel.waitFor(() -> ((GridView) activity.findViewById(R.id.gridViewDataSourceDialog)).getAdapter().getCount() == 2);
		GridView albums = (GridView) activity.findViewById(R.id.gridViewDataSourceDialog);
		assertFalse(activity.nextButton.isEnabled());
		assertTrue(activity.pager.isSwipingLocked());

		// page 1: open the Camera album and choose all its three pictures, then none
		View dialogView = openAlbum(activity, albums);
		// The picture dialog reuses the grid id of the album grid, so the lookup must go through
		// the dialog's view and not the activity.
		GridView pictures = (GridView) dialogView.findViewById(R.id.gridViewDataSourceDialog);
		assertEquals(3, pictures.getAdapter().getCount());
		dialogView.findViewById(R.id.buttonAll).performClick();
		assertEquals("[true, true, true]", checked(pictures));
		dialogView.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();
		// Done with a non-empty choice enables Next. Later, None followed by Done must disable it
		// again.
		assertTrue(activity.nextButton.isEnabled());
		dialogView = openAlbum(activity, albums);
		pictures = (GridView) dialogView.findViewById(R.id.gridViewDataSourceDialog);
		dialogView.findViewById(R.id.buttonNone).performClick();
		assertEquals("[false, false, false]", checked(pictures));
		dialogView.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();
		assertFalse(activity.nextButton.isEnabled());

		// then two of them
		dialogView = openAlbum(activity, albums);
		pictures = (GridView) dialogView.findViewById(R.id.gridViewDataSourceDialog);
		// Clicking position 1 checks the middle picture, giving [false, true, false]. Inverse then
		// flips every box to [true, false, true], so two of the three pictures are chosen.
		pictures.performItemClick(null, 1, 0);
		dialogView.findViewById(R.id.buttonInverse).performClick();
		assertEquals("[true, false, true]", checked(pictures));
		dialogView.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();
		assertTrue(activity.nextButton.isEnabled());
		// A valid choice also unlocks swiping between pages.
		assertFalse(activity.pager.isSwipingLocked());

		// page 2: text mask, a background and the more options
		activity.nextButton.performClick();
		TestModel.settle();
		// Index 1 of the activity's fragment list is the look page.
		View look = activity.fragments.get(1).getView();
		look.findViewById(R.id.textViewShapes).performClick();
		TestModel.settle();
		// Item 2 of the shape strip is chosen before switching to text mode. The saved mask keeps
		// ShapeEnumUnicode.values()[2] alongside MODE_TEXT.
		HorizontalListView shapes = (HorizontalListView) look.findViewById(R.id.hlShapeChooser);
		TestModel.tapItem(shapes, 2);
		look.findViewById(R.id.textViewText).performClick();
		TestModel.settle();
		((EditText) look.findViewById(R.id.editText)).setText("hi there");
		HorizontalListView frames = (HorizontalListView) look.findViewById(R.id.configlook_galleryframe);
		// Frame positions follow the enum's ordinal order, so tapping BLUE's ordinal selects the
		// blue background.
		TestModel.tapItem(frames, WidgetBackgroundEnum.BLUE.ordinal());
		TestModel.settle();
		// Layout checks: a frame item fits inside its strip, and the preview is laid out at least
		// 100 pixels high.
		assertTrue(frames.getChildAt(0).getHeight() <= frames.getHeight());
		assertTrue(look.findViewById(R.id.widgetPreview).getHeight() >= 100);
		look.findViewById(R.id.button_moreoptions).performClick();
		TestModel.settle();
		// The configurator shows its dialogs under the tag "dlg", which is how every dialog is
		// found in these tests.
		DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
		View optionsView = options.getDialog().getWindow().getDecorView();
		drag((SeekBar) optionsView.findViewById(R.id.seekBarBlurriness), 30);
		drag((SeekBar) optionsView.findViewById(R.id.seekBarBackgroundAlpha), 100);
		drag((SeekBar) optionsView.findViewById(R.id.seekBarDropShadow), 6);
		// The overlay bar's progress is an RGB value. It is saved with alpha 65, so 0x123456
		// becomes Color.argb(65, 0x12, 0x34, 0x56).
		drag((SeekBar) optionsView.findViewById(R.id.seekBarOverlayR), 0x123456);
		// Greyscale turns on both the background flag and the black-and-white flag of the mask.
		optionsView.findViewById(R.id.textViewBGreyscale).performClick();
		TestModel.settle();
		optionsView.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();

		// page 3: 20 seconds
		activity.nextButton.performClick();
		TestModel.settle();
		View settings = activity.fragments.get(2).getView();
		// A 9000 ms position reads as "off" on the label. 20000 ms reads as "20 seconds" and is
		// saved as a delay of 20000.
		drag((SeekBar) settings.findViewById(R.id.seekBarSlideshowTiming), 9000);
		assertEquals(app.getString(R.string.off), ((TextView) settings.findViewById(R.id.textViewSlideshowTiming)).getText().toString());
		drag((SeekBar) settings.findViewById(R.id.seekBarSlideshowTiming), 20000);
		assertEquals("20 seconds", ((TextView) settings.findViewById(R.id.textViewSlideshowTiming)).getText().toString());

		// Clears earlier service starts so the search below only sees services started by the
		// final Next.
		shadowOf(app).clearStartedServices();
		// Next on the last page saves and finishes with RESULT_OK and the widget id.
		activity.nextButton.performClick();
		TestModel.waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(42, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		Intent incoming = shadowOf(app).getNextStartedService();
		// Other services may start on finish too. The loop skips them until it reaches the
		// incomingwidget action, or runs out and leaves null.
		while (incoming != null && !"com.evnolin.widpic.actions.incomingwidget".equals(incoming.getAction())) {
			incoming = shadowOf(app).getNextStartedService();
		}
		assertNotNull(incoming);
		assertEquals(42, incoming.getIntExtra("com.evnolin.widpic.extras.widgetid", 0));

		// The config is read back by widget id, independent of the activity.
		WidgetConfig saved = WidgetPrefs.loadWidget(42);
		assertEquals(ContentSource.LOCAL, saved.getSource());
		assertEquals(WidgetBackgroundEnum.BLUE, saved.getBackground());
		assertEquals(20000, saved.getDelay());
		MaskOptions mask = saved.getMask();
		assertEquals(MaskOptions.MODE_TEXT, mask.getMode());
		assertEquals(com.evnolin.widpic.themeing.ShapeEnumUnicode.values()[2], mask.getShape());
		assertEquals("hi there", mask.getText());
		assertEquals(30, mask.getBacgroundBlurringAmmount());
		assertEquals(100, mask.getBackgroundAlpha());
		assertEquals(6, mask.getDropShadowRadius());
		assertTrue(mask.isBackground() && mask.isBlackAndWhiteBackground());
		assertEquals(Color.argb(65, 0x12, 0x34, 0x56), mask.getMaskOverlayColor());
		// Only the two chosen Camera pictures are cached for widget 42.
		assertEquals(2, ContentCache.getInstance().countWidgetContent(42));

		// reconfigure: the saved config comes back into the pages
		Intent reconfigure = new Intent(app, WidgetConfiguratorActivity.class)
				.putExtra("com.evnolin.widpic.extras.widgetid", 42)
				.putExtra("com.evnolin.widpic.extras.aflagreconfiguring", true);
		WidgetConfiguratorActivity again = Robolectric.buildActivity(WidgetConfiguratorActivity.class, reconfigure).setup().get();
		TestModel.settle();
		// Next becomes enabled once the saved picture choice has been loaded back.
		TestModel.waitFor(() -> again.nextButton.isEnabled());
		// Two Next clicks reach page 3, so the look page's view must still hold the saved text and
		// the selected text mode.
		again.nextButton.performClick();
		TestModel.settle();
		again.nextButton.performClick();
		TestModel.settle();
		assertEquals("hi there", ((EditText) again.fragments.get(1).getView().findViewById(R.id.editText)).getText().toString());
		assertTrue(again.fragments.get(1).getView().findViewById(R.id.textViewText).isSelected());
		// the look page's view made again, as on a return from the back stack
		again.getSupportFragmentManager().beginTransaction().detach(again.fragments.get(1)).commit();
		again.getSupportFragmentManager().executePendingTransactions();
		again.getSupportFragmentManager().beginTransaction().attach(again.fragments.get(1)).commit();
		again.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(again.fragments.get(1).getView());
		// The timing page shows the saved 20000 ms as its seek-bar progress.
		assertEquals(20000, ((SeekBar) again.fragments.get(2).getView().findViewById(R.id.seekBarSlideshowTiming)).getProgress());

		// the chooser, open when the system makes the screen again, keeps its album and choice
		ActivityController<WidgetConfiguratorActivity> remade = Robolectric.buildActivity(WidgetConfiguratorActivity.class, reconfigure).setup();
		TestModel.waitFor(() -> remade.get().nextButton.isEnabled());
		openAlbum(remade.get(), (GridView) remade.get().findViewById(R.id.gridViewDataSourceDialog));
		remade.recreate();
		TestModel.settle();
		Dialog chooser = ((DialogFragment) remade.get().getSupportFragmentManager().findFragmentByTag("dlg")).getDialog();
		assertEquals("[true, false, true]", checked((GridView) chooser.findViewById(R.id.gridViewDataSourceDialog)));
	}

	/**
	 * Clicks album 0, which is Camera, as the count of three pictures shows. It waits for the
	 * "dlg" fragment and returns that dialog's decor view for lookups.
	 */
	private static View openAlbum(WidgetConfiguratorActivity activity, GridView albums) throws InterruptedException {
		albums.performItemClick(null, 0, 0);
		TestModel.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dlg") != null);
		TestModel.settle();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg")).getDialog().getWindow().getDecorView();
	}

	/**
	 * Settles first so pending adapter updates are drawn. It reads only the grid's laid-out
	 * children, giving a string like "[true, false, true]".
	 */
	private static String checked(GridView grid) throws InterruptedException {
		TestModel.settle();
		StringBuilder states = new StringBuilder("[");
		for (int i = 0; i < grid.getChildCount(); i++) {
			states.append(i == 0 ? "" : ", ").append(((CheckBox) grid.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
		}
		return states.append("]").toString();
	}

	/** A user's drag: touch, move to the value, release. */
	private static void drag(SeekBar bar, int progress) {
		// Calls the listener's start and stop around setProgress, so code that acts only when a
		// touch ends runs as it would for a real drag.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	/**
	 * The About dialog shows version "1.0", and its two links start ACTION_VIEW activities. Share
	 * starts a chooser whose wrapped intent carries the sharing text.
	 */
	@Test
	public void menuShowsAboutWithTheVersionAndShares() throws Exception {
		WidgetConfiguratorActivity activity = Robolectric.buildActivity(WidgetConfiguratorActivity.class, placed(42)).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		TestModel.settle();
		DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
		View aboutView = about.getDialog().getWindow().getDecorView();
		assertEquals("1.0", ((TextView) aboutView.findViewById(R.id.appVersionTextView)).getText().toString());
		aboutView.findViewById(R.id.twitterfollow).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		aboutView.findViewById(R.id.textView5).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.sharingtext), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
