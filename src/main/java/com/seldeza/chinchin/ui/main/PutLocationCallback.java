/*
 * Completion handler for the location upload. Success passes the response to handleResponse, whose
 * body is empty, and failure is ignored, so the upload's outcome never reaches MainActivity.
 */
package com.seldeza.chinchin.ui.main;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PutLocationCallback implements Callback<JSONObject> {

    final MainActivity activity;
    PutLocationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(JSONObject jsonObject, Response response) {
        handleResponse(jsonObject, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // ignore
    }

    public void handleResponse(JSONObject jsonObject, Response response) {
    }
}
