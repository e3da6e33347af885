package com.evnolin.widpic.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.BitmapHolder;

import java.lang.ref.WeakReference;

/**
 * Payload for worker render messages. The view is held weakly, so a queued request does not keep
 * it alive.
 */
public class ImageUpdateRequest {

	public WeakReference<ImageView> imageView = null;
	public Bitmap bitmap = null;
	public MaskOptions maskOptions = null;
	public boolean reload = false;
	public BitmapHolder cropper = null;

}
