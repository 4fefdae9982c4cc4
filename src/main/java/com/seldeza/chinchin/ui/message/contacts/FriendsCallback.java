/*
 * Receives the friends-list reply, turns its friends_list array into UserContact objects sorted by
 * name and typed FRIEND, stores them in the fragment's builder and triggers a render. A failed
 * request still calls onDataLoaded, so the spinner stops and the lists already stored are drawn.
 */
package com.seldeza.chinchin.ui.message.contacts;

import com.seldeza.chinchin.model.UserContact;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FriendsCallback implements Callback {
    final ContactsFragment fragment;

    FriendsCallback(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // The reply body is expected to be a JSONObject; any other type fails the cast.
        parseFriends((JSONObject) o, response);
    }

    @SuppressWarnings("UnusedParameters")
    public void parseFriends(JSONObject jsonObject, Response response) {
        JSONArray array = jsonObject.optJSONArray("friends_list");
        // A missing or non-array friends_list is read as empty, giving an empty friends list with
        // a count of 0.
        if (array == null) {
            array = new JSONArray();
        }

        List<UserContact> contacts = Lists.newArrayList();
        // Round-trips through a string so Gson can bind the org.json array to UserContact[].
        Collections.addAll(contacts, new Gson().fromJson(array.toString(), UserContact[].class));
        Collections.sort(contacts, ContactsFragment.contactComparator);

        // make sure these contacts are of the correct type
        for (UserContact contact : contacts) {
            // Forcing FRIEND routes these to the friend section and to the "user:" id key.
            contact.setType(UserContact.Type.FRIEND);
        }

        fragment.contactList.putContacts(contacts, UserContact.Type.FRIEND);
        fragment.onDataLoaded();
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.onDataLoaded();
    }
}
