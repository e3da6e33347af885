/*
 * Holds the main, thumbnail and overlay bitmaps for one image behind synchronized accessors, so
 * BitmapUtils can read and replace them across threads. An overlay-pending flag records whether
 * the overlay needs rebuilding. recycleAll frees every bitmap it holds and sets a flag that
 * callers can check.
 */
package com.evnolin.widpic.util;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap mainBitmap = null;
    private Bitmap thumbnailBitmap = null;
    private Bitmap overlayBitmap = null;
    /**
     * Starts true; the first setOverlayBitmap clears it and markOverlayPending sets it again.
     * Example: a new holder is pending, setOverlayBitmap(x) makes it not pending, and
     * markOverlayPending makes it pending again.
     */
    private boolean overlayPending = true;
    /**
     * Volatile because isRecycled reads it without the lock after recycleAll sets it under the
     * lock.
     */
    private volatile boolean recycled = false;

    public synchronized void setMainBitmap(Bitmap bitmap) {
        // Passing null throws a NullPointerException here, because the log message calls toString;
        // the captured stack records which caller set the bitmap.
        AppLog.debugWithThrowable(getClass().getName(), "setMainBitmap to " + bitmap.toString(), Diagnostics.captureStack());
        mainBitmap = bitmap;
    }

    public synchronized Bitmap getMainBitmap() {
        return mainBitmap;
    }

    public synchronized void setThumbnailBitmap(Bitmap bitmap) {
        AppLog.debugWithThrowable(getClass().getName(), "setThumbnailBitmap to " + bitmap.toString(), Diagnostics.captureStack());
        thumbnailBitmap = bitmap;
    }

    public synchronized Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    /**
     * Null is accepted; createBackgroundBitmap uses it to drop an overlay it has recycled.
     */
    public synchronized void setOverlayBitmap(Bitmap overlay) {
        if (isOverlayPending()) {
            overlayPending = false;
        }
        overlayBitmap = overlay;
    }

    public synchronized Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public synchronized boolean isOverlayPending() {
        return overlayPending;
    }

    public synchronized void markOverlayPending() {
        overlayPending = true;
    }

    /**
     * The fields keep their references, so the getters still return the recycled bitmaps
     * afterwards; the recycled flag is never reset.
     */
    public synchronized void recycleAll() {
        if (mainBitmap != null) {
            AppLog.debug(getClass().getName(), "getting rid of " + mainBitmap.toString());
            mainBitmap.recycle();
        }

        if (thumbnailBitmap != null) {
            AppLog.debug(getClass().getName(), "getting rid of " + thumbnailBitmap.toString());
            thumbnailBitmap.recycle();
        }

        if (overlayBitmap != null) {
            AppLog.debug(getClass().getName(), "getting rid of " + overlayBitmap.toString());
            overlayBitmap.recycle();
        }

        recycled = true;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
