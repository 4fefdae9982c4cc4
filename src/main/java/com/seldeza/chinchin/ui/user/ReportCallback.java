/*
 * Receives the server's reply to a user report started from the report dialog. The body is cast to
 * JSONObject, and both the success and failure handlers leave the screen unchanged.
 */
package com.seldeza.chinchin.ui.user;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ReportCallback implements Callback {

    final ReportDialogClickListener dialogListener;

    ReportCallback(ReportDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void success(Object o, Response response) {
        JSONObject result = (JSONObject) o;
        handleResponse(result, response);
    }

    public void handleResponse(JSONObject result, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
