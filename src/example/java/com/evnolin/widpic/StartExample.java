package com.evnolin.widpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.evnolin.widpic.activities.MainActivity;
import com.evnolin.widpic.activities.WidgetConfiguratorActivity;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.widgetprovider.WidPic;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host would: the application boots, the editor is launched, a widget is
 * placed and its configurator opened. Each screen is written to target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	private static void shot(View view, String name) throws Exception {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 320, 320);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		view.draw(new Canvas(bitmap));
		File screens = new File("target/screens");
		screens.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screens/" + name + ".png");
	}

	private static void shot(Activity activity, String name) throws Exception {
		TestModel.settle();
		shot(activity.getWindow().getDecorView(), name);
	}

	@Test
	public void start() throws Exception {
		WidPicApplication app = (WidPicApplication) RuntimeEnvironment.getApplication();
		TestModel.warmUpNativeGraphics();

		shot(Robolectric.buildActivity(MainActivity.class).setup().get(), "editor");

		// the host's part: a media provider with a few pictures
		TestMediaProvider media = TestMediaProvider.register();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colors.length; i++) {
			File picture = new File(app.getFilesDir(), "picture" + i + ".png");
			TestModel.picture(picture, colors[i]);
			media.add(i + 1, i < 2 ? 1 : 2, i < 2 ? "Camera" : "Downloads", picture);
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(WidPic.class, R.layout.widget_loadingview);
		shot(shadowOf(manager).getViewFor(widgetId), "widget");

		Intent configure = new Intent(app, WidgetConfiguratorActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		shot(Robolectric.buildActivity(WidgetConfiguratorActivity.class, configure).setup().get(), "configurator");
	}
}
