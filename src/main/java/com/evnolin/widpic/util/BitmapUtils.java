package com.evnolin.widpic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.themeing.MaskOptions;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * Helpers for decoding, mask rendering and blurring. The first use of the class loads the native
 * library and two asset fonts, so the application context must already be available.
 */
public class BitmapUtils {
    static {
        // boxBlur is native; without this load every call to it fails with UnsatisfiedLinkError.
        System.loadLibrary("bitmaputil");
    }

    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("HH:mm:ss.SSSZ");
    private static Typeface symbolTypeface;
    private static Typeface iconTypeface;
    /**
     * Stays 1.0 until loadDensity succeeds; the mask scale factors in applyMask are multiplied by
     * it.
     */
    private static float density = 1.0f;

    static {
        symbolTypeface = Typeface.createFromAsset(WidPicApplication.getAppContext().getAssets(), "Symbola.ttf");

        iconTypeface = Typeface.createFromAsset(WidPicApplication.getAppContext().getAssets(), "widpic.ttf");
    }

    /**
     * Computes a sample size according to the required width and height
     *
     * @param options The bitmap options object used by the decoder
     * @param reqWidth The required target width
     * @param reqHeight The required target height
     * @return A sample size, 1 if the bitmap is not larger than required
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image with 1000x1000 requested gives round(3000 / 1000) = 3. A
        // result of 0 can occur, and the decoder treats values below 1 as 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        final int inSampleSize;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        } else {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    /**
     * Decode and sample down a bitmap from a stream to the requested width and
     * height.
     *
     * @param stream  The stream from which the bitmap will be read.
     * @param reqWidth The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect
     * ratio
     */
    public static Bitmap decodeSampledStream(InputStream stream, int reqWidth, int reqHeight) {
        final BufferedInputStream bufis = new BufferedInputStream(stream);

        // first decode with inJustDecodeBounds true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        bufis.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(bufis, null, options);

        // calculate an in sample size value
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // decode bitmap with in sample size set
        options.inJustDecodeBounds = false;

        // we must reset the buffered input stream to start from the beginning
        // so we can reuse it for the decoding of the bitmap
        try {
            bufis.reset();
        } catch (Exception ex) {
            // do nothing
        }

        return BitmapFactory.decodeStream(bufis, null, options);
    }

    public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Same two-pass decode as for streams; the array can simply be read twice.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // calculate an in sample size value
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // decode bitmap with in sample size set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap renderIconBitmap(char[] text, int width, int height, int strokeWidth) {
        String textToRender = String.valueOf(text);

        Paint paint = new Paint();
        // ALPHA_8 keeps only coverage; the mask is drawn with a shader paint, so it serves only as
        // a shape.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(result);
        Rect bounds = new Rect();

        paint.setTypeface(iconTypeface);

