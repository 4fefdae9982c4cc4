/*
 * A click handler for the reset panel's button. It opens the fragment's reset confirmation dialog.
 */
package com.seldeza.chinchin.ui.discover;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    ResetClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showResetDialog();
    }
}
