/*
 * Closes the About dialog when its Close button is pressed.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final AboutDialogFragment dialog;
	

	DismissClickListener(AboutDialogFragment af)
	{
		dialog = af;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The parameter shadows the field, so this dismisses the DialogInterface passed in.
		dialog.dismiss();
	}
}
