/*
 * Draws a bitmap fitted and centred in the padded view area, overlays a movable, pinch-resizable
 * crop rectangle, and maps that rectangle back to bitmap pixels. onDraw recomputes the fit scale,
 * image bounds and minimum crop size on each pass, and replaces an undersized crop rectangle with
 * one at the image's top-left corner. onTouchEvent sends multi-pointer events to a
 * ScaleGestureDetector, whose CropScaleListener calls scaleCropRect, and single-pointer drags to
 * moveCropRect; both keep the rectangle strictly inside imageRect. On touch-up the
 * CropChangedListener is told, and getChosenRect reports the selection scaled by maxScale.
 */
package com.evnolin.widpic.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CropView extends View {

	private Paint strokePaint = null;
	private Paint bitmapPaint;
	private Bitmap bitmap = null;

	private RectF cropRect = null;
	private RectF imageRect = null;

	private float downX = 0.0f;
	private float downY = 0.0f;
	private boolean dragging = false;

	private Matrix imageMatrix;

	/**
	 * Minimum crop side in bitmap pixels; onDraw multiplies it by scale to get scaledMinSize, the
	 * floor in view pixels.
	 */
	private float minimumSize = 100.0f;
	private float scaledMinSize = minimumSize;

	/**
	 * Set by CropScaleListener when a pinch begins and cleared on a single-pointer touch-up; while
	 * set, single-finger moves are ignored.
	 */
	boolean scaling = false;

	private float scale = 1.0f;
	/**
	 * Bitmap pixels per view pixel, used by getChosenRect; it is 1 when the bitmap fits unscaled.
	 */
	private float maxScale = 1.0f;

	/** Span of the last scale gesture step, used to tell growing from shrinking. */
	float lastSpan = 0.0f;

	private ScaleGestureDetector scaleDetector;
	private ScaleGestureDetector.OnScaleGestureListener scaleListener;

	private CropChangedListener cropChangedListener = null;


	public CropView(Context context) {
		super(context);
		init();
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}


	private void init() {	
		strokePaint = new Paint();
		strokePaint.setColor(0xFFFF0000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeWidth(4f);
		
		cropRect = new RectF();
		imageRect = new RectF();

		scaleListener = new CropScaleListener(this);
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

		imageMatrix = new Matrix();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			
			int bW = bitmap.getWidth();
			int bH = bitmap.getHeight();

			int vW = getWidth() - getPaddingLeft() - getPaddingRight();
			int vH = getHeight() - getPaddingTop() - getPaddingBottom();

			// A bitmap that fits is drawn 1:1. Otherwise maxScale is the reciprocal of scale and
			// maps view pixels back to bitmap pixels. For a 2000x1000 bitmap in 1000x800: scale
			// 0.5, maxScale 2.
			if (bW <= vW && bH <= vH) {
				scale = 1.0f;
				maxScale = 1.0f;
			} else {
				scale = Math.min(((float) vW) / bW, ((float) vH) / bH);
				maxScale = Math.max(((float) bW) / vW, ((float) bH) / vH);
			}

			// Centring offset in the padded area, rounded to whole pixels: a 1000-wide image in 1080
			// gives dx 40 plus the left padding.
			float dx = getPaddingLeft() + (int)((vW - bW * scale) * 0.5f + 0.5f);
			float dy = getPaddingTop() + (int)((vH - bH * scale) * 0.5f + 0.5f);

			imageMatrix.setScale(scale, scale);
			imageMatrix.postTranslate(dx, dy);
			imageRect.set(dx, dy, bW*scale+dx, bH*scale+dy);
			
			scaledMinSize = minimumSize * scale;
			// A rectangle narrower than the scaled minimum, including the empty initial one,
			// becomes a square one pixel wider than that minimum at the image's top-left corner.
			if(cropRect.width() < scaledMinSize) {
				int s = (int) scaledMinSize;
				cropRect.set(dx, dy, dx+s+1, dy+s+1);
			}

			canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
		}
		
		// The paint is reset on each pass because the fill step below leaves it in FILL style with
		// a translucent white colour.
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setColor(0xFFFF0000);
		canvas.drawRect(cropRect, strokePaint);
		strokePaint.setColor(Color.argb(110, 255, 255, 255));
		strokePaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(cropRect, strokePaint);
		
		super.onDraw(canvas);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;

		// A multi-pointer event goes only to the scale detector; any other single-pointer action
		// still reports handled.
		if(ev.getPointerCount() > 1) {
			handled = scaleDetector.onTouchEvent(ev);
		}                	
		else if(ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1) {
			downX = ev.getX();
			downY = ev.getY();

			// A drag starts only when the finger lands inside the crop rectangle.
			dragging = cropRect.contains(downX, downY);
		}
		else if(ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !scaling) {
			float mdx = ev.getX() - downX;
			float mdy = ev.getY() - downY;

			if(dragging) {
				moveCropRect(mdx, mdy);
				// The anchor moves on each step, so mdx and mdy are per-event deltas, not totals
				// since the touch began.
				downX = ev.getX();
				downY = ev.getY();
			}

		}
		else if(ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if(dragging) { 
				dragging = false;
			}
			if(scaling && ev.getPointerCount() == 1) {
				scaling = false;
			}
			if(cropChangedListener != null) {
				cropChangedListener.onCropChanged(this);
			}
		}

		return handled;
	}

	private void moveCropRect(float dx, float dy) {

		float top = cropRect.top;
		float bottom = cropRect.bottom;
		float left = cropRect.left;
		float right = cropRect.right;
		float width = cropRect.width();
		float height = cropRect.height();

		float nl = left + dx;
		float nr = width + nl;
		float nt = top + dy;
		float nb = height + nt;

		// Each axis is checked on its own: a move that would reach an image edge on one axis still
		// applies on the other, so the rectangle slides along edges. Coordinates are truncated to
		// whole pixels.
		if(nt > getMinHeight() && nb < getMaxHeight()) {
			cropRect.top = (int) (top + dy);
			cropRect.bottom = (int) (bottom + dy);
		}
		if(nl > getMinWidth() && nr < getMaxWidth()) {
			cropRect.left = (int) (left + dx);
			cropRect.right = (int) (right + dx);
		}
		invalidate();
	}

	private int getMinWidth() {
		return (int) imageRect.left;
	}

	private int getMinHeight() {
		return (int) imageRect.top;
	}

	/**
	 * Bottom image edge in whole pixels: truncated top plus truncated height.
	 */
	private int getMaxHeight() {
		return getMinHeight() + (int) imageRect.height();
	}

	private int getMaxWidth() {
		return getMinWidth() + (int)imageRect.width();
	}


	final boolean scaleCropRect(float factor) {
		boolean changed = false;

		float newscale = 0;
		// Growing adds an extra 1.095 multiplier and shrinking 0.995, and newscale is the
		// resulting change in width, applied equally to both axes. Example: width 200 and factor
		// 1.005 give about 20.1, so each edge moves about 10.
		if(factor > 1) { 
			newscale = (1.095f * (factor * cropRect.width())) - cropRect.width();
		} else {
			newscale = (0.995f * (factor * cropRect.width())) - cropRect.width();
		}

		float bigL = cropRect.left - newscale / 2;
		float bigR = cropRect.right + newscale / 2;
		float bigT = cropRect.top - newscale / 2;
		float bigB = cropRect.bottom + newscale / 2;

		// The resize is all or nothing: it is rejected if any edge would reach an image edge or
		// the width would fall below scaledMinSize. invalidate runs either way.
		if(bigT > getMinHeight() && bigB < getMaxHeight() && bigL > getMinWidth() && bigR < getMaxWidth() && bigR - bigL >= scaledMinSize) {
			changed = true;
			cropRect.top = (int) bigT;
			cropRect.bottom = (int) bigB;
			cropRect.left = (int) bigL;
			cropRect.right = (int) bigR;
		}

		invalidate();
		return changed;
	}

	/**
	 * scaledMinSize takes the raw size until the next onDraw rescales it by scale.
	 */
	public void setMinimumSize(int size) {
		minimumSize = size;
		scaledMinSize = size;
		invalidate();
	}

	public RectF getChosenRect() {
		RectF result = new RectF();

		// Offsets from the image's top-left corner are floored in view pixels, then multiplied by
		// maxScale. Example: with maxScale 2, crop left 150 and image left 100, left becomes 100
		// bitmap pixels.
		float left = (float) Math.floor(cropRect.left - getMinWidth());
		left *= maxScale;
		float top = (float) Math.floor(cropRect.top - getMinHeight());
		top *= maxScale;

		float width = (float)Math.floor(cropRect.width() * maxScale);
		float height = (float)Math.floor(cropRect.height() * maxScale);

		// Only the origin is clamped; the far edges use the unclamped origin
		result.set(left < 0 ? 0 : left, top < 0 ? 0 : top, left + width, top + height);

		return result;
	}

	public CropChangedListener getOnCropChangedListener() {
		return cropChangedListener;
	}

	public void setOnCropChangedListener(CropChangedListener listener) {
		cropChangedListener = listener;
	}


}
