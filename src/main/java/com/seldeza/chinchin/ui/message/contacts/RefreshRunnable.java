/*
 * Posted by RefreshListener to turn the fragment's refresh spinner on from the view's message
 * queue.
 */
package com.seldeza.chinchin.ui.message.contacts;

class RefreshRunnable implements Runnable {

    final RefreshListener listener;

    RefreshRunnable(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setRefreshing(true);
    }
}
