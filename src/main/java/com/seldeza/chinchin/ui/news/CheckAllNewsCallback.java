/*
 * Receives the answer to the check-all-news request. On success the body is cast to a JSONObject
 * and passed to handleCheckResponse. On failure a short process-failed toast is shown, using the
 * context stored here.
 */
package com.seldeza.chinchin.ui.news;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CheckAllNewsCallback implements Callback {

    final NewsFragment fragment;
    final Context context;

    CheckAllNewsCallback(NewsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void success(Object o, Response response) {
        handleCheckResponse((JSONObject) o, response);
    }

    public void handleCheckResponse(JSONObject o, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(context, R.string.process_failed, Toast.LENGTH_SHORT).show();
    }
}
