/*
 * Forwards a click on the profile picture to the fragment's onHeaderClicked hook, which does
 * nothing unless a subclass overrides it.
 */
package com.seldeza.chinchin.ui.user;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final BaseUserFragment fragment;

    HeaderClickListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onHeaderClicked(v);
    }
}
