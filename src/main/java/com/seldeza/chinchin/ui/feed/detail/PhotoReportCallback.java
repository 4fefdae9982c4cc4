/*
 * Result of a report request. Success shows the platform's OK string as a toast and failure shows
 * the app's unknown-error string, both using the context given at creation.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoReportCallback
    implements Callback
{

    final Context          context;
    final FeedDetailFragment fragment;


    PhotoReportCallback(FeedDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    @Override
    public void success(Object o, Response response) {
        // The body must be a JSONObject for this cast, even though handleReportSuccess does not
        // read it.
        handleReportSuccess((JSONObject) o, response);
    }


    public void handleReportSuccess(JSONObject object, Response response) {
        Toast.makeText(context, android.R.string.ok, Toast.LENGTH_SHORT)
                .show();
    }


    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(context, R.string.feed_api_unknown_error, Toast.LENGTH_SHORT)
                .show();
    }

}
