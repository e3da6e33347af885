/*
 * Opens MaskOptionsDialogFragment with the current mask options and the key returned by
 * fragment.saveTempBitmap as its arguments. It registers an OptionsChangedListener, so options the
 * dialog returns are applied back to the fragment.
 */
package com.evnolin.widpic.activities.fragments;

import android.os.Bundle;
import android.view.View;

import com.evnolin.widpic.themeing.MaskOptions;

class OpenOptionsListener implements View.OnClickListener {

    final ConfigWidgetLookFragment fragment;
    OpenOptionsListener( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    public void onClick(View view) {
        final MaskOptionsDialogFragment dlg = new MaskOptionsDialogFragment();
        Bundle args = new Bundle();
        MaskOptions options = fragment.maskOptions;
        args.putSerializable("com.evnolin.widpic.extras.maskoptions", options);

        String key = fragment.saveTempBitmap();
        args.putString("com.evnolin.widpic.extras.omgabitmap", key);

        dlg.setArguments( args );
        dlg.setCallback(new OptionsChangedListener(this) );
        dlg.show(fragment.getActivity().getSupportFragmentManager(), "dlg");
    }
}
