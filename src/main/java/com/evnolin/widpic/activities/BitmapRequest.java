package com.evnolin.widpic.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.BitmapHolder;

import java.lang.ref.WeakReference;

/**
 * Payload for worker render messages (61442) and their delivery (61443). The view is held weakly,
 * so a queued request does not keep it alive. Without its own holder, the render uses the
 * activity's current picture.
 */
public class BitmapRequest {

	public WeakReference<ImageView> target = null;
	public Bitmap result = null;
	public MaskOptions options = null;
	public boolean reload = false;
	public BitmapHolder holder = null;
	public boolean fullSize = false;

}
