package com.evnolin.widpic.activities.fragments;

import android.view.animation.Animation;

/**
 * Last part of a source switch: when the container has grown back, the page tells the activity
 * that its state changed, since the new source decides whether the page is complete.
 */
class ProviderShowAnimationListener implements Animation.AnimationListener {

    final ProviderSwitchAnimationListener switchListener;

    ProviderShowAnimationListener(ProviderSwitchAnimationListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switchListener.fragment.notifyStateChanged();
    }
}
