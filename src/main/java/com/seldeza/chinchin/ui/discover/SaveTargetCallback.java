/*
 * Completes saving a new discover target once the service accepts it. The response body is
 * ignored, and a failure changes nothing.
 */
package com.seldeza.chinchin.ui.discover;

import com.seldeza.chinchin.database.batch.PreferenceOperations;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveTargetCallback implements Callback {

    final DiscoverFragment fragment;
    final String target;

    SaveTargetCallback(DiscoverFragment fragment, String target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void success(Object o, Response response) {
        saveTarget((JSONObject) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }

    public void saveTarget(JSONObject json, Response response) {
        fragment.scheduleAction(1);

        // save target preference
        String type = String.class.getSimpleName();
        // The target is stored in the preference database, typed as "String", and in the
        // fragment's in-memory map. Both happen before pending matches are deleted.
        PreferenceOperations.savePreference(fragment.getActivity(), "discover_target", target, type);
        fragment.preferences.put("discover_target", target);

        fragment.deleteMatches(fragment.getActivity());
    }
}
