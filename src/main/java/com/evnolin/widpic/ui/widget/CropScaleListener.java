/*
 * Turns pinch gestures into resizing of a CropView's crop rectangle, and raises the view's scaling
 * flag so its single-finger drag handling pauses.
 */
package com.evnolin.widpic.ui.widget;

import android.view.ScaleGestureDetector;

class CropScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	
	final CropView cropView;
	
	CropScaleListener(CropView cropView) {
		this.cropView = cropView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Growing or shrinking is judged against the previous span; a 200 px span gives factor
		// 1.005 or 0.995.
		if(cropView.lastSpan < detector.getCurrentSpan()) {
			cropView.scaleCropRect(1/detector.getCurrentSpan() + 1);
		}
		else if(cropView.lastSpan > detector.getCurrentSpan()) {
			cropView.scaleCropRect(1 - (1/detector.getCurrentSpan()));
		}
		cropView.lastSpan = detector.getCurrentSpan();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		cropView.scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		cropView.lastSpan = detector.getCurrentSpan();
	}
	
}
