/*
 * Receives the result of removing a like. Success does nothing here, because the adapter updated
 * the item and row before sending; failure only shows a short message and leaves the item's local
 * state as the adapter set it.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikeRemovedCallback implements Callback {
  final FeedListAdapter adapter;
  final Context context;

  LikeRemovedCallback(FeedListAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override public void success(Object o, Response response) {
    handleSuccess((JSONObject) o, response);
  }

  public void handleSuccess(JSONObject object, Response response) {}

  @Override public void failure(RetrofitError error) {
    Toast.makeText(context, R.string.app_failed, Toast.LENGTH_SHORT)
        .show();
  }
}
