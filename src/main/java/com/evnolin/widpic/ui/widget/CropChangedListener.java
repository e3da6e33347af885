/*
 * Callback a CropView invokes with itself on each touch-up event.
 */
package com.evnolin.widpic.ui.widget;

public interface CropChangedListener {
	
	public void onCropChanged(CropView cv);

}
