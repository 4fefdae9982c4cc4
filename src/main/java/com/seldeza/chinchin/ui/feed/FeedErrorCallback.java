/*
 * Retrofit callback that shows a short request-failure toast when a call fails. On success it
 * casts the body to JSONObject and passes it to handleResponse, whose body is empty.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* package */ class FeedErrorCallback implements Callback {
    final FeedListAdapter adapter;
    final Context context;

    FeedErrorCallback(FeedListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast throws ClassCastException if the converter produces anything other than a
        // JSONObject.
        handleResponse((JSONObject) o, response);
    }

    public void handleResponse(JSONObject jsonObject, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(context, R.string.error_msg_request_failure, Toast.LENGTH_SHORT).show();
    }
}
