/*
 * Receives the matched-users reply, turns its user array into UserContact objects sorted by name
 * and typed MATCHED, stores them in the fragment's builder and triggers a render. A failed request
 * still calls onDataLoaded, so the spinner stops and the lists already stored are drawn.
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

class MatchedUsersCallback implements Callback {

    final ContactsFragment fragment;

    MatchedUsersCallback(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // The reply body is expected to be a JSONObject; any other type fails the cast.
        parseMatchedUsers((JSONObject) o, response);
    }

    @SuppressWarnings("UnusedParameters")
    public void parseMatchedUsers(JSONObject jsonObject, Response response) {
        JSONArray array = jsonObject.optJSONArray("user");
        // A missing or non-array user field is read as empty, giving an empty matched list with a
        // count of 0.
        if (array == null) {
            array = new JSONArray();
        }

        List<UserContact> users = Lists.newArrayList();
        // Round-trips through a string so Gson can bind the org.json array to UserContact[].
        Collections.addAll(users, new Gson().fromJson(array.toString(), UserContact[].class));
        Collections.sort(users, ContactsFragment.contactComparator);

        // make sure these contacts are of the correct type
        for (UserContact user : users) {
            // Forcing MATCHED routes these to the matched section and to the "user:" id key.
            user.setType(UserContact.Type.MATCHED);
        }

        fragment.contactList.putContacts(users, UserContact.Type.MATCHED);
        fragment.onDataLoaded();
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.onDataLoaded();
    }
}
