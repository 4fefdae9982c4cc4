/*
 * Confirms a target change by dismissing the dialog, scheduling fragment action 1, clearing the
 * recorded passes through the fragment's matchLoader, and then deleting pending matches.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.DialogInterface;

class ConfirmTargetDialogListener implements DialogInterface.OnClickListener {

    final DiscoverFragment fragment;

    ConfirmTargetDialogListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        fragment.scheduleAction(1);
        fragment.matchLoader.clearPasses();

        // delete pending matches
        fragment.deleteMatches(fragment.getActivity());
    }
}
