/*
 * Result of a like request. Success needs no work because toggleLike already updated the header
 * and the feed, and failure shows a short error toast.
 */
package com.seldeza.chinchin.ui.feed.detail;

import android.content.Context;
import android.widget.Toast;

import com.seldeza.chinchin.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoLikeCallback
    implements Callback
{

    final Context          context;
    final FeedDetailFragment fragment;


    PhotoLikeCallback(FeedDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void success(Object o, Response response) {
        handleLikeSuccess((JSONObject) o, response);
    }


    /**
     * Neither the response body nor the Response is read.
     */
    public void handleLikeSuccess(JSONObject object, Response response) {
        // Nothing
    }


    @Override
    public void failure(RetrofitError error) {
        // The toast uses the context given at creation rather than the fragment.
        Toast.makeText(context, R.string.feed_api_unknown_error, Toast.LENGTH_SHORT)
                .show();
    }

}
