/*
 * Completes a source switch started by animateToProvider. When the shrink ends, it swaps the
 * container's child from the old selected view to the new provider's view. It then grows the
 * container back from zero to full size about its center over 900 ms.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.evnolin.widpic.dataproviders.ContentSource;

class ProviderSwitchAnimationListener implements Animation.AnimationListener {

    final ConfigDataSourceFragment fragment;
    private final ContentSource provider;

    ProviderSwitchAnimationListener(ConfigDataSourceFragment configDataSourceFragment,
            ContentSource provider) {
        this.fragment = configDataSourceFragment;
        this.provider = provider;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The old view has to be looked up through selectedProvider before that field is
        // reassigned, or the wrong view would be detached.
        fragment.container.removeView(fragment.viewsByProvider.get(fragment.selectedProvider)
                .getView());

        // now switch the selected provider
        fragment.selectedProvider = provider;
        // add the new view
        fragment.container.addView(fragment.viewsByProvider.get(fragment.selectedProvider).getView());

        ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1,
                0.5f, 0.5f);
        anim.setDuration(900);
        // The grow animation's own listener receives this listener.
        anim.setAnimationListener(new ProviderShowAnimationListener(this));
        fragment.container.startAnimation(anim);

    }
}
