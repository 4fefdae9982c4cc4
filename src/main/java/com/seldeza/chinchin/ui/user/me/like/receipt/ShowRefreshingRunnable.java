/*
 * Turns on the fragment's refresh spinner. onActivityCreated calls run directly, before the first
 * load.
 */
package com.seldeza.chinchin.ui.user.me.like.receipt;

class ShowRefreshingRunnable implements Runnable {

    final ReceiptLikeFragment fragment;

    ShowRefreshingRunnable(ReceiptLikeFragment receiptLikeFragment) {
        fragment = receiptLikeFragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
