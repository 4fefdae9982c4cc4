/*
 * Button handler that only closes its dialog; no fragment action, preference or queue change
 * follows the click.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final DiscoverFragment fragment;

    DismissDialogListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
