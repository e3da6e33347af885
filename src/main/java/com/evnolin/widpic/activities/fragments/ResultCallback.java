package com.evnolin.widpic.activities.fragments;

/**
 * Callback for when the fragment is done
 */

public interface ResultCallback {

    /**
     * Receives the fragment's result when it is done.
     */
    void onResult(ChoiceResult result);

}
