/*
 * Declares callbacks for the start and the end of a transition, each receiving the ConfigFragment
 * involved.
 */
package com.evnolin.widpic.activities.fragments;

public interface TransitionListener {

    public void onStarted(ConfigFragment fragment);
    public void onEnded(ConfigFragment fragment);
}
