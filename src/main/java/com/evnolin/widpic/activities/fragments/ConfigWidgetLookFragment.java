/*
 * Builds the widget look page: a preview over the wallpaper, tabs for the mask modes, a horizontal
 * chooser for shapes and one for backgrounds, and a text field for text masks. Listener and
 * runnable helpers hold this fragment and change its package-visible fields such as maskOptions,
 * selectedBackgroundIndex and ready. saveToConfig turns these into the mask file, the mask options
 * and the background. A MainBitmapTask is started from each onCreateView, createSampleBitmap
 * decodes a downsampled bundled picture under decodeLock, and onDestroy clears bitmapCache and
 * recycles sampleBitmap.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.ui.widget.HorizontalListView;
import com.evnolin.widpic.util.AnimationPresets;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AppLog;
import com.evnolin.widpic.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ConfigWidgetLookFragment extends ConfigFragment {

    TextView shapesTab;
    TextView textTab;
    TextView noneTab;
    // mask modes: 0 = none, 1 = shape, 2 = text
    int maskActive = 1;

    ImageView imageView = null;
    ImageView backgroundView = null;
    HorizontalListView shapeChooser = null;
    HorizontalListView frameChooser = null;
    private ViewGroup previewContainer = null;

    /**
     * loadFromConfig fills this with an enum ordinal while saveToConfig uses it as a chooser
     * adapter position, so the two orders are treated as the same.
     */
    int selectedBackgroundIndex = 0;

    MaskOptions maskOptions = null;

    Bitmap sampleBitmap = null;

    private int accentColor = 0;

    BitmapCache bitmapCache = null;

    private String appName = "WidPic";
    EditText textInput = null;

    ShapePreviewAdapter shapeAdapter = null;
    FontPreviewAdapter fontAdapter = null;
    private TextWatcher textWatcher = new PreviewTextWatcher(this);
    Runnable refreshRunnable = new RefreshRunnable(this);
    private View.OnClickListener tabClickListener = new ModeClickListener(this);
    /**
     * While false, selectMode always runs. Once true, only calls with defaultValues do.
     */
    boolean ready = false;
    private AdapterView.OnItemSelectedListener itemSelectedListener = new ConfigSelectionListener(this);
    /**
     * Keeps createSampleBitmap calls from decoding at the same time.
     */
    private Object decodeLock = new Object();
    Button moreOptionsButton;

    /**
     * Uses the application context because no activity is attached while the fragment is being
     * constructed. For a memory class of 48 the cache gets 1024*1024*48/6 = 8388608 bytes; the
     * multiplication happens before the division, in int.
     */
    public ConfigWidgetLookFragment() {

        // use 1/6th of the available memory for this memory cache.
        final int cacheSize = 1024 * 1024 *
                ((ActivityManager) WidPicApplication.getAppContext().getSystemService(
                        Context.ACTIVITY_SERVICE)).getMemoryClass() / 6;
        bitmapCache = new BitmapCache(this, cacheSize);

        maskOptions = new MaskOptions();
        shapeAdapter = new ShapePreviewAdapter(this);
        fontAdapter = new FontPreviewAdapter(this);
    }

    /**
     * Writes sampleBitmap as PNG into the cache directory under a time-stamped name. The path is
     * returned whether or not the write succeeded, and any error is only logged.
     */
    final String saveTempBitmap() {
        File dest = new File(getActivity().getCacheDir(), "tmpbitmap_"
                + System.currentTimeMillis());
        try {
            FileOutputStream fos = new FileOutputStream(dest);
            try {
                sampleBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(getClass().getName(), "Failed saving tmp bitmap", e);
        }

        return dest.getAbsolutePath();
    }

    /**
     * Reloads the font from assets on each call.
     */
    private void applyBlackTypeface(Button... buttons) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Black.ttf");

        for (Button btn : buttons) {
            btn.setTypeface(typeface);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_widgetlook, container, false);
        accentColor = getResources().getColor(R.color.blue_light);

        imageView = (ImageView) ret.findViewById(R.id.imageTheImage);
        backgroundView = (ImageView) ret.findViewById(R.id.imageTheWidgetBackground);
        previewContainer = (ViewGroup) ret.findViewById(R.id.widgetPreview);
        textInput = (EditText) ret.findViewById(R.id.editText);
        shapesTab = (TextView) ret.findViewById(R.id.textViewShapes);
        textTab = (TextView) ret.findViewById(R.id.textViewText);
        noneTab = (TextView) ret.findViewById(R.id.textViewNone);
        shapeChooser = (HorizontalListView) ret.findViewById(R.id.hlShapeChooser);
        moreOptionsButton = (Button) ret.findViewById(R.id.button_moreoptions);

        // --- BACKGROUNDS
        frameChooser = (HorizontalListView) ret.findViewById(R.id.configlook_galleryframe);
        frameChooser.setAdapter(new BackgroundAdapter(this));
        frameChooser.setOnItemSelectedListener(itemSelectedListener);

        // --- BACKGROUNDS

        try {
            // getFastDrawable can throw. The failure is only logged, and the preview keeps its
            // layout background.
            Drawable fakeBackground = WallpaperManager.getInstance(getActivity()).getFastDrawable();
            previewContainer.setBackgroundDrawable(fakeBackground);
        } catch (Exception e) {
            AppLog.errorWithThrowable(getClass().getSimpleName(),
                    "Failed setting fake background",
                    e);
        }
        // A task runs once, so a view made again gets a new one.
        new MainBitmapTask(this).execute();

        shapesTab.setOnClickListener(tabClickListener);
        textTab.setOnClickListener(tabClickListener);
        noneTab.setOnClickListener(tabClickListener);
        shapesTab.setSelected(true);

        shapeChooser.setAdapter(shapeAdapter);
        shapeChooser.setOnItemSelectedListener(itemSelectedListener);

        textInput.addTextChangedListener(textWatcher);
        // Clears the background preview until a background is chosen.
        backgroundView.setImageBitmap(null);

        this.applyThinTypeface(shapesTab, noneTab, textTab,
                (TextView) ret.findViewById(R.id.textViewHeader1),
                (TextView) ret.findViewById(R.id.textViewHeader2));
        this.applyBlackTypeface(moreOptionsButton);

        moreOptionsButton.setOnClickListener(new OpenOptionsListener(this));

        // Re-marks the tabs for mode 0 and starts its transition, overriding the shapes tab
        // selection above, provided ready is still false.
        this.selectMode(0);

        return ret;
    }

    protected void selectMode(int i) {
        this.selectMode(i, false);
    }

    /**
     * Marks the tab for mode i, shrinks shapeChooser, and leaves the rest of the change to
     * ModeTransitionListener when the animation ends. i must be 0, MODE_SHAPES or MODE_TEXT,
     * because anim is assigned only for these.
     */
    protected void selectMode(int i, boolean defaultValues) {

        if (!ready || defaultValues) {
            shapesTab.setSelected(i == MaskOptions.MODE_SHAPES);
            textTab.setSelected(i == MaskOptions.MODE_TEXT);
            noneTab.setSelected(i == 0);

            com.nineoldandroids.animation.AnimatorSet anim = null;

            // shapeChooser
            if (i == MaskOptions.MODE_TEXT) {
                anim = AnimationPresets.shrinkOut(shapeChooser);
            } else if (i == MaskOptions.MODE_SHAPES) {
                anim = AnimationPresets.shrinkOut(shapeChooser);
            } else if (i == 0) {
                anim = AnimationPresets.shrinkOut(shapeChooser);
            }

            anim.addListener(new ModeTransitionListener(this, i));
            anim.start();
        }
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    private void applyThinTypeface(TextView... views) {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");

        for (TextView v : views) {
            v.setTypeface(typeface);
        }
    }

    /**
     * First pass reads only the picture's bounds. calculateInSampleSize then picks a reduction
     * toward 256 by 256, and the second pass decodes at that reduced size.
     */
    public Bitmap createSampleBitmap() {
        synchronized (decodeLock) {
            // decent size for a good quality image
            final int desiredHeight = 256;
            final int desiredWidth = 256;

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.samplepic, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, desiredWidth,
                    desiredHeight);
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeResource(getResources(), R.drawable.samplepic, options);
        }
    }

    @Override
    public void saveToConfig(WidgetConfig config) {
        // saveMaskOptions stores the options in the content cache; the name it returns goes into
        // the config alongside the options object.
        if (maskActive != 0) {
            // save the options to the content cache
            config.setMaskFileName(ContentCache.getInstance().saveMaskOptions(maskOptions));
            config.setMask(maskOptions);
        }

        config.setBackground((WidgetBackgroundEnum) frameChooser.getAdapter().getItem(
                selectedBackgroundIndex));
    }

    @Override
    public void onDestroy() {
        // sampleBitmap must be set by now, or this call throws.
        bitmapCache.evictAll();
        sampleBitmap.recycle();
        super.onDestroy();
    }

    @Override
    public void loadFromConfig(WidgetConfig config) {
        // A null mask leaves the current options and mode unchanged.
        if (config.getMask() != null) {
            maskOptions = config.getMask();
            // defaultValues forces the tab and animation update even after ready is set.
            selectMode(maskOptions.getMode(), true);
            if (maskOptions.getMode() == MaskOptions.MODE_SHAPES) {
                // The saved shape's enum ordinal is used as its adapter position.
                shapeAdapter.setSelectedIndex(maskOptions.getShape().ordinal());
                shapeAdapter.notifyDataSetChanged();
            } else if (maskOptions.getMode() == MaskOptions.MODE_TEXT) {
                fontAdapter.setSelectedIndex(maskOptions.getFont().ordinal());
                fontAdapter.notifyDataSetChanged();
                textInput.setText(maskOptions.getText());
            }
        }

        // Matches by background id rather than identity and stops at the first match. With no
        // match the index keeps its old value. config.getBackground() must not be null.
        for (int counter = 0; counter < WidgetBackgroundEnum.values().length; counter++) {
            WidgetBackgroundEnum wbe = WidgetBackgroundEnum.values()[counter];
            if (wbe.getId() == config.getBackground().getId()) {
                selectedBackgroundIndex = wbe.ordinal();
                break;
            }
        }
    }

    /**
     * Needs an attached activity.
     */
    public LayoutInflater getActivityInflater() {
        return getActivity().getLayoutInflater();
    }

    @Override
    public void onStart() {
        // Each screen view is tracked on start, and queued hits are sent on stop.
        Analytics.getInstance().trackScreen("ConfigWidgetLookFragment");
        super.onStart();
    }

    @Override
    public void onStop() {
        Analytics.getInstance().dispatchHits(this);
        super.onStop();
    }
}
