/*
 * Completion handler for the push token upload. Neither outcome has an effect: handleResponse has
 * an empty body and failure is ignored, so a rejected token is neither retried nor reported.
 */
package com.seldeza.chinchin.ui.main;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PutPushCallback implements Callback<JSONObject> {

    final MainActivity activity;
    PutPushCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject jsonObject, Response response) {
        handleResponse(jsonObject, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // ignore
    }

    public void handleResponse(JSONObject jsonObject, Response response) {
    }
}
