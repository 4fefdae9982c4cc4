/*
 * Handles the delete request's result: success closes the detail screen, and failure shows a short
 * error toast using the context given at creation.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoDeleteCallback
    implements Callback
{

    final Context          context;
    final FeedDetailFragment fragment;


    PhotoDeleteCallback(FeedDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    @Override
    public void success(Object o, Response response) {
        // Retrofit hands over the converted body; this cast requires it to be a JSONObject, or a
        // ClassCastException is thrown.
        handleDeleteSuccess((JSONObject) o, response);
    }


    public void handleDeleteSuccess(JSONObject object, Response response) {
        // getActivity is null once the fragment is detached, and then there is no screen to close.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }


    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(context, R.string.feed_api_unknown_error, Toast.LENGTH_SHORT)
                .show();
    }

}
