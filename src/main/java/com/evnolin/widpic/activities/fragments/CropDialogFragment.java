/*
 * Lets the user choose a crop region on a bitmap and previews that crop in every mask shape. Each
 * change of the crop rect starts a CropTask that cuts the region in the background, stores it in
 * bitmapHolder and refreshes ShapeChooserAdapter, which asks MainActivity's handler for one
 * preview per shape. CropClickListener finishes the flow through MainActivity. setBitmap must run
 * before onCreate, because the bitmap is handed to the CropView there.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.MainActivity;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.ui.widget.CropChangedListener;
import com.evnolin.widpic.ui.widget.CropView;
import com.evnolin.widpic.ui.widget.HorizontalListView;
import com.evnolin.widpic.util.BitmapHolder;
import com.evnolin.widpic.util.BitmapUtils;

import java.lang.ref.WeakReference;

public class CropDialogFragment extends SherlockDialogFragment implements CropChangedListener {

	Bitmap bitmap = null;
	private Dialog dialog = null;
	CropView cropView = null;
	Button doneButton = null, cancelButton = null;
	private HorizontalListView shapeChooser = null;
	/**
	 * Starts as an empty reference, so get() returns null instead of failing before setActivity.
	 */
	WeakReference<MainActivity> activityRef = null;
	private View.OnClickListener buttonListener = new CropClickListener(this);
	/**
	 * Holds the latest background crop and is replaced on every valid crop change.
	 */
	private CropTask cropTask = null;
	ShapeChooserAdapter shapeAdapter = null;
	/**
	 * Holds the latest crop and its thumbnail; CropTask writes it and ShapeChooserAdapter reads
	 * it.
	 */
	BitmapHolder bitmapHolder = null;

	public CropDialogFragment() {
		this.activityRef = new WeakReference<MainActivity>(null);
		this.shapeAdapter = new ShapeChooserAdapter(this);
		this.bitmapHolder = new BitmapHolder();
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.dialog = new Dialog(getActivity());
		this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(R.layout.fragment_crop);

		this.cropView = (CropView) this.dialog.findViewById(R.id.cropView1);
		this.cropView.setBitmap(bitmap);
		// The minimum size passed is 200 scaled by density, for example 400 at density 2.
		this.cropView.setMinimumSize((int) (200.f * BitmapUtils.getDensity()));
		this.cropView.setOnCropChangedListener(this);

		this.doneButton = (Button) this.dialog.findViewById(R.id.buttonDone);
		this.cancelButton = (Button) this.dialog.findViewById(R.id.buttonCancel);
		this.shapeChooser = (HorizontalListView) this.dialog.findViewById(R.id.hlShapeChooser);
		this.shapeChooser.setAdapter(shapeAdapter);

		this.cancelButton.setOnClickListener(buttonListener);
		this.doneButton.setOnClickListener(buttonListener);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Black.ttf");
		this.cancelButton.setTypeface(tf);
		this.doneButton.setTypeface(tf);

		tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
		TextView header1 = ((TextView) this.dialog.findViewById(R.id.textViewHeader1));
		header1.setTypeface(tf);

	}

	/**
	 * The bitmap that a section is cropped out of.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setActivity(MainActivity activity) {
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return this.dialog;
	}

	@Override
	public void onCropChanged(CropView cropView) {
		RectF rect = cropView.getChosenRect();
		if (isCropValid(rect)) {
			// cancel(true) stops an older, slower task from delivering its result after this one,
			// because a cancelled AsyncTask does not run onPostExecute.
			if (cropTask != null) {
				cropTask.cancel(true);
			}
			cropTask = new CropTask(this, rect);
			cropTask.execute(this.bitmap);
		}
	}

	/**
	 * Rejects a rect whose right or bottom edge passes the bitmap edge, or whose left or top is
	 * negative. With an 800 px wide bitmap, left 300 and width 500 give 800, which is accepted.
	 * Each value is truncated to int on its own before adding.
	 */
	private boolean isCropValid(RectF rect) {

		return !(((int) rect.left + (int) rect.width()) > this.bitmap.getWidth() || ((int) rect.top + (int) rect.height()) > this.bitmap
				.getHeight()) && !(rect.left < 0 || rect.top < 0);
	}

	/**
	 * Falls back to default options when the activity is gone, so callers always get a non-null
	 * value.
	 */
	public MaskOptions getMaskOptions() {
		MainActivity mainActivity = this.activityRef.get();
		if (mainActivity != null) {
			return mainActivity.getMaskOptions();
		}
		return new MaskOptions();
	}

	/**
	 * Both sides must be strictly larger than 200 scaled by density: at density 1.5 a 300 px side
	 * is too small and a 301 px side passes.
	 */
	public static boolean isLargeEnough(Bitmap bitmap) {
		return (bitmap.getWidth() > 200 * BitmapUtils.getDensity() && bitmap.getHeight() > 200 * BitmapUtils.getDensity());
	}

}
