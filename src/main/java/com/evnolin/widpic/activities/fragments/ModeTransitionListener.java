/*
 * Completes a mode switch once its animation ends. It stores the mode in the mask options, swaps
 * the chooser's adapter to fonts or shapes, and sets the visibility of the chooser, the options
 * button and the text input. It then grows the chooser in if it is visible. fragment.ready is true
 * from the animation's start until this end handler finishes.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.AnimationPresets;

class ModeTransitionListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final ConfigWidgetLookFragment fragment;
    private final int mode;

    ModeTransitionListener( ConfigWidgetLookFragment fragment, int mode ) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) { fragment.ready = true; }
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) { }
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) { }
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // Mode 0 leaves the mask options' mode unchanged; only maskActive records it.
        if ( this.mode != 0 )
            fragment.maskOptions.setMode(mode);
        if ( mode == MaskOptions.MODE_TEXT ) {
            fragment.shapeChooser.setAdapter(fragment.fontAdapter);

            if (fragment.shapeChooser.getVisibility() == View.GONE) {
                fragment.shapeChooser.setVisibility(View.VISIBLE);
                fragment.moreOptionsButton.setVisibility(View.VISIBLE);
            }
            fragment.textInput.setVisibility(View.VISIBLE);
        } else if ( mode == MaskOptions.MODE_SHAPES ) {
            fragment.shapeChooser.setAdapter( fragment.shapeAdapter );
            if (fragment.shapeChooser.getVisibility() == View.GONE) {
                fragment.shapeChooser.setVisibility(View.VISIBLE);
                fragment.moreOptionsButton.setVisibility(View.VISIBLE);
            }
            // In shapes mode the text input is INVISIBLE rather than GONE, so it keeps its space
            // in the layout; only mode 0 removes it.
            fragment.textInput.setVisibility(View.INVISIBLE);
        } else if ( mode == 0 ) {
            fragment.textInput.setVisibility(View.GONE);
            fragment.shapeChooser.setVisibility(View.GONE);
            fragment.moreOptionsButton.setVisibility(View.GONE);
            // With no mask, the main image goes back to the plain sample bitmap.
            fragment.imageView.setImageBitmap(fragment.sampleBitmap);
        }

        // ConfigSelectionListener reads maskActive to decide how to cast chooser items, so it is
        // updated after the adapter swap above.
        fragment.maskActive = mode;
        if( fragment.shapeChooser.getVisibility() != View.GONE ) {
            AnimationPresets.growIn( fragment.shapeChooser ).start();
        }

        fragment.ready = false;
    }
};
