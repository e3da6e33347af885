/*
 * Switches the main screen between shape and text mode when an animation ends, and sets the
 * activity's busy flag while it runs. At the end it stores the mode in the mask options and on the
 * activity, swaps the chooser's adapter, shows or hides the text input, and grows the chooser back
 * in.
 */
package com.evnolin.widpic.activities;

import android.view.View;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.AnimationPresets;

class ModeTabListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	
	final MainActivity activity;
	
	private final int mode;

	ModeTabListener(MainActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		// busy is set when the animation starts and is cleared only in onAnimationEnd.
		this.activity.busy = true;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// A mode other than text or shapes is still stored, but the adapter and text input stay
		// unchanged.
		this.activity.maskOptions.setMode(mode);
		// 2 = text mode, 1 = shapes mode
		if (mode == MaskOptions.MODE_TEXT) {
			this.activity.shapeChooser
					.setAdapter(this.activity.fontAdapter);
			this.activity.textInput.setVisibility(View.VISIBLE);
		} else if (mode == MaskOptions.MODE_SHAPES) {
			this.activity.shapeChooser
					.setAdapter(this.activity.shapeAdapter);
			this.activity.textInput.setVisibility(View.INVISIBLE);
		}
		this.activity.mode = mode;
		AnimationPresets.growIn(this.activity.shapeChooser).start();
		this.activity.busy = false;
	}

}
