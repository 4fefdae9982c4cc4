/*
 * Shows the contacts screen: matched users and friends from the server plus the device's phone
 * contacts, drawn by a ContactListBuilder inside a pull-to-refresh layout. Startup and each pull
 * trigger three loads; each network callback stores its list and calls onDataLoaded, which stops
 * the spinner and renders whatever lists are stored. Phone contacts are read synchronously and
 * only stored, so they appear on the next onDataLoaded. The builder is created in onCreate and
 * attached to the scroll view in onViewCreated, before any load starts.
 */
package com.seldeza.chinchin.ui.message.contacts;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.app.SupportActivityStarter;
import com.seldeza.chinchin.model.UserContact;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MeServices;
import com.seldeza.chinchin.net.service.MessageServices;
import com.seldeza.chinchin.ui.ScrollFabFragment;
import com.seldeza.chinchin.util.ViewUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** User's contacts, related matches, and friends */
@SuppressWarnings("unused")
public class ContactsFragment extends ScrollFabFragment {

    /**
     * Shared by the fragment and both callbacks, so every list is sorted by name the same way.
     */
    static Comparator<UserContact> contactComparator = new ContactNameComparator();

    SwipeRefreshLayout refreshLayout;
    ContactListBuilder contactList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactList = new ContactListBuilder(getActivity());
        contactList.setListener(new SupportActivityStarter(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contacts_refresh_layout);
        refreshLayout.setColorSchemeColors(ViewUtils.getThemeColor(getActivity()));
        // The spinner stops 500px from the top, without scaling.
        refreshLayout.setProgressViewEndTarget(false, 500);
        refreshLayout.setSoundEffectsEnabled(true);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        ScrollView contactScroll = (ScrollView) view.findViewById(R.id.message_contacts_scrollview);
        // Must come before onDataLoaded, which needs the section layouts this creates.
        contactList.attachScrollView(contactScroll);

        applyToolbarPadding(refreshLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads start only while attached, since each one uses getActivity().
        if (isAdded()) {
            // Turns the spinner on through the view's message queue; the first callback to arrive
            // turns it off.
            refreshLayout.post(new ShowProgressRunnable(this));
            loadMatchedUsers();
            loadFriends();
            loadContacts();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible shows the toolbar; becoming hidden does nothing here.
        if (isVisibleToUser) {
            showToolbar();
        }
    }

    final void loadContacts() {
        // Queries the device provider on the calling thread.
        List<UserContact> deviceContacts = ContactsLoader.loadDeviceContacts(getActivity());
        Collections.sort(deviceContacts, contactComparator);
        contactList.putContacts(deviceContacts, UserContact.Type.CONTACT);
    }

    final void loadMatchedUsers() {
        ApiClient.createService(MessageServices.class).getMatchedUsers(
                ApiClient.getCommonParams(getActivity()), new MatchedUsersCallback(this)
        );
    }

    final void loadFriends() {
        ApiClient.createService(MeServices.class).getFriendsList(
                ApiClient.getCommonParams(getActivity()), new FriendsCallback(this)
        );
    }

    /**
     * Called once per network callback, success or failure, so with two requests the spinner stops
     * on the first reply and refreshAll runs twice.
     */
    final synchronized void onDataLoaded() {
        refreshLayout.setRefreshing(false);
        contactList.refreshAll();
    }
}
