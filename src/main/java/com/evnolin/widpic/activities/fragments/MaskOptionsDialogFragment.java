/*
 * Edits a copy of MaskOptions through four seek bars and three mask-type choices, with a live
 * preview. MaskSeekBarListener and MaskTypeClickListener write changes into maskOptions, then call
 * updateThumbnail, which renders a ThumbTask preview from bitmapHolder. The Dialog is built in
 * onCreate and returned from onCreateDialog, and MaskOptionsShowListener draws the first swatch
 * and preview once the dialog is shown. Done hands the copy to the callback through confirm, while
 * Cancel only dismisses.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.R;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.BitmapHolder;
import com.evnolin.widpic.util.BitmapUtils;

public class MaskOptionsDialogFragment extends SherlockDialogFragment {

	/**
	 * The working copy that every listener writes into; the caller only sees it through confirm.
	 */
	MaskOptions maskOptions = null;
	private Dialog dialog = null;
	SeekBar blurSeekBar = null, alphaSeekBar = null, overlaySeekBar = null, shadowSeekBar = null;
	private TextView header1 = null, header2 = null, header3 = null, header4 = null, headerDsr = null;
	TextView colorOption = null, greyscaleOption = null, noneOption = null;
	private LinearLayout maskTypeContainer = null;
	private ImageView colorPreview = null;
	ImageView preview = null;
	private Button doneButton = null, cancelButton = null;
	/**
	 * Either set by setBitmapHolder or built in onCreate from a saved file; ThumbTask reads it.
	 */
	BitmapHolder bitmapHolder = null;
	/**
	 * May stay null, in which case Done only closes the dialog.
	 */
	private MaskOptionsCallback callback = null;
	private View.OnClickListener typeClickListener = new MaskTypeClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new MaskSeekBarListener(this);

	public MaskOptionsDialogFragment() {

	}

	public void setCallback(MaskOptionsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The arguments must contain MaskOptions under this key. Otherwise maskOptions is null and
		// the code below fails. The dialog edits a copy, so Cancel leaves the caller's options as
		// they were.
		this.maskOptions = ((MaskOptions) getArguments().getParcelable("com.evnolin.widpic.extras.maskoptions")).copy();
		// Without a holder, the preview is rendered from the bitmap file the caller saved.
		if (this.bitmapHolder == null && getArguments().containsKey("com.evnolin.widpic.extras.omgabitmap")) {
			this.bitmapHolder = new BitmapHolder();
			// The decoded file becomes only the thumbnail; no main bitmap is set on this holder.
			this.bitmapHolder.setThumbnailBitmap(BitmapFactory.decodeFile(getArguments().getString("com.evnolin.widpic.extras.omgabitmap")));
		}
		this.dialog = new Dialog(getActivity());
		this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(R.layout.fragment_maskoptions);
		this.dialog.setOnShowListener(new MaskOptionsShowListener(this));
		this.blurSeekBar = (SeekBar) this.dialog.findViewById(R.id.seekBarBlurriness);
		this.alphaSeekBar = (SeekBar) this.dialog.findViewById(R.id.seekBarBackgroundAlpha);
		this.overlaySeekBar = (SeekBar) this.dialog.findViewById(R.id.seekBarOverlayR);
		this.shadowSeekBar = (SeekBar) this.dialog.findViewById(R.id.seekBarDropShadow);
		this.blurSeekBar.setMax(60);
		// 127 times 2 plus 1 gives 255, the full range of an alpha byte.
		this.alphaSeekBar.setMax(Byte.MAX_VALUE * 2 + 1);
		this.shadowSeekBar.setMax(60);
		// 4096 squared is 16777216, one more than the largest 24-bit value, so every progress
		// value fits an RGB colour.
		this.overlaySeekBar.setMax(4096 * 4096);

		this.header1 = (TextView) this.dialog.findViewById(R.id.textViewHeader1);
		this.header2 = (TextView) this.dialog.findViewById(R.id.textViewHeader2);
		this.header3 = (TextView) this.dialog.findViewById(R.id.textViewHeader3);
		this.header4 = (TextView) this.dialog.findViewById(R.id.textViewHeader4);
		this.headerDsr = (TextView) this.dialog.findViewById(R.id.textViewHeaderDSR);
		this.colorOption = (TextView) this.dialog.findViewById(R.id.textViewBColor);
		this.greyscaleOption = (TextView) this.dialog.findViewById(R.id.textViewBGreyscale);
		this.noneOption = (TextView) this.dialog.findViewById(R.id.textViewBNone);
		this.maskTypeContainer = (LinearLayout) this.dialog.findViewById(R.id.maskTypeContainer);
		this.colorPreview = (ImageView) this.dialog.findViewById(R.id.imageViewColorPreview);
		this.preview = (ImageView) this.dialog.findViewById(R.id.imageViewPreview);

		applyTypeface(this.header1, this.header2, this.header3, this.header4, this.colorOption, this.greyscaleOption, this.noneOption,
				this.headerDsr);

		this.colorOption.setOnClickListener(this.typeClickListener);
		this.greyscaleOption.setOnClickListener(this.typeClickListener);
		this.noneOption.setOnClickListener(this.typeClickListener);

		this.doneButton = (Button) this.dialog.findViewById(R.id.buttonDone);
		this.cancelButton = (Button) this.dialog.findViewById(R.id.buttonCancel);
		this.doneButton.setOnClickListener(new MaskOptionsDoneListener(this));
		this.cancelButton.setOnClickListener(new MaskOptionsCancelListener(this));

		// The type choice mirrors the options: a background with black-and-white selects
		// greyscale, any other background selects colour, and no background selects none.
		if (this.maskOptions.isBackground()) {
			if (this.maskOptions.isBlackAndWhiteBackground()) {
				this.greyscaleOption.setSelected(true);
				this.colorOption.setSelected(false);
			} else {
				this.greyscaleOption.setSelected(false);
				this.colorOption.setSelected(true);
			}
		} else {
			this.noneOption.setSelected(true);
		}

		// Only a positive int is read here. An overlay stored by setOverlayColor has alpha 65 and
		// stays positive, while Color.WHITE is -1 and leaves the bar at 0.
		if (this.maskOptions.getMaskOverlayColor() > 0) {
			this.overlaySeekBar.setProgress(this.maskOptions.getMaskOverlayColor() & 0xFFFFFF);
		}
		this.alphaSeekBar.setProgress(this.maskOptions.getBackgroundAlpha());
		this.blurSeekBar.setProgress(this.maskOptions.getBacgroundBlurringAmmount());
		this.shadowSeekBar.setProgress(this.maskOptions.getDropShadowRadius());

		// Listeners are attached only after the initial setProgress calls, so loading the values
		// neither writes back into maskOptions nor starts a thumbnail.
		this.blurSeekBar.setOnSeekBarChangeListener(this.seekListener);
		this.alphaSeekBar.setOnSeekBarChangeListener(this.seekListener);
		this.overlaySeekBar.setOnSeekBarChangeListener(this.seekListener);
		this.shadowSeekBar.setOnSeekBarChangeListener(this.seekListener);
	}

	private void applyTypeface(TextView... views) {
		// The font is loaded once and shared by all the views passed in.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
		for (TextView view : views) {
			view.setTypeface(tf);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return this.dialog;
	}

	/**
	 * Passes the edited copy, not the caller's original options.
	 */
	final void confirm() {
		if (this.callback != null) {
			this.callback.onMaskOptionsChanged(this.maskOptions);
		}
		dismiss();
	}

	void setOverlayColor(int color) {
		// A value of 10 or below makes the swatch show text and stores Color.WHITE. Above that,
		// 0x336699 splits into red 0x33, green 0x66 and blue 0x99; the swatch shows that colour
		// opaque, and the stored overlay uses alpha 65.
		if (color > 10) {
			int red = (color >> 16) & 0xFF;
			int green = (color >> 8) & 0xFF;
			int blue = color & 0xFF;
			this.colorPreview.setImageDrawable(new ColorDrawable(Color.rgb(red, green, blue)));
			this.maskOptions.setMaskOverlayColor(Color.argb(65, red, green, blue));
		} else {
			this.colorPreview.setImageBitmap(BitmapUtils.renderTextBitmap("No mask overlay", this.colorPreview.getWidth(),
					this.colorPreview.getHeight(), WidgetFreeTextFontsEnum.BONBON_REGULAR.getFontFilename()));
			this.maskOptions.setMaskOverlayColor(Color.WHITE);
		}
	}

	final void clearTypeSelection() {
		// Unselects every child of the type container, so that only the view selected next stays
		// highlighted.
		for (int i = 0; i < this.maskTypeContainer.getChildCount(); i++) {
			this.maskTypeContainer.getChildAt(i).setSelected(false);
		}
	}

	protected void updateThumbnail() {
		ThumbTask task = new ThumbTask(this);
		// The holder is marked before the task runs; the first render from the show listener skips
		// this step.
		this.bitmapHolder.markOverlayPending();
		task.execute(this.bitmapHolder);
	}

	@Override
	public void onStart() {
		Analytics.getInstance().trackScreen("MaskOptionsFragment");
		super.onStart();
	}

	@Override
	public void onStop() {
		Analytics.getInstance().dispatchHits(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A holder set before onCreate stops onCreate from decoding one from the saved file.
	 */
	public void setBitmapHolder(BitmapHolder bitmapHolder) {
		this.bitmapHolder = bitmapHolder;
	}

}
