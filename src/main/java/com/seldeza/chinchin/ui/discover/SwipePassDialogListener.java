/*
 * Confirms a pass swipe by recording "swiped_pass" as true, typed "Boolean", through the fragment,
 * then performing the pass swipe on the swipe container.
 */
package com.seldeza.chinchin.ui.discover;

import android.content.DialogInterface;

class SwipePassDialogListener implements DialogInterface.OnClickListener {

    final DiscoverFragment fragment;

    SwipePassDialogListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        String type = Boolean.class.getSimpleName();
        fragment.savePreference("swiped_pass", "true", type);
        fragment.swipeContainer.getSwipeTouchListener().swipePass();
    }
}
