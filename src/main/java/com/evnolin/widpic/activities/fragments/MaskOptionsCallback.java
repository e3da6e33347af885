/*
 * Receives the edited MaskOptions when the mask options dialog is confirmed with Done.
 */
package com.evnolin.widpic.activities.fragments;

import com.evnolin.widpic.themeing.MaskOptions;

public interface MaskOptionsCallback {
	public void onMaskOptionsChanged(MaskOptions options);
}
