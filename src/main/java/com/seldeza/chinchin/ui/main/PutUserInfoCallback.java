/*
 * Completes the discover target update sent by MainActivity. Only a successful response with
 * saveTarget true writes the target back to the discover_target preference, and a failed request
 * writes nothing.
 */
package com.seldeza.chinchin.ui.main;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.seldeza.chinchin.database.batch.PreferenceOperations;

class PutUserInfoCallback implements Callback<JSONObject> {

    final MainActivity activity;
    final boolean saveTarget;
    final String target;
    PutUserInfoCallback(MainActivity activity, boolean saveTarget, String target) {
        this.activity = activity;
        this.saveTarget = saveTarget;
        this.target = target;
    }

    @Override
    public void success(JSONObject jsonObject, Response response) {
        handleResponse(jsonObject, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // ignore
    }

    public void handleResponse(JSONObject response, Response raw) {
        if (saveTarget) {
            // The hint handed to savePreference along with the value is the simple class name
            // "String".
            String hint = String.class.getSimpleName();
            PreferenceOperations.savePreference(activity.getActivity(),
                    "discover_target", target, hint);
        }
    }
}
