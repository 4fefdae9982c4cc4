/*
 * On each scroll of the photo grid, recomputes the header's position and alpha and the title fade
 * by calling the fragment's onHeaderScrolled.
 */
package com.seldeza.chinchin.ui.user;

import android.support.v7.widget.RecyclerView;

class UserFeedScrollListener extends RecyclerView.OnScrollListener {

    final BaseUserFragment fragment;

    UserFeedScrollListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.onHeaderScrolled();
    }
}
