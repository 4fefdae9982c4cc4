/*
 * Tells the user the result of reporting a photo with a short toast: the platform's OK string on
 * success, the app's failure string on error.
 */
package com.seldeza.chinchin.ui.feed;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ReportCallback implements Callback {
  final FeedListAdapter adapter;
  final Context context;

  ReportCallback(FeedListAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override public void success(Object o, Response response) {
    // The body is cast to JSONObject even though handleReportSuccess does not read it.
    handleReportSuccess((JSONObject) o, response);
  }

  public void handleReportSuccess(JSONObject jsonObject, Response response) {
    Toast.makeText(context, android.R.string.ok, Toast.LENGTH_SHORT)
        .show();
  }

  @Override public void failure(RetrofitError error) {
    Toast.makeText(context, R.string.app_failed, Toast.LENGTH_SHORT).show();
  }
}
