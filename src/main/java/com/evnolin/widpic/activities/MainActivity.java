package com.evnolin.widpic.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.ui.widget.HorizontalListView;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;
import com.evnolin.widpic.util.AnimationPresets;
import com.evnolin.widpic.util.BitmapHolder;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.nineoldandroids.animation.AnimatorSet;

import java.io.File;

/**
 * The picture mask editor: takes a picture from the camera, the gallery or Facebook, masks it
 * with a shape or a text, and saves it to the gallery or uploads it to Facebook. Masks are
 * rendered on a background thread by generateHandler and delivered by uiHandler.
 */
public class MainActivity extends SherlockFragmentActivity {

	static UiHandler uiHandler = null;
	/**
	 * Null until the background thread's looper is ready (61441 through uiHandler).
	 */
	public static Handler generateHandler = null;

	private BackgroundThread backgroundThread = null;

	/**
	 * The current picture: its main bitmap and thumbnail. Null until a picture is taken.
	 */
	BitmapHolder bitmapBuffer = null;
	BitmapLruCache bitmapCache = null;
	MaskOptions maskOptions = null;

	ShapeListAdapter shapeAdapter = null;
	FontListAdapter fontAdapter = null;
	HorizontalListView shapeChooser = null;
	ImageView previewImage = null;
	EditText textInput = null;
	View shapesView = null;
	private View textView = null;

	/** 1 picks shapes from the chooser, 2 fonts. */
	int pickerMode = MaskOptions.MODE_SHAPES;
	int mode = MaskOptions.MODE_SHAPES;
	boolean busy = false;

	Button cameraButton = null;
	Button galleryButton = null;
	Button facebookButton = null;
	Button moreOptionsButton = null;
	Button saveGalleryButton = null;
	Button saveFacebookButton = null;
	Button cropButton = null;

	Handler previewHandler = null;
	Runnable previewRunnable = null;
	ProgressDialog progressDialog = null;
	File cameraFile = null;

	private View.OnClickListener clickListener = new MainClickListener(this);
	private View.OnClickListener modeClickListener = new ViewModeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		maskOptions = new MaskOptions();
		// an eighth of the app's memory for the thumbnails
		bitmapCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
		shapeAdapter = new ShapeListAdapter(this);
		fontAdapter = new FontListAdapter(this);
		previewHandler = new Handler();
		previewRunnable = new MainRefreshRunnable(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.loading_pw);

		previewImage = (ImageView) findViewById(R.id.imageViewMainPreview);
		shapeChooser = (HorizontalListView) findViewById(R.id.hlMainChooser);
		textInput = (EditText) findViewById(R.id.editTextMask);
		shapesView = findViewById(R.id.textViewModeShapes);
		textView = findViewById(R.id.textViewModeText);
		cameraButton = (Button) findViewById(R.id.buttonCamera);
		galleryButton = (Button) findViewById(R.id.buttonGallery);
		facebookButton = (Button) findViewById(R.id.buttonFacebook);
		moreOptionsButton = (Button) findViewById(R.id.buttonMoreOptions);
		saveGalleryButton = (Button) findViewById(R.id.buttonSaveGallery);
		saveFacebookButton = (Button) findViewById(R.id.buttonSaveFacebook);
		cropButton = (Button) findViewById(R.id.buttonCrop);

		for (View button : new View[] { cameraButton, galleryButton, facebookButton, moreOptionsButton,
				saveGalleryButton, saveFacebookButton, cropButton }) {
			button.setOnClickListener(clickListener);
		}
		shapesView.setOnClickListener(modeClickListener);
		textView.setOnClickListener(modeClickListener);
		shapesView.setSelected(true);
		textInput.addTextChangedListener(new TextChangeWatcher(this));
		shapeChooser.setAdapter(shapeAdapter);
		shapeChooser.setOnItemClickListener(new ItemClickListener(this));

