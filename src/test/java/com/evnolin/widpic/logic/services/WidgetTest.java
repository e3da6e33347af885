/*
 * Robolectric tests of the widget control service. Each test places widgets with saved LOCAL
 * configs and cached coloured pictures, then drives the service through its intents and methods or
 * through WidPic callbacks. Checks read the views the shadow widget manager holds and poll with
 * TestModel.waitFor, because drawing and deletion run on background threads. Every service a test
 * builds is recorded so that its timer can be cancelled afterwards.
 */
package com.evnolin.widpic.logic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.activities.WidgetActionActivity;
import com.evnolin.widpic.activities.WidgetConfiguratorActivity;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.widgetprovider.WidPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Application app;
	private AppWidgetManager manager;
	private ShadowAppWidgetManager widgets;

	/**
	 * Filled by startService and by the tests that build a service directly, so that stopTimers
	 * reaches each of them.
	 */
	private final List<ServiceController<WidgetControlService>> services = new ArrayList<ServiceController<WidgetControlService>>();

	/** This host runs many services in one process: stop each test's slideshow timers with it. */
	@After
	public void stopTimers() throws Exception {
		// Reads the private timer field by reflection and cancels each service's timer, so no
		// slideshow keeps ticking into the next test.
		java.lang.reflect.Field timer = WidgetControlService.class.getDeclaredField("timer");
		timer.setAccessible(true);
		for (ServiceController<WidgetControlService> controller : services) {
			((java.util.Timer) timer.get(controller.get())).cancel();
		}
	}

	@Before
	public void setUp() {
		// Must run before any widget config or cache is written, so that this test's application
		// opens its own database.
		TestModel.freshDatabase();
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		widgets = shadowOf(manager);
		// Each widget update rebuilds the shadow's view, so getViewFor reflects the latest update
		// rather than an earlier one.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
	}

	/** Places a widget with a saved LOCAL config and one cached picture file per colour. */
	private int placeWidget(WidgetBackgroundEnum background, int... colors) throws Exception {
		// The new widget starts with the loading layout. The saved config uses a 10 second delay
		// and a mask file saved from default MaskOptions.
		int id = widgets.createWidget(WidPic.class, R.layout.widget_loadingview);
		WidgetConfig config = new WidgetConfig(id);
		config.setSource(ContentSource.LOCAL);
		config.setBackground(background);
		config.setDelay(10000);
		config.setMaskFileName(ContentCache.getInstance().saveMaskOptions(new MaskOptions()));
		WidgetPrefs.saveWidget(config);
		List<ContentItem> items = new ArrayList<ContentItem>();
		for (int i = 0; i < colors.length; i++) {
			// File names carry the widget id, so widgets that share colours still get separate
			// files.
			File file = new File(app.getFilesDir(), "w" + id + "_" + i + ".png");
			TestModel.picture(file, colors[i]);
			ContentItem item = new ContentItem(ContentSource.LOCAL);
			// the same ids in every widget, as two widgets showing the same pictures have
			item.setId("picture-" + i);
			item.setTitle("picture " + i);
			item.getMediaUrls().setStandardUrl(file.getAbsolutePath());
			item.getMediaUrls().setLink("http://example.com/" + i);
			items.add(item);
		}
		// Caches one item per colour for the widget, in argument order. Index 0 is the picture
		// shown first.
		ContentCache.getInstance().cacheWidgetContent(id, items);
		return id;
	}

	private ServiceController<WidgetControlService> startService() throws Exception {
		ServiceController<WidgetControlService> controller = Robolectric.buildService(WidgetControlService.class,
				new Intent(app, WidgetControlService.class).setAction("com.evnolin.widpic.actions.poke"));
		services.add(controller);
		controller.create().startCommand(0, 1);
		// Returns once the service has adapters, or once no SERVICE_READY message is still queued
		// on the main handler.
		TestModel.waitFor(() -> controller.get().widgetAdapters.size() > 0 || WidgetControlService.mainHandler.hasMessages(ResultHandler.SERVICE_READY) == false);
		return controller;
	}

	private Bitmap shown(int id, int viewId) {
		View view = widgets.getViewFor(id);
		ImageView image = (ImageView) view.findViewById(viewId);
		// Returns null when the view has no such ImageView or its drawable is not a bitmap.
		return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	private int shownColor(int id) {
		Bitmap bitmap = shown(id, R.id.imageViewImage);
		// Takes the centre pixel and forces full alpha, so a pixel of 0x00FF0000 compares equal to
		// Color.RED. Returns 0 while nothing is drawn, which matches none of the opaque colours
		// used here.
		return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xFF000000;
	}

	@Test
	public void serviceDrawsTheMaskedPictureOverTheTintedBackground() throws Exception {
		// The tinted widget is focused below, so it holds its first picture, red.
		int tinted = placeWidget(WidgetBackgroundEnum.BLUE, Color.RED, Color.GREEN);
		int plain = placeWidget(WidgetBackgroundEnum.NONE, Color.GREEN);
		ServiceController<WidgetControlService> controller = startService();
		controller.get().setFocusedWidgetId(tinted);

		TestModel.waitFor(() -> shown(tinted, R.id.imageViewImage) != null && shown(plain, R.id.imageViewImage) != null);
		Bitmap picture = shown(tinted, R.id.imageViewImage);
		assertEquals(Color.RED, shownColor(tinted));
		// The default mask makes the picture's top-left corner fully transparent.
		assertEquals("masked out corner", 0, Color.alpha(picture.getPixel(0, 0)));
		Bitmap background = shown(tinted, R.id.imageViewBackground);
		int middle = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
		// A blue tint must dominate the centre of the background: its blue channel is more than
		// three times its red, and it is not fully transparent.
		assertTrue(Integer.toHexString(middle), Color.blue(middle) > 3 * Color.red(middle) && Color.alpha(middle) > 0);
		assertEquals(View.VISIBLE, widgets.getViewFor(tinted).findViewById(R.id.imageViewBackground).getVisibility());
		// A widget with background NONE keeps its background view invisible.
		assertEquals(View.INVISIBLE, widgets.getViewFor(plain).findViewById(R.id.imageViewBackground).getVisibility());
	}

	@Test
	public void nextAndPreviousWrapAndTheSlideshowSkipsTheFocusedWidget() throws Exception {
		// The focused widget has three pictures, so stepping back from the first one wraps to
		// blue.
		int focused = placeWidget(WidgetBackgroundEnum.NONE, Color.RED, Color.GREEN, Color.BLUE);
		int free = placeWidget(WidgetBackgroundEnum.NONE, Color.RED, Color.GREEN);
		WidgetControlService service = startService().get();
		service.setFocusedWidgetId(focused);
		TestModel.waitFor(() -> shownColor(focused) == Color.RED);

		service.requestPrevious(focused);
		TestModel.waitFor(() -> shownColor(focused) == Color.BLUE);
		service.requestNext(focused);
		// Stepping forward from the last picture wraps back to the first.
		TestModel.waitFor(() -> shownColor(focused) == Color.RED);
		service.requestNext(focused);
		TestModel.waitFor(() -> shownColor(focused) == Color.GREEN);

		// the timer's first tick comes after a second
		TestModel.waitFor(() -> shownColor(free) == Color.GREEN);
		// By the time the free widget has advanced to green, the focused one still shows the green
		// it was stepped to, so the timer has not moved it.
		assertEquals(Color.GREEN, shownColor(focused));
	}

	@Test
	public void tapOpensTheOverlayWhichNavigatesOpensAndReconfigures() throws Exception {
		int id = placeWidget(WidgetBackgroundEnum.NONE, Color.RED, Color.GREEN);
		// The twin shares the pictures and item ids but is not focused. Its click must carry its
		// own widget id.
		int twin = placeWidget(WidgetBackgroundEnum.NONE, Color.RED, Color.GREEN);
		ServiceController<WidgetControlService> controller = startService();
		// held still, as the overlay will hold it
		controller.get().setFocusedWidgetId(id);
		TestModel.waitFor(() -> shownColor(id) == Color.RED && shownColor(twin) != 0);

		// Cleared so that getNextStartedService returns the intent sent by the click that follows.
		shadowOf(app).clearStartedServices();
		widgets.getViewFor(twin).findViewById(R.id.imageViewImage).performClick();
		assertEquals(twin, shadowOf(app).getNextStartedService().getIntExtra("com.evnolin.widpic.extras.widgetid", 0));
		widgets.getViewFor(id).findViewById(R.id.imageViewImage).performClick();
		Intent clicky = shadowOf(app).getNextStartedService();
		assertEquals("com.evnolin.widpic.actions.clicky", clicky.getAction());
		// Falls back to fixed bounds when the click intent has none. The overlay needs bounds;
		// without them it closes, as the last check of this test shows.
		if (clicky.getSourceBounds() == null) {
			clicky.setSourceBounds(new Rect(10, 200, 330, 400));
		}
		// Delivering the click to the service must start WidgetActionActivity with the widget id
		// and the same bounds.
		controller.withIntent(clicky).startCommand(0, 2);
		Intent overlay = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetActionActivity.class.getName(), overlay.getComponent().getClassName());
		assertEquals(id, overlay.getIntExtra("com.evnolin.widpic.extras.widgetid", 0));
		assertEquals(clicky.getSourceBounds(), overlay.getParcelableExtra("com.evnolin.widpic.extras.bounds"));

		// Routes the overlay's bind to this running service's binder, so the overlay controls the
		// same adapters.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, WidgetControlService.class), controller.get().onBind(overlay));
		ActivityController<WidgetActionActivity> activity = Robolectric.buildActivity(WidgetActionActivity.class, overlay).setup();
		// The overlay's header shows the title of the widget's current item, "picture 0".
		TestModel.waitFor(() -> "picture 0".equals(((TextView) activity.get().findViewById(R.id.textViewHeader)).getText().toString()));

		activity.get().findViewById(R.id.imageViewNext).performClick();
		TestModel.waitFor(() -> "picture 1".equals(((TextView) activity.get().findViewById(R.id.textViewHeader)).getText().toString()));
		// Stepping in the overlay also changes the widget itself to the second picture.
		assertEquals(Color.GREEN, shownColor(id));

		activity.get().findViewById(R.id.textViewOpen).performClick();
		Intent open = shadowOf(activity.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://example.com/1", open.getDataString());

		activity.get().findViewById(R.id.imageViewSettings).performClick();
		Intent settings = shadowOf(activity.get()).getNextStartedActivity();
		assertEquals(WidgetConfiguratorActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(id, settings.getIntExtra("com.evnolin.widpic.extras.widgetid", 0));
		assertTrue(settings.getBooleanExtra("com.evnolin.widpic.extras.aflagreconfiguring", false));
		// Settings opens the configurator in reconfiguring mode for this widget and finishes the
		// overlay.
		assertTrue(activity.get().isFinishing());

		ActivityController<WidgetActionActivity> again = Robolectric.buildActivity(WidgetActionActivity.class, overlay).setup();
		long now = SystemClock.uptimeMillis();
		// A second overlay finishes on a touch down at (-5, -5).
		again.get().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -5f, -5f, 0));
		assertTrue(again.get().isFinishing());

		// opened without the widget's bounds, the overlay just closes
		assertTrue(Robolectric.buildActivity(WidgetActionActivity.class, new Intent(app, WidgetActionActivity.class)
				.putExtra("com.evnolin.widpic.extras.widgetid", id)).create().get().isFinishing());
	}

	@Test
	public void lockScreenWidgetTapOpensNothing() throws Exception {
		int id = placeWidget(WidgetBackgroundEnum.NONE, Color.RED);
		Bundle options = new Bundle();
		// Marks the widget as a lock screen widget through its host category option.
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
		manager.updateAppWidgetOptions(id, options);
		ServiceController<WidgetControlService> controller = startService();
		Intent clicky = new Intent(app, WidgetControlService.class).setAction("com.evnolin.widpic.actions.clicky")
				.putExtra("com.evnolin.widpic.extras.widgetid", id);
		clicky.setSourceBounds(new Rect(0, 0, 100, 100));
		controller.withIntent(clicky).startCommand(0, 2);
		// On a lock screen widget, a click with bounds starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void deletingDropsPrefsAndContentAndUpdateBringsWidgetsUp() throws Exception {
		int first = placeWidget(WidgetBackgroundEnum.NONE, Color.RED);
		int second = placeWidget(WidgetBackgroundEnum.NONE, Color.GREEN);
		// The service is created but gets no command yet; the update intent below is its first.
		ServiceController<WidgetControlService> controller = Robolectric.buildService(WidgetControlService.class);
		services.add(controller);
		controller.create();
		// the host's update comes before the service is ready
		shadowOf(app).clearStartedServices();
		// onUpdate sends an update action to the service, and delivering it must draw both
		// widgets.
		new WidPic().onUpdate(app, manager, new int[] { first, second });
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals("com.evnolin.widpic.actions.update", update.getAction());
		controller.withIntent(update).startCommand(0, 1);
		TestModel.waitFor(() -> shownColor(first) == Color.RED && shownColor(second) == Color.GREEN);

		shadowOf(app).clearStartedServices();
		new WidPic().onDeleted(app, new int[] { first });
		// Delivers the intent that onDeleted sent to the service.
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// The prefs are gone as soon as startCommand returns. The cached content is removed later,
		// so it is polled.
		assertNull(WidgetPrefs.loadWidget(first));
		TestModel.waitFor(() -> ContentCache.getInstance().countWidgetContent(first) == 0);
		// The other widget keeps its single item and its config.
		assertEquals(1, ContentCache.getInstance().countWidgetContent(second));
		assertNotNull(WidgetPrefs.loadWidget(second));
	}

	@Test
	public void deleteThatStartsTheServiceStillDropsPrefsAndContent() throws Exception {
		int id = placeWidget(WidgetBackgroundEnum.NONE, Color.RED);
		// a new process, whose worker doesn't exist yet
		java.lang.reflect.Field worker = WidgetControlService.class.getDeclaredField("workerHandler");
		worker.setAccessible(true);
		// Clears the static worker handler, so that the delete arrives before any worker exists.
		worker.set(null, null);
		ServiceController<WidgetControlService> controller = Robolectric.buildService(WidgetControlService.class);
		services.add(controller);
		shadowOf(app).clearStartedServices();
		new WidPic().onDeleted(app, new int[] { id });
		// The delete intent is the service's first command, delivered right after create.
		controller.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertNull(WidgetPrefs.loadWidget(id));
		TestModel.waitFor(() -> ContentCache.getInstance().countWidgetContent(id) == 0);
	}

	@Test
	public void widgetWithoutConfigGetsNoAdapter() throws Exception {
		// A widget is created with no saved config.
		int id = widgets.createWidget(WidPic.class, R.layout.widget_loadingview);
		WidgetControlService service = startService().get();
		TestModel.waitFor(() -> !WidgetControlService.mainHandler.hasMessages(ResultHandler.SERVICE_READY));
		// Once the service is ready, it has no adapter for that widget.
		assertNull(service.widgetAdapters.get(id));
	}
}
