/*
 * Handles a pull-to-refresh by turning the spinner on through a posted RefreshRunnable and
 * reloading matched users, friends and phone contacts. Rows already shown stay, and only contacts
 * with new ids are appended.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ContactsFragment fragment;

    RefreshListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.post(new RefreshRunnable(this));
        fragment.loadMatchedUsers();
        fragment.loadFriends();
        fragment.loadContacts();
    }
}
