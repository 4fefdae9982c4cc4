/*
 * Closes the retry dialog and asks the fragment to hide its overlays; no request is resent from
 * here.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final DiscoverFragment fragment;

    RetryDialogListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.hideOverlays();
    }
}
