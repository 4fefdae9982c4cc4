/*
 * Lists the message screen's pages, each pairing a fragment type with a title string resource. The
 * adapter reads them in declaration order, and no tab has an icon.
 */
package com.seldeza.chinchin.ui.message;

import android.app.Fragment;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.BaseFragment;
import com.seldeza.chinchin.app.Tab;
import com.seldeza.chinchin.ui.message.contacts.ContactsFragment;
import com.seldeza.chinchin.ui.message.layer.ConversationListFragment;

/** Tabs shown in {@link MessageActivity}. */
enum MessageTab implements Tab {
    MATCHED_USER(new ContactsFragment(), R.string.tab_contacts),
    CONVERSATIONS(new ConversationListFragment(), R.string.tab_conversations);

    /**
     * Created once when the enum class initialises and shared by every caller of getFragment.
     */
    private final BaseFragment fragment;

    private final int titleResId;

    MessageTab(
            BaseFragment fragment, int titleResId
    ) {
        this.fragment = fragment;
        this.titleResId = titleResId;
    }

    @Override
    public Fragment createFragment() {
        // Returns a new fragment on every call, so each screen gets its own instance.
        switch (this) {
            case MATCHED_USER:
                return new ContactsFragment();
            // Any value other than MATCHED_USER, so only CONVERSATIONS today, gets a conversation
            // list.
            default:
                return new ConversationListFragment();
        }
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return titleResId;
    }

    @Override
    public int getIconRes() {
        // Returns -1 rather than a drawable resource id.
        return -1;
    }
}