        // stretch the text to fit on the canvas
        float size = 1;
        paint.setTextScaleX(size);
        // Softens the glyph edges of the mask.
        paint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));

        // compute the boundaries
        paint.getTextBounds(textToRender, 0, textToRender.length(), bounds);

        // first scale for the height
        while (bounds.height() < height) {
            // Grows in 15 px steps until the glyph is at least as tall as the bitmap, so it may
            // overshoot by up to one step.
            paint.setTextSize(paint.getTextSize() + 15);
            paint.getTextBounds(textToRender, 0, textToRender.length(), bounds);
        }

        // scale back a bit
       paint.setTextSize(paint.getTextSize() - 7.5f);

        // now scale for the width
        while (bounds.width() > width - strokeWidth) {
            // Narrows in 0.1 steps until strokeWidth of width is left over, room for the drop
            // shadow that applyMask offsets by that amount.
            paint.setTextScaleX(paint.getTextScaleX() - 0.1f);
            paint.getTextBounds(textToRender, 0, textToRender.length(), bounds);
        }

        // Only alpha is stored in ALPHA_8; 0xFF makes the glyph fully opaque.
        paint.setColor(0xFF000000);

        // draw the text in the middle
        float x = ((float)width - paint.measureText(textToRender)) / 2.0f;
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fm);

        // This equals -bounds.top, which puts the glyph top at the bitmap's top edge; e.g. top =
        // -90 gives a baseline at y = 90.
        float y = bounds.height() - (bounds.top + bounds.height());

        canvas.drawText(textToRender, x, y, paint);

        return result;
    }

    /**
     * Like renderIconBitmap but with an asset font, no blur and no width fitting; text wider than
     * the bitmap is cut off at both sides.
     */
    public static Bitmap renderTextBitmap(String text, int width, int height, String fontFilename) {
        Paint paint = new Paint();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(result);
        Rect bounds = new Rect();
        paint.setTypeface(Typeface.createFromAsset(WidPicApplication.getAppContext().getAssets(), fontFilename));


        // stretch the text to fit on the canvas
        float size = 1;
        paint.setTextScaleX(size);
        paint.getTextBounds(text, 0, text.length(), bounds);

        // first scale for the height
        while (bounds.height() < height) {
            paint.setTextSize(paint.getTextSize() + 15);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        // Undoes the last increase; bounds still hold the larger size, so the baseline below comes
        // from it.
        paint.setTextSize(paint.getTextSize() - 15);

        // draw the text in the middle
        float x = ((float)width - paint.measureText(text)) / 2.0f;
        paint.setColor(0xFF000000);
        float y = bounds.height() - (bounds.top + bounds.height());
        canvas.drawText(text, x, y, paint);

        return result;
    }

    /**
     * Draws each space-separated word on its own line, giving each line height / lineCount before
     * fitting it to the width.
     */
    public static Bitmap renderMultilineBitmap(String text, int width, int height, String fontFilename, int strokeWidth) {
        Paint paint = new Paint();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(result);
        paint.setTypeface(Typeface.createFromAsset(WidPicApplication.getAppContext().getAssets(), fontFilename));


        // stretch the text to fit on the canvas
        float size = 1;
        paint.setTextScaleX(size);
        paint.setTextSize(size);

        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            // Null, empty or blank text is replaced so there is always something to split and draw.
            text = "?!";
        }

        // Runs of spaces separate words, so no line is empty.
        String[] lines = text.trim().split(" +");

        float baseline = 0;
        // Example: height 300 with three words gives 100 per line.
        float sectionHeight = (float)height / (float)lines.length;

        for (String line : lines) {
            float vOffset = 0;
            Rect bounds = new Rect();
            paint.getTextBounds(line, 0, line.length(), bounds);

            // first scale for the height
            while (bounds.height() < sectionHeight) {
                // Text size and scale are kept from the previous line, so each line starts from
                // the last line's fitted values.
                paint.setTextSize(paint.getTextSize() + 15);
                paint.getTextBounds(line, 0, line.length(), bounds);
            }

            paint.setTextSize(paint.getTextSize() - 15);
            paint.getTextBounds(line, 0, line.length(), bounds);

            // first make width match
            while (bounds.width() < width) {
                // Widens first so short words stretch to the full width; the next loop then
                // shrinks in finer 0.01 steps to leave strokeWidth on each side.
                paint.setTextScaleX(paint.getTextScaleX() + 0.1f);
                paint.getTextBounds(line, 0, line.length(), bounds);
            }
            // now scale for the width
            while (bounds.width() > width - strokeWidth * 2) {
                paint.setTextScaleX(paint.getTextScaleX() - 0.01f);
                paint.getTextBounds(line, 0, line.length(), bounds);
            }

            // draw the text in the middle
            float x = (((float)width) - strokeWidth * 2 - paint.measureText(line)) / 2.0f;

            // Equals -bounds.top, this line's height above its baseline.
            vOffset = bounds.height() - (bounds.top + bounds.height());
            paint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
            paint.setColor(0xFF000000);
            canvas.drawText(line, x, baseline + vOffset, paint);
            // The next line is drawn its own height below this baseline.
            baseline += vOffset;

        }

        return result;
    }

    /**
     * MULTIPLY also multiplies alpha, so the result is about 135/255 as opaque as the source,
     * whatever alpha color has.
     */
    public static Bitmap tintBitmap(int color, Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        int a = 135;
        int tintColor = Color.argb(a, r, g, b);

        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(source, 0, 0, paint);

        return result;
    }

    public static Shader createTileShader(Bitmap bitmap) {
        // CLAMP repeats the edge pixels wherever the mask reaches past the source.
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public static float getDensity() {
        return density;
    }

    /**
     * On any failure density keeps its previous value, 1.0 if never loaded.
     */
    public static void loadDensity() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)WidPicApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);

            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Returns the same bitmap when no rotation applies, otherwise a rotated copy; the original is
     * not recycled. Mirrored orientations are left as they are, and a non-numeric tag throws
     * NumberFormatException.
     */
    public static Bitmap applyExifRotation(String filePath, Bitmap bitmap) throws IOException {
        int angle = -1;

        ExifInterface ei = new ExifInterface(filePath);
        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
        int orientation = orientString != null ? Integer.valueOf(orientString) : -1;

        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }

        if (angle != -1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            Bitmap rotated = null;

            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap = rotated;
        }

        return bitmap;
    }

    /**
     * Only mode 1 (icon) and mode 2 (text) produce a mask; the rest of the method needs one.
     */
    public static Bitmap applyMask(BitmapHolder holder, MaskOptions mask, boolean generateThumbnail) {
        Bitmap bitmapMask = null;
        Bitmap source;

        // take either the thumbnail or the main bitmap from the holder as the source
        if (generateThumbnail) {
            source = holder.getThumbnailBitmap();
        } else {
            source = holder.getMainBitmap();
        }

        float density = getDensity();

        // Example: density 2.0 gives 200 px; a source 400 px high gives ratio 0.5, so the
        // thumbnail is 200 px high.
        int thumbnailWidth = (int)(100 * getDensity());
        float ratio = (float)thumbnailWidth / (float)source.getHeight() * 1;

        int newWidth = (int)(source.getWidth() * ratio);
        int newHeight = (int)(source.getHeight() * ratio);
        float offset = ((float)thumbnailWidth - (float)newWidth) / 2.0f;

        AppLog.getInstance().incrementEventCount(); // Bitmap creation
        if (mask.getMode() == MaskOptions.MODE_SHAPES) {
            // icon mask
            bitmapMask = renderIconBitmap(mask.getShape().getChar(),
                    source.getWidth(), source.getHeight(),
                    mask.getDropShadowRadius());
        } else if (mask.getMode() == MaskOptions.MODE_TEXT) {
            // text mask
            bitmapMask = renderMultilineBitmap(mask.getText(), source.getWidth(), source.getHeight(), mask.getFont().getFontFilename(), mask.getDropShadowRadius());

        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Matrix m = new Matrix();

        paint.setShader(createTileShader(source));

        // The mask has the source's size, so each ratio is 1 / density; e.g. density 2 gives 0.5,
        // and density * ratio is 1.
        float wRatio = (source.getWidth()) / (bitmapMask.getWidth() * getDensity());
        float hRatio = (source.getHeight()) / (bitmapMask.getHeight() * getDensity());

        Bitmap result;
        if (generateThumbnail) {
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        } else {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            // Keeps the source density so the result is shown at the same size.
            result.setDensity(source.getDensity());
        }

        AppLog.getInstance().incrementEventCount(); // Bitmap creation
        Canvas canvas = new Canvas(result);

        if (mask.isBackground()) {
            canvas.drawColor(Color.WHITE);
        }

        float px = (source.getWidth() / 2) - (bitmapMask.getWidth() / 2) * (density * wRatio);
        float py = (source.getHeight() / 2) - (bitmapMask.getHeight() / 2) * (density * hRatio);

        // draw the background blurring on top of the bitmap, but under the mask
        Paint tempPaint = new Paint();

        // Thumbnails reuse the overlay stored by applyBackgroundOverlay; the full bitmap builds
        // its background here.
        if (generateThumbnail && holder.getOverlayBitmap() != null) {
            canvas.drawBitmap(holder.getOverlayBitmap(), 0, 0, tempPaint);
        } else if (!generateThumbnail) {
            canvas.drawBitmap(createBackgroundBitmap(holder, mask, false), 0, 0, tempPaint);
        }

        if (!generateThumbnail) {
            // Leaves the shader at source pixel scale inside the scaled canvas.
            m.setScale(1 / (density * wRatio), 1 / (density * hRatio));
        }

        if (generateThumbnail) {
            // The scale is set after the background is drawn, so only the mask layers are scaled.
            canvas.scale(density * wRatio * ratio, density * hRatio * ratio);
        } else {
            canvas.scale(density * wRatio, density * hRatio);
        }

        // draw drop shadow layer
        int dropRadius = mask.getDropShadowRadius();
        if (dropRadius > 0) {
            Paint dropPaint = new Paint();
            dropPaint.setMaskFilter(new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL));
            dropPaint.setAlpha(120);
            // The shadow is the mask itself, blurred and offset by the radius, drawn first so it
            // lies under the image.
            canvas.drawBitmap(bitmapMask, dropRadius, dropRadius, dropPaint);
        }

        // The shader supplies the source colours, so the mask's alpha cuts the image to the mask
        // shape.
        paint.getShader().setLocalMatrix(m);
        canvas.drawBitmap(bitmapMask, 0, 0, paint);

        int overlayColor = mask.getMaskOverlayColor();
        // -1 is 0xFFFFFFFF, so opaque white means no overlay.
        if (overlayColor != -1) {
            Paint overPaint = new Paint();
            overPaint.setColorFilter(new PorterDuffColorFilter(overlayColor, PorterDuff.Mode.DST_OVER));
            overPaint.setAlpha(55);
            canvas.drawBitmap(bitmapMask, 0, 0, overPaint);
        }

        // The mask was made here; the result belongs to the caller.
        bitmapMask.recycle();
        paint.reset();

        return result;
    }

    /**
     * Also clears the holder's pending flag through setOverlayBitmap.
     */
    public static void applyBackgroundOverlay(BitmapHolder holder, MaskOptions options, boolean preview) {
        Bitmap overlay = createBackgroundBitmap(holder, options, preview);

        holder.setOverlayBitmap(overlay);
    }

    /**
     * Returns a blurred, optionally grey copy of the source, or a transparent bitmap when the
     * background is off; in that case the holder's current overlay is recycled and taken off it.
     */
    private static Bitmap createBackgroundBitmap(BitmapHolder holder, MaskOptions mask, boolean generateThumbnail) {
        Bitmap source;

        // take either the thumbnail or the main bitmap from the holder as the source
        if (generateThumbnail) {
            source = holder.getThumbnailBitmap();
        } else {
            source = holder.getMainBitmap();
        }

        int thumbnailWidth = (int)(100 * getDensity());
        float ratio = (float)thumbnailWidth / (float)source.getHeight() * 1;

        Bitmap result;

        if (generateThumbnail) {
            result = Bitmap.createBitmap((int)(source.getWidth() * ratio), (int)(source.getHeight() * ratio), Bitmap.Config.ARGB_8888);
        } else {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setShader(new Shader());
        paint.setAntiAlias(true);
        // Applies only to the blurred copy, the one thing drawn with this paint.
        paint.setAlpha(mask.getBackgroundAlpha());

        if (mask.isBackground()) {
            // now apply effects, starting with background blur
            if (source.getConfig() == null) {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
            }

            // blur a mutable copy of the source
            Bitmap blurBitmap = source.copy(Bitmap.Config.ARGB_8888, true);

            AppLog.getInstance().incrementEventCount(); // Bitmap creation
            if (mask.isBlackAndWhiteBackground()) {
                ColorMatrix matrix = new ColorMatrix();

                matrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            }

            for (int i = 0; i < 2; i++) {
                // Two passes of half the amount each, smoother than one box blur; e.g. 10 gives
                // two passes of 5, and an odd 9 gives two of 4.
                BitmapUtils.boxBlur(blurBitmap, mask.getBacgroundBlurringAmmount()/2);
            }

            if (generateThumbnail) {
                // The blur runs at full resolution; only the drawing is scaled down.
                canvas.scale(ratio, ratio);
            }
            canvas.drawBitmap(blurBitmap, 0, 0, paint);
            // The copy is only needed for this draw.
            blurBitmap.recycle();
        } else {
            if (holder.getOverlayBitmap() != null) {
                holder.getOverlayBitmap().recycle();
                holder.setOverlayBitmap(null);
            }
        }

        return result;
    }

    /**
     * Given a mutable ARGB_8888 bitmap that the caller draws afterwards, so the result is expected
     * in the same bitmap.
     */
    public native static void boxBlur(Bitmap bitmap, int radius);
}
