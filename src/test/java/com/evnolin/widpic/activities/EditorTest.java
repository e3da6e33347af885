/*
 * Robolectric tests of MainActivity, the picture editor: picking from the gallery, taking a camera
 * shot, shape and font thumbnails, cropping, mask options, saving to external storage and
 * uploading to an ApiServer that answers Graph-style requests. The CompletingMediaScanner shadow
 * makes media scans report completion immediately, so saves can finish. Before each test, setUp
 * resets the database and media provider and clears the static generateHandler. It then waits
 * until the new editor sets that handler. pickFromGallery feeds a generated JPEG through the pick
 * intent, and BitmapHolderWatch detects when the editor swaps in a new picture.
 */
package com.evnolin.widpic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evnolin.widpic.R;
import com.evnolin.widpic.TestMediaProvider;
import com.evnolin.widpic.TestModel;
import com.evnolin.widpic.http.HttpClient;
import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;
import com.evnolin.widpic.ui.widget.CropView;
import com.evnolin.widpic.ui.widget.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.CompletingMediaScanner.class)
public class EditorTest {

	/** The host's media scanner, which tells the caller when a file is scanned, as a device's does. */
	@Implements(MediaScannerConnection.class)
	public static class CompletingMediaScanner {
		/**
		 * Reports every path as scanned right away, on the calling thread, with a file Uri for it.
		 * The mime types are ignored.
		 */
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				callback.onScanCompleted(path, Uri.fromFile(new File(path)));
			}
		}
	}

	private TestMediaProvider media;
	/**
	 * The editor under test, built fresh in each setUp.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestModel.freshDatabase();
		media = TestMediaProvider.register();
		// the handler of an earlier test's editor outlives it in this host
		MainActivity.generateHandler = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the new editor to set the static handler, so no test acts before it is ready.
		TestModel.waitFor(() -> MainActivity.generateHandler != null);
	}

	/**
	 * Logs out through TestModel so a login made in one test does not carry into the next.
	 */
	@After
	public void tearDown() throws Exception {
		TestModel.facebookLogout();
	}

	/**
	 * Writes a solid-colour JPEG at quality 100 with a black pixel at (0, 0). When an orientation
	 * is given, it is written as an EXIF tag after compressing. Returns the file for chaining.
	 */
	static File jpeg(File file, int width, int height, int color, String orientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.setPixel(0, 0, Color.BLACK);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		if (orientation != null) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		}
		return file;
	}

	/** Picks a picture from the gallery, as the host's gallery answers the pick. */
	private void pickFromGallery(int width, int height, String orientation) throws Exception {
		// The width is used both as the file name and as the provider id, so two picks in one test
		// must differ in width.
		File file = jpeg(new File(activity.getFilesDir(), "pick" + width + ".jpg"), width, height, Color.RED, orientation);
		Uri uri = media.add(width, 5, "Camera", file);
		activity.galleryButton.performClick();
		// The gallery button must start ACTION_PICK on the external images URI.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The watch is taken before the result arrives, so the change is measured against the old
		// buffer.
		BitmapHolderWatch before = new BitmapHolderWatch(activity);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		TestModel.waitFor(before::changed);
		TestModel.settle();
	}

	/** Notices when the editor's current picture is replaced. */
	static final class BitmapHolderWatch {
		final MainActivity activity;
		final Object holder;

		BitmapHolderWatch(MainActivity activity) {
			this.activity = activity;
			this.holder = activity.getBitmapBuffer();
		}

		/**
		 * Compares by reference: any new buffer object counts, while changing the old buffer in
		 * place does not.
		 */
		boolean changed() {
			return activity.getBitmapBuffer() != holder;
		}
	}

	/**
	 * Returns null while the view has no drawable or one that is not a BitmapDrawable.
	 */
	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void galleryPickBecomesThePictureWithItsExifRotation() throws Exception {
		// No shapes are listed until a picture exists. A 60×40 shot tagged ROTATE_90 must come out
		// 40×60.
		assertEquals(0, activity.shapeAdapter.getCount());
		pickFromGallery(60, 40, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		Bitmap picture = activity.getBitmapBuffer().getMainBitmap();
		assertEquals(40, picture.getWidth());
		assertEquals(60, picture.getHeight());
		assertNotNull(activity.getBitmapBuffer().getThumbnailBitmap());
		TestModel.waitFor(() -> shown(activity.previewImage) != null);

		// a pick whose picture the media provider can't find leaves the picture as it was
		Bitmap before = activity.getBitmapBuffer().getMainBitmap();
		activity.galleryButton.performClick();
		// The Uri points at no provider row, so once the progress dialog closes the main bitmap
		// must still be the earlier one.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://nowhere/images/1")));
		TestModel.waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(before, activity.getBitmapBuffer().getMainBitmap());
	}

	@Test
	public void cameraShotBecomesThePicture() throws Exception {
		File shot = jpeg(new File(activity.getFilesDir(), "shot.jpg"), 60, 40, Color.GREEN, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		activity.cameraButton.performClick();
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The editor names the output Uri in the capture intent, and the test writes the shot
		// there in the camera's place.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the host's camera writes the picture where it was asked to
		java.io.OutputStream out = activity.getContentResolver().openOutputStream(output);
		out.write(java.nio.file.Files.readAllBytes(shot.toPath()));
		out.close();
		BitmapHolderWatch before = new BitmapHolderWatch(activity);
		// Null data is passed, so the editor must read the picture from its own output Uri. As in
		// the gallery test, the ROTATE_90 tag turns 60×40 into 40×60.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		TestModel.waitFor(before::changed);
		Bitmap picture = activity.getBitmapBuffer().getMainBitmap();
		assertEquals(40, picture.getWidth());
		assertEquals(60, picture.getHeight());
		// createImageFile gives the camera file's path, which must be gone after the result, with
		// cameraFile cleared.
		assertFalse(activity.createImageFile().exists());
		assertNull(activity.cameraFile);
	}

	@Test
	public void shapeAndTextThumbnailsAndFullSizePreview() throws Exception {
		pickFromGallery(120, 90, null);
		HorizontalListView chooser = activity.shapeChooser;
		// In shape mode the chooser lists every ShapeEnumUnicode value. In text mode it lists
		// every font instead, and the text box appears.
		assertEquals(com.evnolin.widpic.themeing.ShapeEnumUnicode.values().length, chooser.getAdapter().getCount());
		TestModel.waitFor(() -> chooser.getChildCount() > 0
				&& shown((ImageView) chooser.getChildAt(0).findViewById(R.id.imageViewPreview)) != null);
		Bitmap shapeThumbnail = shown((ImageView) chooser.getChildAt(0).findViewById(R.id.imageViewPreview));

		activity.findViewById(R.id.textViewModeText).performClick();
		TestModel.settle();
		assertEquals(MaskOptions.MODE_TEXT, activity.maskOptions.getMode());
		assertEquals(WidgetFreeTextFontsEnum.values().length, chooser.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.textInput.getVisibility());
		activity.textInput.setText("hello");
		TestModel.settle();
		assertEquals("hello", activity.maskOptions.getText());
		// the text emptied the thumbnail cache, which leaves what it held to the rows still showing it
		assertFalse(shapeThumbnail.isRecycled());
		TestModel.waitFor(() -> shown(activity.previewImage) != null);
		TestModel.waitFor(() -> chooser.getChildCount() > 1
				&& shown((ImageView) chooser.getChildAt(1).findViewById(R.id.imageViewPreview)) != null);

		// Tapping position 1 selects WidgetFreeTextFontsEnum.values()[1]. The preview is then
		// redrawn at full size, 120 wide like the picked picture.
		TestModel.tapItem(chooser, 1);
		assertEquals(WidgetFreeTextFontsEnum.values()[1], activity.maskOptions.getFont());
		TestModel.waitFor(() -> shown(activity.previewImage) != null && shown(activity.previewImage).getWidth() == 120);
	}

	@Test
	public void cropNeedsABigPictureAndReplacesItWithTheCrop() throws Exception {
		pickFromGallery(100, 100, null);
		activity.cropButton.performClick();
		// A 100×100 picture is refused with the errCropping toast. The 280×260 one opens the crop
		// dialog.
		assertEquals(activity.getString(R.string.errCropping), ShadowToast.getTextOfLatestToast());

		pickFromGallery(280, 260, null);
		activity.cropButton.performClick();
		TestModel.settle();
		DialogFragment crop = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
		CropView cropView = (CropView) crop.getDialog().findViewById(R.id.cropView1);
		// the host draws a frame of the dialog
		cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));
		// cropRect is private, so reflection reads it. It holds the rectangle in view coordinates,
		// and its centre is where the drag starts.
		java.lang.reflect.Field field = CropView.class.getDeclaredField("cropRect");
		field.setAccessible(true);
		RectF rect = (RectF) field.get(cropView);
		RectF before = cropView.getChosenRect();
		float x = rect.centerX();
		float y = rect.centerY();
		long now = SystemClock.uptimeMillis();
		// Down at the centre, then a move and an up 20 right and 10 down, shifts the chosen
		// rectangle so its left and top both grow.
		cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + 20, y + 10, 0));
		cropView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + 20, y + 10, 0));
		RectF chosen = cropView.getChosenRect();
		assertTrue(chosen.left > before.left && chosen.top > before.top);
		HorizontalListView previews = (HorizontalListView) crop.getDialog().findViewById(R.id.hlShapeChooser);
		TestModel.waitFor(() -> previews.getAdapter().getCount() > 0 && previews.getChildCount() > 0
				&& shown((ImageView) previews.getChildAt(0).findViewById(R.id.imageViewPreview)) != null);

		BitmapHolderWatch watch = new BitmapHolderWatch(activity);
		crop.getDialog().findViewById(R.id.buttonDone).performClick();
		assertTrue(watch.changed());
		// Done replaces the buffer with the crop, sized to the chosen rectangle truncated to int.
		assertEquals((int) chosen.width(), activity.getBitmapBuffer().getMainBitmap().getWidth());
		assertEquals((int) chosen.height(), activity.getBitmapBuffer().getMainBitmap().getHeight());

		// a view given a big picture and then one that fits maps its rectangle to the second 1:1
		CropView reused = new CropView(activity);
		reused.layout(0, 0, 300, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		reused.setBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
		reused.draw(canvas);
		reused.setBitmap(Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
		reused.draw(canvas);
		// With a 1-pixel tolerance, the view rectangle of the 250×250 bitmap matches its chosen
		// rectangle, so nothing of the 600×600 scale carries over.
		assertEquals(((RectF) field.get(reused)).width(), reused.getChosenRect().width(), 1f);
	}

	@Test
	public void moreOptionsChangeThePicturesMask() throws Exception {
		pickFromGallery(120, 90, null);
		activity.moreOptionsButton.performClick();
		TestModel.settle();
		DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg");
		View view = options.getDialog().getWindow().getDecorView();
		SeekBar blur = (SeekBar) view.findViewById(R.id.seekBarBlurriness);
		// Starting and stopping tracking around setProgress imitates a drag, like
		// ConfiguratorTest's drag helper.
		shadowOf(blur).getOnSeekBarChangeListener().onStartTrackingTouch(blur);
		blur.setProgress(12);
		shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
		SeekBar overlay = (SeekBar) view.findViewById(R.id.seekBarOverlayR);
		shadowOf(overlay).getOnSeekBarChangeListener().onStartTrackingTouch(overlay);
		overlay.setProgress(0xFF0000);
		shadowOf(overlay).getOnSeekBarChangeListener().onStopTrackingTouch(overlay);
		view.findViewById(R.id.textViewBColor).performClick();
		TestModel.settle();
		view.findViewById(R.id.buttonDone).performClick();
		TestModel.settle();
		assertEquals(12, activity.maskOptions.getBacgroundBlurringAmmount());
		// Overlay progress 0xFF0000 is stored with alpha 65. The colour background option sets the
		// background flag.
		assertEquals(Color.argb(65, 0xFF, 0, 0), activity.maskOptions.getMaskOverlayColor());
		assertTrue(activity.maskOptions.isBackground());
		TestModel.waitFor(() -> shown(activity.previewImage) != null);

		// reopened, the bar stands where it was left; cancelled, the changes go
		activity.moreOptionsButton.performClick();
		TestModel.settle();
		view = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dlg")).getDialog().getWindow().getDecorView();
		// Reopening shows the overlay bar at 0xFF0000 again. Choosing None and then Cancel keeps
		// the background flag on.
		assertEquals(0xFF0000, ((SeekBar) view.findViewById(R.id.seekBarOverlayR)).getProgress());
		view.findViewById(R.id.textViewBNone).performClick();
		view.findViewById(R.id.buttonCancel).performClick();
		TestModel.settle();
		assertTrue(activity.maskOptions.isBackground());
	}

	@Test
	public void saveToGalleryWritesANumberedJpegOrSaysStorageIsMissing() throws Exception {
		pickFromGallery(120, 90, null);
		// With storage unmounted, saving only shows the failedsavingestorage toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		activity.saveGalleryButton.performClick();
		TestModel.settle();
		assertEquals(activity.getString(R.string.failedsavingestorage), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage root is created so the editor can make its WidPic folder inside it.
		Environment.getExternalStorageDirectory().mkdirs();
		activity.saveGalleryButton.performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "WidPic");
		TestModel.waitFor(() -> folder.list() != null && folder.list().length == 1);
		String name = folder.list()[0];
		assertTrue(name, name.matches("widpic_\\d{5}\\.jpeg"));
		// "widpic_" is 7 characters, so characters 7 to 11 are the five digits. They must equal
		// the counter stored under PrefKey.enumarator.
		assertEquals(WidgetPrefs.getIntPref(PrefKey.enumarator.toString(), -1), Integer.parseInt(name.substring(7, 12)));
		TestModel.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(name));
	}

	private static JSONArray widpicAlbums(ApiServer server) throws Exception {
		// Fetches up to 100 of the user's albums and keeps every one named WidPic. A length of 1
		// shows the upload made no second album.
		JSONArray albums = new JSONObject(HttpClient.getInstance().fetch(server.getBase() + "/me/albums?limit=100&access_token=t")).getJSONArray("data");
		JSONArray named = new JSONArray();
		for (int i = 0; i < albums.length(); i++) {
			if ("WidPic".equals(albums.getJSONObject(i).getString("name"))) {
				named.put(albums.getJSONObject(i));
			}
		}
		return named;
	}

	/**
	 * Counts the photos listed under the album's photos data.
	 */
	private static int photos(ApiServer server, String albumId) throws Exception {
		return new JSONObject(HttpClient.getInstance().fetch(server.getBase() + "/" + albumId + "?access_token=t"))
				.getJSONObject("photos").getJSONArray("data").length();
	}

	@Test
	public void uploadCreatesTheAlbumOnceThenReusesItAndReportsErrors() throws Exception {
		ApiServer server = TestModel.startServer();
		try {
			pickFromGallery(120, 90, null);
			activity.saveFacebookButton.performClick();
			TestModel.waitFor(() -> "Uploaded success to The WidPic album".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, widpicAlbums(server).length());
			String albumId = widpicAlbums(server).getJSONObject(0).getString("id");
			assertEquals(albumId, WidgetPrefs.getPref(PrefKey.fbalbumid, null));
			assertEquals(1, photos(server, albumId));

			// The toast is reset so the wait sees a new success toast instead of the earlier
			// identical one.
			ShadowToast.reset();
			activity.saveFacebookButton.performClick();
			TestModel.waitFor(() -> "Uploaded success to The WidPic album".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, widpicAlbums(server).length());
			assertEquals(2, photos(server, albumId));

			// with no stored id, the album is found in a list longer than a page
			WidgetPrefs.setPref(PrefKey.fbalbumid, null);
			ShadowToast.reset();
			activity.saveFacebookButton.performClick();
			TestModel.waitFor(() -> "Uploaded success to The WidPic album".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, widpicAlbums(server).length());
			assertEquals(3, photos(server, albumId));

			// a stored id that is no album: found, but the upload into it fails
			WidgetPrefs.setPref(PrefKey.fbalbumid, "f2");
			activity.saveFacebookButton.performClick();
			TestModel.waitFor(() -> "Failed uploading photo to facebook :(".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running for later
			// tests.
			server.stop();
		}
	}
}
