/*
 * Posted at fragment startup to turn the refresh spinner on; the first load callback turns it off.
 */
package com.seldeza.chinchin.ui.message.contacts;

class ShowProgressRunnable implements Runnable {
    final ContactsFragment fragment;

    ShowProgressRunnable(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