		uiHandler = new UiHandler(this);
		backgroundThread = new BackgroundThread(this);
		backgroundThread.start();
	}

	/**
	 * The background looper exists now: masks can be rendered on it.
	 */
	void onBackgroundReady() {
		generateHandler = new BitmapGenerateHandler(backgroundThread.getLooper(), this);
	}

	@Override
	protected void onDestroy() {
		backgroundThread.quit();
		super.onDestroy();
	}

	BitmapHolder getBitmapBuffer() {
		return bitmapBuffer;
	}

	public MaskOptions getMaskOptions() {
		return maskOptions;
	}

	/**
	 * Switches the chooser between shapes (1) and fonts (2): the chooser shrinks away and
	 * ModeTabListener brings it back with the other list.
	 */
	void setModeOnly(int newMode) {
		if (!busy) {
			pickerMode = newMode;
			shapesView.setSelected(newMode == MaskOptions.MODE_SHAPES);
			textView.setSelected(newMode == MaskOptions.MODE_TEXT);
			AnimatorSet anim = AnimationPresets.shrinkOut(shapeChooser);
			anim.addListener(new ModeTabListener(this, newMode));
			anim.start();
		}
	}

	/**
	 * The file the camera writes its picture to; the same file each time.
	 */
	File createImageFile() {
		File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (folder == null) {
			folder = getCacheDir();
		}
		folder.mkdirs();
		return new File(folder, "widpic_camera.jpg");
	}

	void launchCamera() {
		cameraFile = createImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, 4098);
	}

	void launchGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 4097);
	}

	void launchPicker() {
		startActivityForResult(new Intent(this, ExternalPicturePicker.class), 4099);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && (requestCode == 4097 || requestCode == 4098 || requestCode == 4099)) {
			progressDialog.show();
			new LoadImageTask(this, requestCode).execute(data);
		}
	}

	/**
	 * A loaded picture becomes the current one; a null one leaves the current picture as it is.
	 */
	void deliverBitmap(Bitmap bitmap) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (bitmap != null) {
			setPicture(bitmap);
		}
	}

	public void onBitmapCropped(Bitmap bitmap) {
		setPicture(bitmap);
	}

	public void onCropCancelled() {
		previewHandler.post(previewRunnable);
	}

	/**
	 * Makes the bitmap the current picture, with a thumbnail of at most 256 pixels a side, and
	 * refreshes every preview.
	 */
	private void setPicture(Bitmap bitmap) {
		BitmapHolder holder = new BitmapHolder();
		holder.setMainBitmap(bitmap);
		float ratio = 256f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (ratio < 1) {
			holder.setThumbnailBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
					(int) (bitmap.getHeight() * ratio), true));
		} else {
			holder.setThumbnailBitmap(bitmap);
		}
		bitmapBuffer = holder;
		// The preview shows a render only while its tag asks for these options.
		previewImage.setTag(maskOptions.getTag());
		previewHandler.post(previewRunnable);
	}

	// ---- Facebook upload ----

	boolean isLoggedIn() {
		Session session = Session.getActiveSession();
		return session != null && session.getState() == SessionState.OPENED;
	}

	void requestLogin() {
		Session.openActiveSession(this, true, new FacebookSessionCallback(this));
	}

	void ensureFacebookSession() {
		progressDialog.show();
		if (isLoggedIn()) {
			onLoggedIn();
		} else {
			requestLogin();
		}
	}

	/**
	 * Finds the "WidPic" album: the one stored earlier is checked, else the album list is searched.
	 */
	void onLoggedIn() {
		String albumId = WidgetPrefs.getPref(PrefKey.fbalbumid, null);
		if (albumId != null) {
			new Request(Session.getActiveSession(), albumId, null, HttpMethod.GET,
					new AlbumLookupCallback(this, albumId)).executeAsync();
		} else {
			// AlbumSearchCallback reads one page, so all the albums are asked for in it.
			Bundle params = new Bundle();
			params.putString("limit", "500");
			new Request(Session.getActiveSession(), "me/albums", params, HttpMethod.GET,
					new AlbumSearchCallback(this)).executeAsync();
		}
	}

	void onAlbumFound(String albumId) {
		uploadImage(albumId);
	}

	/**
	 * Creates the "WidPic" album; AlbumCreatedCallback uploads into it.
	 */
	void onAlbumLookupFailed() {
		Bundle params = new Bundle();
		params.putString("name", "WidPic");
		new Request(Session.getActiveSession(), "me/albums", params, HttpMethod.POST,
				new AlbumCreatedCallback(this)).executeAsync();
	}

	/**
	 * Uploads the masked picture into the album.
	 */
	void uploadImage(String albumId) {
		Bundle params = new Bundle();
		params.putParcelable("picture", maskOptions.generate(bitmapBuffer));
		params.putString("message", WidPicApplication.getAppContext().getString(R.string.app_name));
		new Request(Session.getActiveSession(), albumId + "/photos", params, HttpMethod.POST,
				new UploadResultCallback(this)).executeAsync();
		Analytics.getInstance().trackEvent(AnalyticsEvent.PICTURE_SAVED_FACEBOOK, 0L);
	}

	@Override
	protected void onStart() {
		Analytics.getInstance().trackScreen(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Analytics.getInstance().dispatchHits(this);
		super.onStop();
	}
}
